package com.jalnolin.hlgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.request.BaseRequest;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.utils.PreManager;
import com.qq.e.comm.managers.GDTAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app under Robolectric against the backend stand-in the way a user meets it: activities
 * that the app starts are created in turn, network answers are waited for, and the clock is moved
 * on where the app waits (ads, countdowns).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();

    @BeforeClass
    public static void startBackend() {
        TestBackend.url();
    }

    @Before
    public void resetStatics() throws Exception {
        // Robolectric keeps the app's classes between tests: static state is reset here.
        set(EventBus.class, "defaultInstance", null);
        set(GDTAdSdk.class, "sInitialized", false);
        HomeActivity.mUserInfo = null;
        HomeActivity.mPlayRule = null;
        HomeActivity.mFerridWheel = null;
        HomeActivity.isReward = false;
        HomeFragment.mProductTypeList = new ArrayList<>();
        HomeFragment.mProductListMap = new HashMap<>();
        HomeFragment.firstProduct = null;
        HomeFragment.mProduct = null;
        HomeFragment.mDuihuanType = 1;
        AppActivity.mNativeExpressADView = null;
        AppActivity.mNativeExpressADViewLoading = false;
        set(com.jalnolin.hlgh.other.DoubleClickHelper.class, "sLastClickTime", 0L);
    }

    @After
    public void closeActivities() {
        settle();
        while (!mStack.isEmpty()) {
            ActivityController<? extends Activity> controller = mStack.pop();
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static void set(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores the privacy consent, as an earlier launch would have (ad SDK started, config asked for). */
    protected static void consentGiven() {
        PreManager.putString(RuntimeEnvironment.getApplication(), "PrivacyDialog", "PrivacyDialog");
        AppApplication.instance.initGDTAD();
        AppApplication.instance.initAppConfig();
    }

    /** Launches the manifest's launcher activity. */
    protected Activity launchApp() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A launch(Class<A> clazz) {
        return (A) start(new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    private Activity start(Intent intent) {
        if (!mStack.isEmpty() && !mStack.peek().get().isFinishing()) {
            mStack.peek().pause().stop();
        }
        try {
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
            mStack.push(controller);
            controller.setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity on top, after starting the ones the app asked for and dropping finished ones. */
    protected Activity top() {
        settle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            }
        }
        while (mStack.size() > 1 && mStack.peek().get().isFinishing()) {
            mStack.pop().pause().stop().destroy();
            mStack.peek().start().resume();
            settle();
        }
        return mStack.peek().get();
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A top(Class<A> clazz) {
        Activity activity = top();
        assertTrue("on top: " + activity.getClass().getSimpleName(), clazz.isInstance(activity));
        return (A) activity;
    }

    /** Recreates the activity on top, as a rotation does; returns the new one. */
    protected Activity recreate() {
        mStack.peek().recreate();
        settle();
        return mStack.peek().get();
    }

    /** Presses back on the activity on top. */
    protected void back() {
        top().onBackPressed();
        settle();
    }

    /** Runs what is due on the main thread and waits for the requests in flight. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (runningCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("requests still running");
    }

    /** Moves the clock on, running what falls due and the requests it makes. */
    protected static void advance(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("never happened: " + what);
    }

    private static int runningCalls() {
        try {
            Field field = BaseRequest.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The dialogs on screen, the newest last. */
    protected static List<Dialog> dialogs() {
        settle();
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    protected static Dialog dialog() {
        List<Dialog> shown = dialogs();
        assertTrue("no dialog on screen", !shown.isEmpty());
        return shown.get(shown.size() - 1);
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue("not clickable: " + view, view.isShown() && view.isEnabled() && view.isClickable());
        view.performClick();
        settle();
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String latestToast() {
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The data of the backend stand-in's answer to path (asked as no user). */
    protected static JsonElement ask(String path) {
        return ask(path, null);
    }

    /** The same with a JSON body. */
    protected static JsonElement ask(String path, String json) {
        return call(path, json, null);
    }

    /** Plays the reward video that is on screen to its end (it closes itself). */
    protected static void watchVideo() {
        advance(Duration.ofSeconds(6));
    }

    /** Taps 关闭 on the reward video on screen, 2 s into it, before it has played to its end. */
    protected static void closeVideoEarly() {
        advance(Duration.ofSeconds(2));
        ArrayList<View> found = new ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** A later launch straight to HomeActivity, its first-visit dialogs closed. */
    protected HomeActivity openHome() {
        consentGiven();
        return closeGreetings(launch(HomeActivity.class));
    }

    /** A later launch from the launcher, past the splash ad to HomeActivity, its first-visit dialogs closed. */
    protected HomeActivity openHomeFromLauncher() {
        consentGiven();
        launchApp();
        advance(Duration.ofSeconds(6));
        return closeGreetings(top(HomeActivity.class));
    }

    /** Closes AdFirstDialog, then the sign-in MrqdDialog it opens. */
    private static HomeActivity closeGreetings(HomeActivity home) {
        click(dialog(), R.id.close);
        closeDialog();
        return home;
    }

    /** A later launch from the launcher to HomeActivity, tab index picked. */
    protected HomeActivity homeTab(int index) {
        return tab(openHomeFromLauncher(), index);
    }

    /** Taps a tab of Home's navigation (1 发现, 2 花钱, 3 我的). */
    protected static HomeActivity tab(HomeActivity home, int index) {
        RecyclerView bar = home.findViewById(R.id.rv_home_navigation);
        click(bar.findViewHolderForAdapterPosition(index).itemView);
        return home;
    }

    /** Closes the newest dialog with its close button, which shows after a delay. */
    protected static void closeDialog() {
        advance(Duration.ofSeconds(3));
        click(dialog(), R.id.close);
    }

    /** Closes the dialogs on screen, newest first. */
    protected static void closeDialogs() {
        while (!dialogs().isEmpty()) {
            closeDialog();
        }
    }

    /**
     * Sends path to the backend as this device's user, logged in (the token kept) as an earlier
     * launch would have; returns the answer's data.
     */
    protected static JsonElement asUser(String path) {
        String token = PreManager.getString(AppApplication.instance, "APP_TOKEN");
        if (token == null || token.isEmpty()) {
            token = ask("Login/doLogin?platform=1&open_id=" + PreManager.openId()).getAsJsonObject().get("token").getAsString();
            PreManager.putString(AppApplication.instance, "APP_TOKEN", token);
        }
        return call(path, null, token);
    }

    private static JsonElement call(String path, String json, String token) {
        Request.Builder request = new Request.Builder().url(TestBackend.url() + path)
                .post(RequestBody.create(json == null ? null : MediaType.get("application/json"), json == null ? "" : json));
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path, 200, answer.get("code").getAsInt());
            return answer.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
