/*
 * Shows the user's level progress and four one-time buttons, each granting one privilege
 * experience point in exchange for a coin cost loaded from the server. A click opens a confirm
 * dialog, and confirming posts an EventBus event. A later "complete" event for the same button
 * makes addExperience call the server. On success, that button's stored used flag is set, the
 * screen is redrawn, a dialog shows the coin amount, and a user-info refresh event is posted.
 * refreshUI is the single redraw path: it rereads the stored user, the four MMKV flags and
 * mExpReduceCoin each time.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.ExpReduceCoin;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.MMKVUtil;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PrivilegeActivity extends AppActivity {
    private ImageView mTqMaotou;
    private ShapeConstraintLayout mTipLayout;
    private StrokeTextView mJyTip;
    private ProgressBar mLevel;
    private ImageView mLeftLevel;
    private ImageView mRightLevel;
    private ConstraintLayout mBtnLayout1;
    private ImageView mTqJbBg1;
    private ImageView mBtn1;
    private ImageView mTqJbBg2;
    private ImageView mBtn2;
    private ImageView mTqJbBg3;
    private ImageView mBtn3;
    private ImageView mTqJbBg4;
    private ImageView mBtn4;
    private ImageView mTqWfgz;
    private StrokeTextView mJyTipBg;
    private StrokeTextView mLastLevel;
    private StrokeTextView mNextLevel;
    private G1TextView mOne;
    private G1TextView mTwo;
    private G1TextView mThree;
    private G1TextView mFour;

    /**
     * Overwritten from PreManager storage on every refreshUI, so the value set by the UserInfo
     * event is replaced by the stored copy before drawing.
     */
    private UserInfo mUserInfo;
    /**
     * Per-button coin costs from user/get_exp_reduce_coin; stays null until that request succeeds,
     * and onClick and refreshUI both check for that.
     */
    private ExpReduceCoin mExpReduceCoin;

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the coin data loads, the four buttons only show the toast and request the data
        // again; close and the rules icon, which need no coin data, work at once.
        if (mExpReduceCoin == null && id != R.id.close && id != R.id.tq_wfgz) {
            toast("网络不佳，重新获取数据中，请稍后再试");
            getExpReduceCoin();
            return;
        }
        if (id == R.id.btn1) {
            // A button whose used flag is already stored ignores the click, so each button can be
            // taken only once while the flag stays set.
            if (!MMKVUtil.getPrivilegeBtn1()) {
                String content = "是否确定观看视频获取1个特权经验和扣除" + mExpReduceCoin.getOne_coin() + "金币？";

                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.sure, (dialog, view) -> {
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_PRIVILEGE_BTN1));
                        }).setOnClickListener(R.id.cancel, (dialog, v1) -> {
                    dialog.dismiss();
                })
                        .setText(R.id.content_1, content)
                        .create().show();


            }
        } else if (id == R.id.btn2) {
            if (!MMKVUtil.getPrivilegeBtn2()) {
                String content = "是否确定观看视频获取1个特权经验和扣除" + mExpReduceCoin.getTwo_coin() + "金币？";

                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.sure, (dialog, view) -> {
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_PRIVILEGE_BTN2));
                        }).setOnClickListener(R.id.cancel, (dialog, v1) -> {
                    dialog.dismiss();
                })
                        .setText(R.id.content_1, content)
                        .create().show();
            }
        } else if (id == R.id.btn3) {
            if (!MMKVUtil.getPrivilegeBtn3()) {
                String content = "是否确定观看视频获取1个特权经验和扣除" + mExpReduceCoin.getThree_coin() + "金币？";

                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.sure, (dialog, view) -> {
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_PRIVILEGE_BTN3));
                        }).setOnClickListener(R.id.cancel, (dialog, v1) -> {
                    dialog.dismiss();
                })
                        .setText(R.id.content_1, content)
                        .create().show();
            }
        } else if (id == R.id.btn4) {
            if (!MMKVUtil.getPrivilegeBtn4()) {
                String content = "是否确定观看视频获取1个特权经验和扣除" + mExpReduceCoin.getFour_coin() + "金币？";

                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "温馨提示")
                        .setSureVISIBLE("看视频")
                        .setCancelVISIBLE("再想想")
                        .setOnClickListener(R.id.sure, (dialog, view) -> {
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_SHOW_PRIVILEGE_BTN4));
                        }).setOnClickListener(R.id.cancel, (dialog, v1) -> {
                    dialog.dismiss();
                })
                        .setText(R.id.content_1, content)
                        .create().show();

            }
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.tq_wfgz) {
            // The rules text comes from a static field on HomeActivity, so nothing is shown, and
            // no click is recorded, if that field is still null.
            if (HomeActivity.mPlayRule != null) {
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "玩法规则")
                        .setText(R.id.content_1, HomeActivity.mPlayRule.getDaily_benefits_rule())
                        .create().show();
                MDUtils.saveMD(MDClike.click_1401, "hlgh_md_click");
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privilege_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, and EventBus rejects a second
        // register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here, not in onStop, keeps events arriving while the screen is hidden, for
        // example when they are posted during a video shown over it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo userInfo) {
        mUserInfo = userInfo;
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean bean) {
        // Types 30011 to 30014 match buttons 1 to 4 and the experience type sent to the server.
        // The used flag is stored only once the server has granted the experience.
        switch (bean.getType()) {
            case Constant.EVENTBUS_BACK_PRIVILEGE_BTN1_COMPLETE:
                addExperience(1);
                refreshUI();
                break;
            case Constant.EVENTBUS_BACK_PRIVILEGE_BTN2_COMPLETE:
                addExperience(2);
                refreshUI();
                break;
            case Constant.EVENTBUS_BACK_PRIVILEGE_BTN3_COMPLETE:
                addExperience(3);
                refreshUI();
                break;
            case Constant.EVENTBUS_BACK_PRIVILEGE_BTN4_COMPLETE:
                addExperience(4);
                refreshUI();
                break;
            default:
                break;
        }
    }


    @Override
    protected void initView() {
        // Clicks on all six ids go to onClick; btn1 to btn4 are also kept as ImageViews so
        // refreshUI can swap their images.
        setOnClickListener(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.close, R.id.tq_wfgz);
        mTqMaotou = findViewById(R.id.tq_maotou);
        mTipLayout = findViewById(R.id.tip_layout);
        mJyTip = findViewById(R.id.jy_tip);
        mLevel = findViewById(R.id.level);
        mLeftLevel = findViewById(R.id.left_level);
        mRightLevel = findViewById(R.id.right_level);
        mBtnLayout1 = findViewById(R.id.btn_layout1);
        mTqJbBg1 = findViewById(R.id.tq_jb_bg1);
        mBtn1 = findViewById(R.id.btn1);
        mTqJbBg2 = findViewById(R.id.tq_jb_bg2);
        mBtn2 = findViewById(R.id.btn2);
        mTqJbBg3 = findViewById(R.id.tq_jb_bg3);
        mBtn3 = findViewById(R.id.btn3);
        mTqJbBg4 = findViewById(R.id.tq_jb_bg4);
        mBtn4 = findViewById(R.id.btn4);
        mTqWfgz = findViewById(R.id.tq_wfgz);
        mJyTipBg = findViewById(R.id.jy_tip_bg);
        mLastLevel = findViewById(R.id.last_level);
        mNextLevel = findViewById(R.id.next_level);
        mOne = findViewById(R.id.one);
        mTwo = findViewById(R.id.two);
        mThree = findViewById(R.id.three);
        mFour = findViewById(R.id.four);

        // Draws the stored user and flags straight away; the coin labels stay unfilled until
        // getExpReduceCoin succeeds and calls refreshUI again.
        refreshUI();

        // The rules dialog opens on its own only on the first visit: the flag is stored before the
        // null check, so a visit when no rules are loaded still uses up the automatic showing.
        if (!PreManager.getBoolean(getContext(),"privilege_wfgz")){
            PreManager.putBoolean(getContext(),"privilege_wfgz",true);
            if (HomeActivity.mPlayRule!=null) {
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title, "玩法规则")
                        .setText(R.id.content_1, HomeActivity.mPlayRule.getDaily_benefits_rule())
                        .create().show();
                MDUtils.saveMD(MDClike.click_1401, "hlgh_md_click");
            }
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.home_bg);
    }

    @Override
    protected void initData() {
        // Loads the coin costs once on start; onClick calls this again whenever a button is tapped
        // before they have arrived.
        getExpReduceCoin();
    }

    private void setJyTipText(String num, String level) {
        String con1 = "";
        String con2 = "";
        for (int i = 0; i < num.length(); i++) {
            con1 = con1+" ";
        }
        for (int i = 0; i < level.length(); i++) {
            con2 = con2+" ";
        }
        String con = "获得 "+con1+" 点经验到达 　　"+con2;
        String s = "获得 "+num+" 点经验到达 等级"+level;
        mJyTip.setText(con);
        mJyTipBg.setText(s);
    }

    private void refreshUI() {
        // A null stored user skips the level bar and tip, but the button images below are still
        // updated.
        mUserInfo = PreManager.get("userInfo", UserInfo.class);
        if (mUserInfo != null) {
            mLastLevel.setText(mUserInfo.getCurrent_levels() + "");
            mNextLevel.setText(mUserInfo.getCurrent_levels() + 1 + "");
            mLevel.setMax(mUserInfo.getLevels_number());
            // p is the experience earned inside the current level. With levels_number 10,
            // current_levels 3 and user_levels 37, p is 7: the bar shows 7 of 10, and the tip asks
            // for 3 more points to reach level 4.
            int p = mUserInfo.getUser_levels() - mUserInfo.getCurrent_levels() * mUserInfo.getLevels_number();
            setJyTipText(mUserInfo.getLevels_number() - p + "", mUserInfo.getCurrent_levels() + 1 + "");
            mLevel.setProgress(p);
        }
        // tq_yd marks a button whose one-time grant has been stored; tq_sp_btn marks one still
        // available.
        if (MMKVUtil.getPrivilegeBtn1()) {
            mBtn1.setImageResource(R.mipmap.tq_yd);
        } else {
            mBtn1.setImageResource(R.mipmap.tq_sp_btn);
        }
        if (MMKVUtil.getPrivilegeBtn2()) {
            mBtn2.setImageResource(R.mipmap.tq_yd);
        } else {
            mBtn2.setImageResource(R.mipmap.tq_sp_btn);
        }
        if (MMKVUtil.getPrivilegeBtn3()) {
            mBtn3.setImageResource(R.mipmap.tq_yd);
        } else {
            mBtn3.setImageResource(R.mipmap.tq_sp_btn);
        }
        if (MMKVUtil.getPrivilegeBtn4()) {
            mBtn4.setImageResource(R.mipmap.tq_yd);
        } else {
            mBtn4.setImageResource(R.mipmap.tq_sp_btn);
        }

        // Cost labels are written with a leading minus, e.g. "-50" for a cost of 50.
        if (mExpReduceCoin != null) {
            mOne.setText("-" + mExpReduceCoin.getOne_coin());
            mTwo.setText("-" + mExpReduceCoin.getTwo_coin());
            mThree.setText("-" + mExpReduceCoin.getThree_coin());
            mFour.setText("-" + mExpReduceCoin.getFour_coin());
        }
    }

    private void getExpReduceCoin() {
        // Tied to this activity, with the callback built from this, and it takes effect only when
        // the server reports success; any other response leaves the costs null.
        EasyHttp.get(this)
                .api("user/get_exp_reduce_coin")
                .request(new HttpCallback<HttpData<ExpReduceCoin>>(this) {

                    @Override
                    public void onSucceed(HttpData<ExpReduceCoin> data) {
                        if (data.isRequestSucceed()) {
                            mExpReduceCoin = data.getData();
                            refreshUI();
                        }
                    }
                });
    }

    /**
     * type is 1 to 4, matching the button, and is sent as the type query parameter.
     */
    private void addExperience(int type) {
        EasyHttp.get(this)
                .api("/user/addExperience?type=" + type)
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.isRequestSucceed()) {
                            // num starts at the first cost so it has a value even for a type
                            // outside 1 to 4; each branch then picks the matching cost and stores
                            // the matching used flag.
                            String num = mExpReduceCoin.getOne_coin();
                            if (type == 1) {
                                MMKVUtil.setPrivilegeBtn1();
                                num = mExpReduceCoin.getOne_coin();
                            } else if (type == 2) {
                                MMKVUtil.setPrivilegeBtn2();
                                num = mExpReduceCoin.getTwo_coin();
                            } else if (type == 3) {
                                MMKVUtil.setPrivilegeBtn3();
                                num = mExpReduceCoin.getThree_coin();
                            } else if (type == 4) {
                                MMKVUtil.setPrivilegeBtn4();
                                num = mExpReduceCoin.getFour_coin();
                            }
                            // The flag is stored just before this, so the redraw turns that button
                            // into its used image.
                            refreshUI();
                            new AdSaoQianDialog.Builder(getContext())
                                    .setContent(num)
                                    .create()
                                    .show();
                            // Posts EVENTBUS_INDEX_USERINFO after the grant succeeds.
                            EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_INDEX_USERINFO));
                        }

                    }
                });
    }

}
