/*
 * Shows a statistics screen: a list of user reward entries plus text views for a total and one
 * value for each hour of the day. All of it is filled from a single GET request. initView binds
 * the views and creates the adapter, and initData sets the title and calls findUserReward. The
 * request callback then writes into the adapter and the text views, passing each value through
 * strTo so that missing values show as 0.
 */
package com.jalnolin.hlgh.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.other.AppConfig;
import com.jalnolin.hlgh.ui.adapter.UserRewardAdapter;
import com.jalnolin.hlgh.ui.bean.TJRewardAdEntity;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class TjActivity extends AppActivity {


    private TitleBar mTitleLauout;
    private ShapeLinearLayout mContentLayout;

    /**
     * Receives the overall total from the hourly map.
     */
    private G1TextView mHj;

    /**
     * mH1 through mH24 show hours 0 to 23. mH1 gets the h0 label and the H0_1 value, so each
     * field's number is one more than the hour it displays.
     */
    private G1TextView mH1;
    private G1TextView mH2;
    private G1TextView mH3;
    private G1TextView mH4;
    private G1TextView mH5;
    private G1TextView mH6;
    private G1TextView mH7;
    private G1TextView mH8;
    private G1TextView mH9;
    private G1TextView mH10;
    private G1TextView mH11;
    private G1TextView mH12;
    private G1TextView mH13;
    private G1TextView mH14;
    private G1TextView mH15;
    private G1TextView mH16;
    private G1TextView mH17;
    private G1TextView mH18;
    private G1TextView mH19;
    private G1TextView mH20;
    private G1TextView mH21;
    private G1TextView mH22;
    private G1TextView mH23;
    private G1TextView mH24;
    private RecyclerView mRecyclerView;

    private G1TextView currentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.tj_activity;
    }

    @Override
    protected void initView() {
        mTitleLauout =  findViewById(R.id.title_lauout);
        mContentLayout =  findViewById(R.id.content_layout);
        mHj = findViewById(R.id.hj);
        mH1 = findViewById(R.id.h1);
        mH2 = findViewById(R.id.h2);
        mH3 = findViewById(R.id.h3);
        mH4 =findViewById(R.id.h4);
        mH5 = findViewById(R.id.h5);
        mH6 =findViewById(R.id.h6);
        mH7 = findViewById(R.id.h7);
        mH8 = findViewById(R.id.h8);
        mH9 = findViewById(R.id.h9);
        mH10 = findViewById(R.id.h10);
        mH11 = findViewById(R.id.h11);
        mH12 = findViewById(R.id.h12);
        mH13 = findViewById(R.id.h13);
        mH14 = findViewById(R.id.h14);
        mH15 = findViewById(R.id.h15);
        mH16 = findViewById(R.id.h16);
        mH17 = findViewById(R.id.h17);
        mH18 = findViewById(R.id.h18);
        mH19 = findViewById(R.id.h19);
        mH20 = findViewById(R.id.h20);
        mH21 = findViewById(R.id.h21);
        mH22 = findViewById(R.id.h22);
        mH23 = findViewById(R.id.h23);
        mH24 = findViewById(R.id.h24);

        // The adapter is held in userRewardAdapter, which the findUserReward callback uses, so it
        // must be set before that response arrives.
        mRecyclerView = findViewById(R.id.recyclerView);
         userRewardAdapter = new UserRewardAdapter(this);
        mRecyclerView.setAdapter(userRewardAdapter);
    }

    /**
     * Declared after initView but assigned there.
     */
    private UserRewardAdapter userRewardAdapter;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the configuration built by AppActivity and adds the home_bg navigation bar color.
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.home_bg);
    }

    @Override
    protected void initData() {
        setTitle("统计");
        findUserReward();
    }

    public void findUserReward() {
        // The base URL comes from AppConfig.server under the tj key, with a fixed fallback, and
        // the path is appended by the request builder.
        String url=AppConfig.server("tj", "http://203.0.113.1:8082");
        String  api ="/mdApp/findUserReward";
        EasyHttp.get(this).server(url).api(api)
                .request(new HttpCallback<HttpData<TJRewardAdEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TJRewardAdEntity> data) {
                        // Hands the user reward list to the adapter on every successful response.
                        // The hourly texts change only when getRewardByHourMap is non-null;
                        // otherwise they keep their layout text.
                        if (data.isRequestSucceed()) {
                            TJRewardAdEntity rewardAdEntity =data.getData();
                            userRewardAdapter.addData(rewardAdEntity.getUserReward());
                            if(rewardAdEntity.getRewardByHourMap() != null){

                                mHj.setText("合计预计:"+strTo(rewardAdEntity.getRewardByHourMap().getHj()));
                                // The label hour is the lower bound of the interval; for example,
                                // getH0_1 appears as "h0:" followed by the value, or "h0:0" when
                                // the value is missing.
                                mH1.setText("h0:"+strTo(rewardAdEntity.getRewardByHourMap().getH0_1()));
                                mH2.setText("h1:"+strTo(rewardAdEntity.getRewardByHourMap().getH1_2()));
                                mH3.setText("h2:"+strTo(rewardAdEntity.getRewardByHourMap().getH2_3()));
                                mH4.setText("h3:"+strTo(rewardAdEntity.getRewardByHourMap().getH3_4()));
                                mH5.setText("h4:"+strTo(rewardAdEntity.getRewardByHourMap().getH4_5()));
                                mH6.setText("h5:"+strTo(rewardAdEntity.getRewardByHourMap().getH5_6()));
                                mH7.setText("h6:"+strTo(rewardAdEntity.getRewardByHourMap().getH6_7()));
                                mH8.setText("h7:"+strTo(rewardAdEntity.getRewardByHourMap().getH7_8()));
                                mH9.setText("h8:"+strTo(rewardAdEntity.getRewardByHourMap().getH8_9()));
                                mH10.setText("h9:"+strTo(rewardAdEntity.getRewardByHourMap().getH9_10()));
                                mH11.setText("h10:"+strTo(rewardAdEntity.getRewardByHourMap().getH10_11()));
                                mH12.setText("h11:"+strTo(rewardAdEntity.getRewardByHourMap().getH11_12()));
                                mH13.setText("h12:"+strTo(rewardAdEntity.getRewardByHourMap().getH12_13()));
                                mH14.setText("h13:"+strTo(rewardAdEntity.getRewardByHourMap().getH13_14()));
                                mH15.setText("h14:"+strTo(rewardAdEntity.getRewardByHourMap().getH14_15()));
                                mH16.setText("h15:"+strTo(rewardAdEntity.getRewardByHourMap().getH15_16()));
                                mH17.setText("h16:"+strTo(rewardAdEntity.getRewardByHourMap().getH16_17()));
                                mH18.setText("h17:"+strTo(rewardAdEntity.getRewardByHourMap().getH17_18()));
                                mH19.setText("h18:"+strTo(rewardAdEntity.getRewardByHourMap().getH18_19()));
                                mH20.setText("h19:"+strTo(rewardAdEntity.getRewardByHourMap().getH19_20()));
                                mH21.setText("h20:"+strTo(rewardAdEntity.getRewardByHourMap().getH20_21()));
                                mH22.setText("h21:"+strTo(rewardAdEntity.getRewardByHourMap().getH21_22()));
                                mH23.setText("h22:"+strTo(rewardAdEntity.getRewardByHourMap().getH22_23()));

                                mH24.setText("h23:"+strTo(rewardAdEntity.getRewardByHourMap().getH23_24()));



                            }

                        }
                    }


                });
    }

    /**
     * Normalises a server string for display: null, empty and the literal text "null" all become
     * "0", and any other value passes through unchanged. For example, "null" gives "0" and "3.20"
     * gives "3.20".
     */
    private String strTo(String str){
        if(str == null){
            return "0";
        }else if(str.length() == 0){
            return "0";
        }else if(str.equals("null")){
            return "0";
        }
        return str;
    }



}
