/*
 * Draws the month grid's cells, styling each day by whether it equals the selected day stored in
 * shared preferences under "cal"/"selected_cal". The selected day gets a filled circle of
 * selectedRadius behind white text. Other days get a small dot near the cell bottom for scheme
 * types 1 and 2, and text colored by whether the day is today, in the current month, or outside
 * it. The current day shows "今" instead of its number. Each draw hook reads the preference again,
 * so a new selection shows on the next redraw without state kept here.
 */
package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.sybelio.utils.SharedPreferencesManager;
import com.sybenor.sybenor.R;

public class CustomMonthView extends MonthView {
    /**
     * Radius of the selection circle, set in initPaints from the cell size.
     */
    private int selectedRadius;


    @Override
    protected void onCellStart(int x, int y) {

    }

    /**
     * 获取圆点半径
     */
    @Override
    protected void initPaints() {
        // The smaller cell side is divided by 2.6 so the circle fits inside the cell. Example: a
        // 100×80 cell gives 80 / 2.6 ≈ 30.77, cut down to 30 px.
        selectedRadius = (int) (Math.min(itemWidth, itemHeight) / 2.6f);
        schemePaint.setStyle(Paint.Style.FILL);
        secondSchemePaint.setStyle(Paint.Style.FILL);
        thirdSchemePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // Dots are drawn only for days other than the stored selection; the selected day shows
        // only its circle and text.
        if (!TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString())) {
            int cx = x + itemWidth / 2;
            // The dot is centered across the cell and raised by the common_5 dimension from its
            // bottom edge; scheme types other than 1 and 2 draw nothing.
            int py = y + itemHeight - getContext().getResources().getDimensionPixelSize(R.dimen.common_5);

            if (calendar.getSchemeType() == 1) {//设置有标记课程 并且不是选中的日期
                schemePaint.setColor(Color.parseColor("#FFFF5C59"));
                canvas.drawCircle(cx, py, getContext().getResources().getDimensionPixelSize(R.dimen.common_3), schemePaint);
            } else if (calendar.getSchemeType() == 2) {//设置有报告
                secondSchemePaint.setColor(Color.parseColor("#FF22B113"));
                canvas.drawCircle(cx, py, getContext().getResources().getDimensionPixelSize(R.dimen.common_3), secondSchemePaint);
            }
        }
    }

    /**
     * 绘制选中的日期
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        if (TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString())) {
            selectedPaint.setStyle(Paint.Style.FILL);//设置选中的圆点为实心
            selectedPaint.setColor(Color.parseColor("#FFFF5C59"));//设置选中圆点颜色
            // The circle's center is offset by the cell origin passed in, so it sits in the middle
            // of this cell.
            canvas.drawCircle(x + itemWidth / 2, y + itemHeight / 2,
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
     * @param y           日历Card y起点坐标
     * @param hasScheme   hasScheme 非标记的日期
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y,
                              boolean hasScheme) {

        // The selection test is repeated here so the text color matches whether onDrawSelected
        // draws the circle.
        final boolean isSelected = TextUtils.equals(SharedPreferencesManager.getString("cal", "selected_cal", ""), calendar.toString());
        final float baseLine = y + textBaseLine;
        final int cx = x + itemWidth / 2;

        if (isSelected) {
            // The circle is drawn before the text so the white digits land on top of it.
            onDrawSelected(canvas, calendar, x, y, hasScheme);
            selectedTextPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今" : calendar.getDay()), cx, baseLine, selectedTextPaint);

        } else {
            // All three paints are reset on each call, so their colors don't depend on earlier
            // changes; the choice below checks the current day first, then the current month, then
            // the rest.
            currentDayTextPaint.setColor(Color.parseColor("#FF262626"));
            currentMonthTextPaint.setColor(Color.parseColor("#FF262626"));
            otherMonthTextPaint.setColor(Color.parseColor("#FFB7B7B7"));
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今" : calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? currentDayTextPaint :
                    calendar.isCurrentMonth() ? currentMonthTextPaint : otherMonthTextPaint);
        }
    }

    public CustomMonthView(Context context) {
        super(context);
    }
}
