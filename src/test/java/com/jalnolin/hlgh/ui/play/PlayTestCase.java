package com.jalnolin.hlgh.ui.play;

import com.jalnolin.hlgh.AppTestCase;

/** The play screens are opened from HomeActivity, which stays under them and plays their videos. */
abstract class PlayTestCase extends AppTestCase {

    /** The text of a view of the newest dialog. */
    protected static String text(int id) {
        return text(dialog().findViewById(id));
    }
}
