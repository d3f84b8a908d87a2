/*
 * Shows plain strings, one per row, in status_item's text view; the list items are the displayed
 * text itself.
 */
package com.jalnolin.hlgh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;

/**
 * 状态适配器
 */
public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            // The text view is found once and kept final, so binding only sets the text for the
            // position.
            mTextView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
        }
    }
}
