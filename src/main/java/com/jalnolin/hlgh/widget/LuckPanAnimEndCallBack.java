package com.jalnolin.hlgh.widget;

import com.jalnolin.hlgh.ui.bean.FerridWheelItem;

/**
 * Told when the wheel stops, with the item of the slot it stopped on.
 */
public interface LuckPanAnimEndCallBack {

    void onAnimEnd(FerridWheelItem item);
}
