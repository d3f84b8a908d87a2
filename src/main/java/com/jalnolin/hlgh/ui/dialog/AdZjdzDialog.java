/*
 * Builds a non-cancelable, undimmed dialog from dialog_zjdz_ad that shows a prize, a countdown and
 * a score panel pairing the user with an opponent. The constructor binds the views, loads the
 * user's avatar from a stored image path, sets a default opponent image and fills the prize name
 * and thumbnail from PreManager. After that, callers push updates: resetData sets both scores and
 * the opponent's name and avatar from a Zjdz bean, resetTime sets the countdown texts, and
 * setJpImg reloads the stored prize. Images load through GlideApp with a center crop followed by a
 * circle or rounded-corner crop.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.Zjdz;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.utils.StringUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;

public final class AdZjdzDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private ConstraintLayout mDialogLayout;
        private ImageView mZjdzTitle;
        private ShapeConstraintLayout mZjdzJpNameLayout;

        private ImageView mJpImg;
        private ImageView mZjdzJpNameBg;

        private G1TextView mSyhdsj;
        private ConstraintLayout mHdsjLayout;
        private G1TextView mHdsjHh;
        private G1TextView mHdsjMm;
        private G1TextView mHdsjSs;

        private StrokeTextView mZjdzYqhy;
        private StrokeTextView mZjdzCxhy;

        private ShapeConstraintLayout mZjdzVsLayout;
        private ConstraintLayout mZjdzWBgLayout;
        private ShapeImageView mSelfImg;
        private ImageView mWhoW;
        private G1TextView mWdjfHd;
        private G1TextView mWdjf;
        private ImageView mZjdzVs;
        private ImageView mWhoDs;
        private G1TextView mWdjfDsHd;
        private G1TextView mDsjf;
        private StrokeTextView mDsName;
        private ShapeImageView mDsImg;
        private ImageView mZjdzSpzl;
        private ImageView mZjdzXsjfhd;
        private ShapeConstraintLayout mTipsLayout;
        private StrokeTextView mZjdzJpName;
        private ImageView mClose;
        private FrameLayout mContainer;


        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_zjdz_ad);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);

            setCancelable(false);
            initView();
            setJpImg();
        }

        /**
         * Dismisses and still returns the builder, so the call can sit inside a chain.
         */
        public Builder close() {
            dismiss();
            return this;
        }

        public Builder resetData(Zjdz zjdz) {
            if (mWdjf == null) {
                return null;
            }
            // zjdz and zjdz.getList() must be non-null. u_fraction fills the user's score, while
            // p_fraction and p_nickname fill the opponent's score and name.
            mWdjf.setText(zjdz.getList().getU_fraction());
            mDsjf.setText(zjdz.getList().getP_fraction());
            mDsName.setText(zjdz.getList().getP_nickname());
            // The opponent head path is appended to a fixed base URL, and the result replaces the
            // mipmap image set in initView. Passing getActivity() ties the Glide request to that
            // activity's lifecycle.
            GlideApp.with(getActivity())
                    .load("http://www.host.example/" + zjdz.getList().getP_head())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(mDsImg);
            return this;
        }

        /**
         * Runs once from the constructor and is public so callers can refresh the prize after the
         * stored keys zjdzJpName and zjdzImgThumb change.
         */
        public Builder setJpImg() {
            // Every double-quote character is removed from the stored name, so a stored value of
            // "\"Prize\"" displays as Prize.
            // No prize is stored before the first exchange: no name is shown then.
            String jpName = PreManager.getString(getContext(), "zjdzJpName");
            mZjdzJpName.setText(jpName == null ? "" : jpName.replaceAll("\"", ""));
            String url = PreManager.getString(getContext(), "zjdzImgThumb");
            GlideApp.with(getContext()).load(url)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_4)))).into(mJpImg);
            return this;
        }

        /**
         * The texts are shown exactly as passed, with no padding or formatting, so the caller
         * supplies strings such as "05" if it wants two digits.
         */
        public Builder resetTime(String h, String m, String s) {
            mHdsjHh.setText(h);
            mHdsjMm.setText(m);
            mHdsjSs.setText(s);
            return this;
        }

        private void initView() {
            mDialogLayout = findViewById(R.id.dialog_layout);
            mZjdzTitle = findViewById(R.id.zjdz_title);
            mZjdzJpNameLayout = findViewById(R.id.zjdz_jp_name_layout);
            mJpImg = findViewById(R.id.jp_img);
            mZjdzJpNameBg = findViewById(R.id.zjdz_jp_name_bg);
            mSyhdsj = findViewById(R.id.syhdsj);
            mHdsjLayout = findViewById(R.id.hdsj_layout);
            mHdsjHh = findViewById(R.id.hdsj_hh);
            mHdsjMm = findViewById(R.id.hdsj_mm);
            mHdsjSs = findViewById(R.id.hdsj_ss);
            mZjdzYqhy = findViewById(R.id.zjdz_yqhy);
            mZjdzCxhy = findViewById(R.id.zjdz_cxhy);
            mZjdzVsLayout = findViewById(R.id.zjdz_vs_layout);
            mZjdzWBgLayout = findViewById(R.id.zjdz_w_bg_layout);
            mWhoW = findViewById(R.id.who_w);
            mWdjfHd = findViewById(R.id.wdjf_hd);
            mWdjf = findViewById(R.id.wdjf);
            mZjdzVs = findViewById(R.id.zjdz_vs);
            mWhoDs = findViewById(R.id.who_ds);
            mWdjfDsHd = findViewById(R.id.wdjf_ds_hd);
            mDsjf = findViewById(R.id.dsjf);
            mDsName = findViewById(R.id.ds_name);
            mZjdzSpzl = findViewById(R.id.zjdz_spzl);
            mZjdzXsjfhd = findViewById(R.id.zjdz_xsjfhd);
            mTipsLayout = findViewById(R.id.tips_layout);
            mZjdzJpName = findViewById(R.id.zjdz_jp_name);
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            mSelfImg = findViewById(R.id.self_img);
            // imgPath is stored as a URI string and is loaded only when non-empty; otherwise
            // mSelfImg keeps whatever the layout defines. The placeholder shows while loading and
            // replaces the image if the load fails.
            String miUrl = PreManager.getString(getContext(), "imgPath");
            if (!StringUtils.isEmpty(miUrl)) {
                GlideApp.with(getActivity())
                        .load(Uri.parse(miUrl))
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(mSelfImg);
            }
            // The opponent view gets a default circular image right away, so it shows something
            // before resetData supplies the real avatar.
            mDsImg = findViewById(R.id.ds_img);
            GlideApp.with(getActivity())
                    .load(R.mipmap.djjl_mao)
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(mDsImg);

        }
    }
}
