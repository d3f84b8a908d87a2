/*
 * Robolectric tests of SettingActivity and of the about screen it opens. They cover the binding
 * tip, the browser links, logout, and account cancellation that restarts the app with a new user.
 * assertBrowser takes the next started activity from the application's shadow and checks that it
 * is BrowserActivity with the expected "url" and "title" extras.
 */
package com.jalnolin.hlgh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.BrowserActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.SettingActivity;
import com.jalnolin.hlgh.ui.activity.SplashActivity;
import com.jalnolin.hlgh.ui.activity.ZjdzResultActivity;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.utils.PreManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SettingTest extends HomeTabTestCase {

    private static void assertBrowser(String url, String title) {
        // The application shadow records starts from any activity, so the same check serves links
        // opened from both settings and the about screen. Each call consumes one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void settingsShowTheTipAboutNoticeAndExit() {
        // Consent is recorded first, because SettingActivity is launched directly without passing
        // through home.
        consentGiven();
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("当前版本：1.0.0", text(settings.findViewById(R.id.current_version)));
        click(settings, R.id.sb_setting_binding);
        assertEquals(settings.getString(R.string.dialog_perfect_tip), text(dialog().findViewById(R.id.content_1)));
        closeDialog();

        click(settings, R.id.sb_setting_dhtz);
        assertBrowser("http://www.hosted-app.example/duihuanxuzhi.html", "兑换须知");

        click(settings, R.id.sb_setting_about);
        // The about screen is a ZjdzResultActivity titled 关于我们, and it repeats the version label.
        Activity about = top(ZjdzResultActivity.class);
        assertEquals("关于我们", about.getTitle().toString());
        assertEquals("当前版本：1.0.0", text(about.findViewById(R.id.current_version)));
        click(about, R.id.sb_yhxy);
        assertBrowser("http://www.app-docs.example/yonghuxieyi.html", "用户协议");
        click(about, R.id.sb_yxys);
        assertBrowser("http://www.app-docs.example/yinsizengce.html", "隐私政策");
        back();

        // After back, settings is on top again for the logout check.
        click(top(SettingActivity.class), R.id.sb_setting_exit);
        assertEquals("您确定要退出账号吗？", text(dialog().findViewById(R.id.content_1)));
        click(dialog(), R.id.sure);
        // Confirming logout finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void accountCancellationStartsOverAsANewUser() {
        HomeActivity home = tab(openHome(), 3);
        click(dialog(), R.id.sure_layout);
        // The user id and openId are captured before cancellation so they can be compared with the
        // new user's.
        String oldUser = PreManager.get("userInfo", UserInfo.class).getUser_id();
        String oldOpenId = PreManager.openId();
        click(home, R.id.self_set);
        click(top(SettingActivity.class), R.id.sb_setting_zhzx);
        click(dialog(), R.id.sure);

        // Confirming cancellation finishes home, replaces the openId and brings up SplashActivity.
        assertTrue(home.isFinishing());
        assertNotEquals(oldOpenId, PreManager.openId());
        top(SplashActivity.class);
        // Each poll advances one second, until a HomeActivity is on top and the stored user id
        // differs from the old one.
        waitFor("a new user", () -> {
            advance(Duration.ofSeconds(1));
            UserInfo user = PreManager.get("userInfo", UserInfo.class);
            return top() instanceof HomeActivity && !user.getUser_id().equals(oldUser);
        });
    }
}
