/*
 * A ScrollView that reports each new height to an optional IHeightChange listener from
 * onSizeChanged. It also keeps a maximum height that defaults to 95dp and can be replaced by
 * setMaxHeight, while measuring is left to ScrollView.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.utils.Utils;

public class MaxHeightScrollView extends ScrollView {
    private int mMaxHeight ;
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
        // Converted to pixels for this context's density at construction; setMaxHeight stores its
        // argument as given, with no conversion.
        mMaxHeight = Utils.dip2px(context,95);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener fires after every size change, the first layout included, with the new
        // height in pixels.
        if(mCallBack!= null){
            mCallBack.heightChange(h);
        }
    }

    public void setCallBack(IHeightChange callBack) {
        // Replaces any earlier listener; passing null stops the reports.
        mCallBack = callBack;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public  interface IHeightChange{
        void heightChange(int height);
    }

}
