/*
 * Draws a row of white rounded vertical bars centred on the view's middle line, and re-randomises
 * their heights on each update so they act as a moving volume meter. Sizing comes first: onMeasure
 * fixes the width from bar count, width and gap, and onSizeChanged records the size. initValue
 * then builds one RectF per bar at the default height. updateThreshold turns a raw value into a
 * fraction of mMaxValue and passes it to one of two height generators, which rewrite the shared
 * rects in place and request a redraw. Until initValue has built the rects, updates and drawing do
 * nothing.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

/**
 * 语音测评时的音量波动视图
 */

public class WaveView extends View {
    /**
     * Shared by all bars: an anti-aliased white fill, set up once in init.
     */
    private Paint mPaint;

    /**
     * One rect per bar, built only in initValue and changed in place by both generators. It stays
     * null until initValue runs; once built, setLineCount rebuilds it at the new count.
     */
    private RectF[] mOriginLinesPos;
    /**
     * Pixel width of each bar: the line_width attribute, 3dp without it, or setLineWidth.
     */
    private float mLineWidth = 5;
    /**
     * Pixel gap between bars: the line_interval attribute, 3dp without it, or setLineInterval.
     */
    private float mLineInterval = 20;
    /**
     * Scale for incoming values: initValue and updateThreshold divide by it, so 50 with the
     * default 100 means half the view height.
     */
    private float mMaxValue = 100;
    /**
     * Holds the raw value given to setDefaultValue until the view is measured. initValue then
     * replaces it with a pixel height, which is the lower bound for bars in generateValueDefault.
     */
    private float mDefaultValue = 0;
    /**
     * The raw value last given to setDefaultValue, kept so that rebuilds can convert it again.
     */
    private float mRawDefaultValue = 0;
    private float mMaxHeight = 0;
    //reverse draw
    private boolean isReverseDraw = false;
    /**
     * Chooses the segmented profile of generateValue over the plain random range of
     * generateValueDefault.
     */
    private boolean isUserThreshold = false;
    private int mMeasureWidth = 0;
    private int mMeasureHeight = 0;
    /**
     * With 0 there are no bars: onMeasure falls back to the default measurement and initValue
     * builds no rects.
     */
    private int mLineCount = 0;

    private final Random mRandom = new Random();


    public WaveView(Context context) {
        super(context);
        init(context, null);
    }


    /**
     * Share of the bar count in each segment of generateValue. Counts are truncated to int, and
     * any bars left over go to the tail loop.
     */
    float[] lineCountPer = new float[]{0.2f, 0.3f, 0.4f};
    /**
     * For each segment, the offsets added to the current fraction to get the upper and lower
     * height bounds, as fractions of the view height.
     */
    float[][] deltaPer = new float[][]{{0.1f, -0.1f}, {0.3f, 0.1f}, {0.2f, -0.1f}};
    /**
     * Upper and lower offsets for the tail bars, applied to a base that is never below 0.4.
     */
    float[] lastPer = new float[]{-0.2f, -0.4f};

    /**
     * Gives the bars a shaped profile: each segment draws heights from its own range around
     * current, and the bars left after the three segments get a lower range. With 10 bars the
     * segment ends fall at 2, 5 and 9. Bars 0–1 range from current−0.1 to current+0.1 of the
     * height, bars 2–4 from +0.1 to +0.3, bars 5–8 from −0.1 to +0.2, and bar 9 uses the tail
     * range. Each height is split evenly above and below the vertical centre.
     */
    private void generateValue(float current) {
        if (mOriginLinesPos == null) return;
        mMaxHeight = mMeasureHeight * current;
        // End index of the first segment. With 7 bars it is (int)1.4 = 1, then 3, then 5, leaving
        // 2 bars for the tail.
        int count = (int) (mLineCount * lineCountPer[0]);
        int j = 0;
        for (int i = 0; i < deltaPer.length; i++) {
            final int interval = count;
            for (; j < interval; j++) {
                float max = mMeasureHeight * (current + deltaPer[i][0]);
                float min = mMeasureHeight * (current + deltaPer[i][1]);
                //random value
                float valueHeight = mRandom.nextFloat() * (max - min) + min;
                RectF newRectF = mOriginLinesPos[j];
                int position = j;
                // In reverse mode the j-th generated height goes to the mirrored bar, so the
                // profile runs right to left.
                if (isReverseDraw) {
                    position = mLineCount - j - 1;
                    newRectF = mOriginLinesPos[mLineCount - j - 1];
                }
                newRectF.set(position * mLineWidth + position * mLineInterval,
                        mMeasureHeight / 2f - valueHeight / 2,
                        (position + 1) * mLineWidth + position * mLineInterval,
                        mMeasureHeight / 2f + valueHeight / 2);
            }
            //下一段的结束位置
            if ((i + 1) < lineCountPer.length) {
                count += (int) (mLineCount * lineCountPer[i + 1]);
            }
        }
        for (; j < mLineCount; j++) {
            float last = current;
            // Example: current 0.3 is raised to 0.4, giving a range of 0 to 0.2 of the height;
            // current 0.6 gives 0.2 to 0.4.
            if (Float.compare(current, .4f) <= 0) { //小于等于0.4
                last = .4f;
            }
            float max = mMeasureHeight * (last + lastPer[0]);
            float min = mMeasureHeight * (last + lastPer[1]);
            float valueHeight = mRandom.nextFloat() * (max - min) + min;
            RectF newRectF = mOriginLinesPos[j];
            int position = j;
            if (isReverseDraw) {
                position = mLineCount - j - 1;
                newRectF = mOriginLinesPos[mLineCount - j - 1];
            }
            newRectF.set(position * mLineWidth + position * mLineInterval,
                    mMeasureHeight / 2f - valueHeight / 2,
                    (position + 1) * mLineWidth + position * mLineInterval,
                    mMeasureHeight / 2f + valueHeight / 2);
        }
        // postInvalidate lets updates arrive from a non-UI thread.
        postInvalidate();
    }

    /**
     * Gives every bar its own random height between the default pixel height and current times the
     * view height. With a 200px view, current 0.5 and a 20px default, each bar lands between 20
     * and 100px. When current is 0 or less, all bars drop to the default height. This path ignores
     * reverse mode.
     */
    private void generateValueDefault(float current) {
        if (mOriginLinesPos == null) return;
        mMaxHeight = mMeasureHeight * current;
        for (int j = 0; j < mLineCount; j++) {
            float valueHeight = mDefaultValue;
            if (mMaxHeight > 0) {
                float max = mMaxHeight;
                float min = mDefaultValue;
                //random value
                valueHeight = mRandom.nextFloat() * (max - min) + min;
            }
            RectF newRectF = mOriginLinesPos[j];
            int position = j;
            newRectF.set(position * mLineWidth + position * mLineInterval,
                    mMeasureHeight / 2f - valueHeight / 2,
                    (position + 1) * mLineWidth + position * mLineInterval,
                    mMeasureHeight / 2f + valueHeight / 2);
        }
        postInvalidate();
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

    private void init(Context context, AttributeSet attrs) {
        // Reads bar width, gap, count, the reverse flag and the threshold flag from the
        // LiveRoomVoiceScoreMicView styleable, then recycles the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
        mLineWidth = (float) typedArray.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, Utils.dip2px(context, 3f));
        mLineInterval = (float) typedArray.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, Utils.dip2px(context, 3f));
        mLineCount = typedArray.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
        isReverseDraw = typedArray.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
        isUserThreshold = typedArray.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);
    }

    /**
     * Converts the raw default into pixels relative to mMaxValue; height 200, default 10 and max
     * 100 give 20px. When there is at least one bar, it rebuilds every rect at that height,
     * centred vertically and placed at i × (width + gap).
     */
    private void initValue(float defaultValue) {
        mDefaultValue = mMeasureHeight * (defaultValue / mMaxValue);
        if (mLineCount > 0) {
            mOriginLinesPos = new RectF[mLineCount];
            for (int i = 0; i < mLineCount; i++) {
                mOriginLinesPos[i] = new RectF(i * mLineWidth + i * mLineInterval,
                        mMeasureHeight / 2f - mDefaultValue / 2,
                        (i + 1) * mLineWidth + i * mLineInterval,
                        mMeasureHeight / 2f + mDefaultValue / 2);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOriginLinesPos != null) {
            int len = mOriginLinesPos.length;
            // A corner radius of half the bar width rounds both ends of each bar.
            float r = mLineWidth / 2f;
            for (int i = 0; i < len; i++) {
                canvas.drawRoundRect(mOriginLinesPos[i], r, r, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 10 bars of 3px with 3px gaps give 10×3 + 9×3 = 57px. The width spec is ignored,
        // and the height follows the parent's spec.
        if (mLineCount > 0) {
            float defaultWidth = mLineWidth * mLineCount + mLineInterval * (mLineCount - 1);
            setMeasuredDimension((int) defaultWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rects are rebuilt only on a real size change and only when a positive default is
        // pending. A default of 0 set before layout therefore leaves the bars unbuilt.
        if (mMeasureWidth != w || mMeasureHeight != h) {
            mMeasureHeight = h;
            mMeasureWidth = w;
            if (mRawDefaultValue > 0) {
                initValue(mRawDefaultValue);
            }
        }

    }

    /**
     * set Default value to show
     *
     * @param defaultValue default value
     */
    public void setDefaultValue(float defaultValue) {
        mRawDefaultValue = defaultValue;
        // Before the first size is known, the raw value is stored for onSizeChanged to apply;
        // after that, the rects are rebuilt at once.
        if (mMeasureWidth == 0 || mMeasureHeight == 0) {
            mDefaultValue = defaultValue;
            return;
        }
        initValue(defaultValue);
    }

    /**
     * Once the bars are built they are rebuilt at once with the new count; the width changes
     * at the next measure.
     */
    public void setLineCount(int lineCount) {
        this.mLineCount = lineCount;
        if (mOriginLinesPos != null) {
            initValue(mRawDefaultValue);
        }
    }

    public void setLineInterval(int lineInterval) {
        this.mLineInterval = lineInterval;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    /**
     * @param maxValue want to show Max value
     */
    public void setMaxValue(float maxValue) {
        this.mMaxValue = maxValue;
    }

    /**
     * reverse draw if true
     *
     * @param reverse reverse draw or not
     */
    public void setReverse(boolean reverse) {
        this.isReverseDraw = reverse;
    }


    /**
     * update value
     *
     * @param newValue renew value
     */
    public void updateThreshold(float newValue) {
        // Example: 30 with max 100 gives 0.3.
        float current = (newValue / mMaxValue);
        if (isUserThreshold) {
            generateValue(current);
        } else {
            generateValueDefault(current);
        }
    }

}
