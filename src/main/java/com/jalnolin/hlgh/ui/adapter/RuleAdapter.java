/*
 * Shows rule-introduction images, one per row in item_rule. Each row's image source is whatever
 * the Rule's name field holds, and Glide loads it into the row's image view with no
 * transformation.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.Rule;
import com.hjq.shape.view.ShapeImageView;

/**
 * 规则介绍适配器
 */
public final class RuleAdapter extends AppAdapter<Rule> {

    private Context context;

    public RuleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;

        private ViewHolder() {
            super(R.layout.item_rule);
            initView();
        }

        @Override
        public void onBindView(int position) {
            Rule bean = getItem(position);
            GlideApp.with(getContext())
                    .load(bean.getName())
                    .into(img);
        }

        private void initView() {
            img = findViewById(R.id.img);
        }
    }
}
