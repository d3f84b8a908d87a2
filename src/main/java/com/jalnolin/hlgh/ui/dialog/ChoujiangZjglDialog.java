/*
 * A bottom-sheet dialog that lists TurnList rows in a RecyclerView, each showing a name, a rarity
 * and a percentage. Builder inflates the layout, wires MenuAdapter to the RecyclerView and
 * registers itself as the item-click, layout-change, Runnable and close-button handler. Rows come
 * in through the setList overloads, which all end in setList(List). That call hooks a one-shot
 * layout listener which posts run() to cap the list at three quarters of the screen height. Item
 * clicks report the position and row to the OnListener, and the close button reports onCancel;
 * with auto-dismiss on, both close the dialog first.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.ui.bean.TurnList;
import com.jalnolin.hlgh.widget.G1TextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public final class ChoujiangZjglDialog {

    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Adapter of TurnList rows; each row view comes from item_choujiang_zjgl.
     */
    private static final class MenuAdapter extends AppAdapter<TurnList> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {
            private G1TextView name;
            private G1TextView xyd;
            private G1TextView gl;
            private ConstraintLayout layout;

            /**
             * Views are looked up once, right after inflation, so onBindView only sets text.
             */
            ViewHolder() {
                super(R.layout.item_choujiang_zjgl);
                initView();
            }

            @Override
            public void onBindView(int position) {
                name.setText(getItem(position).getName_cn());
                xyd.setText(getItem(position).getRarity());
                // The probability value is joined with "%" as a string, so a value of 12.5 shows
                // as "12.5%".
                gl.setText(getItem(position).getV() + "%");
            }

            private void initView() {
               name = findViewById(R.id.name);
               xyd = findViewById(R.id.xyd);
               gl = findViewById(R.id.gl);
               layout = findViewById(R.id.layout);
            }
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder>
        implements BaseAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {

        private OnListener mListener;
        private FrameLayout container;

        private final RecyclerView mRecyclerView;
        private final MenuAdapter mAdapter;
        private final ImageView close;
        private boolean mAutoDismiss = true;

        /**
         * The content view must be set before any findViewById call, because those lookups search
         * the inflated dialog_choujiang_zjgl layout.
         */
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_choujiang_zjgl);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            container = findViewById(R.id.container);
            mRecyclerView = findViewById(R.id.recyclerView);
            close = findViewById(R.id.close);
            setOnClickListener(close);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            // Hands the container frame to AppActivity.nativeExpressRender once the dialog views
            // exist.
            AppActivity.nativeExpressRender(container);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Only CENTER and CENTER_VERTICAL swap the bottom slide animation for the scale one.
            // Every other gravity keeps ANIM_BOTTOM from the constructor.
            switch (gravity){
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setAnimStyle(BaseDialog.ANIM_SCALE);
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        /**
         * Resolves each string resource id to text and then builds name-only rows through
         * setList(String...).
         */
        public Builder setList(int... ids) {
            List<String> list = new ArrayList<>(ids.length);
            for (int id : ids) {
                list.add(getString(id));
            }
            return setList(list.toArray(new String[0]));
        }

        /**
         * Each name becomes a row of its own; its rarity and probability are left empty.
         */
        public Builder setList(String... data) {
            List<TurnList> list = new ArrayList<>(data.length);
            for (String name : data) {
                list.add(new TurnList(name, "", ""));
            }
            return setList(list);
        }

        /**
         * Replaces the adapter data. The list height is fixed later, in run(), because the
         * RecyclerView has no measured height until a layout pass has happened.
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            // 设置 RecyclerView 的高度（最多显示控件在屏幕的3/4）
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * 设置点击后是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * 设置事件监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * {@link BaseAdapter.OnItemClickListener}
         */

        @Override
        public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
            // Dismissing comes before the callback, so the listener gets a dialog that is already
            // closing. The adapter still holds the data, so getItem(position) stays valid.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            // mListener is a raw OnListener, so the row passed as data is not type-checked against
            // the listener's T.
            mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
        }

        /**
         * {@link View.OnLayoutChangeListener}
         */

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself so the resize runs once per setList call. It is posted
            // rather than run inline, so the layout params are not changed during the layout pass
            // that fired this callback.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        /**
         * {@link Runnable}
         */

        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Division happens before multiplication, so a 2001-pixel screen gives 2001 / 4 = 500,
            // then 500 * 3 = 1500.
            int maxHeight = getScreenHeight() / 4 * 3;
            // A list taller than the cap is pinned to it. Otherwise it goes back to WRAP_CONTENT,
            // so a shorter list is never stretched. Params are only reassigned when they change,
            // which avoids an extra layout request.
            if (mRecyclerView.getHeight() > maxHeight) {
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }

        /**
         * 获取屏幕的高度
         */
        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        @SingleClick
        @Override
        public void onClick(@NonNull View view) {
            // Any click routed here dismisses when auto-dismiss is on. Only the close button goes
            // on to notify onCancel.
            if (mAutoDismiss) {
                dismiss();
            }

            if (view == close) {
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
