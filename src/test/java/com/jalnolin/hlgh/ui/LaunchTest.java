package com.jalnolin.hlgh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstLaunchAgreeingOpensHomeWithFourTabs() {
        launchApp();
        top(SplashActivity.class);
        Dialog privacy = dialog();
        assertFalse(privacy.findViewById(R.id.sure).isClickable());

        ((CheckBox) privacy.findViewById(R.id.check)).setChecked(true);
        click(privacy, R.id.sure);

        HomeActivity home = top(HomeActivity.class);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getAdapter().getItemCount());
    }
}
