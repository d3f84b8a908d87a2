/*
 * Checks that a reward video closed before its end pays nothing. The start button on
 * UnlimitedPurchaseActivity hides while the video runs. After closeVideoEarly, the
 * unfinished-video toast appears, the button is visible again and the species value stays at
 * 100000.
 */
package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;

import org.junit.Test;

public class RewardVideoTest extends AppTestCase {

    @Test
    public void aVideoClosedBeforeItsEndPaysNothingAndGivesTheScreenItsButtonBack() {
        consentGiven();
        HomeActivity home = launch(HomeActivity.class);
        // Home is launched first because the last assertion reads its static user info.
        dialogs().forEach(Dialog::dismiss);
        UnlimitedPurchaseActivity screen = launch(UnlimitedPurchaseActivity.class);
        click(screen, R.id.wxg_start_btn);
        click(dialog(), R.id.sure);
        assertEquals(View.GONE, screen.findViewById(R.id.wxg_start_btn).getVisibility());

        closeVideoEarly();
        assertEquals(home.getString(R.string.wwcspbf), latestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wxg_start_btn).getVisibility());
        assertEquals("100000", HomeActivity.mUserInfo.getSpecies());
    }
}
