/*
 * Shows the details of one product passed in through the launching intent. start() packs a Product
 * as a serializable extra under the key "Product", and initData reads it back to fill the texts
 * and load two images with Glide. A tip dialog about the product's exchange count appears the
 * first time each product id is opened, remembered through PreManager. Tapping the exchange button
 * posts the product on EventBus with the home exchange code and closes, so a subscriber elsewhere
 * carries out the exchange.
 */
package com.jalnolin.hlgh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.ui.dialog.AdFkdgDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.utils.StringUtils;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.shape.view.ShapeImageView;

import org.greenrobot.eventbus.EventBus;

public final class DetailActivity extends AppActivity {

    private ShapeImageView mImg ;
    private ImageView mHeadImg ;
    private G1TextView mName ,mState ,mReward ,mDest ,currentVersion ;
    private Product mProduct ;

    /**
     * The extra key "Product" must match the one initData reads, or the product arrives as null.
     */
    public static void start(Context context, Product product) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Product", product);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.close ,R.id.duihuan ,R.id.name_layout);
        mName = findViewById(R.id.name);
        mState = findViewById(R.id.state);
        mReward = findViewById(R.id.reward);
        mImg = findViewById(R.id.img);
        mDest = findViewById(R.id.dest);
        mHeadImg = findViewById(R.id.head_img);
    }

    @Override
    protected void initData() {

        // Needs the views found in initView and a Product extra; without the extra, mProduct is
        // null and the next line throws.
        mProduct = (Product) getIntent().getSerializableExtra("Product");
        mName.setText(mProduct.getName_cn());

        // The header image falls back to the thumbnail when pics is empty.
        String pics = StringUtils.isEmpty(mProduct.getPics()) ? mProduct.getThumb() : mProduct.getPics();
        GlideApp.with(getActivity())
                .load(pics)
                .into(mHeadImg);

        // The crop runs first so the image fills the view, then the corners are rounded on the
        // cropped bitmap with an 8dp radius.
        MultiTransformation multi = new MultiTransformation(
                new CenterCrop(),
                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8)));
        GlideApp.with(getActivity())
                .load(mProduct.getThumb())
                .transform(multi)
                .into(mImg);

        mState.setText(mProduct.getExchange_quantity() + " 兑换");
        mDest.setText(mProduct.getType());

        //防止每次进入都提示
        if(!PreManager.getBoolean(getContext() ,"detail_" + mProduct.getId())){
            // The flag is stored per product, for example id 7 gives the key "detail_7", so each
            // product shows its tip once on entry.
            PreManager.putBoolean(getContext() ,"detail_" + mProduct.getId() ,true);
            showTip();
        }
    }



    @SingleClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close:
                finish();
                break;

            // The event is posted before finish() so the subscriber receives the product as this
            // screen closes.
            case R.id.duihuan:
                //跳转兑换
                EventBus.getDefault().post(new EventBusBean<Product>(Constant.EVENTBUS_HOME_DUIHUAN ,mProduct));
                finish();
                break;

            // Lets the user reopen the tip at any time, whatever the stored flag says.
            case R.id.name_layout:
                showTip();

        }
    }


    public void showTip() {
        // For example, a count of 12 reads as the name, then "已成功兑换12次", then the coin line on a
        // new row.
        String content = mProduct.getName_cn() + "已成功兑换" + mProduct.getExchange_quantity() + "次" + "\n金币消耗到0就能开启兑换皮肤" ;
        new AdTipsDialog.Builder(getContext())
                .setCancelable(false)
                .setText(R.id.title, "兑换情况")
                .setSureVISIBLE("知道了")
                .setOnClickListener(R.id.sure, (dialog, view) -> {
                    dialog.dismiss();

                })
                .setText(R.id.content_1, content)
                .create()
                .show();



    }

    private void showAdFkdg(String gold) {
        // blank placeholder as wide as the amount, so the two texts line up
        int length = gold.length();
        String blank = "";
        // Builds one space per character of the amount, so "120" gives three spaces.
        for (int i = 0; i < length; i++) {
            blank = blank + " ";
        }
        String content = "抱歉，有钱也不能为所欲为 您还需要花费" + blank + "钞票才能兑换";
        String contentGold = "抱歉，有钱也不能为所欲为 您还需要花费" + gold + "钞票才能兑换";
        // The dialog gets both the spaced text and the text with the amount.
        new AdFkdgDialog.Builder(getContext(), mNativeExpressADView)
                .setCancelable(false)
                .setContent(content, contentGold)
                .create()
                .show();
    }

}
