/*
 * Lays out three 100x40 views that share one margin object in a ZFlowLayout capped at 300 pixels,
 * and checks where each view lands and how large the layout measures.
 */
package com.jalnolin.hlgh.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZFlowLayoutTest {

    @Test
    public void childThatDoesNotFitStartsANewRowAndMarginsAreKept() {
        ZFlowLayout layout = new ZFlowLayout(RuntimeEnvironment.getApplication(), null);
        // As SearchActivity does: one shared params object for every chip.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 40);
        // With these margins each chip takes 0 + 100 + 20 = 120 pixels across and 10 + 40 + 10 =
        // 60 pixels down.
        params.setMargins(0, 10, 20, 10);
        View[] chips = new View[3];
        for (int i = 0; i < chips.length; i++) {
            chips[i] = new View(RuntimeEnvironment.getApplication());
            layout.addView(chips[i], params);
        }

        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // The first chip's 100-pixel width plus its 20-pixel right margin gives 120.
        assertEquals(120, chips[1].getLeft());
        // Only the top margin of 10 is added inside the first row.
        assertEquals(10, chips[1].getTop());
        // 2 * 120 + 120 > 300: the third chip goes to the second row.
        assertEquals(0, chips[2].getLeft());
        // The first row's height is 60, and the chip's own top margin adds 10, giving 70.
        assertEquals(70, chips[2].getTop());
        // The widest row holds two chips of 120 each, so the layout measures 240 rather than the
        // 300 cap.
        assertEquals(240, layout.getMeasuredWidth());
        // Two rows of 60 each give 120.
        assertEquals(120, layout.getMeasuredHeight());
    }
}
