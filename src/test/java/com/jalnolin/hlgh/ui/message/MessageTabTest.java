/*
 * Tests the third bottom tab, found through its MessageFragment, whose tiles spend the user's
 * money. A tile claims its reward when its task is done, and otherwise opens the screen for that
 * task. The video tile requests two permissions first and leads to the app settings when one is
 * refused. It also does nothing while no user info is stored. image() compares the resource id a
 * tile's drawable was created from, which tells a finished tile from an open one.
 */
package com.jalnolin.hlgh.ui.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.FerrisWheelActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;
import com.jalnolin.hlgh.ui.fragment.MessageFragment;
import com.jalnolin.hlgh.ui.mine.HomeTabTestCase;
import com.jalnolin.hlgh.utils.PreManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageTabTest extends HomeTabTestCase {

    /**
     * The two permissions the video tile requests, in the order the assertion expects.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static int image(View tab, int id) {
        // Robolectric's drawable shadow keeps the resource id the drawable was loaded from.
        return shadowOf(((ImageView) tab.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void taskTilesClaimWhenDoneAndOtherwiseOpenTheirScreen() {
        HomeActivity home = tab(openHome(), 2);
        View tab = tab(home, MessageFragment.class);
        assertEquals(R.mipmap.huaqian_wwxxf, image(tab, R.id.huaqian_wwxxf_img));

        click(home, R.id.huaqian_wwxxf_layout);
        top(UnlimitedPurchaseActivity.class);
        // The purchase is made on the backend while that screen is open; back on Home, the tile
        // shows its finished image.
        asUser("Index/wireless_purchasing?price=100");
        back();
        top(HomeActivity.class);
        assertEquals(R.mipmap.huaqian_wwxxf_finish, image(tab, R.id.huaqian_wwxxf_img));
        assertEquals(R.mipmap.huaqian_wdzp, image(tab, R.id.huaqian_wdzp_img));

        click(home, R.id.huaqian_wwxxf_layout);
        // Claiming pays 2000 and hides the tile: 100000 - 100 for the purchase - 2000 = 97900.
        assertEquals("恭喜你成功撒了2000钞票", text(dialog().findViewById(R.id.content_1_bg)));
        assertEquals(View.GONE, tab.findViewById(R.id.huaqian_wwxxf_layout).getVisibility());
        assertEquals("97900", text(tab.findViewById(R.id.gold)));

        click(home, R.id.huaqian_wdzp_layout);
        // Each remaining tile starts an activity, read in turn from the start queue; the last one
        // switches the home pager to page 1 instead.
        assertEquals(FerrisWheelActivity.class.getName(), nextStarted());
        click(home, R.id.huaqian_sdgm_layout);
        assertEquals(ShopActivity.class.getName(), nextStarted());
        click(home, R.id.huaqian_xymtl);
        assertEquals(FerrisWheelActivity.class.getName(), nextStarted());
        click(home, R.id.huaqian_wxgw);
        assertEquals(UnlimitedPurchaseActivity.class.getName(), nextStarted());
        click(home, R.id.huaqian_smsd);
        assertEquals(ShopActivity.class.getName(), nextStarted());
        click(home, R.id.huaqian_wndj_layout);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void watchingAVideoToSpendAsksForPermissionsFirstThenPays() {
        // Nine spends of 500 beforehand leave one for today, so after the video gold is 100000 -
        // 10 × 500 = 95000 and the tile turns invisible.
        for (int i = 0; i < 9; i++) {
            asUser("Index/donate");
        }
        HomeActivity home = tab(openHome(), 2);
        View tab = tab(home, MessageFragment.class);
        click(tab.findViewById(R.id.huaqian_kanshiping_layout));
        click(dialog(), R.id.sure);
        // The first tap, with neither permission granted, requests both.
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        click(tab.findViewById(R.id.huaqian_kanshiping_layout));
        Dialog spend = dialog();
        assertEquals("-500", text(spend.findViewById(R.id.content_2)));
        assertEquals("1次", text(spend.findViewById(R.id.tip2)));
        click(spend, R.id.cancel_layout);
        watchVideo();
        assertEquals("恭喜你成功撒了500钞票", text(dialog().findViewById(R.id.content_1_bg)));
        assertEquals("95000", text(tab.findViewById(R.id.gold)));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.huaqian_kanshiping_layout).getVisibility());
    }

    @Test
    public void theVideoTileWaitsForTheUsersData() {
        HomeActivity home = tab(openHome(), 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PreManager.putString(home, "userInfo", null); // as before the first answer with it
        click(home, R.id.huaqian_kanshiping_layout);
        // No dialog opens while the stored user info is null.
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        HomeActivity home = tab(openHome(), 2);
        click(home, R.id.huaqian_kanshiping_layout);
        click(dialog(), R.id.sure);
        // A result with the second permission denied opens the app details settings and leaves no
        // dialog.
        home.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void rulesShowThePayingRules() {
        HomeActivity home = tab(openHome(), 2);
        click(home, R.id.wfgz);
        // The rules dialog shows the paying rules as its title and content.
        assertEquals("玩法规则", text(dialog().findViewById(R.id.title)));
        assertEquals("1.完成各项花钱玩法后可领取对应奖励，领取会花掉钞票。\n2.每日次数有限，次日刷新。",
                text(dialog().findViewById(R.id.content_1)));
    }
}
