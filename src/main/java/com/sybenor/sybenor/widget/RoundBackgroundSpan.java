/*
 * Replaces a run of text with a small filled rounded box carrying its own label, drawn white and
 * centered inside it. setText must be called before the span is measured or drawn, because it
 * supplies both the drawn string and boxWidth. The text passed to draw and getSize is ignored.
 * Sizes are fixed in dp and sp and converted once in init against the application's display
 * metrics.
 */
package com.sybenor.sybenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.sybenor.sybenor.R;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int bgColorRes;
    private float textSize;
    private int textColorRes;
    private String text;
    private float spacing;
    private float boxWidth;
    private float boxHeight;
    private float cornerRadius;

    private Context appContext;

    public RoundBackgroundSpan(Context context, int bgColorRes) {
        init(context, bgColorRes);
        initPaints();
    }

    // Single characters use a square box; longer text gets its measured width plus horizontal margins
    private float measureTextWidth(String text) {
        Paint paint;
        Rect rect;
        // One character keeps the default width equal to boxHeight, giving a square. Longer text
        // uses its measured bounds plus 4dp on each side, so at density 2 a label 40px wide gives
        // a box 56px wide.
        float width = boxHeight;
        if (text.length() > 1) {
            rect = new Rect();
            paint = new Paint();
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
            float horizontalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, appContext.getResources().getDisplayMetrics());
            width = rect.width() + 2 * horizontalMargin;
        }
        return width;
    }

    private void init(Context context, int bgColorRes) {
        appContext = context.getApplicationContext();
        this.bgColorRes = bgColorRes;
        boxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, appContext.getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, appContext.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, appContext.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, appContext.getResources().getDisplayMetrics());
        textColorRes = R.color.white;
    }

    private void initPaints() {
        Paint bgPaint = new Paint();
        bgPaint.setColor(appContext.getResources().getColor(bgColorRes));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        Paint textPaint = new TextPaint();
        textPaint.setColor(appContext.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String mText) {
        this.text = mText;
        this.boxWidth = measureTextWidth(mText);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(appContext.getResources().getColor(bgColorRes));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float paintHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centers the box on the line's font height. With ascent -30, descent 8 and boxHeight 28,
        // paddingHeight is 5 and startY is y - 25, so the box spans y - 25 to y + 3.
        float paddingHeight = (paintHeight - boxHeight) / 2;
        float startY = y + paddingHeight + fontMetrics.ascent;
        RectF rectf = new RectF(x, startY, x + boxWidth, startY + boxHeight);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, bgPaint);
        Paint textPaint = new TextPaint();
        textPaint.setColor(appContext.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        float textHeight = textFontMetrics.bottom - textFontMetrics.top;
        float paddingTextHeight = (boxHeight - textHeight) / 2;
        // Baseline that vertically centers the label's full top-to-bottom height in the box. top
        // is negative, so subtracting it moves the baseline down from the box's upper edge.
        float textY = paddingTextHeight + startY - textFontMetrics.top;
        // With Align.CENTER, x + boxWidth / 2 is the horizontal middle of the box.
        canvas.drawText(this.text, x + boxWidth / 2, textY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the box width plus 1dp of spacing after it. fm is left untouched, so the line
        // height follows the surrounding text.
        return (int) (boxWidth + spacing);
    }
}
