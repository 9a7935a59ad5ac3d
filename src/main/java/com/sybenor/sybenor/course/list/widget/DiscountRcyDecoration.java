/*
 * Sets left and right item offsets from one spacing value. Items normally get half the spacing on
 * each side, the first item gets the full spacing on its left, and a lone item gets the full
 * spacing on both sides. With spacing 20, a lone item gets 20 and 20, while in a longer list the
 * first gets 20 and 10 and the rest get 10 and 10.
 */
package com.sybenor.sybenor.course.list.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DiscountRcyDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public DiscountRcyDecoration(int spacing) {
        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;

        //单个item
        if (parent.getAdapter().getItemCount() == 1) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            if (childLayoutPosition == 0) {
                outRect.left = spacing;
            }
        }
    }
}
