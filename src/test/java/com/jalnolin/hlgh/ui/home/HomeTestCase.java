package com.jalnolin.hlgh.ui.home;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.TestBackend;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.utils.PreManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The Home tab after a first launch, and the backend as this device's user for the state a job needs. */
abstract class HomeTestCase extends AppTestCase {

    /** Home with the first-visit greeting and the sign-in dialog closed. */
    protected HomeActivity openHome() {
        consentGiven();
        return closeGreetings(launch(HomeActivity.class));
    }

    /** Home after a later launch from the launcher, past the splash ad. */
    protected HomeActivity openHomeFromLauncher() {
        consentGiven();
        launchApp();
        advance(Duration.ofSeconds(6));
        return closeGreetings(top(HomeActivity.class));
    }

    private static HomeActivity closeGreetings(HomeActivity home) {
        click(dialog(), R.id.close);
        advance(Duration.ofSeconds(2));
        click(dialog(), R.id.close);
        return home;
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

    /** Taps 关闭 on the reward video on screen before it has played to its end. */
    protected static void closeVideoEarly() {
        ArrayList<View> found = new ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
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

    /** What another screen (or an earlier day) would have done, asked of the backend as this device's user. */
    protected static void backend(String path) {
        String token = PreManager.getString(AppApplication.instance, "APP_TOKEN");
        if (token == null || token.isEmpty()) {
            token = call("Login/doLogin", new FormBody.Builder().add("open_id", PreManager.openId()).add("platform", "1").build(), "")
                    .getAsJsonObject("data").get("token").getAsString();
            PreManager.putString(AppApplication.instance, "APP_TOKEN", token);
        }
        call(path, new FormBody.Builder().build(), token);
    }

    private static JsonObject call(String path, FormBody body, String token) {
        Request request = new Request.Builder().url(TestBackend.url() + path).post(body).header("token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path, 200, json.get("code").getAsInt());
            return json;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
