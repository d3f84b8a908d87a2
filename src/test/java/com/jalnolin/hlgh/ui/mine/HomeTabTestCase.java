package com.jalnolin.hlgh.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.ui.activity.HomeActivity;

import org.robolectric.RuntimeEnvironment;

/** Home on one of its bottom tabs. */
public abstract class HomeTabTestCase extends AppTestCase {

    /** The root view of the tab's fragment. */
    protected static View tab(HomeActivity home, Class<? extends Fragment> clazz) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    /** The class of the next activity the app asked to start. */
    protected static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
