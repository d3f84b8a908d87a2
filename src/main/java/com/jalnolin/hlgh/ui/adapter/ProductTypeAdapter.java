/*
 * Binds product categories into a horizontal row, where each item shows a center-cropped, rounded
 * thumbnail, the category name, and a background fill that depends on whether the item is flagged
 * selected. The adapter only creates holders. Each holder looks up its views once when it is
 * built, then sets the image, fill and text on every bind, so a recycled holder never keeps
 * another item's look. Selection lives in the ProductType items, so callers change the flag there
 * and rebind to repaint.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.widget.CenterLayoutManager;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;

/**
 * 商品分类适配器
 */
public final class ProductTypeAdapter extends AppAdapter<ProductType> {

    private Context context;

    public ProductTypeAdapter(Context context) {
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
        // The row lays out horizontally and is not reversed, so the first item sits at the start
        // edge.
        return new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;
        private StrokeTextView name;
        private ShapeConstraintLayout mViewBg;

        private ViewHolder() {
            // initView runs after super(...) so that its lookups search the item_product_type
            // layout passed here.
            super(R.layout.item_product_type);
            initView();
        }

        @Override
        public void onBindView(int position) {
            ProductType bean = getItem(position);
            GlideApp.with(getContext())
                    .load(bean.getThumb())
                    .transform(new MultiTransformation(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                    .into(img);
            // Both branches set the fill, so a recycled holder cannot keep the previous item's
            // highlight.
            if (bean.getIsSelect()) {
                mViewBg.getShapeDrawableBuilder()
                        .setSolidColor(0xAAEF9D39)
                        .intoBackground();
            } else {
                mViewBg.getShapeDrawableBuilder()
                        .setSolidColor(0xFFFEF5E6)
                        .intoBackground();
            }
            name.setText(bean.getName_cn());
        }

        private void initView() {
            img = findViewById(R.id.img);
            name = findViewById(R.id.name);
            mViewBg = findViewById(R.id.view_bg);
        }
    }
}
