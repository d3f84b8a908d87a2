// Replacement for EasyHttp's HttpCallback: hands each callback on to a listener (an activity or fragment) unless overridden.
package com.hjq.http.listener;

/**
 * Used as an anonymous subclass: its type argument is the type the answer is parsed into.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }
}
