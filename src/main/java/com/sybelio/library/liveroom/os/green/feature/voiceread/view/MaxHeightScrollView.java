/*
 * A ScrollView that passes its new height to an optional IHeightChange listener every time its
 * size changes, so a caller can adjust the layout around it. The listener is set through
 * setCallBack and is called in onSizeChanged after the superclass has handled the change. A max
 * height field starts at 95 dp in init and can be replaced through setMaxHeight.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.utils.Utils;

public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight;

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        mMaxHeight = Utils.dip2px(context, 95);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener the change is ignored; only the new height h is passed on, not the
        // width or the old height.
        if (mCallBack != null) {
            mCallBack.heightChange(h);
        }
    }

    private IHeightChange mCallBack;

    public void setCallBack(IHeightChange callBack) {
        mCallBack = callBack;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public interface IHeightChange {
        void heightChange(int newHeight);
    }
}
