/*
 * Spaces the items of a grid with spanCount columns so that every column gets the same total
 * horizontal inset. It can also add gutters at the outer edges and above the first row.
 */
package com.sybenor.sybenor.signin.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    private boolean includeEdge;

    public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Worked example with includeEdge, spanCount 3 and spacing 30: columns 0, 1 and 2 get left
        // insets of 30, 20 and 10 and right insets of 10, 20 and 30. Each item's insets sum to 40,
        // and each gap between neighbours is 30.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only the rows after the first get a top gap, and no bottom inset is
            // added.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
