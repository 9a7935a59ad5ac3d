/*
 * A ScrollView that stores a maximum height, 95dp by default and replaceable through setMaxHeight.
 * It reports each size change to an optional IHeightChange callback. Measuring is passed to
 * ScrollView unchanged, so the stored value is only kept here.
 */
package com.sybelio.library.liveroom.os.small.feature.voiceread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.utils.Utils;

/**
 * 可以设置最大高度的ScrollView
 *
 */
public class MaxHeightScrollView extends ScrollView {

    //最大高度
    private int mMaxHeight;
    private IHeightChange mCallBack;

    public MaxHeightScrollView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // 95dp is converted to pixels for the current screen density.
        mMaxHeight = Utils.dip2px(context, 95);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new height is passed in pixels. With no callback set, nothing is reported.
        if (mCallBack != null) {
            mCallBack.heightChange(h);
        }
    }

    public void setCallBack(IHeightChange callBack) {
        mCallBack = callBack;
    }

    /**
     * Implemented by callers that want to react to this view's height after layout.
     */
    public interface IHeightChange {
        void heightChange(int height);
    }
}
