package com.jalnolin.hlgh.other;

import android.os.SystemClock;

/**
 * 防双击判断工具类
 */
public final class DoubleClickHelper {

    private static final long TIME = 1500;

    private static long sLastClickTime;

    /**
     * 是否在短时间内进行了双击操作: false on the first press, true on a second one within 1.5 s.
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime != 0 && now - sLastClickTime < TIME) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
