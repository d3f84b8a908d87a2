package com.jalnolin.hlgh.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.TestBackend;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.utils.PreManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Home on one of its bottom tabs, and requests to the backend as the signed-in user. */
public abstract class HomeTabTestCase extends AppTestCase {

    /** Launches Home, closes its first-visit dialogs and taps the tab (2 = 花钱, 3 = 我的). */
    protected HomeActivity openTab(int position) {
        consentGiven();
        HomeActivity home = launch(HomeActivity.class);
        click(dialog(), R.id.close);
        advance(Duration.ofSeconds(3));
        click(dialog(), R.id.close);
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        click(navigation.findViewHolderForAdapterPosition(position).itemView);
        return home;
    }

    /** The root view of the tab's fragment. */
    protected static View tab(HomeActivity home, Class<? extends Fragment> clazz) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    /** The class of the next activity the app asked to start. */
    protected static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Logs this device in, as an earlier launch would have. */
    protected static void signedIn() {
        String token = call("Login/doLogin?platform=1&open_id=" + PreManager.openId(), null)
                .getAsJsonObject("data").get("token").getAsString();
        PreManager.putString(RuntimeEnvironment.getApplication(), "APP_TOKEN", token);
    }

    /** A POST to the backend with the stored token (a JSON body when json is not null). */
    protected static JsonObject call(String path, String json) {
        String token = PreManager.getString(RuntimeEnvironment.getApplication(), "APP_TOKEN");
        Request.Builder request = new Request.Builder().url(TestBackend.url() + path)
                .post(RequestBody.create(MediaType.get(json == null
                        ? "application/x-www-form-urlencoded" : "application/json"), json == null ? "" : json));
        if (token != null && !token.isEmpty()) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
