/*
 * Lists user reward entries in item_user_reward rows. Each row pairs a label built from the app
 * user id with the ad reward ECPM string, and both texts are set on every bind.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.ui.bean.TJUserRewardAdEntity;
import com.jalnolin.hlgh.widget.G1TextView;

/**
 * 用户奖励广告适配器
 */
public final class UserRewardAdapter extends AppAdapter<TJUserRewardAdEntity> {

    private Context context;

    public UserRewardAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private G1TextView name;
        private G1TextView je;

        private ViewHolder() {
            super(R.layout.item_user_reward);
            initView();
        }

        @Override
        public void onBindView(int position) {
            TJUserRewardAdEntity bean = getItem(position);
            // Example: user id 1024 becomes "用户1024:". String concatenation turns a null id into
            // "null".
            name.setText("用户"+bean.getAppUserId()+":");
            // A null ECPM is mapped to an empty string, so a row without a value shows nothing in
            // that field.
            je.setText(bean.getAdRewardEcpm() == null ? "" : bean.getAdRewardEcpm());
        }

        private void initView() {
            name = findViewById(R.id.name);
            je = findViewById(R.id.je);
        }
    }
}
