/*
 * Shows products in a two-column grid. Each cell shows a thumbnail, the Chinese name and the
 * exchange quantity. The adapter supplies its own layout manager, and each holder finds its views
 * once and fills them from the Product at its position.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.utils.GlideUtils;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public final class ProductAdapter extends AppAdapter<Product> {
    /**
     * Keeps the context passed to the constructor, but binding reads getContext from the holder
     * instead.
     */
    private Context context;
    public ProductAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Two spans per row, so items 0 and 1 fill the first row and items 2 and 3 the second.
        return new GridLayoutManager(context, 2);
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView img;
        private ShapeImageView bottomImg;
        private ShapeTextView detail;
        private TextView name,exchangeQuantity,change;
        private ViewHolder() {
            super(R.layout.item_product );
            initView();
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            Product item = getItem(position);

            // The thumbnail goes through GlideUtils.initImageWithFileCache, not through GlideApp
            // directly as in the other adapters.
            GlideUtils.initImageWithFileCache(getContext(), item.getThumb(), img);

            name.setText(item.getName_cn());
            exchangeQuantity.setText(item.getExchange_quantity());
        }



        /**
         * Six views are looked up, but onBindView fills only img, name and exchangeQuantity.
         * Detail, bottomImg and change keep whatever their layout defines.
         */
        private void initView() {
            img = findViewById(R.id.img);
            detail = findViewById(R.id.detail);
            name = findViewById(R.id.name);
            bottomImg = findViewById(R.id.bottom_img);
            exchangeQuantity = findViewById(R.id.exchange_quantity);
            change = findViewById(R.id.change);
        }
    }
}
