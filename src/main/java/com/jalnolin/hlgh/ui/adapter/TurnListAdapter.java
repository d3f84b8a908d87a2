/*
 * Binds a horizontal, left-to-right list of cards. Each card is sized from the screen height and
 * shows a rounded thumbnail, a name, an owned/required count and a percentage chance. The size is
 * recomputed on every bind, so every card gets the same dimensions whichever holder it reuses.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.TurnList;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.shape.view.ShapeImageView;

/**
 * 轮转列表适配器
 */
public final class TurnListAdapter extends AppAdapter<TurnList> {

    private Context context;

    public TurnListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(@NonNull Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;
        private G1TextView name;
        private G1TextView num;
        private G1TextView gl;
        private ConstraintLayout layout;

        private ViewHolder() {
            super(R.layout.item_turn_list);
            initView();
        }

        @Override
        public void onBindView(int position) {
            TurnList bean = getItem(position);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // 高度取屏幕高度的17%，宽高比为5:8
            double height = CommonUtils.getScreenHeight(getContext()) * 0.17;
            // The existing LayoutParams object is changed in place rather than replaced.
            layoutParams.height = (int) height;
            layoutParams.width = (int) ((height * 5.0) / 8.0);
            GlideApp.with(getContext())
                    .load(bean.getThumb())
                    .transform(new MultiTransformation(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                    .into(img);
            name.setText(bean.getName_cn());
            // Example: have_num 2 and synthesis_num 5 display "2/5".
            num.setText(bean.getHave_num()+"/"+bean.getSynthesis_num());
            // The v value gets a percent suffix, so 30 becomes "30%概率".
            gl.setText(bean.getV()+"%概率");
        }

        private void initView() {
            img = findViewById(R.id.img);
            name = findViewById(R.id.name);
            num = findViewById(R.id.num);
            gl = findViewById(R.id.gl);
            layout = findViewById(R.id.layout);
        }
    }
}
