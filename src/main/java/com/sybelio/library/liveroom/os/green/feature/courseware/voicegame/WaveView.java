/*
 * Draws a row of rounded white vertical bars, each centred on the view's mid-height, with heights
 * re-randomised from an incoming volume. The bar rectangles exist only after initValue runs. That
 * happens either from onSizeChanged with a positive stored default, or from setDefaultValue once
 * the view has a size; until then updateThreshold does nothing. Each updateThreshold call turns
 * the volume into a fraction of mMaxValue, rewrites the shared mOriginLinesPos rectangles through
 * one of two height schemes, and posts a redraw for onDraw. Line count, width and interval must be
 * set before the rectangles are built, because they fix the array size and the x positions.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame;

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

public class WaveView extends View {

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private float mLineWidth = 5;           // 线宽，默认5px
    private float mLineInterval = 20;       // 线的间距
    private float mMaxValue = 100;          // 默认最大值===100
    private float mDefaultValue = 0;        // 初始化数据
    private float mDefaultRawValue = 0;     // 未换算的初始化数据
    private float mMaxHeight = 0;           // 最大高度
    private Paint mPaint;                   // 画笔
    private int mMeasureWidth = 0;          // 测量的宽
    private int mMeasureHeight = 0;         // 测量的高
    private int mLineCount = 0;             // 线条个数
    private boolean isReverseDraw = false;  // 反向画
    private boolean isUserThreshold = false;// 使用软阈值，还是默认值
    /**
     * Shared between the height generators and onDraw; bar i spans x from i*(width+interval) to
     * that plus width, so width 9 and interval 9 put bar 2 at 36..45.
     */
    private RectF[] mOriginLinesPos;        // 每条线的位置

    private void init(Context context, AttributeSet attrs) {
        mLineWidth = Utils.dip2px(context, 3);
        mLineInterval = Utils.dip2px(context, 3);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
        mLineWidth = a.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, (int) mLineWidth);
        mLineInterval = a.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, (int) mLineInterval);
        mLineCount = a.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
        isReverseDraw = a.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
        isUserThreshold = a.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * 设置每条线的宽
     *
     * @param width
     */
    public void setLineWidth(int width) {
        mLineWidth = width;
    }

    /**
     * 设置每条线的间距
     *
     * @param interval
     */
    public void setLineInterval(int interval) {
        mLineInterval = interval;
    }

    /**
     * 设置动画的条数
     *
     * @param count
     */
    public void setLineCount(int count) {
        mLineCount = count;
        if (mOriginLinesPos != null) {
            initValue(mDefaultRawValue);
        }
    }

    /**
     * 设置最大值
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {

        mMaxValue = maxValue;
    }

    /**
     * 默认值
     */
    public void setDefaultValue(float expand) {
        // Before the first size is known the raw value is kept and onSizeChanged converts it
        // later; once sized, it is converted and the bars are rebuilt at once.
        mDefaultRawValue = expand;
        if (mMeasureWidth == 0 || mMeasureHeight == 0) {
            mDefaultValue = expand;
        } else {
            initValue(expand);
        }
    }

    /**
     * 设置是否反向绘制
     *
     * @param reverse
     */
    public void setReverse(boolean reverse) {
        isReverseDraw = reverse;
    }

    /**
     * Fractions of mLineCount given to three bar groups; the bars left over after the groups form
     * a tail that uses lastPer.
     */
    float[] lineCountPer = new float[]{0.2f, 0.3f, 0.4f};     // line count的上线分配比例
    float[][] deltaPer = new float[][]{{0.1f, -0.1f}, {0.3f, 0.1f}, {0.2f, -0.1f}};//最大值的上线分配比例
    float[] lastPer = {-0.2f, -0.4f};
    private final Random mRandom = new Random();

    /**
     * 设置软阈值得对应的值
     */
    public void updateThreshold(float currentValue) {
        // N 为当前的音量值，当前的这个值占总的软阈值的百分比---其实就是 N/maxValue的占比
        float N = currentValue / mMaxValue;
        // The flag comes from the use_threshold attribute and chooses the grouped scheme over the
        // simple range scheme.
        if (isUserThreshold) {
            generateValue(N);
        } else {
            generateValueDefault(N);
        }

    }

    private void generateValue(float N) {
        if (mOriginLinesPos == null) {
            return;
        }
        mMaxHeight = mMeasureHeight * N;
        // Group bounds, e.g. 10 lines: group 0 takes bars 0-1, group 1 bars 2-4, group 2 bars 5-8,
        // and the tail loop bar 9, since the int casts floor 2, 3 and 4.
        int lastLineNum = (int) (mLineCount * lineCountPer[0]);
        int begin = 0;
        for (int i = 0; i < deltaPer.length; i++) {
            // Each height is random between (deltaPer[i][1]+N) and (deltaPer[i][0]+N) times the
            // view height, e.g. group 1 at N = 0.5 with height 200 gives 120..160.
            for (int j = begin; j < lastLineNum; j++) {
                // 此次画多高的柱状图
                float current = mRandom.nextFloat() * ((deltaPer[i][0] + N) * mMeasureHeight - (deltaPer[i][1] + N) * mMeasureHeight) + (deltaPer[i][1] + N) * mMeasureHeight;
                int index = j;
                if (isReverseDraw) {// 反向绘制
                    // Reversing mirrors the group layout so group 0 takes the right-most bars,
                    // while the x position still follows the mapped index.
                    index = mLineCount - j - 1;
                }
                RectF mRect = mOriginLinesPos[index];
                mRect.set(mLineWidth * index + mLineInterval * index, mMeasureHeight / 2f - current / 2f, mLineWidth * (index + 1) + mLineInterval * index, mMeasureHeight / 2f + current / 2f);
            }
            begin = lastLineNum;
            if (i + 1 < lineCountPer.length) {
                // Only lineCountPer has a next entry to add; after the last group lastLineNum
                // stays put and begin marks the tail.
                lastLineNum = lastLineNum + (int) (mLineCount * lineCountPer[i + 1]);
            }
        }

        for (int i = begin; i < mLineCount; i++) {
            // This clamp affects only the tail bars, giving heights between (N-0.4) and (N-0.2) of
            // the view height, i.e. 0 to 0.2 of it at the minimum N of 0.4.
            if (Float.compare(N, 0.4f) <= 0) {
                N = 0.4f;// 最小取0.4
            }
            float current = mRandom.nextFloat() * ((lastPer[0] + N) * mMeasureHeight - (lastPer[1] + N) * mMeasureHeight) + (lastPer[1] + N) * mMeasureHeight;
            int index = i;
            if (isReverseDraw) {// 反向绘制
                index = mLineCount - i - 1;
            }
            RectF mRect = mOriginLinesPos[index];
            mRect.set(mLineWidth * index + mLineInterval * index, mMeasureHeight / 2f - current / 2f, mLineWidth * (index + 1) + mLineInterval * index, mMeasureHeight / 2f + current / 2f);
        }
        // postInvalidate schedules onDraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * 添加动画
     */
    private void generateValueDefault(float N) {
        if (mOriginLinesPos == null) {
            return;
        }
        // Heights fall between mDefaultValue and mMaxHeight, e.g. height 200, N 0.5 and default 40
        // give 40..100; at N of 0 every bar stays at the default, and the reverse flag is not
        // consulted here.
        mMaxHeight = mMeasureHeight * N;
        for (int index = 0; index < mLineCount; index++) {
            float current = mDefaultValue;
            if (mMaxHeight > 0) {
                current = mDefaultValue + mRandom.nextFloat() * (mMaxHeight - mDefaultValue);
            }
            mOriginLinesPos[index].set(mLineWidth * index + mLineInterval * index, mMeasureHeight / 2f - current / 2f, mLineWidth * (index + 1) + mLineInterval * index, mMeasureHeight / 2f + current / 2f);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuild only on a real size change; a default of zero or below leaves the bars uncreated
        // here.
        if (mMeasureWidth != w || mMeasureHeight != h) {
            mMeasureHeight = h;
            mMeasureWidth = w;
            if (mDefaultRawValue > 0) {
                initValue(mDefaultRawValue);
            }
        }
    }

    private void initValue(float expand) {
        // Converts from value units to pixels, e.g. 20 of a max 100 on a 200px view gives a 40px
        // default height.
        float per = expand / mMaxValue;
        mDefaultValue = mMeasureHeight * per;
        // The array is recreated on every call, discarding earlier heights; with a count of 0 it
        // is left as it was.
        if (mLineCount > 0) {
            mOriginLinesPos = new RectF[mLineCount];
            for (int i = 0; i < mLineCount; i++) {
                mOriginLinesPos[i] = new RectF(mLineWidth * i + mLineInterval * i, mMeasureHeight / 2f - mDefaultValue / 2f, mLineWidth * (i + 1) + mLineInterval * i, mMeasureHeight / 2f + mDefaultValue / 2f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOriginLinesPos != null) {
            int begin = mOriginLinesPos.length;
            for (int i = 0; i < begin; i++) {
                // Half the line width as the corner radius makes each bar's ends fully round.
                float radius = mLineWidth / 2F;
                canvas.drawRoundRect(mOriginLinesPos[i], radius, radius, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLineCount > 0) {
            // 宽度由线条个数、线宽和间距算出
            float measureWidth = mLineCount * mLineWidth + (mLineCount - 1) * mLineInterval;
            // 系统可能存在最小值
            int measureHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            // For example, 10 bars of 9px with 9px gaps give 90+81 = 171px wide, while the height
            // follows the parent's spec.
            setMeasuredDimension((int) measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
