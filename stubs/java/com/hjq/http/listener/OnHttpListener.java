// Replacement for EasyHttp's OnHttpListener: the callbacks of a request, all delivered on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    /**
     * The parsed answer of any 2xx response, whatever "code" it carries.
     */
    void onSucceed(T result);

    /**
     * HTTP status outside 2xx, network or parse error.
     */
    void onFail(Exception e);
}
