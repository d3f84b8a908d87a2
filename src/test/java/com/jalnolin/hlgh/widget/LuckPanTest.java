package com.jalnolin.hlgh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.jalnolin.hlgh.ui.bean.FerridWheelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckPanTest {

    @Test
    public void spinStopsWithTheLuckySlotUnderThePointerAndHandsOverItsItem() {
        LuckPan luckPan = new LuckPan(RuntimeEnvironment.getApplication(), null);
        List<FerridWheelItem> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            items.add(new FerridWheelItem());
        }
        List<FerridWheelItem> won = new ArrayList<>();
        luckPan.setLuckPanAnimEndCallBack(won::add);

        for (int slot : new int[]{2, 7}) {
            luckPan.setLuckNumber(slot);
            luckPan.startAnim();
            if (slot == 2) {
                // Asked for before the wheel has its items, as when the draw comes back before the
                // pictures are in: the spin turns once they arrive.
                luckPan.setItems(items, new ArrayList<Bitmap>());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            assertSame(items.get(slot), won.get(won.size() - 1));
            // Slot middle (45 * slot + 22.5 degrees clockwise from three o'clock) plus the turn
            // of the view lands on twelve o'clock.
            float pointer = ((45 * slot + 22.5f + luckPan.getRotation()) % 360 + 360) % 360;
            assertEquals(270f, pointer, 0.01f);
        }
        assertEquals(2, won.size());
    }
}
