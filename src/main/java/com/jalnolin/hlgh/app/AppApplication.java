package com.jalnolin.hlgh.app;

import android.app.Application;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.other.AppConfig;
import com.jalnolin.hlgh.ui.activity.SplashActivity;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口: sets up the HTTP layer, local storage, activity tracking and, once the privacy
 * consent is stored, the ad SDK.
 */
public final class AppApplication extends Application {

    public static AppApplication instance;
    /** Config from the config server, asked for at start and on every HomeActivity resume. */
    public static Map<String, String> mAppConfigMap = new HashMap<>();
    public static AppActivity mCurrentActivity;
    public static SplashActivity mSplashActivity;
    /** eCPM of the last loaded feed ad, -1 until one reports it. */
    public static int xxlecpm = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mAppConfigMap = new HashMap<>();
        mCurrentActivity = null;
        mSplashActivity = null;
        xxlecpm = -1;
        MMKV.initialize(this);
        EasyHttp.setServer(AppConfig.getHostUrl());
        EasyHttp.addHeader("token", () -> PreManager.getString(this, Constant.APP_TOKEN));
        ActivityManager.getInstance().init(this);
        if (!CommonUtils.isEmpty(PreManager.getString(this, "PrivacyDialog"))) {
            initGDTAD();
            initAppConfig();
        }
    }

    /**
     * Asks for the config at start, so that what HomeActivity shows before its own request
     * answers (the daily sign-in rewards) has it.
     */
    public void initAppConfig() {
        EasyHttp.get(null)
                .server(AppConfig.server("config", "http://203.0.113.64:8082"))
                .api("/agree/appConfigMap")
                .request(new HttpCallback<HttpData<Map<String, String>>>(null) {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.isRequestSucceed()) {
                            mAppConfigMap = data.getData();
                        }
                    }
                });
    }

    /**
     * 初始化广点通 SDK
     */
    public void initGDTAD() {
        GDTAdSdk.init(this, Constant.TXAD_APP_ID);
    }
}
