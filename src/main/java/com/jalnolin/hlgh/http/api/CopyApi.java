/*
 * Template request class with an empty path and an empty nested Bean.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  复制即可
 */

public final class CopyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

    public static final class Bean {
    }

}
