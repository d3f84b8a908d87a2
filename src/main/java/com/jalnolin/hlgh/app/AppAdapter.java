/*
 * Keeps the list an adapter shows and hands its count to RecyclerView. The list starts as null and
 * counts as empty. setData uses the caller's list directly, while addData and addItem create one
 * only when none is held. The ViewHolder inflates item layouts against the adapter's RecyclerView.
 */
package com.jalnolin.hlgh.app;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器业务基类: holds the data list.
 */
public abstract class AppAdapter<T> extends BaseAdapter<AppAdapter<?>.ViewHolder> {

    private List<T> mDataSet;
    /**
     * Only stored and returned here, for paging callers.
     */
    private boolean mLastPage;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        // The same list object is kept, so addData and addItem later add to the caller's list.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Null or empty input changes nothing and does not notify.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Drops the list without emptying it: a caller may still hold it (HomeFragment's cache).
     */
    public void clearData() {
        mDataSet = null;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Position must be below getCount; with no list set this fails.
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        // Notifies just the new last index: adding to three items inserts at index 3.
        notifyItemInserted(mDataSet.size() - 1);
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setLastPage(boolean lastPage) {
        mLastPage = lastPage;
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            // Inflated with attachToRoot false, since RecyclerView adds the item view itself.
            super(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }
    }
}
