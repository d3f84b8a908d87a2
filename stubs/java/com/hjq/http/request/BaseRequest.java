// Replacement for EasyHttp's request base: builds the URL and parameters from an IRequestApi, sends them with OkHttp and delivers the parsed answer on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds a request from the chained server, path or IRequestApi, adds each header whose supplier
 * gives a non-empty value, lets the subclass's fill set the method and body, and enqueues it on
 * one shared OkHttpClient. The answer is parsed with plain Gson, and every outcome is posted to
 * the main thread through deliver.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mLifecycleOwner;
    private final Map<String, Supplier<String>> mHeaders;
    private String mServer;
    private String mPath = "";
    private IRequestApi mRequestApi;

    protected BaseRequest(LifecycleOwner owner, String server, Map<String, Supplier<String>> headers) {
        mLifecycleOwner = owner;
        mServer = server;
        mHeaders = headers;
    }

    public R server(String url) {
        mServer = url;
        return self();
    }

    /**
     * The path may start with '/' and may carry its own query.
     */
    public R api(String path) {
        mPath = path;
        return self();
    }

    /**
     * The api's path, and its non-null instance fields as parameters (name = field name).
     */
    public R api(IRequestApi api) {
        mRequestApi = api;
        return self();
    }

    /**
     * The answer is parsed with Gson into the type argument of the listener's HttpCallback
     * superclass.
     */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Handler handler = new Handler(Looper.getMainLooper());
        Call call;
        try {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, Supplier<String>> header : mHeaders.entrySet()) {
                String value = header.getValue().get();
                if (value != null && !value.isEmpty()) {
                    builder.header(header.getKey(), value);
                }
            }
            fill(builder, url(), params());
            call = CLIENT.newCall(builder.build());
        } catch (RuntimeException e) {
            deliver(handler, () -> callback.onFail(e));
            return;
        }
        Type type = resultType(listener);
        // onStart is never called and the call is never cancelled when the owner is destroyed,
        // unlike EasyHttp, which calls onStart before sending and cancels a destroyed owner's
        // requests; here only the delivery is dropped.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, () -> callback.onFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String text = body.string();
                    Object result = GSON.fromJson(text, type);
                    deliver(handler, () -> callback.onSucceed(result));
                } catch (IOException | RuntimeException e) {
                    deliver(handler, () -> callback.onFail(e));
                }
            }
        });
    }

    /**
     * Sets the URL, method and body of the request.
     */
    protected abstract void fill(Request.Builder builder, HttpUrl url, Map<String, String> params);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * Server and path joined with exactly one '/'.
     */
    private HttpUrl url() {
        String path = mRequestApi != null ? mRequestApi.getApi() : mPath;
        String url = String.valueOf(mServer).replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Not a valid URL: " + url);
        }
        return httpUrl;
    }

    private Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        if (mRequestApi == null) {
            return params;
        }
        for (Field field : mRequestApi.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Each field is sent under its own name, and no field annotations are read, unlike
            // EasyHttp, whose annotations can rename or ignore a field.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(mRequestApi);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static Type resultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    /**
     * Runs on the main thread, unless the owner's lifecycle is destroyed by then.
     */
    private void deliver(Handler handler, Runnable runnable) {
        handler.post(() -> {
            if (mLifecycleOwner == null
                    || mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
