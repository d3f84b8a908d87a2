package com.jalnolin.hlgh.ui.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.TestBackend;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Home tab after a first launch. */
abstract class HomeTestCase extends AppTestCase {

    private HttpServer mEventServer;

    /** Points the app's event server at one that keeps each event's body, for this test. */
    protected List<String> recordEvents() {
        List<String> events = new CopyOnWriteArrayList<>();
        try {
            mEventServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        mEventServer.createContext("/", exchange -> {
            events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":200,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mEventServer.start();
        System.setProperty("hlgh.server.md", "http://127.0.0.1:" + mEventServer.getAddress().getPort() + "/");
        return events;
    }

    @After
    public void stopEventServer() {
        if (mEventServer != null) {
            System.setProperty("hlgh.server.md", TestBackend.url());
            mEventServer.stop(0);
        }
    }

    protected static View tab(HomeActivity home) {
        return home.getHomeFragment().getView();
    }

    /** The product list of page i of the Home tab's pager. */
    protected static RecyclerView page(HomeActivity home, int i) {
        ViewPager pager = tab(home).findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(i);
        settle();
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
                .findViewById(R.id.rv_status_list);
    }

    /** Taps the exchange button of the product in row i of a list. */
    protected static void exchange(RecyclerView list, int i) {
        click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.bottom_layout));
    }

    /** Pulls a list down with a finger, as far as a user does to refresh it. */
    protected static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
