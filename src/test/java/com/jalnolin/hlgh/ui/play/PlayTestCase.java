package com.jalnolin.hlgh.ui.play;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;

/** The play screens are opened from HomeActivity, which stays under them and plays their videos. */
abstract class PlayTestCase extends AppTestCase {

    /** The text of a view of the newest dialog. */
    protected static String text(int id) {
        return text(dialog().findViewById(id));
    }

    /** Taps the screen's gold pill: the level panel shows, and a video from it spends 3000 coins. */
    protected static void goldPillSpendsByVideo(Activity screen) {
        click(screen, R.id.gold_layout);
        assertEquals("等级：富豪", text(R.id.level));
        click(dialog(), R.id.cancel_layout);
        watchVideo();
        assertEquals("恭喜你成功撒了3000钞票", text(R.id.content_1_bg));
        assertEquals("97000", text(screen.findViewById(R.id.gold)));
    }
}
