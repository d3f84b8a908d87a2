/*
 * Covers the splash path. On first launch it checks the privacy consent dialog and what cancelling
 * it does. On later launches it checks the splash ad, its eCPM report to the event server and the
 * hand-over to Home. The event server keeps a running total, so the ad tests compare a reading
 * taken before launch with one taken after.
 */
package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.BrowserActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.SplashActivity;
import com.jalnolin.hlgh.utils.PreManager;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstLaunchAgreeingOpensHomeWithFourTabs() {
        launchApp();
        top(SplashActivity.class);
        Dialog privacy = dialog();
        // The confirm button takes no clicks until the agreement box is ticked, and no ad fill is
        // expected before consent.
        assertFalse(privacy.findViewById(R.id.sure).isClickable());
        assertFalse("no ads before consent", GDTAdSdk.hasFill());

        ((CheckBox) privacy.findViewById(R.id.check)).setChecked(true);
        click(privacy, R.id.sure);

        HomeActivity home = top(HomeActivity.class);
        // Consent is stored under the key PrivacyDialog, with the same string as its value.
        assertEquals("PrivacyDialog", PreManager.getString(home, "PrivacyDialog"));
        assertTrue("ad SDK started on consent", GDTAdSdk.hasFill());
        // The pager and the bottom navigation must agree on four tabs.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getAdapter().getItemCount());
    }

    @Test
    public void cancellingConsentClosesTheAppAndAsksAgainNextLaunchWhereTheLinksOpenThePages() {
        Activity splash = launchApp();
        click(dialog(), R.id.cancel);
        // Cancelling finishes the splash screen, and the next launch shows the consent dialog
        // again.
        assertTrue(splash.isFinishing());

        launchApp();
        Dialog privacy = dialog();
        TextView content = privacy.findViewById(R.id.content_1);
        // The dialog text carries two clickable spans: the first is the user agreement link, the
        // second the privacy policy link, and each opens BrowserActivity titled with that page's
        // name.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals("用户协议", top(BrowserActivity.class).getTitle().toString());
        // Going back from the browser returns to the splash dialog, so the second span can still
        // be clicked.
        back();
        links[1].onClick(content);
        assertEquals("隐私政策", top(BrowserActivity.class).getTitle().toString());
    }

    @Test
    public void laterLaunchShowsTheSplashAdReportsItAndOpensHomeOnceItIsDismissed() {
        consentGiven();
        long reported = ecpmReported();
        SplashActivity splash = (SplashActivity) launchApp();
        // After one second the ad view is the container's only child, no dialog covers it, and the
        // splash screen is still on top.
        advance(Duration.ofSeconds(1));
        ViewGroup container = splash.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertTrue(dialogs().isEmpty());
        top(SplashActivity.class);

        // Five more seconds let the ad end and Home follows. The event total rises by exactly 100:
        // the earlier reading plus one play at eCPM 100, counted as reward_video_ad.
        advance(Duration.ofSeconds(5));
        top(HomeActivity.class);
        assertEquals("splash ad play reported as reward_video_ad", reported + 100, ecpmReported());
    }

    @Test
    public void laterLaunchWithNoAdOpensHomeAtOnce() {
        // The property is set for this test only and cleared in finally, so later tests in the
        // same JVM get ad fill again.
        System.setProperty("gdt.nofill", "true");
        try {
            consentGiven();
            launchApp();
            // With no ad to show, 300 ms is enough for Home to be on top.
            advance(Duration.ofMillis(300));
            top(HomeActivity.class);
        } finally {
            System.clearProperty("gdt.nofill");
        }
    }

    /** The eCPM of all reward_video_ad events the event server got, as its statistics add it up. */
    static long ecpmReported() {
        // The value is a running sum, so callers take one reading before launching and compare the
        // later reading against it.
        return ask("mdApp/findUserReward").getAsJsonObject().getAsJsonObject("rewardByHourMap").get("hj").getAsLong();
    }
}
