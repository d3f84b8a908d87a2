// Replacement for EasyHttp's entry point: default server, common headers, and GET/POST requests bound to a lifecycle.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class EasyHttp {

    private static volatile String sServer;
    /** Asked again for every request; a null or empty value leaves the header out. */
    private static final Map<String, Supplier<String>> HEADERS = new ConcurrentHashMap<>();

    private EasyHttp() {
    }

    /**
     * Server for the requests that do not name one with server().
     */
    public static void setServer(String url) {
        sServer = url;
    }

    public static void addHeader(String name, Supplier<String> value) {
        HEADERS.put(name, value);
    }

    /**
     * Nothing is delivered once the owner's lifecycle is destroyed.
     */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner, sServer, HEADERS);
    }

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner, sServer, HEADERS);
    }
}
