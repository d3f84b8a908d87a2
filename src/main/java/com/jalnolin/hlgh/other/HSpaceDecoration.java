/*
 * Adds a left gap of a fixed pixel size before every item except the first in a horizontal list.
 */
package com.jalnolin.hlgh.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: a gap of the given pixels between neighbouring items.
 */
public final class HSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public HSpaceDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only items after the first get the offset: with 10 px and three items the left offsets
        // are 0, 10, 10. An unplaced view (position -1) gets none.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
