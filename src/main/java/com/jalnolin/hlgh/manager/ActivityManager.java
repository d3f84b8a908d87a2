/*
 * Tracks every live activity through application lifecycle callbacks: created ones are added and
 * destroyed ones removed, so the list holds them in creation order. Other code uses the single
 * instance to find the newest activity of a class or to finish all but some classes. init must run
 * once per application before the list means anything.
 */
package com.jalnolin.hlgh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 管理类: keeps the live activities, fed by the application's lifecycle callbacks.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivityList = new ArrayList<>();
    private Application mApplication;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Unregisters the earlier application so a repeated init does not register the callbacks
        // twice.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mActivityList.clear();
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // Passes a one-element array holding null; no activity class equals null, so every
        // activity is finished.
        finishAllActivities((Class<? extends Activity>) null);
    }

    /**
     * 销毁所有的 Activity，除这些 Class 以外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Walks a copy so changes to the list during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // Classes must match exactly, so subclasses of a kept class are finished; activities
            // already finishing are skipped.
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获取一个还活着的 Activity，没有就返回 null
     */
    public Activity findActivity(Class<? extends Activity> clazz) {
        // Searches from the end so the newest activity of that exact class wins.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (activity.getClass() == clazz) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
