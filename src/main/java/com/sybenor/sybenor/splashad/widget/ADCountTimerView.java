/*
 * Draws a circular countdown badge over a TextView: a filled inner circle, an outline ring, up to
 * two centered text lines and a progress arc. A self-reposting Runnable moves progress one step
 * per tick within 0 to 100, in the direction set by ProgressType. The 100 steps are spread over
 * timeMillis, and each step redraws and notifies an optional listener tagged with an integer.
 * start resets progress to the type's starting end and begins ticking; stopTicking removes pending
 * ticks. Only the inner circle color comes from XML, and it follows the drawable state.
 */
package com.sybenor.sybenor.splashad.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.sybenor.sybenor.R;

public class ADCountTimerView extends TextView {

    /**
     * what is the id given to setCountdownProgressListener; progress is the new value, from 0 to
     * 100.
     */
    public interface CountdownProgressListener {
        void onTick(int what, int progress);
    }

    /**
     * COUNT runs progress up from 0 to 100, and COUNT_BACK runs it down from 100 to 0.
     */
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    /**
     * Only the first two entries are drawn, one per line. With fewer than two entries no text is
     * drawn.
     */
    private CharSequence[] textValues;

    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;

    private ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * Last resolved inner color, which lets updateInCircleColor redraw only when the state really
     * changes the color.
     */
    private int currentInCircleColor;

    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private Paint paint = new Paint();
    private RectF progressRect = new RectF();

    /**
     * Percentage in 0 to 100. The default of 100 matches the COUNT_BACK starting end.
     */
    private int progress = 100;
    private ProgressType progressType = ProgressType.COUNT_BACK;

    /**
     * Total run time. Each tick waits timeMillis / 100 ms, so 3000 gives 30 ms per step. Integer
     * division means values under 100 give no delay.
     */
    private long timeMillis = 3000;

    private CountdownProgressListener countdownListener;

    /**
     * Reused on every draw so onDraw allocates no Rect.
     */
    final Rect drawingRect = new Rect();

    private int countdownWhat = 0;

    public ADCountTimerView(Context context) {
        this(context, null);
    }

    public ADCountTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADCountTimerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private Runnable ticker = new Runnable() {

        @Override
        public void run() {
            // Removes any queued copy of this Runnable so only one tick chain runs.
            removeCallbacks(this);

            switch (progressType) {
                case COUNT:
                    ++progress;
                    break;
                case COUNT_BACK:
                    --progress;
                    break;
            }

            // A step that leaves 0 to 100 is clamped and ends the chain, with no repost, callback
            // or redraw. For example, COUNT_BACK at 1 goes to 0, notifies and reposts; the next
            // tick reaches -1, clamps to 0 and stops. The listener therefore sees the end value
            // exactly once.
            if (progress < 0 || progress > 100) {
                progress = clampProgress(progress);
            } else {
                if (countdownListener != null) {
                    countdownListener.onTick(countdownWhat, progress);
                }

                invalidate();

                postDelayed(ticker, timeMillis / 100);
            }
        }
    };

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateInCircleColor();
    }

    public int getProgress() {
        return progress;
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * Restarts from the type's starting end. startTicking instead continues from the current
     * progress.
     */
    public void start() {
        resetProgress();

        startTicking();
    }

    public void startTicking() {
        stopTicking();

        // Stopping first keeps a single chain. post adds no delay, so the first step runs on the
        // next pass of the UI loop.
        post(ticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);

        // 计算中间圆形区域的半径
        float radius = ((drawingRect.height() > drawingRect.width()) ? drawingRect.width() : drawingRect.height()) / 2;

        // 给画笔设置填充属性
        final int currentInCircleColor = inCircleColor.getColorForState(getDrawableState(), 0);
        // The radius is half the shorter side, so a 120x100 view gives 50. The fill is shrunk by
        // the full outline width to stay inside the ring.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentInCircleColor);
        // 画圆形区域背景
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - outLineWidth, paint);

        // 设置画笔的描边属性
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on radius - outLineWidth / 2, so its outer edge meets the
        // circle's bound: radius 50 and width 2 paint the ring from 48 to 50.
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        // 画描边
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - outLineWidth / 2, paint);

        // 给画笔设置Text属性
        TextPaint textPaint = getPaint();
        // These settings change the TextView's own paint, not a separate one.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 计算文本y轴
        float y = drawingRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // 画文本
        CharSequence[] values = textValues;
        // y adds back half of ascent plus descent (ascent is negative), which puts the text's
        // visual middle on the center. The two lines sit one spacing above and one spacing below
        // that point.
        if (values != null && values.length > 1) {
            canvas.drawText(values[0].toString() + "\n",
                    drawingRect.centerX(),
                    y - getResources().getDimension(R.dimen.splash_ad_text_spacing),
                    textPaint);
            canvas.drawText(values[1].toString(),
                    drawingRect.centerX(),
                    y + getResources().getDimension(R.dimen.splash_ad_text_spacing),
                    textPaint);
        }

        // 设置画笔属性为Stroke和Cap
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 设置要画的矩形去除边框后的边界
        int allLineWidth = progressLineWidth + outLineWidth;
        // The bounds are inset by half of both widths so the round-capped stroke stays inside the
        // view; widths of 8 and 2 inset each side by 5. The arc starts at 3 o'clock and sweeps
        // progress * 360 / 100 degrees in integer math, so 25 gives 90.
        progressRect.set(drawingRect.left + allLineWidth / 2, drawingRect.top + allLineWidth / 2,
                drawingRect.right - allLineWidth / 2, drawingRect.bottom - allLineWidth / 2);

        // 根据进度画圆弧
        canvas.drawArc(progressRect, 0, progress * 360 / 100, false, paint);
    }

    public void stopTicking() {
        removeCallbacks(ticker);
    }

    /**
     * The what value is passed back unchanged on every onTick.
     */
    public void setCountdownProgressListener(int what, CountdownProgressListener listener) {
        countdownWhat = what;
        countdownListener = listener;
    }

    public void setInCircleColor(@ColorInt int color) {
        inCircleColor = ColorStateList.valueOf(color);

        invalidate();
    }

    public void setOutLineColor(@ColorInt int color) {
        outLineColor = color;

        invalidate();
    }

    public void setOutLineWidth(@ColorInt int width) {
        outLineWidth = width;

        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0 to 100, so 150 becomes 100. Ticking is neither started nor stopped.
        this.progress = clampProgress(progress);

        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        progressColor = color;

        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;

        invalidate();
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        // Changing the type also moves progress to the new type's starting end: 0 for COUNT and
        // 100 for COUNT_BACK.
        resetProgress();

        invalidate();
    }

    public void setTextValue(CharSequence... value) {
        // Takes effect on the next draw; this call does not itself request one.
        textValues = value;
    }

    public void setTimeMillis(long timeMillis) {
        // Only ticks posted after this call use the new delay.
        this.timeMillis = timeMillis;

        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);

        // Only in_circle_color is read, and a missing value falls back to transparent. The
        // TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ADCountTimerView);
        if (typedArray.hasValue(R.styleable.ADCountTimerView_in_circle_color)) {
            inCircleColor = typedArray.getColorStateList(R.styleable.ADCountTimerView_in_circle_color);
        } else {
            inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Seeds the cached color so that a later state change redraws only if the resolved color
        // differs.
        currentInCircleColor = inCircleColor.getColorForState(getDrawableState(), 0);

        typedArray.recycle();
    }

    private int clampProgress(int value) {
        // For example, 101 becomes 100, -1 becomes 0, and values in range pass through.
        if (value > 100) {
            value = 100;
        } else if (value < 0) {
            value = 0;
        }

        return value;
    }

    private void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    private void updateInCircleColor() {
        final int inCircleColor = this.inCircleColor.getColorForState(getDrawableState(), 0);
        if (currentInCircleColor != inCircleColor) {
            currentInCircleColor = inCircleColor;
            invalidate();
        }
    }

    private void drawCenteredLayout(Canvas canvas, CharSequence text, float xOriginal, float yOriginal) {

        // Uses a fresh paint in the current text color and draws the text laid out two pixels
        // wide, with its origin translated to the given point. save and restore keep the
        // translation off later drawing.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        StaticLayout staticLayout = new StaticLayout(text, textPaint, 2, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        canvas.save();
        canvas.translate(xOriginal, yOriginal);
        staticLayout.draw(canvas);
        canvas.restore();
    }

}
