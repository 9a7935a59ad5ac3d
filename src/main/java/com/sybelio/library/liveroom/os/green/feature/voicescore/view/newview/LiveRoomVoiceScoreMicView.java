/*
 * Draws a row of rounded vertical bars centered on the view's middle line, whose heights are
 * re-randomized from a score value to show microphone level. setMaxValue sets the scale.
 * setDefaultValue builds the bars at a resting height, either at once or from onSizeChanged once
 * the view has a height. updateThreshold divides the raw value by the scale and reshapes every bar
 * in place with one of two generators, then posts a redraw that onDraw paints from
 * mOriginLinesPos.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view.newview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.R;
import com.sybelio.utils.Utils;

import java.util.Random;

public class LiveRoomVoiceScoreMicView extends View {

    private float mLineWidth = 5; // 线的宽度
    private float mLineInterval = 20; // 线与线之间的间距
    private float mMaxValue = 100; // 最大的值，用来确定设置最大和最小值
    private float mDefaultValue = 0; // 默认值
    private float mDefaultThreshold = 0; // 默认值（未换算）
    private float mMaxHeight = 0; // 随机控制的最大值
    private Paint mPaint;
    /**
     * One rectangle per bar, created by initValue and then reshaped in place; while it is null the
     * generators and onDraw do nothing.
     */
    private RectF[] mOriginLinesPos; // 组成的矩形
    private int mMeasureWidth = 0; // 测量的宽度
    private int mMeasureHeight = 0;
    private int mLineCount = 0; // 线的总数
    /**
     * When set, the grouped generator writes bar i's height into the mirrored slot, so its band
     * pattern runs from the right edge.
     */
    private boolean isReverseDraw = false;
    private boolean isUserThreshold = false;
    private final Random mRandom = new Random();


    public LiveRoomVoiceScoreMicView(Context context) {
        super(context);
        init(context, null);
    }

    public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * line_count, reverse and use_threshold come from the attributes, but the width and gap used
     * everywhere are the 3dp values assigned at the end.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
        mLineWidth = ta.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, 5);
        mLineInterval = ta.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, 0);
        mLineCount = ta.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
        isReverseDraw = ta.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
        isUserThreshold = ta.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
        ta.recycle();
        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mLineWidth = Utils.dip2px(context,3);
        mLineInterval = Utils.dip2px(context,3);
    }

    /**
     * Resting height is view height × threshold / mMaxValue, and bar i spans x from i × (width +
     * interval) to that plus width. E.g. with 9px bars and gaps, height 100, threshold 20 and max
     * 100, bar 2 spans x 36–45 and y 40–60.
     */
    private void initValue(float threshold) {
        mDefaultThreshold = threshold;
        float thr = threshold / mMaxValue;
        mDefaultValue = mMeasureHeight * thr;
        // 初始化线的高度
        if (mLineCount > 0) {
            mOriginLinesPos = new RectF[mLineCount]; // 存储位置
            for (int i = 0; i < mLineCount; i++) {
                mOriginLinesPos[i] = new RectF(i * mLineWidth + i * mLineInterval, mMeasureHeight / 2.0f - mDefaultValue
                                                                                           / 2, (i + 1) * mLineWidth + i
                                                                                                                       * mLineInterval, mMeasureHeight / 2.0f + mDefaultValue / 2);
            }
        }
    }

    /**
     * Every bar gets a random height between the resting height and mMaxHeight; with height 100,
     * resting 20 and threshold 0.6, each bar is 20–60px. A threshold of zero or less keeps all
     * bars at rest.
     */
    private void generateValueDefault(float threshold) {

        if (mOriginLinesPos == null) {
            // 还没设置，因此直接返回
            return;
        }
        mMaxHeight = mMeasureHeight * threshold;
        for (int i = 0; i < mLineCount; i++) {
            float value = mDefaultValue;
            if (mMaxHeight > 0) {
                value = mRandom.nextFloat() * ((mMaxHeight - mDefaultValue)) + mDefaultValue;
            }
            mOriginLinesPos[i].set(i * mLineWidth + i * mLineInterval, mMeasureHeight / 2.0f - value / 2, (i + 1)
                                                                                                                  * mLineWidth + i * mLineInterval, mMeasureHeight / 2.0f + value / 2);
        }

        postInvalidate();
    }

    /**
     * Shares of mLineCount for the first three bands, each truncated to int, so the leftovers fall
     * into the last band.
     */
    float[] lineCountPer = new float[]{0.2f, 0.3f, 0.4f};
    /**
     * Band j takes heights between threshold + deltaPer[j][1] and threshold + deltaPer[j][0], as
     * fractions of view height. With 10 bars the bands are indices 0–1, 2–4, 5–8 and 9, so for
     * threshold 0.5 bars 2–4 fall between 0.6 and 0.8 of the height.
     */
    private void generateValue(float threshold) {

        if (mOriginLinesPos == null) {
            // 还没设置，因此直接返回
            return;
        }
        mMaxHeight = mMeasureHeight * threshold;
        int start = 0;
        int end = (int)(mLineCount * lineCountPer[0]);
        for(int j = 0 ; j < deltaPer.length; j++){
            for (int i = start; i < end; i++) {
                float p1 = mMeasureHeight * (threshold + deltaPer[j][0]);
                float p2 = mMeasureHeight * (threshold + deltaPer[j][1]);
                float value = mRandom.nextFloat() * ((p1 - p2)) + p2;
                RectF rect = mOriginLinesPos[i];
                int posIndex = i;
                if (isReverseDraw) {
                    rect = mOriginLinesPos[mLineCount - i - 1];
                    posIndex = mLineCount - i - 1;
                }
                rect.set(posIndex * mLineWidth + posIndex * mLineInterval, mMeasureHeight / 2.0f - value / 2, (posIndex + 1)
                                                                                                                     * mLineWidth + posIndex * mLineInterval, mMeasureHeight / 2.0f + value / 2);
            }
            start = end;
            if(j + 1 < lineCountPer.length){
                end += (int)(mLineCount * lineCountPer[j + 1]);
            }
        }
        // Leftover bars range from 0.4 to 0.2 below a threshold first raised to at least 0.4, so
        // for 0.2 they span 0 to 0.2 of the height.
        float[] lastDeltas = new float[]{-0.2f, -0.4f};
        for(int i = end; i < mLineCount; i++){
            if (Float.compare(threshold, 0.4f) <= 0) {
                threshold = 0.4f;
            }
            float p1 = mMeasureHeight * (threshold + lastDeltas[0]);
            float p2 = mMeasureHeight * (threshold + lastDeltas[1]);
            float value = mRandom.nextFloat() * ((p1 - p2)) + p2;
            RectF rect = mOriginLinesPos[i];
            int posIndex = i;
            if (isReverseDraw) {
                rect = mOriginLinesPos[mLineCount - i - 1];
                posIndex = mLineCount - i - 1;
            }
            rect.set(posIndex * mLineWidth + posIndex * mLineInterval, mMeasureHeight / 2.0f - value / 2, (posIndex + 1)
                                                                                                                 * mLineWidth + posIndex * mLineInterval, mMeasureHeight / 2.0f + value / 2);
        }

        postInvalidate();
    }
    /**
     * Rows pair with lineCountPer by index as {upper, lower} offsets, which makes the middle band
     * the tallest.
     */
    float[][] deltaPer = new float[][]{
            {
                    0.1f,
                    -0.1f
            },
            {
                    0.3f,
                    0.1f
            },
            {
                    0.2f,
                    -0.1f
            }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOriginLinesPos != null) {
            int count = mOriginLinesPos.length;
            // A radius of half the bar width gives each bar semicircular ends.
            float rx = mLineWidth / 2;
            float ry = mLineWidth / 2;
            for (int i = 0; i < count; i++) {
                RectF rectF = mOriginLinesPos[i];
                canvas.drawRoundRect(rectF, rx, ry, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLineCount > 0) {
            // Width ignores the parent's width spec. E.g. 10 bars of 9px with 9px gaps give 171px.
            final int desiredWidth = (int) (mLineCount * mLineWidth + (mLineCount - 1) * mLineInterval);
            int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(desiredWidth, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 发现当前size
        // 初始化某些控件参数
        if (mMeasureWidth != w || mMeasureHeight != h) {
            mMeasureHeight = h;
            mMeasureWidth = w;
            if (mDefaultThreshold > 0) {
                initValue(mDefaultThreshold);
            }
        }
    }

    public void setDefaultValue(float defaultThreshold) {
        // Without a size the raw value is kept for onSizeChanged to apply.
        if(mMeasureWidth == 0 || mMeasureHeight == 0){
            mDefaultValue = defaultThreshold;
            mDefaultThreshold = defaultThreshold;
        }else{
            initValue(defaultThreshold);
        }
    }

    /**
     * Divisor for every raw value given to setDefaultValue and updateThreshold, so it is set
     * before them.
     */
    public void setMaxValue(float maxVal){
        mMaxValue = maxVal;
    }

    // 更新阈值
    public void updateThreshold(float threshold) {
        // E.g. 60 of 100 becomes 0.6, which the generators multiply by the view height.
        threshold = threshold / mMaxValue;
        if (isUserThreshold) {
            generateValue(threshold);
        } else {
            generateValueDefault(threshold);
        }

    }


}
