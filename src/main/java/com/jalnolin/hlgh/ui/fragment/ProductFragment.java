/*
 * Shows the product list for one group id (gid) in a pull-to-refresh list. The list is first taken
 * from HomeFragment.mProductListMap by gid, and is fetched from ProductApi only when that map has
 * no entry. Whichever list is shown also sets HomeFragment.firstProduct to its first item. Tapping
 * a row opens DetailActivity and logs the click; tapping the row's bottom_layout child posts the
 * product on the default EventBus. initData uses the adapter built in initView, so initView has to
 * run first.
 */
package com.jalnolin.hlgh.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.TitleBarFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.api.ProductApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.ui.activity.DetailActivity;
import com.jalnolin.hlgh.ui.adapter.ProductAdapter;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.Product;
import com.jalnolin.hlgh.utils.MDUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ProductFragment extends TitleBarFragment<AppActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {


    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ProductAdapter mProductAdapter;
    private List<Product> mProductList = new ArrayList<>();
    private Product mProduct;

    public static ProductFragment newInstance(int gid) {
        return new ProductFragment(gid);
    }

    /**
     * Group id used for every request; it is read back from the arguments in initData, so it holds
     * even when the no-argument constructor was used.
     */
    private int gid;

    public ProductFragment() {
    }

    /**
     * gid is kept in the arguments too, which the system hands back when it recreates the
     * fragment through the no-argument constructor.
     */
    public ProductFragment(int gid) {
        this.gid = gid;
        Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_fragment;
    }


    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);

        mProductAdapter = new ProductAdapter(getContext());
        mProductAdapter.setOnItemClickListener(this);
        mProductAdapter.setOnChildClickListener(R.id.bottom_layout,this);
        mRecyclerView.setAdapter(mProductAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // requireArguments throws IllegalStateException if no arguments were ever set.
        gid = requireArguments().getInt("gid");
        // The fragment now holds the same list object that the map stores, and row positions index
        // into it.
        mProductList = HomeFragment.mProductListMap.get(gid);
        // A cached but empty list shows nothing and sends no request; only a missing entry (null)
        // triggers the fetch of page 1 with up to 1000 items.
        if (mProductList != null) {
            if (mProductList.size() > 0) {
                HomeFragment.firstProduct = mProductList.get(0);
                mProductAdapter.setData(mProductList);
            }
        } else {
            getProductList(gid, 1, 1000);
        }
    }


    /**
     * 商品列表
     */
    private void getProductList(int gid, int p, int pnum) {
        EasyHttp.post(this)
                .api(new ProductApi()
                        .setGid(gid)
                        .setP(p)
                        .setP_num(pnum))
                .request(new HttpCallback<HttpData<List<Product>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<Product>> data) {
                        // The response is used only if it reports success and carries a non-empty
                        // list; otherwise the current list and adapter stay as they were.
                        if (data.isRequestSucceed() && data.getData() != null && data.getData().size() > 0) {
                            mProductList = data.getData();
                            if (mProductList.size() > 0) {
                                HomeFragment.firstProduct = mProductList.get(0);
                                mProductAdapter.setData(mProductList);
                            }
                        }
                    }
                });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mProductList != null) {
            // The chained assignment keeps the tapped product both in this fragment and in
            // HomeFragment.mProduct.
            HomeFragment.mProduct = mProduct = mProductList.get(position);
            DetailActivity.start(getContext(), mProduct);
            // Records the click through MDUtils.saveMD, passing the product's name_cn value under
            // the key hlgh_md_click.
            MDUtils.saveMD(MDClike.click_1302,mProduct.getName_cn(),"hlgh_md_click");
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After a one-second delay the rows are cleared and page 1 is requested again.
        // finishRefresh runs as soon as the request is sent, before the response arrives.
        postDelayed(() -> {
            mProductAdapter.clearData();
            getProductList(gid, 1, 1000);
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No request is made here. After one second the list counts as the last page once the
        // adapter holds 100 or more items: with 40 items, more loading is still offered; with 120,
        // the layout shows no more data.
        postDelayed(() -> {
            mRefreshLayout.finishLoadMore();
            mProductAdapter.setLastPage(mProductAdapter.getCount() >= 100);
            mRefreshLayout.setNoMoreData(mProductAdapter.isLastPage());
        }, 1000);
    }

    @Override
    public void onADCloseFragment() {

    }


    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Position indexes mProductList, the list that was handed to the adapter.
        mProduct = mProductList.get(position);
        EventBus.getDefault().post(new EventBusBean<>(Constant.EVENTBUS_HOME_DUIHUAN, mProduct));
    }
}
