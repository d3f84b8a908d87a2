/*
 * Builds a horizontal RecyclerView of thirty 100-pixel items inside a 500-pixel-wide activity and
 * checks that CenterLayoutManager's smooth scroll ends with the target item's centre at the centre
 * of the list.
 */
package com.jalnolin.hlgh.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CenterLayoutManagerTest {

    @Test
    public void smoothScrollEndsWithTheItemCentred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        CenterLayoutManager manager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // Each item is 100 pixels wide, so only positions 0 to 4 fit on screen at first
                // and position 12 has to be scrolled in.
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // The list is 500 pixels wide, which puts its centre at 250.
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(500, 50));
        // The looper is idled once so that the first layout runs before the scroll starts.
        shadowOf(Looper.getMainLooper()).idle();

        manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0, 12);
        // Three seconds of main-looper time let the smooth-scroll animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View item = manager.findViewByPosition(12);
        // The item spans left 200 to right 300, so (200 + 300) / 2 = 250 is the list's centre.
        assertEquals(250, (item.getLeft() + item.getRight()) / 2);
    }
}
