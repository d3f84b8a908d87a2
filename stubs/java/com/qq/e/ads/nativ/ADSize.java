// Stand-in for the ad SDK's ad size in dp (-1 full width, -2 automatic height).
package com.qq.e.ads.nativ;

public class ADSize {

    final int mHeight;

    public ADSize(int width, int height) {
        mHeight = height;
    }
}
