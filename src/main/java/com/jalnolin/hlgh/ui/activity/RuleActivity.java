/*
 * Shows a list of rules fetched from the server. initView creates the adapter and attaches it to
 * the recycler view. getRuleList, called from initData, posts to the rules endpoint and hands a
 * non-empty result to that adapter.
 */
package com.jalnolin.hlgh.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.CheckNet;
import com.jalnolin.hlgh.aop.Log;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.adapter.RuleAdapter;
import com.jalnolin.hlgh.ui.bean.Rule;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;

import java.util.List;

public final class RuleActivity extends AppActivity {

    private ShapeRecyclerView recyclerview;
    private RuleAdapter mRuleAdapter;
    @CheckNet
    @Log
    public static void start(Context context) {
        // Each call starts a new instance with a bare intent and no extras.
        context.startActivity(new Intent(context, RuleActivity.class));

    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar settings and also colours the navigation bar with home_bg.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.home_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.yindao_title));
        recyclerview = findViewById(R.id.recyclerview);
        // getRuleList writes into this field, so initView must run before a response is handled,
        // or onSucceed would dereference null.
        mRuleAdapter = new RuleAdapter(getContext());
        recyclerview.setAdapter(mRuleAdapter);
    }

    @Override
    protected void initData() {
        getRuleList();
    }

    private void getRuleList(){

        // The request sends no parameters, and the callback is bound to this activity.
        EasyHttp.post(this)
                .api("Index/xinshouyindao")
                .request(new HttpCallback<HttpData<List<Rule>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<Rule>> data) {
                        // A failed request, a null list or an empty list leaves the adapter
                        // unchanged, so it keeps whatever it already held.
                        if (data.isRequestSucceed() && data.getData() != null && data.getData().size() > 0){
                            mRuleAdapter.setData(data.getData());
                        }
                    }
                });


    }
}
