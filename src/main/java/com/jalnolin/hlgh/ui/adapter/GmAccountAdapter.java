/*
 * Lists saved game accounts. Each row shows a server line, a game image chosen by the account's
 * category, and three prefixed text fields for account info, contact and notes. To pick the image,
 * the adapter reads the product type list that HomeFragment holds statically, so that list should
 * already be filled when rows are bound. Each holder finds its views once and binds them in
 * onBindView.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.GmAccount;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.shape.view.ShapeImageView;

public final class GmAccountAdapter extends AppAdapter<GmAccount> {

    public GmAccountAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private G1TextView mName;
        private ImageView mEdit;
        private ShapeImageView mImg;
        private G1TextView mGmAccount;
        private G1TextView mGmLxfs;
        private G1TextView mGmBz;
        private ImageView mDel;
        private G1TextView mMoren;

        private ViewHolder() {
            super(R.layout.item_gm_account);
            // Called from the constructor so every field is ready before binding.
            initView();
        }

        @SuppressLint({"SetTextI18n", "ResourceType"})
        @Override
        public void onBindView(int position) {
            GmAccount item = getItem(position);
            mName.setText("服务器："+item.getService());
            // The default image stays when no product type matches, including when the list is
            // empty.
            int imgId = R.mipmap.wzry_img;
            // Every entry is checked, so a later match overwrites an earlier one. A type counts
            // only if its Chinese name is one of the three known games and its id equals the
            // account's category_id. For example, with a type named 和平精英 whose id equals the
            // account's category_id, the image becomes hpjy_img.
            for(ProductType productType:HomeFragment.mProductTypeList){
                if("蛋仔派对".equals(productType.getName_cn()) && productType.getId()==item.getCategory_id()){
                    imgId = R.mipmap.dzpd_img;
                    continue;
                }else if("和平精英".equals(productType.getName_cn()) && productType.getId()==item.getCategory_id()){
                    imgId = R.mipmap.hpjy_img;
                    continue;
                }else if("王者荣耀".equals(productType.getName_cn()) && productType.getId()==item.getCategory_id()){
                    imgId = R.mipmap.wzry_img;
                    continue;
                }
            }
            // Glide loads the local mipmap resource id, not a URL.
            GlideApp.with(getContext())
                    .load(imgId)
                    .into(mImg);
            // The text shown as account info comes from getNickanem, and the contact text on the
            // next line comes from getAddress.
            mGmAccount.setText("账号信息："+item.getNickanem());
            mGmLxfs.setText("联系方式："+item.getAddress());
            mGmBz.setText("备注说明："+item.getDetails());
        }

        /**
         * The edit, delete and default views are also looked up here, but onBindView does not
         * change them.
         */
        private void initView() {
            mName = findViewById(R.id.name);
            mEdit = findViewById(R.id.edit);
            mImg = findViewById(R.id.img);
            mGmAccount = findViewById(R.id.gm_account);
            mGmLxfs = findViewById(R.id.gm_lxfs);
            mGmBz = findViewById(R.id.gm_bz);
            mDel = findViewById(R.id.del);
            mMoren = findViewById(R.id.moren);
        }
    }
}
