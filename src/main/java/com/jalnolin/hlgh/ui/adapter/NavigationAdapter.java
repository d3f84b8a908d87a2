/*
 * Bottom navigation bar laid out as one row of equal columns, one per menu item. A click on a new
 * tab asks the listener first, and only when it returns true does the adapter move the selection
 * and redraw. The listener is not called when the current tab is clicked again. The selected flag
 * on the icon and title views shows which tab is chosen.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;

/**
 * 底部导航栏: the selected tab follows the listener's answer.
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /**
     * Index of the highlighted tab; the first tab is selected until told otherwise.
     */
    private int mSelectedPosition = 0;
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // The adapter handles its own item clicks, so only the OnNavigationListener is left for
        // callers.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // One column per item, at least one because GridLayoutManager rejects a span count below
        // 1: four items give four columns in one row. The count is read when this is called, so
        // items should be set first.
        return new GridLayoutManager(context, Math.max(getCount(), 1), RecyclerView.VERTICAL, false);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Redraws every item so both the old and the new tab change their selected state.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the current tab does nothing and the listener is not asked.
        if (mSelectedPosition == position) {
            return;
        }
        // With no listener, or a false answer, the selection stays where it was.
        if (mListener != null && mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // The selected state lets state-list drawables and colours in the item layout mark the
            // chosen tab.
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
        }
    }

    public static class MenuItem {

        /**
         * Text and icon are fixed once the item is made.
         */
        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * Returns true to accept the switch to that tab, false to keep the current one.
         */
        boolean onNavigationItemSelected(int position);
    }
}
