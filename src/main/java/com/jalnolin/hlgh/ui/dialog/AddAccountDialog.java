/*
 * Builds a non-cancelable dialog for creating or editing one account record held in an
 * AddAddressApi object, which the dialog changes in place. The constructor registers click
 * handlers for the close button and three category tiles, then calls initView to look up every
 * view and fill the text fields from the record. Next it highlights the tile whose category
 * matches the record and fills the service spinner. It then preselects the saved service and
 * contact type in their spinners. Tile clicks and spinner selections write type, category_id,
 * service and addressType straight back into the shared record, and the close button only appears
 * after a configured delay.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.http.api.AddAddressApi;
import com.jalnolin.hlgh.ui.bean.ProductType;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.widget.G1EditView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 *    desc   : 添加账号对话框
 */
public final class AddAccountDialog {

    private int type = 1;

    /**
     * Holds every view reference plus the record being edited. Tile clicks and spinner listeners
     * modify that record directly, so the caller reads the user's choices from the same
     * AddAddressApi object it passed in.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        // 标题
        private StrokeTextView mTitle;
        // 关闭
        private ImageView mClose;

        private ConstraintLayout mDialogLayout;
        private ShapeConstraintLayout mContentLayout;
        private ShapeConstraintLayout mContent;
        private ScrollView mTxtLayout;
        private ConstraintLayout mWzryLayout;
        private ConstraintLayout mHpjyLayout;
        private ConstraintLayout mDzpdLayout;

        private ShapeLinearLayout mSpinnerLayout;
        private Spinner mSpinnerArrays;
        private Spinner mSpinnerLxfs;

        private ShapeLinearLayout mNameLayout;
        private G1EditView mName;

        private ShapeLinearLayout mLxfsLayout;
        private G1EditView mLxfs;
        private G1EditView mBz;

        // 按钮布局
        private ConstraintLayout mButtonLayout;
        private ShapeConstraintLayout mSureLayout;
        // 确定
        private StrokeTextView mSure;
        // 取消
        private ShapeConstraintLayout mCancelLayout;
        private StrokeTextView mCancel;

        private FrameLayout mContainer;

        /**
         * The record being edited. It is read and written by the constructor's lambdas and
         * listeners, so whatever object this field points to when a listener fires is the one that
         * gets changed.
         */
        private AddAddressApi mAddAddressApi;

        /**
         * Current service options for mSpinnerArrays. The listener at onItemSelected reads
         * array[i] by position, so every place that swaps the adapter also replaces this field
         * with the same array to keep positions aligned.
         */
        private String[] array;

        /**
         * The order matters: click lambdas are only registered here and run later, but initView
         * must run before the code below, which dereferences mWzryLayout and mSpinnerArrays.
         */
        public Builder(Context context, NativeExpressADView adView, AddAddressApi addAddressApi) {
            super(context);

            setContentView(R.layout.dialog_add_account_ad);
            mAddAddressApi = addAddressApi;
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);

            setOnClickListener(R.id.close, (dialog, view) -> {
                dialog.dismiss();
            });

            // A new account's category defaults to the 王者荣耀 entry; an edited one keeps its own.
            for (ProductType p : HomeFragment.mProductTypeList){
                // Only fills in category_id when the record has none, so an edited record keeps
                // its own category. If several list entries match the name, the last one wins.
                if ("王者荣耀".equals(p.getName_cn()) && addAddressApi.getCategory_id() == null){
                    mAddAddressApi.setCategory_id(p.getId());
                }
            }

            // Selecting the wzry tile highlights it, sets type "1", looks up the category id by
            // name and reloads the service spinner with the two-entry list.
            setOnClickListener(R.id.wzry_layout,(dialog,view)->{
                mWzryLayout.setBackgroundResource(R.mipmap.add_account_selected);
                mHpjyLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mDzpdLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mAddAddressApi.setType("1");
                for (ProductType p : HomeFragment.mProductTypeList){
                    if ("王者荣耀".equals(p.getName_cn())){
                        mAddAddressApi.setCategory_id(p.getId());
                    }
                }
                array = new String[]{"安卓设备·微信区","安卓设备·QQ区"};
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, array);
                mSpinnerArrays.setAdapter(arrayAdapter);
            });

            setOnClickListener(R.id.hpjy_layout,(dialog,view)->{
                mWzryLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mHpjyLayout.setBackgroundResource(R.mipmap.add_account_selected);
                mDzpdLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mAddAddressApi.setType("2");
                // Sets the id of the list's second entry first, then overrides it only if an entry
                // with the matching name is found. A list shorter than two entries throws
                // IndexOutOfBoundsException here.
                mAddAddressApi.setCategory_id(HomeFragment.mProductTypeList.get(1).getId());
                array = new String[]{"安卓设备·微信区","安卓设备·QQ区"};
                for (ProductType p : HomeFragment.mProductTypeList){
                    if ("和平精英".equals(p.getName_cn())){
                        mAddAddressApi.setCategory_id(p.getId());
                    }
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, array);
                mSpinnerArrays.setAdapter(arrayAdapter);
            });

            setOnClickListener(R.id.dzpd_layout,(dialog,view)->{
                mWzryLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mHpjyLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                mDzpdLayout.setBackgroundResource(R.mipmap.add_account_selected);
                mAddAddressApi.setType("3");
                for (ProductType p : HomeFragment.mProductTypeList){
                    if ("蛋仔派对".equals(p.getName_cn())){
                        mAddAddressApi.setCategory_id(p.getId());
                    }
                }
                // The dzpd category offers a single service entry, so the spinner is rebuilt with
                // a one-element array.
                array = new String[]{"安卓设备·通用"};
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, array);
                mSpinnerArrays.setAdapter(arrayAdapter);
            });


            // Back and outside taps no longer dismiss the dialog; it closes only through the close
            // button or a dismiss or close call.
            setCancelable(false);

            initView();

            // No tile lambda has run yet, so array is still null here and gets the two-entry
            // default.
            if (array == null){
                array = new String[]{"安卓设备·微信区","安卓设备·QQ区"};
            }
            // Compares the record's category_id with each named entry's id and highlights the
            // matching tile, also picking its service list. For example, a category_id equal to
            // the dzpd entry's id selects that tile and the one-entry list. If nothing matches, no
            // tile background is changed and the default list stays.
            for (ProductType p : HomeFragment.mProductTypeList){
                if ("蛋仔派对".equals(p.getName_cn())){
                    if (p.getId() == addAddressApi.getCategory_id()){
                        mWzryLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        mHpjyLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        mDzpdLayout.setBackgroundResource(R.mipmap.add_account_selected);
                        array = new String[]{"安卓设备·通用"};
                    }
                }
                if ("和平精英".equals(p.getName_cn())){
                    if (p.getId() == addAddressApi.getCategory_id()){
                        mWzryLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        mHpjyLayout.setBackgroundResource(R.mipmap.add_account_selected);
                        mDzpdLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        array = new String[]{"安卓设备·微信区","安卓设备·QQ区"};
                    }
                }
                if ("王者荣耀".equals(p.getName_cn())){
                    if (p.getId() == addAddressApi.getCategory_id()){
                        mWzryLayout.setBackgroundResource(R.mipmap.add_account_selected);
                        mHpjyLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        mDzpdLayout.setBackgroundResource(R.mipmap.add_account_unselect);
                        array = new String[]{"安卓设备·微信区","安卓设备·QQ区"};
                    }
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, array);
            mSpinnerArrays.setAdapter(arrayAdapter);

            // Preselects the saved service by exact string match. A saved "安卓设备·QQ区" selects index
            // 1, while a value not in the current list leaves the spinner's default selection.
            for (int i=0; i<array.length; i++) {
                if (array[i].equals(addAddressApi.getService())) {
                    mSpinnerArrays.setSelection(i);
                }
            }

            // Reads the field array at the moment of selection, so it follows whichever list a
            // tile click last installed.
            mSpinnerArrays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    mAddAddressApi.setService(array[i]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Contact types are fixed. The saved addressType is preselected by string equality in
            // the same way as the service.
            String[] array1 = {"QQ", "微信"};
            ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, array1);
            mSpinnerLxfs.setAdapter(arrayAdapter1);
            for (int i=0; i<array1.length; i++) {
                if (array1[i].equals(addAddressApi.getAddressType())) {
                    mSpinnerLxfs.setSelection(i);
                }
            }
            mSpinnerLxfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 maps to "QQ" and position 1 to "微信". The saved addressType is
                    // preselected above, so the entry reported on layout is that one.
                    mAddAddressApi.setAddressType(array1[i]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Hands the ad container view to AppActivity.nativeExpressRender; the adView
            // constructor argument is not used in this class.
            AppActivity.nativeExpressRender(mContainer);

        }

        /**
         * Public shortcut so callers can dismiss the dialog through the builder.
         */
        public void close(){
            dismiss();
        }

        /**
         * 设置标题
         */
        public Builder setTitle(CharSequence text) {
            mTitle.setText(text);
            return this;
        }

        /**
         * Only replaces the reference that later listener writes go to. Text fields and selections
         * already filled from the constructor's argument are not refreshed.
         */
        public Builder setAddress(AddAddressApi address){
            this.mAddAddressApi = address;
            return this;
        }

        /**
         * Takes a View visibility constant such as View.VISIBLE or View.GONE for the ad container.
         */
        public Builder setContainerVisibility(int v){
            mContainer.setVisibility(v);
            return this;
        }

        public Builder setSureVISIBLE(){
            mSureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Sets the button text and shows it; the no-argument overload only shows it.
         */
        public Builder setSureVISIBLE(String t){
            mSure.setText(t);
            mSureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Sets the cancel button text and shows it; the no-argument overload keeps the layout's
         * text.
         */
        public Builder setCancelVISIBLE(String t){
            mCancel.setText(t);
            mCancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelVISIBLE(){
            mCancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Looks up every view by id, so it must run after setContentView. It also prefills the
         * name, contact and remark fields from the record, which happens only once.
         */
        private void initView(){
            mDialogLayout = findViewById(R.id.dialog_layout);
            mContentLayout = findViewById(R.id.content_layout);
            mContent = findViewById(R.id.content_);
            mTxtLayout = findViewById(R.id.txt_layout);
            mWzryLayout = findViewById(R.id.wzry_layout);
            mHpjyLayout = findViewById(R.id.hpjy_layout);
            mDzpdLayout = findViewById(R.id.dzpd_layout);

            mSpinnerLayout = findViewById(R.id.spinner_layout);
            mSpinnerArrays = findViewById(R.id.spinner_arrays);

            mNameLayout = findViewById(R.id.name_layout);
            mName = findViewById(R.id.name);

            mLxfsLayout = findViewById(R.id.lxfs_layout);
            mLxfs = findViewById(R.id.lxfs);
            mBz = findViewById(R.id.bz);

            mButtonLayout = findViewById(R.id.button_layout);
            mSureLayout = findViewById(R.id.sure_layout);
            mSure = findViewById(R.id.sure);
            mCancelLayout = findViewById(R.id.cancel_layout);
            mCancel = findViewById(R.id.cancel);
            mTitle = findViewById(R.id.title);
            mClose = findViewById(R.id.close);
            mContainer = findViewById(R.id.container);
            mSpinnerLxfs = findViewById(R.id.spinner_lxfs);

            if (mAddAddressApi != null){
                mName.setText(mAddAddressApi.getNickanem());
                mLxfs.setText(mAddAddressApi.getAddress());
                mBz.setText(mAddAddressApi.getDetails());
            }

            // The close button becomes visible only after the delay computed in showClose.
            showClose(mClose);
        }

        // 延迟显示关闭按钮，时长取自配置 code_dialog_close_time（秒），至少 1 秒
        private void showClose(View v){
            // Values of zero or less become 1. For example, "3" gives 3000 ms, and "0" or a
            // negative value gives 1000 ms.
            int time = CommonUtils.strToInt(AppApplication.mAppConfigMap.get("code_dialog_close_time"));
            time = time > 0 ? time : 1;
            int delayTime = time * 1000;
            // The no-argument Handler uses the current thread's Looper, so the Runnable runs on
            // the thread that built the dialog, which lets it touch the view.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.VISIBLE);
                }
            }, delayTime);
        }

    }
}
