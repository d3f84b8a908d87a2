package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        dialogs().forEach(Dialog::dismiss);
        UnlimitedPurchaseActivity screen = launch(UnlimitedPurchaseActivity.class);
        click(screen, R.id.wxg_start_btn);
        click(dialog(), R.id.sure);
        assertEquals(View.GONE, screen.findViewById(R.id.wxg_start_btn).getVisibility());

        click(find(dialog().getWindow().getDecorView(), "关闭"));
        assertEquals(home.getString(R.string.wwcspbf), latestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wxg_start_btn).getVisibility());
        assertEquals("100000", HomeActivity.mUserInfo.getSpecies());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
