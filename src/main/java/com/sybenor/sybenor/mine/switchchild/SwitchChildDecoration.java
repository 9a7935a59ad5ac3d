/*
 * Spaces list items by giving every item half the spacing below it and giving items at odd layout
 * positions the full spacing on their left.
 */
package com.sybenor.sybenor.mine.switchchild;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwitchChildDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SwitchChildDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        // Integer division, so an odd space of 15 gives a bottom gap of 7.
        outRect.bottom = space/2;
        // Even positions (0, 2, 4...) lose the left gap, so with space 20 item 0 gets left 0 and
        // item 1 gets left 20, both with bottom 10.
        if(parent.getChildLayoutPosition(view)%2==0){
            outRect.left = 0;
        }
    }
}
