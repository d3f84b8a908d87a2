package com.tencent.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolin.hlgh.utils.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMKVTest {

    @Test
    public void countsAndFlagsSurviveARestart() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKVUtil.addXxlTodayCount();
        MMKVUtil.addXxlTodayCount();
        MMKVUtil.setPrivilegeBtn1();

        // A new start reads the store back from its file.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        assertEquals(2, MMKVUtil.getXxlTodayCount());
        assertTrue(MMKVUtil.getPrivilegeBtn1());
        assertFalse(MMKVUtil.getPrivilegeBtn2());
    }
}
