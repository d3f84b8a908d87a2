/*
 * Supplies a list of ten identical rows inflated from copy_item, with nothing bound to them. Any
 * String data held by the base adapter plays no part in what is drawn.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;

public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {



        private ViewHolder() {
            super(R.layout.copy_item );

        }

        @Override
        public void onBindView(int position) {

        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed and ignores the data list, so adding or removing items never changes
        // the number of rows shown.
        return 10;
    }
}
