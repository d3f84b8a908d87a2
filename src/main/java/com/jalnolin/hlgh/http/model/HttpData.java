package com.jalnolin.hlgh.http.model;

/**
 * 统一接口数据结构: code, msg, data and the server time in epoch seconds.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;
    private long time;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    /**
     * The server answered the request: 200, or 400 when it refuses it with a message that the
     * caller shows.
     */
    public boolean isRequestSucceed() {
        return code == 200 || code == 400;
    }
}
