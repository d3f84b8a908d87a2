/*
 * Renders a list of exchange records. Each row shows a rounded thumbnail, the item name with its
 * game id name, a status label mapped from a state code, and the formatted exchange time. Each
 * holder looks up its views once in its constructor, and onBindView then fills them from the
 * CashRecord at the given position.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.CashRecord;
import com.jalnolin.hlgh.utils.DateUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.shape.view.ShapeImageView;

public final class DhjlAdapter extends AppAdapter<CashRecord> {
    public DhjlAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;
        private G1TextView name,state,reward;
        private ViewHolder() {
            super(R.layout.item_cash_record);
            // Runs during construction, so the view fields are set before any onBindView call.
            initView();
        }

        @Override
        public void onBindView(int position) {
            CashRecord item = getItem(position);
            // Center crop is applied first and then rounded corners. The corner radius is the dp_8
            // dimension converted to pixels and truncated to int, so a value such as 21.0 px
            // becomes 21.
            GlideApp.with(getContext())
                    .load(item.getThumb())
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().
                                    getDimension(R.dimen.dp_8))))
                    .into(img);
            // This gives text such as name "A" with game id name "B" shown as "A(B)".
            name.setText(item.getName()+"("+item.getGame_id_name()+")");
            // This default covers any code not listed below, such as "4" or null, which shows as
            // the in-progress label. Comparing from the literal side means a null state does not
            // throw.
            String stateStr = "兑换中";
            if ("0".equals(item.getState())) {
                stateStr = "兑换中";
            }else if ("1".equals(item.getState())) {
                stateStr = "pk中";
            }else if ("2".equals(item.getState())) {
                stateStr = "兑换成功";
            }else if ("3".equals(item.getState())) {
                stateStr = "兑换失败";
            }else if ("5".equals(item.getState())) {
                stateStr = "已发货";
            }
            state.setText(stateStr);
            // The raw addtime value goes through DateUtils.getYyyyMMDd and gets the exchange-time
            // prefix.
            reward.setText("兑换时间："+ DateUtils.getYyyyMMDd(item.getAddtime()));

        }

        private void initView() {
            img = findViewById(R.id.img);
            name = findViewById(R.id.name);
            state = findViewById(R.id.state);
            reward = findViewById(R.id.reward);
        }
    }
}
