/*
 * Renders the daily task list. Each row shows the task name with completed and required counts, an
 * icon picked by task type, the reward with a leading minus sign, and an action label whose text
 * and enabled state follow the completion code. Type and completion arrive as numeric strings and
 * are matched with "x".equals(...), so a null field takes the default path instead of throwing.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.TaskDay;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.shape.view.ShapeImageView;

/**
 * 每日任务适配器
 */
public final class TaskDayAdapter extends AppAdapter<TaskDay> {

    private Context context;

    public TaskDayAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;
        private G1TextView name;
        private G1TextView state;
        private ImageView gold;
        private G1TextView reward;

        private ViewHolder() {
            super(R.layout.item_task_day);
            initView();
        }

        @Override
        public void onBindView(int position) {
            TaskDay bean = getItem(position);
            // Example: name "A", completed_num 1 and type_num 3 produce "A(1/3)".
            name.setText(bean.getName_cn()+"("+bean.getCompleted_num()+"/"+bean.getType_num()+")");
            // 未知类型默认使用第一个图标
            int iconRes = R.mipmap.mrrw_icon_1;
            // Types "2" through "8" each select the icon with the same number.
            if ("2".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_2;
            } else if ("3".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_3;
            } else if ("4".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_4;
            } else if ("5".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_5;
            } else if ("6".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_6;
            } else if ("7".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_7;
            } else if ("8".equals(bean.getType())) {
                iconRes = R.mipmap.mrrw_icon_8;
            }
            GlideApp.with(getContext())
                    .load(iconRes)
                    .into(img);
            // A reward of 5 is shown as "-5".
            reward.setText("-"+bean.getReward());
            // Codes "1" and "2" leave the label enabled so the user can act on it; code "3" shows
            // the finished text and disables the label.
            if ("1".equals(bean.getComplete())) {
                state.setText("去完成");
                state.setEnabled(true);
            } else if ("2".equals(bean.getComplete())) {
                state.setText("去领取");
                state.setEnabled(true);
            } else if ("3".equals(bean.getComplete())) {
                state.setText("已完成");
                state.setEnabled(false);
            }
        }

        private void initView() {
            img = findViewById(R.id.img);
            name = findViewById(R.id.name);
            state = findViewById(R.id.state);
            gold = findViewById(R.id.gold);
            reward = findViewById(R.id.reward);
        }
    }
}
