/*
 * Follows the daily sign-in dialog in two tests. The first closes the launch dialog, signs day 1
 * through a reward video, and checks the play report carrying the user's id, the result dialog
 * with its feed ad and Home's new gold; a second tap on the same day is refused. The second test
 * seeds a past sign-in in preferences and expects the dialog at launch to offer day 2.
 */
package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.bean.UserSignLocalData;
import com.jalnolin.hlgh.utils.PreManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;

import java.time.Duration;

public class SignInTest extends AppTestCase {

    @Test
    public void firstLaunchDialogThenSigningTheNextDayPaysThatDaysRewardOncePerDay() {
        consentGiven();
        HomeActivity home = launch(HomeActivity.class);
        // The first dialog is closed through its cancel layout before the sign-in dialog can be
        // read.
        click(dialog(), R.id.cancel_layout);
        Dialog mrqd = dialog();
        assertEquals("1000", text(mrqd.findViewById(R.id.gold1)));
        assertEquals("6000", text(mrqd.findViewById(R.id.gold6)));

        click(mrqd, R.id.day_1);
        watchVideo();
        Dialog paid = dialog();
        assertEquals("恭喜你成功撒了1000钞票", text(paid.findViewById(R.id.content_1_bg)));
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Tab 0 then shows 99000, which is the 100000 balance less the 1000 named in the result
        // text.
        assertEquals("99000", text(tab(pager, 0).findViewById(R.id.gold)));

        // The reward video's play reached the event server with this user's id.
        String userId = HomeActivity.mUserInfo.getUser_id();
        boolean reported = false;
        // Any single row matching both the user id and eCPM 100 is enough; other users' rows are
        // ignored.
        for (JsonElement row : ask("mdApp/findUserReward").getAsJsonObject().getAsJsonArray("userReward")) {
            reported |= row.getAsJsonObject().get("appUserId").getAsString().equals(userId)
                    && row.getAsJsonObject().get("adRewardEcpm").getAsString().equals("100");
        }
        assertTrue("reward_video_ad of user " + userId, reported);

        // The feed ad shows in the result dialog; its exposure has Home load the next one.
        View shown = ((ViewGroup) paid.findViewById(R.id.container)).getChildAt(0);
        assertTrue(shown instanceof NativeExpressADView && shown.isShown());
        assertNotNull(AppActivity.mNativeExpressADView);
        // AppActivity's static feed ad must be a different view from the one already shown, which
        // is how the test sees that the next ad was loaded.
        assertNotSame(shown, AppActivity.mNativeExpressADView);
        click(paid, R.id.view_layout);

        // The inherited tab helper switches Home to its fourth page before that page's sign-in
        // menu item is tapped.
        tab(home, 3);
        click(tab(pager, 3).findViewById(R.id.self_menu_mrqd));
        mrqd = dialog();
        // The day 1 cell shows its done mark. Tapping day 2 on the same day only toasts that
        // today's sign-in is done and leaves the same dialog open.
        assertEquals(View.VISIBLE, mrqd.findViewById(R.id.day1_get).getVisibility());
        click(mrqd, R.id.day_2);
        assertEquals("今日签到已完成", latestToast());
        assertEquals(mrqd, dialog());
    }

    @Test
    public void onALaterDayTheDialogOpensAtOnceOfferingTheNextDaysReward() {
        consentGiven();
        // The test logs in through the backend itself with the app's open id and stores the token,
        // so the app starts with this user's token.
        String token = ask("Login/doLogin?open_id=" + PreManager.openId()).getAsJsonObject().get("token").getAsString();
        PreManager.putString(AppApplication.instance, "APP_TOKEN", token);
        // The stored first marker, plus a sign-in record of one day dated 2000-01-01, make this
        // launch a later day with day 1 already signed.
        PreManager.putString(AppApplication.instance, "first", "first");
        UserSignLocalData signed = new UserSignLocalData();
        signed.setTotal_sign(1);
        signed.setUpdateDate("2000-01-01");
        PreManager.put(AppApplication.instance, "UserSignLocalData", signed);

        launchApp();
        // Six seconds cover the splash, which LaunchTest sees hand over to Home after one second
        // plus five.
        advance(Duration.ofSeconds(6));
        top(HomeActivity.class);
        Dialog mrqd = dialog();
        // The next day's cell offers 2000, and signing it names the same 2000 in the result text.
        assertEquals("2000", text(mrqd.findViewById(R.id.gold2)));
        click(mrqd, R.id.day_2);
        watchVideo();
        assertEquals("恭喜你成功撒了2000钞票", text(dialog().findViewById(R.id.content_1_bg)));
    }

    /**
     * Unlike the inherited tab(HomeActivity, int), which the tests use to switch pages, this one
     * only returns the view of a page's fragment, taken from the adapter's getItem.
     */
    private static View tab(ViewPager pager, int index) {
        return ((com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter()).getItem(index).getView();
    }
}
