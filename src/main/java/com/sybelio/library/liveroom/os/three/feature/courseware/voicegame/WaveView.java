/*
 * Draws a row of white, round-ended vertical bars centred on the view's mid-line, with heights
 * that follow a score. onMeasure sizes the width to fit exactly mLineCount bars and gaps, and
 * onSizeChanged records the size. initValue then builds one RectF per bar at the default height;
 * setDefaultValue called before layout only stores the value for onSizeChanged to use.
 * updateThreshold turns a score into a fraction of mMaxValue and rewrites the bar rectangles,
 * through the tiered generateValue when the use_threshold attribute is set and through the uniform
 * generateValueDefault otherwise. Until the rectangles exist, both generators and onDraw do
 * nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.R;
import com.sybelio.utils.Utils;

import java.util.Random;

/**
 * 自定义scoreview
 */
public class WaveView extends View {

    /**
     * Read from the line_width and line_interval attributes, 3dp converted to pixels without
     * them; setLineWidth and setLineInterval change them afterwards.
     */
    private float mLineWidth = 5;
    private float mLineInterval = 20;
    /**
     * 最大的分值
     */
    private float mMaxValue = 100;
    /**
     * 默认的分值
     */
    private float mDefaultValue = 0;
    /**
     * 未换算的默认分值，供尺寸变化时重新换算
     */
    private float mRawDefaultValue = 0;
    /**
     * 动画最大的高度
     */
    private float mMaxHeight = 0;
    private Paint mPaint;
    // 测量宽度
    private int mMeasureWidth = 0;
    // 测量高度
    private int mMeasureHeight = 0;
    /**
     * 柱状图的根数
     */
    private int mLineCount = 0;
    /**
     * 是否是反向绘制。
     */
    private boolean isReverseDraw = false;
    /**
     * 是否使用阈值处理打分
     */
    private boolean isUserThreshold = false;

    /**
     * One rectangle per bar, created in initValue and then rewritten in place by both generators;
     * onDraw draws exactly these, so while this is null nothing is drawn.
     */
    private RectF[] mOriginLinesPos;

    /**
     * Supplies the per-bar height jitter; every update draws fresh values, so the bars change
     * height on each call even for the same score.
     */
    private final Random mRandom = new Random();
    // 渲染柱状图，一共3个柱状阶梯
    float lineCountPer[] = new float[]{0.2f, 0.3f, 0.4f};
    // 渲染分数，一共3个等级
    float deltaPer[][] = new float[][]{{0.1f, -0.1f}, {0.3f, 0.1f}, {0.2f, -0.1f}};
    // 剩余柱状图使用，分值至少按0.4计算
    float lastPer[] = new float[]{-0.2f, -0.4f};

    public WaveView(Context context) {
        super(context);
        init(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = 21)
    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Builds three tiers of bars whose heights vary randomly within a band around the score, then
     * fills the rest with shorter bars. With 10 bars the tier sizes from lineCountPer are
     * (int)(10*0.2)=2, then 3, then 4, so bars 0–1, 2–4 and 5–8 use the three deltaPer bands and
     * bar 9 uses lastPer. For a 100px tall view and a rate of 0.5, bars 0–1 get heights between 40
     * and 60px and bars 2–4 get heights between 60 and 80px.
     */
    private void generateValue(float fValueRate) {
        if (mOriginLinesPos == null) {
            return;
        }
        mMaxHeight = mMeasureHeight * fValueRate;
        // 渲染一段
        int count = (int) (mLineCount * lineCountPer[0]);
        int index = 0;

        // count keeps growing, so each tier's loop continues from the bar where the previous tier
        // stopped.
        for (int i = 0; i < deltaPer.length; i++) {
            while (index < count) {
                float upLimit = mMeasureHeight * (fValueRate + deltaPer[i][0]);
                float downLimit = mMeasureHeight * (fValueRate + deltaPer[i][1]);
                float rand = mRandom.nextFloat() * (upLimit - downLimit) + downLimit;
                RectF rectF = mOriginLinesPos[index];
                int drawIndex = index;
                // In reverse mode the same tier order is laid out from the right edge: index 0
                // writes to the last rectangle and the last x slot.
                if (isReverseDraw) {
                    drawIndex = mLineCount - index - 1;
                    rectF = mOriginLinesPos[mLineCount - index - 1];
                }
                // Horizontally the bar sits at slot drawIndex, with one bar width plus one gap per
                // slot; vertically it extends rand/2 above and below the middle.
                rectF.set(drawIndex * mLineWidth + drawIndex * mLineInterval, mMeasureHeight / 2f - rand / 2f, (drawIndex + 1) * mLineWidth
                        + drawIndex * mLineInterval, mMeasureHeight / 2f + rand / 2f);
                index++;
            }
            if (i + 1 < lineCountPer.length) {
                count += (int) (mLineCount * lineCountPer[i + 1]);
            }
        }
        // 分值低于0.4时按0.4计算
        if (Float.compare(fValueRate, 0.4F) <= 0) {
            fValueRate = 0.4F;
        }

        for (; index < mLineCount; index++) {
            float upLimit = mMeasureHeight * (fValueRate + lastPer[0]);
            float downLimit = mMeasureHeight * (fValueRate + lastPer[1]);
            float rand = mRandom.nextFloat() * (upLimit - downLimit) + downLimit;
            RectF rectF = mOriginLinesPos[index];
            int drawIndex = index;
            if (isReverseDraw) {
                drawIndex = mLineCount - index - 1;
                rectF = mOriginLinesPos[mLineCount - index - 1];
            }
            rectF.set(drawIndex * mLineWidth + drawIndex * mLineInterval, mMeasureHeight / 2f - rand / 2f, (drawIndex + 1) * mLineWidth
                    + drawIndex * mLineInterval, mMeasureHeight / 2f + rand / 2f);
        }
        // Requests a redraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * Gives every bar an independent random height between the default height and the score's
     * height; when the score's height is zero or less, all bars stay at the default height.
     * Reverse mode plays no part here because every bar is treated the same way.
     */
    private void generateValueDefault(float fValueRate) {
        if (mOriginLinesPos == null) {
            return;
        }
        mMaxHeight = mMeasureHeight * fValueRate;
        for (int i = 0; i < mLineCount; i++) {
            float rand = mDefaultValue;
            if (mMaxHeight > 0) {
                rand = mRandom.nextFloat() * ((mMaxHeight) - mDefaultValue) + mDefaultValue;
            }
            RectF rectF = mOriginLinesPos[i];
            rectF.set(i * mLineWidth + i * mLineInterval, mMeasureHeight / 2f - rand / 2f, (i + 1) * mLineWidth
                    + i * mLineInterval, mMeasureHeight / 2f + rand / 2f);
        }
        postInvalidate();
    }

    /**
     * Reads the bar width, gap and count and the reverse and threshold flags from the LiveRoomVoiceScoreMicView
     * attributes; the TypedArray is recycled straight after reading, as the platform requires.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
        mLineWidth = ty.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, Utils.dip2px(context, 3));
        mLineInterval = ty.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, Utils.dip2px(context, 3));
        mLineCount = ty.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
        isReverseDraw = ty.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
        isUserThreshold = ty.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
        ty.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Converts a score to a pixel height through mMaxValue and rebuilds the bar array at that
     * height. With a default of 20, a maximum of 100 and a 200px tall view, every bar spans y 80
     * to 120. This needs the measured height, and with a bar count of 0 the array is left as it
     * was.
     */
    private void initValue(float defaultValue) {
        float fValueRate = defaultValue / mMaxValue;
        mDefaultValue = mMeasureHeight * fValueRate;
        if (mLineCount > 0) {
            mOriginLinesPos = new RectF[mLineCount];
            for (int i = 0; i < mLineCount; i++) {
                mOriginLinesPos[i] = new RectF(i * mLineWidth + i * mLineInterval, mMeasureHeight / 2f - mDefaultValue / 2f, (i + 1) * mLineWidth
                        + i * mLineInterval, mMeasureHeight / 2f + mDefaultValue / 2f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOriginLinesPos == null) {
            return;
        }
        int count = mOriginLinesPos.length;
        // A corner radius of half the bar width makes the top and bottom of each bar fully round.
        float cornerRadius = mLineWidth / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawRoundRect(mOriginLinesPos[i], cornerRadius, cornerRadius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is exactly what the bars need, whatever the parent offers: 10 bars 9px wide
        // and 9px apart give 10*9 + 9*9 = 171px. The height follows the normal spec rules.
        if (mLineCount > 0) {
            setMeasuredDimension((int) (mLineCount * mLineWidth + (mLineCount - 1) * mLineInterval),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bars are rebuilt only when the size really changed and a positive default was stored;
        // with a zero default no bars are created here.
        if (mMeasureWidth != w || mMeasureHeight != h) {
            mMeasureHeight = h;
            mMeasureWidth = w;
            if (mRawDefaultValue > 0) {
                initValue(mRawDefaultValue);
            }
        }
    }

    /**
     * 设置默认占比
     *
     * @param defaultValue
     */
    public void setDefaultValue(float defaultValue) {
        // Before the first layout the raw score is only kept for onSizeChanged; after layout the
        // bars are rebuilt at once.
        mRawDefaultValue = defaultValue;
        if (mMeasureWidth == 0 || mMeasureHeight == 0) {
            mDefaultValue = defaultValue;
        } else {
            initValue(defaultValue);
        }
    }

    /**
     * Takes effect at the next measure; bars already built are rebuilt at once with the new count.
     */
    public void setLineCount(int lineCount) {
        mLineCount = lineCount;
        if (mOriginLinesPos != null) {
            initValue(mRawDefaultValue);
        }
    }

    public void setLineInterval(int lineInterval) {
        mLineInterval = lineInterval;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * 设置最大分值
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setReverse(boolean reverse) {
        isReverseDraw = reverse;
    }

    /**
     * 更新阈值长度（柱高度）
     *
     * @param value
     */
    public void updateThreshold(float value) {
        // The score becomes a fraction of mMaxValue, e.g. 75 out of 100 gives bars around 0.75 of
        // the view height.
        float fValueRate = value / mMaxValue;
        if (isUserThreshold) {
            generateValue(fValueRate);
        } else {
            generateValueDefault(fValueRate);
        }

    }

}
