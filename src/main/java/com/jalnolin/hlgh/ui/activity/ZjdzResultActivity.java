/*
 * Shows an "about" screen that displays the app's current version and has two rows which each open
 * a fixed web page in BrowserActivity. The framework calls getLayoutId for the layout. initView
 * wires the click targets and finds the version label, and initData then fills in the title and
 * version text.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.gyf.immersionbar.ImmersionBar;

// 关于界面
public final class ZjdzResultActivity extends AppActivity {

    /**
     * Assigned in initView and read in initData, so initData depends on initView having run first.
     */
    private G1TextView currentVersion;
    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        // Both rows share this activity's onClick, which tells them apart by view id.
        setOnClickListener(R.id.sb_yhxy,R.id.sb_yxys);
        currentVersion = findViewById(R.id.current_version);

    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        // The label reads the prefix followed by the string from CommonUtils.getVersion.
        currentVersion.setText("当前版本："+CommonUtils.getVersion());
    }
    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 指定导航栏背景颜色
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.home_bg);
    }
    @SingleClick
    @Override
    public void onClick(View view) {
            // A click on any other registered view matches no case and does nothing.
            switch (view.getId()){
                case R.id.sb_yhxy:
                    BrowserActivity.start(ZjdzResultActivity.this,"http://www.app-docs.example/yonghuxieyi.html","用户协议");
                    break;

                case R.id.sb_yxys:
                    BrowserActivity.start(ZjdzResultActivity.this,"http://www.app-docs.example/yinsizengce.html","隐私政策");
                    break;
            }
    }
}
