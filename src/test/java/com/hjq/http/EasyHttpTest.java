package com.hjq.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.Gson;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.BaseRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {

    /** The answer envelope, as the app's own model reads it. */
    static class Envelope<T> {
        int code;
        String msg;
        T data;
        long time;
    }

    /** What the server saw, sent back as the envelope's data. */
    static class Echo {
        String method;
        String path;
        String query;
        String type;
        String body;
        String token;
    }

    static final class SearchApi implements IRequestApi {
        static String constant = "static";
        transient String skipped = "transient";
        private String name = "a b&c";
        private Integer p = 2;
        private Integer missing;

        @Override
        public String getApi() {
            return "/Shop/search?k=v";
        }
    }

    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private final AtomicReference<String> token = new AtomicReference<>();
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    private final CountDownLatch slowServed = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Owner owner;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        EasyHttp.setServer(base);
        EasyHttp.addHeader("token", token::get);
        owner = new Owner();
    }

    @After
    public void tearDown() {
        slowRelease.countDown();
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Echo echo = new Echo();
        echo.method = exchange.getRequestMethod();
        echo.path = exchange.getRequestURI().getPath();
        echo.query = exchange.getRequestURI().getRawQuery();
        echo.type = exchange.getRequestHeaders().getFirst("Content-Type");
        echo.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        echo.token = exchange.getRequestHeaders().getFirst("token");
        if (echo.path.equals("/slow")) {
            slowArrived.countDown();
            try {
                slowRelease.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", echo.path.equals("/code400") ? 400 : 200);
        envelope.put("msg", "ok");
        envelope.put("data", echo);
        envelope.put("time", 1700000000L);
        byte[] bytes = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(echo.path.equals("/fail") ? 500 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (echo.path.equals("/slow")) {
            slowServed.countDown();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends the request and waits for its parsed answer. */
    private Echo echo(BaseRequest<?> request) throws InterruptedException {
        AtomicReference<Envelope<Echo>> result = new AtomicReference<>();
        request.request(new HttpCallback<Envelope<Echo>>(null) {
            @Override
            public void onSucceed(Envelope<Echo> data) {
                result.set(data);
            }
        });
        await(() -> result.get() != null);
        return result.get().data;
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return values;
    }

    @Test
    public void requestsJoinPathsEncodeFieldsPerMethodAndCarryTheHeader() throws InterruptedException {
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("k", "v");
        expected.put("name", "a b&c");
        expected.put("p", "2");

        token.set("t1");
        Echo get = echo(EasyHttp.get(owner).api(new SearchApi()));
        assertEquals("GET", get.method);
        assertEquals("/Shop/search", get.path);
        assertEquals(expected, decode(get.query));
        assertEquals("t1", get.token);

        token.set(null);
        Echo post = echo(EasyHttp.post(owner).server(base + "/").api(new SearchApi()));
        assertEquals("POST", post.method);
        assertEquals("/Shop/search", post.path);
        assertEquals("k=v", post.query);
        assertTrue(post.type, post.type.startsWith("application/x-www-form-urlencoded"));
        expected.remove("k");
        assertEquals(expected, decode(post.body));
        assertNull(post.token);

        token.set("");
        Echo json = echo(EasyHttp.post(owner).server(base + "/").api("mdApp/saveMD")
                .body(new JsonBody("{\"eventId\":\"e1\"}")));
        assertEquals("/mdApp/saveMD", json.path);
        assertTrue(json.type, json.type.startsWith("application/json"));
        assertEquals("{\"eventId\":\"e1\"}", json.body);
        assertNull(json.token);
    }

    @Test
    public void anyCodeInA2xxAnswerSucceedsAndHttpErrorsFail() throws InterruptedException {
        AtomicReference<Envelope<Echo>> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        EasyHttp.post(owner).api("code400").request(new HttpCallback<Envelope<Echo>>(null) {
            @Override
            public void onSucceed(Envelope<Echo> data) {
                thread.set(Thread.currentThread());
                answer.set(data);
            }
        });
        await(() -> answer.get() != null);
        assertEquals(400, answer.get().code);
        assertEquals(1700000000L, answer.get().time);
        assertEquals("/code400", answer.get().data.path);
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        // onFail goes on to the listener given to the callback, as the app's screens expect.
        AtomicReference<Exception> failure = new AtomicReference<>();
        AtomicReference<Object> success = new AtomicReference<>();
        OnHttpListener<Object> screen = new OnHttpListener<Object>() {
            @Override
            public void onSucceed(Object result) {
                success.set(result);
            }

            @Override
            public void onFail(Exception e) {
                failure.set(e);
            }
        };
        EasyHttp.get(owner).api("fail").request(new HttpCallback<Envelope<Echo>>(screen) {
            @Override
            public void onStart(Call call) {
            }
        });
        await(() -> failure.get() != null);
        assertTrue(failure.get().getMessage(), failure.get().getMessage().contains("500"));
        assertNull(success.get());
    }

    @Test
    public void nothingIsDeliveredOnceTheOwnerIsDestroyed() throws InterruptedException {
        AtomicReference<String> events = new AtomicReference<>("");
        EasyHttp.post(owner).api("slow").request(new HttpCallback<Object>(null) {
            @Override
            public void onStart(Call call) {
                events.set(events.get() + "start ");
            }

            @Override
            public void onSucceed(Object result) {
                events.set(events.get() + "succeed ");
            }

            @Override
            public void onFail(Exception e) {
                events.set(events.get() + "fail ");
            }
        });
        await(() -> slowArrived.getCount() == 0 && !events.get().isEmpty());
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        slowRelease.countDown();
        assertTrue(slowServed.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("start ", events.get());
    }
}
