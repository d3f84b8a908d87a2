/*
 * Checks the warehouse screen, which is reached from Home's profile tab, against the shop: a slot
 * ordered in the shop shows a short deposit countdown and then a production countdown, a locked
 * slot opens only after its video has played to the end, and the slots are paged nine at a time
 * with toasts at both ends. openWarehouse expects Home to be the top activity, and unlock runs
 * confirm and then watchVideo, since the video only starts once the dialog is confirmed.
 */
package com.jalnolin.hlgh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.WarehouseActivity;

import org.junit.Test;

public class WarehouseTest extends ShopTestCase {

    private WarehouseActivity openWarehouse(HomeActivity home) {
        tab(home, 3);
        closeDialog(); // the profile tab's first-visit level dialog
        click(home, R.id.self_menu_wdck);
        return top(WarehouseActivity.class);
    }

    private static void unlock(WarehouseActivity warehouse, int button) {
        confirm(warehouse, button);
        watchVideo();
    }

    @Test
    public void aSlotShowsItsProductionCountdownOnceTheDepositPhaseEnds() {
        // The deposit phase is cut to ten seconds so the test can wait it out, and the finally
        // block clears the property so that later tests get the normal length.
        System.setProperty("backend.shop.deposit_seconds", "10");
        try {
            ShopActivity shop = openShop();
            closeDialog();
            confirm(shop, R.id.btn1);
            click(shop, R.id.close);
            WarehouseActivity warehouse = openWarehouse(top(HomeActivity.class));
            assertEquals("生产中", text(warehouse, R.id.btn1));
            // While the deposit runs, the countdown shows 00:ss.
            assertTrue(text(warehouse, R.id.dddjs1).matches("00:\\d\\d"));
            // The pattern accepts 01:50 to 02:00, so this only passes once the countdown has
            // restarted near two minutes after the deposit phase ended.
            waitFor("the production countdown", () -> warehouse.findViewById(R.id.dddjs1).isShown()
                    && text(warehouse, R.id.dddjs1).matches("01:5\\d|02:00"));
            assertEquals("", text(warehouse, R.id.djstate1));
        } finally {
            System.clearProperty("backend.shop.deposit_seconds");
        }
    }

    @Test
    public void aLockedSlotOpensAfterAWholeVideo() {
        WarehouseActivity warehouse = openWarehouse(openHome());
        assertEquals("已解锁", text(warehouse, R.id.btn3));
        click(warehouse, R.id.btn4);
        assertEquals(warehouse.getString(R.string.dialog_tip4), text(dialog().findViewById(R.id.content_1)));
        click(dialog(), R.id.cancel);
        // Cancelling closes the tip dialog and leaves no other dialog open.
        assertTrue(dialogs().isEmpty());

        confirm(warehouse, R.id.btn4);
        // Backing out of the video before it ends must leave the slot locked.
        dialog().onBackPressed();
        assertEquals("待解锁", text(warehouse, R.id.btn4));

        unlock(warehouse, R.id.btn4);
        assertEquals("已解锁", text(warehouse, R.id.btn4));
        // Unlocking btn4 turns the next slot, btn5, into the one waiting to be unlocked.
        assertEquals("待解锁", text(warehouse, R.id.btn5));
        click(warehouse, R.id.btn4);
        // Tapping a slot that is already unlocked opens no dialog.
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void pagesOfNineSlotsWithHintsAtBothEnds() {
        WarehouseActivity warehouse = openWarehouse(openHome());
        click(warehouse, R.id.left);
        assertEquals("已是第一页", latestToast());
        // With fewer than nine unlocked slots there is only one page, so going right also gives
        // the last-page toast.
        click(warehouse, R.id.right);
        assertEquals("已是最后一页", latestToast());
        assertEquals("已解锁", text(warehouse, R.id.btn1));

        // Three slots start unlocked, and six unlocks bring that to nine, which fills the first
        // page. Each unlock goes through btn9.
        for (int slots = 3; slots < 9; slots++) {
            unlock(warehouse, R.id.btn9);
        }
        assertEquals("已解锁", text(warehouse, R.id.btn9));
        click(warehouse, R.id.right);
        // The second page now exists, and its first slot is the next one waiting to be unlocked.
        assertEquals("待解锁", text(warehouse, R.id.btn1));
        click(warehouse, R.id.right);
        assertEquals("已是最后一页", latestToast());
        click(warehouse, R.id.left);
        assertEquals("已解锁", text(warehouse, R.id.btn1));
    }
}
