/*
 * Drives HomeActivity through the shared test base in two tests. The first launches with no stored
 * token and expects Home to log in, load the app config and its static game data, and show the
 * same user's gold on all four pages. The second walks the bottom navigation and then the two-step
 * back exit. Both tests read views straight from the pager's fragments, so each assertion sees
 * whatever those fragments last bound.
 */
package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.utils.PreManager;

import org.junit.Test;

import java.time.Duration;

public class HomeShellTest extends AppTestCase {

    @Test
    public void withNoTokenHomeLogsInAndShowsTheUserOnEveryTab() {
        HomeActivity home = launch(HomeActivity.class);
        // The test starts with no token, so a stored one shows that the login round trip completed
        // during launch.
        assertFalse(PreManager.getString(home, "APP_TOKEN").isEmpty());
        assertEquals("1", AppApplication.mAppConfigMap.get("code_hlgh"));
        assertNotNull(HomeActivity.mPlayRule);
        assertNotNull(HomeActivity.mFerridWheel);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Each of the four pages has its own gold view, and each must show 100000, the balance the
        // backend returns for this user.
        for (int i = 0; i < 4; i++) {
            View tab = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(i).getView();
            assertEquals("tab " + i, "100000", text(tab.findViewById(R.id.gold)));
        }
        assertEquals("VIP0", text(((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(3).getView().findViewById(R.id.level)));
    }

    @Test
    public void bottomNavigationSwitchesTabsAndBackTwiceLeaves() {
        HomeActivity home = launch(HomeActivity.class);
        // Dialogs opened on launch are dismissed first so that the clicks reach the navigation
        // list.
        dialogs().forEach(android.app.Dialog::dismiss);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // The order 3, 1, 2, 0 visits each tab once and out of sequence, so the pager page must
        // follow the tapped item rather than step along.
        for (int i : new int[]{3, 1, 2, 0}) {
            click(nav.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 4; j++) {
                View icon = nav.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.iv_home_navigation_icon);
                // Only the tapped icon may be selected; all three others must be cleared.
                assertEquals("tab " + j + " after " + i, i == j, icon.isSelected());
            }
        }

        // The first back press only shows the exit hint and keeps Home open.
        back();
        assertEquals(home.getString(R.string.home_exit_hint), latestToast());
        assertFalse(home.isFinishing());
        back();
        // Finishing is checked after 400 ms of clock time, so a finish posted with a short delay
        // still counts.
        advance(Duration.ofMillis(400));
        assertTrue(home.isFinishing());
    }
}
