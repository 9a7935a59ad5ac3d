/*
 * Draws a row of white, round-ended vertical bars centred on the view's mid-height, with heights
 * randomised around an input level to show voice volume. onMeasure fits the width to the bar
 * count, and onSizeChanged records the height. setDefaultValue builds the bar rectangles once a
 * size is known. updateThreshold then rewrites those same rectangles in place and asks for a
 * redraw, so it does nothing until they exist.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.view.newview;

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

    // 线宽
    private float mLineWidth = 5;
    // 线间隔
    private float mLineInterval = 20;
    // 最大数据 - 理论值
    private float mMaxValue = 100;
    // 默认的初始值
    private float mDefaultValue = 0;
    // 默认的初始值（未换算）
    private float mDefaultThreshold = 0;
    // 当前最大高度
    private float mMaxHeight = 0;

    // 画笔
    private Paint mPaint;
    // 宽度和高度
    private int mMeasureWidth = 0,mMeasureHeight = 0;
    // 线条个数
    private int mLineCount = 0;
    // 线条原始位置
    private RectF[] mOriginLinesPos;
    // 是否反转画布绘制
    private boolean isReverseDraw = false;
    // ture使用 threshold ； false 使用默认
    private boolean isUserThreshold = false;

    //随机数，产生随机值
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
    public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
        mLineWidth = typedArray.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, 5);
        mLineInterval = typedArray.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, 0);
        // With line_count at its default of 0, no bars are ever built and onMeasure falls back to
        // standard measuring.
        mLineCount = typedArray.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
        isReverseDraw = typedArray.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
        isUserThreshold = typedArray.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        // These run after the attribute reads, so bar width and gap are both 3dp whatever
        // line_width and line_interval say.
        mLineWidth = Utils.dip2px(context, 3.0f);
        mLineInterval = Utils.dip2px(context, 3.0f);
    }

    /**
     * Converts defaultValue, on the 0..mMaxValue scale, to a pixel height and builds one centred
     * rectangle per bar. Bar i spans x from i*(width+interval) for one width. With 9px bars and
     * gaps, bar 2 covers 36..45. In a 100px view, a default of 20 of 100 gives bars from y 40 to
     * 60.
     */
    private void initValue(float defaultValue){
        mDefaultThreshold = defaultValue;
        float defaultValuePer = defaultValue / mMaxValue;
        // From here mDefaultValue holds pixels, which generateValueDefault uses as the bars' base
        // height.
        mDefaultValue = defaultValuePer * mMeasureHeight;
        if(mLineCount <= 0){
            return;
        }
        mOriginLinesPos = new RectF[mLineCount];
        for(int i = 0;i < mLineCount;i++){
            RectF rectF = new RectF();
            rectF.set(
                    i * mLineWidth + i * mLineInterval,
                    mMeasureHeight / 2.0f - mDefaultValue / 2.0f,
                    (i + 1) * mLineWidth + i * mLineInterval,
                    mMeasureHeight / 2.0f + mDefaultValue / 2.0f
            );
            mOriginLinesPos[i] = rectF;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mOriginLinesPos == null){
            return;
        }
        int size = mOriginLinesPos.length;
        float radius = mLineWidth / 2.0f; // 圆角大小
        for(int i = 0;i < size;i++){
            canvas.drawRoundRect(mOriginLinesPos[i], radius, radius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mLineCount > 0){
            // Width is the bars plus the gaps between them, with no trailing gap: 10 bars of 9px
            // give 90 + 81 = 171px. The parent's width spec is ignored.
            int width = (int) (mLineCount * mLineWidth + (mLineCount - 1) * mLineInterval);
            int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mMeasureWidth != w || mMeasureHeight != h){
            mMeasureHeight = h;
            mMeasureWidth = w;
            // With a default of 0, the rectangles stay null, so onDraw draws nothing and
            // updateThreshold has no effect.
            if(mDefaultThreshold > 0){
                initValue(mDefaultThreshold);
            }
        }
    }

    public void setDefaultValue(float value){
        if(mMeasureWidth != 0 && mMeasureHeight != 0){
            initValue(value);
        }else{
            // Before the first size is known, the raw value is kept here, and onSizeChanged
            // converts it.
            mDefaultValue = value;
            mDefaultThreshold = value;
        }
    }

    public void setMaxValue(float maxValue){
        this.mMaxValue = maxValue;
    }

    public void updateThreshold(float value){
        // The value becomes a fraction of mMaxValue, e.g. 60 of 100 gives 0.6; use_threshold picks
        // the graded or the uniform pattern.
        float per = value / mMaxValue;
        if(isUserThreshold){
            generateValue(per);
        }else{
            generateValueDefault(per);
        }
    }

    /**
     * Per-segment share of the bars, paired by index with deltaPer's upper and lower offsets to
     * the level fraction. The shares sum to 0.9, and the remaining bars use lastPer.
     */
    float[] lineCountPer = {0.2f,0.3f,0.4f};
    float[][] deltaPer = new float[][]{{0.1f, -0.1f}, {0.3f,0.1f}, {0.2f, -0.1f}};
    float[] lastPer = {-0.2f, -0.4f};
    /**
     * 渐变 先3段渐变，最后一段不渐变
     */
    private void generateValue(float currentPer){
        if(mOriginLinesPos == null){
            return;
        }
        mMaxHeight = currentPer * mMeasureHeight;
        int curCount = (int) (mLineCount * lineCountPer[0]);
        int i = 0;
        for(int j = 0;j < deltaPer.length;j++){
            for(;i < curCount;i++){
                float maxLinePer = currentPer + deltaPer[j][0];
                float minLineHeight = maxLinePer * mMeasureHeight;
                float minLinePer = currentPer + deltaPer[j][1];
                float maxLineHeight = minLinePer * mMeasureHeight;
                float generateLineHeight = mRandom.nextFloat() * (minLineHeight - maxLineHeight) + maxLineHeight;
                RectF rectF = mOriginLinesPos[i];
                int index = i;
                // Mirroring the index makes the segments start from the right end.
                if(isReverseDraw){
                    index = mLineCount - i - 1;
                    rectF = mOriginLinesPos[index];
                }
                rectF.set(
                        index * mLineWidth + index * mLineInterval,
                        mMeasureHeight / 2.0f - generateLineHeight / 2.0f,
                        (index + 1) * mLineWidth + index * mLineInterval,
                        mMeasureHeight / 2.0f + generateLineHeight / 2.0f
                );
            }
            if(j + 1 < lineCountPer.length){
                curCount = (int) (mLineCount * lineCountPer[j + 1]) + curCount;
            }
        }
        for(;i < mLineCount;i++){
            // The tail uses a level of at least 0.4, so its range (level-0.4 to level-0.2) starts
            // at zero or above.
            if(Float.compare(currentPer, 0.4f) <= 0){
                currentPer = 0.4f;
            }
            float maxLinePer = currentPer + lastPer[0];
            float minLineHeight = maxLinePer * mMeasureHeight;
            float minLinePer = currentPer + lastPer[1];
            float maxLineHeight = minLinePer * mMeasureHeight;
            float generateLineHeight = mRandom.nextFloat() * (minLineHeight - maxLineHeight) + maxLineHeight;
            RectF rectF = mOriginLinesPos[i];
            int index = i;
            if(isReverseDraw){
                index = mLineCount - i - 1;
                rectF = mOriginLinesPos[index];
            }
            rectF.set(
                    index * mLineWidth + index * mLineInterval,
                    mMeasureHeight / 2.0f - generateLineHeight / 2.0f,
                    (index + 1) * mLineWidth + index * mLineInterval,
                    mMeasureHeight / 2.0f + generateLineHeight / 2.0f
            );
        }
        // postInvalidate queues the redraw, so this may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 无渐变
     */
    private void generateValueDefault(float currentPer){
        if(mOriginLinesPos == null){
            return;
        }
        mMaxHeight = currentPer * mMeasureHeight;
        for(int i = 0;i < mLineCount;i++){
            float randomHeight = mDefaultValue;
            if(mMaxHeight > 0){
                randomHeight = mRandom.nextFloat() * (mMaxHeight - mDefaultValue) + mDefaultValue;
            }
            RectF rectF = mOriginLinesPos[i];
            rectF.set(
                    i * mLineWidth + i * mLineInterval,
                    mMeasureHeight / 2.0f - randomHeight / 2.0f,
                    (i + 1) * mLineWidth + i * mLineInterval,
                    mMeasureHeight / 2.0f + randomHeight / 2.0f
            );
        }
        postInvalidate();
    }
}
