/*
 * Robolectric tests of the 我的 tab of HomeActivity, driven through the tap, dialog and video
 * helpers inherited from HomeTabTestCase. Each test opens home on page index 3 and usually calls
 * mineTab first, which dismisses the gold/level panel that opens on the first visit and returns
 * the fragment's view. The tests then tap views and check texts, toasts, the newest dialog and the
 * next started activity. task() must be used to reach a row of the task list, because rows are
 * only bound once the list has scrolled to them and laid them out.
 */
package com.jalnolin.hlgh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.FerrisWheelActivity;
import com.jalnolin.hlgh.ui.activity.GmAccountActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.PersonalDataActivity;
import com.jalnolin.hlgh.ui.activity.PrivilegeActivity;
import com.jalnolin.hlgh.ui.activity.SettingActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;
import com.jalnolin.hlgh.ui.activity.WarehouseActivity;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.fragment.MineFragment;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.utils.PreManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

public class MineTabTest extends HomeTabTestCase {

    /** The 我的 tab, after the gold/level panel of its first visit. */
    private View mineTab(HomeActivity home) {
        // The panel has to be closed before tab() looks up the fragment's view, because dialog()
        // always returns the newest dialog.
        click(dialog(), R.id.sure_layout);
        return tab(home, MineFragment.class);
    }

    private static View task(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The scroll and the 100 ms advance let the RecyclerView bind the row.
        // findViewHolderForAdapterPosition returns null for a row with no bound holder, so without
        // them the next line would throw for rows off screen.
        list.scrollToPosition(position);
        advance(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void profileShowsTheUserAndKeepsNicknameAndAvatar() throws Exception {
        // Page index 3 is the 我的 tab, which every test in this class starts from.
        HomeActivity home = tab(openHome(), 3);
        View tab = mineTab(home);
        // A fresh user shows the default nickname 游客, 100000 gold, VIP0 and the id stored under
        // "userInfo".
        assertEquals("游客", text(tab.findViewById(R.id.user_name)));
        assertEquals("100000", text(tab.findViewById(R.id.gold)));
        assertEquals("VIP0", text(tab.findViewById(R.id.level)));
        assertEquals("ID：" + PreManager.get("userInfo", UserInfo.class).getUser_id(),
                text(tab.findViewById(R.id.user_id)));

        click(tab.findViewById(R.id.user_name));
        Dialog nickname = dialog();
        EditText field = nickname.findViewById(R.id.content_1);
        assertEquals("游客", field.getText().toString());
        // A nickname of spaces only is refused with a toast, and the dialog stays open for a new
        // try.
        field.setText("  ");
        click(nickname, R.id.sure);
        assertEquals("请输入昵称", latestToast());
        assertTrue(nickname.isShowing());
        field.setText("小鱼");
        click(nickname, R.id.sure);
        assertFalse(nickname.isShowing());
        assertEquals("小鱼", text(tab.findViewById(R.id.user_name)));

        // Writes a real 8x8 PNG, so the Uri handed back as the picked file points at an image that
        // can be decoded.
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(tab.findViewById(R.id.head_layout));
        Activity personal = top(PersonalDataActivity.class);
        click(personal, R.id.fl_person_data_avatar);
        // The avatar tap must have started an ACTION_GET_CONTENT chooser for a result.
        // receiveResult then delivers the file's Uri as if the user had picked it.
        Intent chooser = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(personal).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar loads asynchronously, so waitFor polls until the drawable exists and is no
        // longer the placeholder resource.
        back();
        top(HomeActivity.class);
        ImageView avatar = tab.findViewById(R.id.head_img);
        waitFor("avatar", () -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar_placeholder_ic);
        // The new nickname is still shown after the trip through PersonalDataActivity.
        assertEquals("小鱼", text(tab.findViewById(R.id.user_name)));
    }

    @Test
    public void dailyTasksClaimFinishedOnesAndReportWatchedVideos() {
        // Prepares the user with one unlimited-purchase of price 100, so that row 4 (无限购物) starts
        // at (1/1) and can be claimed.
        asUser("Index/wireless_purchasing?price=100");
        HomeActivity home = tab(openHome(), 3);
        View tab = mineTab(home);
        assertEquals("观看视频(0/3)", text(task(tab, 0).findViewById(R.id.name)));
        assertEquals("去完成", text(task(tab, 0).findViewById(R.id.state)));
        assertEquals("无限购物(1/1)", text(task(tab, 4).findViewById(R.id.name)));

        // Claiming a finished task shows the coin dialog. 97900 is 100000 less the 2000 claimed
        // and the 100 of the prepared purchase.
        click(task(tab, 4).findViewById(R.id.state));
        assertEquals("恭喜你成功撒了2000钞票", text(dialog().findViewById(R.id.content_1_bg)));
        closeDialog();
        assertEquals("已完成", text(task(tab, 4).findViewById(R.id.state)));
        assertFalse(task(tab, 4).findViewById(R.id.state).isEnabled());
        assertEquals("97900", text(tab.findViewById(R.id.gold)));

        // The video row opens a confirm dialog, and its sure button starts the video. A completed
        // video raises the counter from 0/3 to 1/3.
        click(task(tab, 0).findViewById(R.id.state));
        click(dialog(), R.id.sure);
        watchVideo();
        assertEquals("观看视频(1/3)", text(task(tab, 0).findViewById(R.id.name)));

        // Row 5 (贡献爱心) shows its count dialog before the video. After the video the counter reads
        // 1/2 and the gold has changed, although the exact amount is not checked.
        click(task(tab, 5).findViewById(R.id.state));
        assertEquals("5次", text(dialog().findViewById(R.id.contribution_num)));
        click(dialog(), R.id.sure_layout);
        watchVideo();
        assertEquals("贡献爱心(1/2)", text(task(tab, 5).findViewById(R.id.name)));
        assertNotEquals("97900", text(tab.findViewById(R.id.gold)));
    }

    @Test
    public void unfinishedTasksGoToTheirPlace() {
        HomeActivity home = tab(openHome(), 3);
        View tab = mineTab(home);
        // Without a prepared purchase, each unfinished row leads somewhere else. Row 2 opens the
        // Ferris wheel, row 3 the shop and row 4 the unlimited purchase. Row 6 shows the
        // perfect-tip dialog, and row 1 switches the home pager to page 1.
        click(task(tab, 2).findViewById(R.id.state));
        assertEquals(FerrisWheelActivity.class.getName(), nextStarted());
        click(task(tab, 3).findViewById(R.id.state));
        assertEquals(ShopActivity.class.getName(), nextStarted());
        click(task(tab, 4).findViewById(R.id.state));
        assertEquals(UnlimitedPurchaseActivity.class.getName(), nextStarted());
        click(task(tab, 6).findViewById(R.id.state));
        assertEquals(home.getString(R.string.dialog_perfect_tip), text(dialog().findViewById(R.id.content_1)));
        click(task(tab, 1).findViewById(R.id.state));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void theDonationTaskWaitsForTheUsersData() {
        HomeActivity home = tab(openHome(), 3);
        View tab = mineTab(home);
        // With no stored "userInfo", the donation row opens no dialog at all.
        PreManager.putString(home, "userInfo", null); // as before the first answer with it
        click(task(tab, 5).findViewById(R.id.state));
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void aRecreatedHomeLeavesNoOldTabListening() {
        HomeActivity home = tab(openHome(), 3);
        // The fragments are captured before recreate, so that the old instances can be checked.
        // Each must have unregistered from the default EventBus, and the assert message names the
        // fragment class.
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        recreate();
        for (Fragment tab : tabs) {
            assertFalse(tab.getClass().getSimpleName(), EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void menuOpensRecordsFeedbackSignInAndScreens() {
        asUser("Shop/product_exchange?gid=101");
        HomeActivity home = tab(openHome(), 3);
        View tab = mineTab(home);

        // The records row relies on the exchange prepared by asUser. Its date is today's,
        // formatted by DateUtils from the current epoch milliseconds.
        click(tab.findViewById(R.id.self_menu_dhjl));
        Dialog records = dialog();
        assertEquals("兑换记录", text(records.findViewById(R.id.title)));
        RecyclerView list = records.findViewById(R.id.recyclerview);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("pk中", text(row.findViewById(R.id.state)));
        assertEquals("兑换时间：" + DateUtils.getYyyyMMDd(String.valueOf(Instant.now().toEpochMilli())),
                text(row.findViewById(R.id.reward)));
        closeDialog();

        click(tab.findViewById(R.id.self_menu_wytc));
        Dialog feedback = dialog();
        // In the feedback dialog the cancel view submits. Empty input gives a toast and keeps the
        // dialog; text gives the thanks toast and closes it.
        click(feedback, R.id.cancel);
        assertEquals("请输入反馈意见", latestToast());
        ((EditText) feedback.findViewById(R.id.content_1)).setText("奖励再多一点");
        click(feedback, R.id.cancel);
        assertEquals("感谢你的反馈", latestToast());
        assertFalse(feedback.isShowing());

        // The sign-in row opens a dialog with its day_1 cell visible.
        click(tab.findViewById(R.id.self_menu_mrqd));
        assertTrue(dialog().findViewById(R.id.day_1).isShown());
        closeDialog();

        // The remaining menu items each start their own activity, whose class name nextStarted
        // reports.
        click(tab.findViewById(R.id.self_menu_wdck));
        assertEquals(WarehouseActivity.class.getName(), nextStarted());
        click(tab.findViewById(R.id.self_menu_yxzh));
        assertEquals(GmAccountActivity.class.getName(), nextStarted());
        click(tab.findViewById(R.id.self_mrfl));
        assertEquals(PrivilegeActivity.class.getName(), nextStarted());
        click(tab.findViewById(R.id.self_set));
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }
}
