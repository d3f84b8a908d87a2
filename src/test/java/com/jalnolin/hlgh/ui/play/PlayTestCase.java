package com.jalnolin.hlgh.ui.play;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;

/** The play screens are opened from HomeActivity, which stays under them and plays their videos. */
abstract class PlayTestCase extends AppTestCase {

    /** A later launch: Home with its first-visit dialogs (AdFirstDialog, then MrqdDialog) closed. */
    protected HomeActivity home() {
        consentGiven();
        HomeActivity home = launch(HomeActivity.class);
        click(dialog(), R.id.close);
        advance(Duration.ofSeconds(2)); // MrqdDialog shows its close after 2 s
        click(dialog(), R.id.close);
        return home;
    }

    /** Taps a tab of Home's navigation (2 花钱, 3 我的). */
    protected static void tab(HomeActivity home, int index) {
        click(((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(index));
    }

    /** The reward video's 关闭 button, before the video ends. */
    protected static void closeVideoEarly() {
        advance(Duration.ofSeconds(2));
        ArrayList<View> found = new ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Closes the newest dialog with its close view, which shows after a few seconds. */
    protected static void closeDialog() {
        advance(Duration.ofSeconds(3));
        click(dialog(), R.id.close);
    }

    /** The text of a view of the newest dialog. */
    protected static String text(int id) {
        return text(dialog().findViewById(id));
    }
}
