/*
 * Base fragment that inflates the layout from getLayoutId, then calls initView and then initData
 * once the view exists. It keeps the attached AppActivity only between onAttach and onDetach.
 * Reward video requests and HTTP failures pass through to that activity and are dropped once it is
 * gone. Delayed tasks go to a main-thread handler, and onDestroy clears them.
 */
package com.jalnolin.hlgh.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;

/**
 * Fragment 业务基类
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment
        implements OnHttpListener<Object>, View.OnClickListener {

    /**
     * Posts to the main thread; onDestroy clears every pending callback so none runs after the
     * fragment is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private A mActivity;
    private View mRootView;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is checked against AppActivity after erasure, so attaching to any other
        // activity throws here.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        // Cleared so showAd and onFail become no-ops while detached.
        mActivity = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for findViewById, which therefore works only after onCreateView.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before initData fills them, so subclasses may rely on that order.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must exist in the inflated layout, otherwise this fails on a null view.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        // Needs the fragment to be attached, since getContext is null otherwise.
        startActivity(new Intent(getContext(), clazz));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Plays a reward video through the attached activity.
     */
    public void showAd() {
        if (mActivity != null) {
            mActivity.showAd();
        }
    }

    /**
     * 激励视频关闭后回调到当前显示的 Fragment
     */
    public void onADCloseFragment() {
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        if (mActivity != null) {
            mActivity.onFail(e);
        }
    }
}
