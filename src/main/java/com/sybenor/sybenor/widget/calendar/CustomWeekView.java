/*
 * Draws the week strip's cells in the same way as the month view: the day equal to the stored
 * "cal"/"selected_cal" value gets a filled circle and white text, and other days get colored text
 * and a small dot. No y origin is passed, so every vertical position is measured from the top of
 * the strip. onDrawScheme draws one dot style without checking the scheme type. The current day
 * shows its number rather than "今".
 */
package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.R;

public final class CustomWeekView extends WeekView {

    private int selectedRadius;

    public CustomWeekView(Context context) {
        super(context);
    }

    /**
     * 获取圆点半径
     */
    @Override
    protected void initPaints() {
        // Same sizing as the month view: the smaller cell side divided by 2.6, cut down to an
        // integer; a 90×90 cell gives 34 px.
        selectedRadius = (int) (Math.min(itemWidth, itemHeight) / 2.6f);
        // The STROKE style set here is replaced by FILL in onDrawScheme before each dot is drawn.
        schemePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (!TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString())) {
            // The dot sits right of the cell center by the common_10 dimension, and its center is
            // the common_11 dimension below the strip's top.
            int cx = x + itemWidth / 2 + getContext().getResources().getDimensionPixelSize(R.dimen.common_10);
            int py = getContext().getResources().getDimensionPixelSize(R.dimen.common_11);
            schemePaint.setStyle(Paint.Style.FILL);
            schemePaint.setColor(Color.parseColor("#FFFF5C59"));
            canvas.drawCircle(cx, py, getContext().getResources().getDimensionPixelSize(R.dimen.common_3), schemePaint);
        }
    }

    /**
     * 绘制选中的日期
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        if (TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString())) {
            selectedPaint.setStyle(Paint.Style.FILL);//设置选中的圆点为实心
            selectedPaint.setColor(Color.parseColor("#FFFF5C59"));//设置选中圆点颜色
            // The vertical center is itemHeight / 2 with no offset, because the week row is drawn
            // from the view's top.
            canvas.drawCircle(x + itemWidth / 2, itemHeight / 2,
                    selectedRadius, selectedPaint);
        }
        return false;
    }

    /**
     * 绘制日历文本
     *
     * @param canvas      canvas
     * @param calendar    日历日历calendar
     * @param x           日历Card x起点坐标
     * @param hasScheme   hasScheme 非标记的日期
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {

        final boolean isSelected = TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString());
        // textBaseLine is used as it is, with no row offset, which matches the circle's vertical
        // placement.
        final float baseLine = textBaseLine;
        final int cx = x + itemWidth / 2;

        if (isSelected) {
            // The circle is drawn first and the text after, so the digits stay visible on it.
            onDrawSelected(canvas, calendar, x, hasScheme);
            selectedTextPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, selectedTextPaint);

        } else {
            // The colors are reset on every call; the current day takes priority, then the current
            // month, then other months.
            currentDayTextPaint.setColor(Color.parseColor("#FF262626"));
            currentMonthTextPaint.setColor(Color.parseColor("#FF262626"));
            otherMonthTextPaint.setColor(Color.parseColor("#FFB7B7B7"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? currentDayTextPaint : calendar.isCurrentMonth() ? currentMonthTextPaint : otherMonthTextPaint);
        }
    }

}
