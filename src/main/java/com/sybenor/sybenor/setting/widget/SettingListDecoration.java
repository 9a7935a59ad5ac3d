/*
 * Gives each settings-list item in the RecyclerView its spacing. Every item gets a left inset of
 * space and a bottom inset of half of it. Items at even layout positions have their left replaced,
 * and a right set, with 16 dp each.
 */
package com.sybenor.sybenor.setting.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.common.titlebar.DisplayUtils;

public class SettingListDecoration extends RecyclerView.ItemDecoration {

    private int space;

    //在构造函数中传入需要的留白像素
    public SettingListDecoration(int space) {
        this.space = space;
    }

    //重写此方法来设置每个Item的上下左右偏移的位置
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        //设置左边的偏移位置
        outRect.left = space;
        //设置底部的偏移位置
        outRect.bottom = space / 2;

        if (parent.getChildLayoutPosition(view) % 2 ==
                0) {//当第几条为偶数时为第一列
            //设置左边16的留白
            outRect.left = DisplayUtils.dpToPx(view.getContext(), 16.0F);
            //设置右边16的留白
            outRect.right = DisplayUtils.dpToPx(view.getContext(), 16.0F);
        }
    }
}
