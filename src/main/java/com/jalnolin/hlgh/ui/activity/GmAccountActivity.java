/*
 * Shows the user's game accounts in a list loaded from the server, and lets the user add, edit or
 * delete them. initData calls addressList, which keeps the returned list in mGmAccountList and
 * gives the same list to the adapter, so row clicks can look up an account by position. Adding and
 * editing both fill the shared mAddAddressApi and open one dialog, whose confirm button copies
 * three text fields into that request and posts it. A successful add or delete reloads the list. A
 * keyboard watcher, attached half a second after start, hides the dialog's container while the
 * soft keyboard is open.
 */
package com.jalnolin.hlgh.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.http.api.AddAddressApi;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.other.KeyboardWatcher;
import com.jalnolin.hlgh.ui.adapter.GmAccountAdapter;
import com.jalnolin.hlgh.ui.bean.GmAccount;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.AddAccountDialog;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.jalnolin.hlgh.widget.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public final class GmAccountActivity extends AppActivity
        implements KeyboardWatcher.SoftKeyboardStateListener {

    private TitleBar mTitleLauout;
    private ShapeConstraintLayout mCancelLayout;
    private StrokeTextView mAddAccount;
    private ShapeLinearLayout mContentLayout;
    private SmartRefreshLayout mRlStatusRefresh;
    private WrapRecyclerView mRecyclerView;
    private GmAccountAdapter mGmAccountAdapter;
    /**
     * Request the dialog edits and sends. The add and edit handlers replace it before opening the
     * dialog, and the confirm handler writes into whichever object is current at that moment.
     */
    private AddAddressApi mAddAddressApi;
    /** 添加账号弹窗 */
    private AddAccountDialog.Builder mAddAccountDialogBuilder;
    /** 账号列表 */
    private List<GmAccount> mGmAccountList;

    @Override
    protected int getLayoutId() {
        return R.layout.gm_account_activity;
    }

    @Override
    protected void initView() {
        // Routes taps on the add button to onClick.
        setOnClickListener( R.id.add_account);
        mTitleLauout = findViewById(R.id.title_lauout);
        mCancelLayout = findViewById(R.id.cancel_layout);
        mAddAccount = findViewById(R.id.add_account);
        mContentLayout = findViewById(R.id.content_layout);
        mRlStatusRefresh = findViewById(R.id.rl_status_refresh);
        // Pulling to refresh or load more only closes the refresh indicator. The list reloads only
        // at start and after a successful add or delete.
        mRlStatusRefresh.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRlStatusRefresh.finishRefresh();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRlStatusRefresh.finishRefresh();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);

        mGmAccountAdapter = new GmAccountAdapter(getContext());
        // The position indexes mGmAccountList, which is the same list the adapter shows. Both are
        // replaced together in addressList, so row and account stay aligned.
        mGmAccountAdapter.setOnChildClickListener(R.id.edit, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                GmAccount gmAccount = mGmAccountList.get(position);
                // Editing builds a fresh request that carries the row's id, service, contact type
                // and category. The add button creates one without an id, so only this path sends
                // the account id.
                mAddAddressApi = new AddAddressApi();
                mAddAddressApi.setAid(gmAccount.getId());
                mAddAddressApi.setService(gmAccount.getService());
                mAddAddressApi.setAddressType(gmAccount.getAddressType());
                mAddAddressApi.setCategory_id(gmAccount.getCategory_id());
                mAddAddressApi.setNickanem(gmAccount.getNickanem());
                mAddAddressApi.setAddress(gmAccount.getAddress());
                mAddAddressApi.setDetails(gmAccount.getDetails());
                showAddAccountDialog();
            }
        });
        // Deleting first asks for confirmation in a non-cancelable dialog. The request is sent
        // only when the sure button is tapped.
        mGmAccountAdapter.setOnChildClickListener(R.id.del, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                GmAccount gmAccount = mGmAccountList.get(position);
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"温馨提示")
                        .setSureVISIBLE("确认删除")
                        .setOnClickListener(R.id.sure, (dialog, view) -> {
                            // The row is the one tapped, taken when the dialog opened, so a
                            // list reloaded meanwhile does not change which account goes.
                            delAddress(gmAccount);
                            dialog.dismiss();
                        })
                        .setText(R.id.content_1,"您确定要删除当前游戏账号吗")
                        .create().show();
            }
        });

        mRecyclerView.setAdapter(mGmAccountAdapter);
    }

    @Override
    protected void initData() {
        setTitle("游戏账号");
        // The watcher is attached 500 ms after initData, so keyboard changes before then are not
        // reported to this activity.
        postDelayed(() -> KeyboardWatcher.with(GmAccountActivity.this)
                .setListener(GmAccountActivity.this), 500);
        // First load of the account list. Until it succeeds, mGmAccountList stays null.
        addressList();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_account:{
                // A fresh request with no id is used, so a submit from here goes to the server
                // without an account id.
                mAddAddressApi = new AddAddressApi();
                showAddAccountDialog();
                break;
            }
        }
    }

    /** 添加账号弹窗 */
    private void showAddAccountDialog() {
        // While a dialog is showing, a second tap does nothing. The open dialog keeps the request
        // it was built with, even if the caller has just replaced mAddAddressApi.
        if (mAddAccountDialogBuilder != null && mAddAccountDialogBuilder.isShowing()) {
            return;
        }
        // The dialog is built around the current request object, the same one the confirm handler
        // below fills in.
        mAddAccountDialogBuilder = new AddAccountDialog.Builder(getContext(),mNativeExpressADView,mAddAddressApi);
        mAddAccountDialogBuilder
                .setCancelable(false)
                .setTitle(getString(R.string.dialog_add_account))
                .setSureVISIBLE()
                .setOnClickListener(R.id.sure, (dialog, view) -> {
                    ShapeEditText mName = dialog.getContentView().findViewById(R.id.name);
                    ShapeEditText mLxfs = dialog.getContentView().findViewById(R.id.lxfs);
                    ShapeEditText mBz = dialog.getContentView().findViewById(R.id.bz);
                    // Only nickname, contact and note are read from the form here. Service,
                    // contact type and category stay as they were on the request when the dialog
                    // opened.
                    mAddAddressApi.setNickanem(mName.getText().toString());
                    mAddAddressApi.setAddress(mLxfs.getText().toString());
                    mAddAddressApi.setDetails(mBz.getText().toString());
                    // The request is sent and the dialog is closed at once, without waiting for
                    // the response. The list reload happens later in the success callback.
                    addAddress(mAddAddressApi);
                    mAddAccountDialogBuilder.close();
                }).create().show();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Hides the dialog's container while the keyboard is up. onSoftKeyboardClosed shows it
        // again.
        mAddAccountDialogBuilder.setContainerVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mAddAccountDialogBuilder.setContainerVisibility(View.VISIBLE);
    }

    /**
     * The parameter has the same name as the field. On success the list reloads. On failure the
     * base callback handles the exception and the list is left unchanged.
     */
    private void addAddress(AddAddressApi mAddAddressApi){
        EasyHttp.post(this).api(mAddAddressApi).request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                if (result.isRequestSucceed()) {
                    addressList();
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    private void delAddress(GmAccount gmAccount){
        // The delete is a GET with the account id appended as the aid query parameter. For
        // example, id 7 gives Address/del_address?aid=7.
        EasyHttp.get(this).api("Address/del_address?aid="+gmAccount.getId()).request(new HttpCallback<HttpData<Object>>(this) {

            @Override
            public void onSucceed(HttpData<Object> result) {
                if (result.isRequestSucceed()) {
                    addressList();
                }
            }
        });
    }

    private void addressList(){
        // On success, both the list reference and the adapter data are replaced with the server
        // result. On failure, the previous list stays on screen.
        EasyHttp.post(this).api("Address/address_list").request(new HttpCallback<HttpData<List<GmAccount>>>(this) {

            @Override
            public void onSucceed(HttpData<List<GmAccount>> result) {
                if (result.isRequestSucceed()) {
                    mGmAccountList = result.getData();
                    mGmAccountAdapter.setData(mGmAccountList);
                }
            }
        });
    }
}
