/*
 * Robolectric tests of ShopActivity, using the ShopTestCase helpers openShop, confirm and
 * text(activity, id). confirm returns the confirmation dialog's text, which some tests check. The
 * tests cover the three rarity tabs and first-visit rules, the refresh countdown, refreshing by
 * video, and an order's path from deposit through two video speed-ups to the final payment. They
 * also cover the refusal when the warehouse is full and the rush-order info dialog.
 */
package com.jalnolin.hlgh.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.WarehouseActivity;

import org.junit.Test;

public class ShopTest extends ShopTestCase {

    @Test
    public void eachTabShowsItsItemsAndTheRulesShowOnlyOnTheFirstVisit() {
        ShopActivity shop = openShop();
        assertEquals("玩法规则", text(dialog().findViewById(R.id.title)));
        closeDialog();
        // Just after opening, the countdown shows ten minutes or a few seconds less, so the
        // pattern accepts 00:10:00 or 00:09:5x.
        waitFor("the refresh countdown", () -> text(shop, R.id.sxdjs).matches("刷新倒计时：00:(10:00|09:5\\d)"));

        // Each tab's names carry its rarity prefix. Slots 1 and 3 are checked for a numeric price
        // and the deposit button, and the fourth slot stays invisible.
        int[] tabs = {R.id.shop_sh, R.id.shop_cs, R.id.shop_ss};
        String[] rarities = {"神话·", "传说·", "史诗·"};
        for (int t = 0; t < tabs.length; t++) {
            click(shop, tabs[t]);
            for (int[] slot : new int[][]{{R.id.name1, R.id.jg1, R.id.btn1}, {R.id.name3, R.id.jg3, R.id.btn3}}) {
                assertTrue(text(shop, slot[0]).startsWith(rarities[t]));
                assertTrue(text(shop, slot[1]).matches("\\d+"));
                assertEquals("付定金", text(shop, slot[2]));
            }
            assertEquals(View.INVISIBLE, shop.findViewById(R.id.layout4).getVisibility());
        }

        // After closing and reopening through huaqian_smsd, no rules dialog shows.
        click(shop, R.id.close);
        HomeActivity home = top(HomeActivity.class);
        click(home, R.id.huaqian_smsd);
        top(ShopActivity.class);
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void theStoreReloadsWhenItsCountdownReachesZero() {
        // The property shortens the refresh to 2 seconds. It is cleared in finally, so that later
        // tests keep the default.
        System.setProperty("backend.shop.refresh_seconds", "2");
        try {
            ShopActivity shop = openShop();
            // Reaching zero reloads the store, which restarts the count at 00:00:02.
            waitFor("the countdown at zero", () -> text(shop, R.id.sxdjs).equals("刷新倒计时：00:00:00"));
            waitFor("a new countdown", () -> text(shop, R.id.sxdjs).equals("刷新倒计时：00:00:02"));
        } finally {
            System.clearProperty("backend.shop.refresh_seconds");
        }
    }

    @Test
    public void onlyAWholeVideoRefreshesTheStore() {
        ShopActivity shop = openShop();
        closeDialog();
        // A deposit is paid first, so that a refresh is visible as slot 1 returning to 付定金.
        confirm(shop, R.id.btn1);
        assertEquals("已付定金", text(shop, R.id.djstate1));

        click(shop, R.id.shop_refresh);
        assertEquals(shop.getString(R.string.dialog_tip3), text(dialog().findViewById(R.id.content_1)));
        click(dialog(), R.id.sure);
        // Backing out of the video dialog counts as unfinished. The toast shows and the deposit
        // stays.
        dialog().onBackPressed();
        assertEquals(shop.getString(R.string.wwcspbf), latestToast());
        assertEquals("已付定金", text(shop, R.id.djstate1));

        click(shop, R.id.shop_refresh);
        click(dialog(), R.id.sure);
        watchVideo();
        assertEquals("付定金", text(shop, R.id.btn1));
        assertFalse(shop.findViewById(R.id.ddcl_layout1).isShown());
    }

    @Test
    public void anOrderIsPaidSpedUpTwiceByVideoAndBought() {
        ShopActivity shop = openShop();
        closeDialog();
        String price = text(shop, R.id.jg1);
        click(shop, R.id.btn1);
        // Cancelling the deposit dialog leaves the slot untouched.
        click(dialog(), R.id.cancel);
        assertEquals("付定金", text(shop, R.id.btn1));

        assertTrue(confirm(shop, R.id.btn1).startsWith("您是否确定下订单"));
        assertEquals("已付定金", text(shop, R.id.djstate1));
        // A paid deposit starts a one-minute timer and offers a free speed-up.
        assertTrue(text(shop, R.id.dddjs1).matches("00:5\\d|01:00"));
        assertEquals("免费加速", text(shop, R.id.btn1));

        // The first speed-up moves the order to 生产中 with a timer near two minutes.
        assertTrue(confirm(shop, R.id.btn1).startsWith("看视频开启加速"));
        watchVideo();
        assertEquals("生产中", text(shop, R.id.djstate1));
        assertTrue(text(shop, R.id.dddjs1).matches("01:5\\d|02:00"));

        // The second speed-up finishes production. The timer hides and the button becomes the
        // final payment.
        assertTrue(confirm(shop, R.id.btn1).startsWith("看视频开启加速"));
        watchVideo();
        assertEquals("订单处理", text(shop, R.id.djstate1));
        assertFalse(shop.findViewById(R.id.dddjs1).isShown());
        assertEquals("付尾款", text(shop, R.id.btn1));

        // The balance is read just before paying, so the check is that it drops by exactly the
        // price read at the start.
        long coins = Long.parseLong(HomeActivity.mUserInfo.getSpecies());
        assertTrue(confirm(shop, R.id.btn1).startsWith("您是否确定支付尾款"));
        assertEquals("恭喜你成功撒了" + price + "钞票", text(dialog().findViewById(R.id.content_1_bg)));
        assertEquals("已购买", text(shop, R.id.djstate1));
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.btn1).getVisibility());
        assertEquals(coins - Long.parseLong(price), Long.parseLong(HomeActivity.mUserInfo.getSpecies()));
    }

    @Test
    public void aFullWarehouseRefusesTheDepositAndLeadsIntoIt() {
        ShopActivity shop = openShop();
        closeDialog();
        // Deposits on the three slots of the first tab fill the warehouse, and a fourth on the 传说
        // tab is refused without changing that slot.
        String[] names = new String[3];
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
        for (int i = 0; i < 3; i++) {
            names[i] = text(shop, new int[]{R.id.name1, R.id.name2, R.id.name3}[i]);
            confirm(shop, buttons[i]);
        }
        click(shop, R.id.shop_cs);
        confirm(shop, R.id.btn1);
        Dialog full = dialog();
        assertEquals("仓库已满，请先进入仓库解锁新仓位", text(full.findViewById(R.id.content_1)));
        assertEquals("付定金", text(shop, R.id.btn1));

        // The full dialog's cancel button leads into the warehouse. It lists the deposited items
        // in order, with slot 3 in production and later slots locked.
        click(full, R.id.cancel);
        WarehouseActivity warehouse = top(WarehouseActivity.class);
        assertEquals(names[0], text(warehouse, R.id.name1));
        assertEquals(names[2], text(warehouse, R.id.name3));
        assertEquals("生产中", text(warehouse, R.id.btn3));
        assertTrue(text(warehouse, R.id.dddjs3).matches("00:5\\d|01:00"));
        assertEquals("待解锁", text(warehouse, R.id.btn4));
        assertEquals("待解锁", text(warehouse, R.id.btn9));
    }

    @Test
    public void theRushOrderInfoShowsAndCloses() {
        ShopActivity shop = openShop();
        closeDialog();
        // The right button opens the 催单 info dialog, which closes without leaving another dialog.
        click(shop, R.id.right);
        assertEquals("催单", text(dialog().findViewById(R.id.title)));
        assertTrue(text(dialog().findViewById(R.id.content_1)).contains("可免费观看视频后进行催单"));
        closeDialog();
        assertTrue(dialogs().isEmpty());
    }
}
