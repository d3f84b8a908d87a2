package com.jalnolin.hlgh.ui.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;

/** The Home tab after a first launch. */
abstract class HomeTestCase extends AppTestCase {

    protected static View tab(HomeActivity home) {
        return home.getHomeFragment().getView();
    }

    /** The product list of page i of the Home tab's pager. */
    protected static RecyclerView page(HomeActivity home, int i) {
        ViewPager pager = tab(home).findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(i);
        settle();
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
                .findViewById(R.id.rv_status_list);
    }

    /** Taps the exchange button of the product in row i of a list. */
    protected static void exchange(RecyclerView list, int i) {
        click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.bottom_layout));
    }

    /** Pulls a list down with a finger, as far as a user does to refresh it. */
    protected static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
