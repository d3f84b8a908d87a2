/*
 * Product search screen that finds products by typed name or by category tag and shows them in a
 * list, or shows a no-result view when nothing comes back. Typing and tapping search calls
 * ProductSearchApi, while tapping a category tag (built from the static
 * HomeFragment.mProductTypeList) calls ProductApi with that category's id. Both requests fill
 * mProductList and mProductAdapter. Item clicks read mProductList by position, so it must stay in
 * step with the adapter. Tapping the no-result view opens a feedback dialog. The keyboard listener
 * then hides that dialog's container while the soft keyboard is open and shows it again when it
 * closes.
 */
package com.jalnolin.hlgh.ui.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.http.api.ProductApi;
import com.jalnolin.hlgh.http.api.ProductSearchApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.other.KeyboardWatcher;
import com.jalnolin.hlgh.ui.adapter.ProductAdapter;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.ui.dialog.AdFkdgDialog;
import com.jalnolin.hlgh.ui.dialog.AdWytcDialog;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1EditView;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.ZFlowLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  搜索
 */
public final class SearchActivity extends AppActivity
        implements KeyboardWatcher.SoftKeyboardStateListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private ZFlowLayout mProductTypeList;
    private WrapRecyclerView mRecyclerView;
    private FrameLayout container;
    private G1EditView mTvSearchContent;
    private G1TextView mTvSearch;
    private ImageView mHuo;
    private ImageView mSearchNo, mClose;
    private ProductAdapter mProductAdapter;
    /**
     * Latest non-empty result list, replaced as a whole on each successful search. An empty
     * response hides the list but leaves this field and the adapter holding the previous results.
     */
    private List<Product> mProductList = new ArrayList<>();
    /**
     * Set only once the feedback dialog has been opened; the keyboard callbacks check it for null
     * before use.
     */
    private AdWytcDialog.Builder mAdwytcBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView() {

        setOnClickListener(R.id.close, R.id.tv_search, R.id.search_no);
        mClose = findViewById(R.id.close);
        mTvSearchContent = findViewById(R.id.tv_search_content);
        mTvSearch = findViewById(R.id.tv_search);
        mHuo = findViewById(R.id.huo);
        mProductTypeList = findViewById(R.id.product_type_list);
        mRecyclerView = findViewById(R.id.rv_status_list);
        mSearchNo = findViewById(R.id.search_no);
        container = findViewById(R.id.container);
        initProductTypeList();
        mProductAdapter = new ProductAdapter(getContext());
        mProductAdapter.setOnItemClickListener(this);
        mProductAdapter.setOnChildClickListener(R.id.bottom_layout, this);
        mRecyclerView.setAdapter(mProductAdapter);
        // The listener is attached after a 500 ms delay, so keyboard changes before then are not
        // reported to this activity.
        postDelayed(() -> {
            KeyboardWatcher.with(getActivity())
                    .setListener(this);
        }, 500L);
        nativeExpressRender(container);
    }

    private void initProductTypeList() {
        // Reads the category list shared statically by HomeFragment; the tag row is hidden when
        // that list is null or empty.
        List<ProductType> mProductTypeList1 = HomeFragment.mProductTypeList;
        if (mProductTypeList1 == null || mProductTypeList1.size() == 0) {
            findViewById(R.id.product_type_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.product_type_list).setVisibility(View.VISIBLE);
        }
        // 布局参数
        // 设置间距
        ViewGroup.MarginLayoutParams mMarginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Top and bottom margins are 10 raw pixels, while the right margin is 10 dp converted to
        // pixels, so the tag spacing differs by axis on high-density screens.
        mMarginLayoutParams.setMargins(0, 10, CommonUtils.dip2px(getContext(), 10), 10);
        mProductTypeList.removeAllViews();
        // Existing tags are removed first, so a null list leaves the row empty; an empty list
        // simply adds nothing in the loop.
        if (mProductTypeList1 == null) {
            return;
        }
        for (int i = 0; i < mProductTypeList1.size(); ++i) {
            View mFlowItemView = getLayoutInflater().inflate(R.layout.adapter_search_keyword, null);
            TextView mFlowItemTv = mFlowItemView.findViewById(R.id.tv_content);
            mFlowItemTv.setTextSize(12);
            String textString = mProductTypeList1.get(i).getName_cn();
            // Names longer than six characters are cut to six plus "..", e.g. an 8-character name
            // becomes its first 6 characters followed by "..". A name of 6 or fewer characters is
            // shown unchanged.
            String maxText = textString.length() > 6 ? textString.substring(0, 6) + ".." : textString;
            // 设置内容
            mFlowItemTv.setText(maxText);

            // 添加到布局中
            mProductTypeList.addView(mFlowItemView, mMarginLayoutParams);

            // A final copy of the loop index is needed for the lambda to capture it.
            final int index = i;
            mFlowItemTv.setOnClickListener(v -> {
                hideKeyboard(getCurrentFocus());// 隐藏软键盘
                // Fetches page 1 with up to 1000 items for the tapped category. The search box is
                // then cleared and unfocused so it does not show a query unrelated to these
                // results.
                getProductList(mProductTypeList1.get(index).getId(), 1, 1000);
                mTvSearchContent.setText("");
                mTvSearchContent.clearFocus();
            });
        }
    }

    @Override
    protected void initData() {
        // Starts on the no-result view until a search returns data.
        mRecyclerView.setVisibility(View.GONE);
        mSearchNo.setVisibility(View.VISIBLE);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.tv_search) {
            hideKeyboard(getCurrentFocus());// 隐藏软键盘
            // Sends the box text as the name with no emptiness check, requesting page 1 with up to
            // 1000 items.
            getProductList(mTvSearchContent.getText().toString(), 1, 1000);
        } else if (id == R.id.search_no) {
            hideKeyboard(getCurrentFocus());// 隐藏软键盘
            // Kept in a field so the keyboard callbacks can toggle this dialog's container.
            mAdwytcBuilder = new AdWytcDialog.Builder(getContext(), mNativeExpressADView);
            mAdwytcBuilder.setCancelable(false)
                    .setTitle("我想要皮肤")
                    .setContentHint("请输入您想要的皮肤")
                    .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                        ShapeEditText mEditText = dialog.getContentView().findViewById(R.id.content_1);
                        String content = mEditText.getText().toString();
                        if (CommonUtils.isEmpty(content)) {
                            toast("请输入您想要的皮肤");
                            return;
                        }
                        // The dialog is dismissed only after the server reports success.
                        addWarehousing(content, dialog);
                    })
                    .setCancelVISIBLE("提交")
                    .create().show();
        }
    }

    /**
     * Category search. On a successful non-empty reply it swaps the list in, shows the recycler
     * and publishes the first product to HomeFragment.firstProduct. A successful empty reply shows
     * the no-result view, and a reply that is not successful changes nothing.
     */
    private void getProductList(int gid, int p, int p_num) {
        EasyHttp.post(this)
                .api(new ProductApi().setGid(gid).setP(p).setP_num(p_num))
                .request(new HttpCallback<HttpData<List<Product>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<Product>> result) {
                        if (result.isRequestSucceed()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mSearchNo.setVisibility(View.GONE);
                                mProductList = result.getData();
                                if (mProductList.size() > 0) {
                                    HomeFragment.firstProduct = mProductList.get(0);
                                    mProductAdapter.setData(mProductList);
                                }
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                mSearchNo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Name search; same display rules as the category overload, but it does not update
     * HomeFragment.firstProduct.
     */
    private void getProductList(String name, int p, int p_num) {
        EasyHttp.post(this)
                .api(new ProductSearchApi().setName(name).setP(p).setP_num(p_num))
                .request(new HttpCallback<HttpData<List<Product>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<Product>> result) {
                        if (result.isRequestSucceed()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mSearchNo.setVisibility(View.GONE);
                                mProductList = result.getData();
                                mProductAdapter.setData(mProductList);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                mSearchNo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position comes from the adapter, which was given this same list, so the index
        // matches mProductList.
        if (mProductList != null) {
            Product mProduct;
            mProduct = mProductList.get(position);
            DetailActivity.start(getContext(), mProduct);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Hides the dialog's container while the keyboard is up so it does not crowd the input.
        if (mAdwytcBuilder != null)
            mAdwytcBuilder.setContainerVisible(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        if (mAdwytcBuilder != null)
            mAdwytcBuilder.setContainerVisible(View.VISIBLE);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // Posts the tapped product under the EVENTBUS_HOME_DUIHUAN key to EventBus subscribers,
        // then closes this screen.
        Product mProduct = mProductList.get(position);
        EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_HOME_DUIHUAN, mProduct));
        finish();
    }

    private void showAdFkdg(String number) {
        // Builds a run of spaces as long as the number, e.g. "120" gives three spaces. The two
        // texts then differ only where the number sits.
        String empty = "";
        for (int i = 0; i < number.length(); i++) {
            empty = empty + " ";
        }
        String text1 = "抱歉，有钱也不能为所欲为 您还需要花费" + empty + "钞票才能兑换";
        String text2 = "抱歉，有钱也不能为所欲为 您还需要花费" + number + "钞票才能兑换";
        new AdFkdgDialog.Builder(getContext(), mNativeExpressADView)
                .setCancelable(false)
                .setContent(text1, text2)
                .create().show();
    }

    private void addWarehousing(String content, BaseDialog dialog) {
        // The feedback text is URI-encoded into the query string of a GET request. If the request
        // does not succeed, the dialog stays open and no toast is shown.
        EasyHttp.get(this)
                .api("Index/add_warehousing?content=" + Uri.encode(content))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.isRequestSucceed()) {
                            // Dismissal is posted to the UI thread before the thank-you toast.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            toast("感谢你的反馈");
                        }
                    }
                });
    }
}
