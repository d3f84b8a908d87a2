/*
 * Settings screen that shows the app version and sends each setting row's click to a dialog,
 * another activity or an in-app browser page. Account cancellation clears the stored APP_TOKEN,
 * creates a new open id, then starts SplashActivity and finishes activities through
 * ActivityManager. Exit only finishes all activities after confirmation.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.manager.ActivityManager;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.SettingBar;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.SwitchButton;

/**
 *  设置
 */
public final class SettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener {

    private SettingBar mBindView;
    private TextView currentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initView() {
        mBindView = findViewById(R.id.sb_setting_binding);
        setOnClickListener(R.id.sb_setting_binding, R.id.sb_setting_about,
                R.id.sb_setting_dhtz, R.id.sb_setting_zhzx, R.id.sb_setting_exit);
        currentVersion = findViewById(R.id.current_version);
    }

    @Override
    protected void initData() {
        // The label shows the version string returned by CommonUtils.getVersion after a fixed
        // prefix.
        currentVersion.setText("当前版本：" + CommonUtils.getVersion());
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar setup and only changes the navigation bar colour.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.home_bg);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sb_setting_binding) {
            // The binding row only shows an informational dialog; nothing is bound here.
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_tip))
                    .setMessage(getString(R.string.dialog_perfect_tip))
                    .create().show();
        } else if (id == R.id.sb_setting_about) {
            startActivity(ZjdzResultActivity.class);
        } else if (id == R.id.sb_setting_dhtz) {
            BrowserActivity.start(SettingActivity.this, "http://www.hosted-app.example/duihuanxuzhi.html",
                    getString(R.string.setting_dhtz));
        } else if (id == R.id.sb_setting_zhzx) {
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_tip))
                    .setMessage("注销以后所有信息将被清除并重新分配账号。\n请谨慎对待！！")
                    .setSureVISIBLE()
                    .setOnClickListener(R.id.sure, (dialog, view1) -> {
                        // Clears the token and creates a new open id before SplashActivity starts.
                        // SplashActivity.class is then passed to finishAllActivities, unlike the
                        // exit path, which passes no class.
                        PreManager.putString(getContext(), "APP_TOKEN", "");
                        PreManager.createOpenId();
                        startActivity(SplashActivity.class);
                        ActivityManager.getInstance().finishAllActivities(SplashActivity.class);
                    })
                    .create().show();
        } else if (id == R.id.sb_setting_exit) {
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_tip))
                    .setMessage("您确定要退出账号吗？")
                    .setSureVISIBLE()
                    .setOnClickListener(R.id.sure, (dialog, view1) -> ActivityManager.getInstance().finishAllActivities())
                    .create().show();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Shows the new checked state as a toast.
        toast(checked);
    }
}
