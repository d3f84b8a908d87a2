/*
 * Robolectric tests of PrivilegeActivity, opened from the Mine menu's self_mrfl. Four buttons each
 * cost coins and, through a video, add one experience point once a day, and the rules show only on
 * the first visit. The second test points EasyHttp at an address that refuses connections, first
 * while the screen loads and then while the grant is requested. It checks that the screen can
 * still be closed and that a button whose grant failed stays usable.
 */
package com.jalnolin.hlgh.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hjq.http.EasyHttp;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.other.AppConfig;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.PrivilegeActivity;

import org.junit.Test;

public class PrivilegeTest extends PlayTestCase {

    /**
     * BUTTONS and COSTS are parallel: index i pairs a button with its cost label.
     */
    private static final int[] BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
    private static final int[] COSTS = {R.id.one, R.id.two, R.id.three, R.id.four};

    @Test
    public void eachButtonOnceADayAddsExperienceAtItsCoinCost() {
        HomeActivity home = openHome();
        tab(home, 3);
        click(dialog(), R.id.sure_layout); // the 我的 tab's first visit shows the wealth level
        click(home, R.id.self_mrfl);
        PrivilegeActivity privilege = top(PrivilegeActivity.class);
        assertTrue(text(R.id.content_1).startsWith("1.每日看视频可获得特权经验")); // first visit
        closeDialog();
        assertEquals("0", text(privilege.findViewById(R.id.last_level)));
        assertEquals("1", text(privilege.findViewById(R.id.next_level)));
        assertEquals("获得 10 点经验到达 等级1", text(privilege.findViewById(R.id.jy_tip_bg)));

        // Tracks the expected balance from the starting 100000. After all four buttons it is
        // 100000 − 11000 = 89000.
        long gold = 100000;
        String[] coins = {"1000", "2000", "3000", "5000"};
        for (int i = 0; i < 4; i++) {
            ImageView button = privilege.findViewById(BUTTONS[i]);
            assertEquals("-" + coins[i], text(privilege.findViewById(COSTS[i])));
            click(button);
            assertEquals("是否确定观看视频获取1个特权经验和扣除" + coins[i] + "金币？", text(R.id.content_1));
            click(dialog(), R.id.sure);
            watchVideo();
            assertEquals("恭喜你成功撒了" + coins[i] + "钞票", text(R.id.content_1_bg));
            closeDialog();
            gold -= Long.parseLong(coins[i]);
            // The balance is held as a string in the species field of HomeActivity.mUserInfo.
            assertEquals(String.valueOf(gold), HomeActivity.mUserInfo.getSpecies());
            assertEquals(i + 1, ((ProgressBar) privilege.findViewById(R.id.level)).getProgress());
            // Each use adds one to the progress bar and lowers the points still needed from 10.
            // After the first button (i = 0), 9 remain.
            assertEquals("获得 " + (9 - i) + " 点经验到达 等级1", text(privilege.findViewById(R.id.jy_tip_bg)));

            // Used for today: marked, and a tap does nothing.
            assertEquals(R.mipmap.tq_yd, shadowOf(button.getDrawable()).getCreatedFromResId());
            // A button used today opens no dialog when tapped.
            click(button);
            assertTrue(dialogs().isEmpty());
        }

        click(privilege, R.id.tq_wfgz);
        assertEquals("玩法规则", text(R.id.title));
        assertTrue(text(R.id.content_1).startsWith("1.每日看视频可获得特权经验"));
        closeDialog();
        // After leaving and reopening, no rules dialog shows, and btn4 is still marked used, so
        // the day's use outlives the screen.
        back();
        click(home, R.id.self_mrfl);
        ImageView button = top(PrivilegeActivity.class).findViewById(R.id.btn4);
        assertTrue("rules only on the first visit", dialogs().isEmpty());
        assertEquals(R.mipmap.tq_yd, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withTheServerOutTheScreenClosesAndAnUngrantedButtonStaysUsable() {
        HomeActivity home = openHome();
        tab(home, 3);
        click(dialog(), R.id.sure_layout);
        // Port 1 on the loopback address refuses connections, so every request fails.
        EasyHttp.setServer("http://127.0.0.1:1"); // nothing answers: the coin costs never arrive
        click(home, R.id.self_mrfl);
        PrivilegeActivity privilege = top(PrivilegeActivity.class);
        closeDialog(); // the first visit's rules
        // The close button still finishes the screen without the server's answers.
        click(privilege, R.id.close);
        assertTrue(privilege.isFinishing());

        EasyHttp.setServer(AppConfig.getHostUrl());
        click(home, R.id.self_mrfl);
        ImageView button = top(PrivilegeActivity.class).findViewById(R.id.btn1);
        click(button);
        click(dialog(), R.id.sure);
        // The server is cut after confirming and before the video ends, so the grant request fails
        // and the button keeps its unused picture.
        EasyHttp.setServer("http://127.0.0.1:1"); // the experience is not granted
        watchVideo();
        assertEquals(R.mipmap.tq_sp_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        EasyHttp.setServer(AppConfig.getHostUrl());
        click(button);
        // With the server back, the same button asks again at its 1000 coin cost.
        assertEquals("是否确定观看视频获取1个特权经验和扣除1000金币？", text(R.id.content_1));
    }
}
