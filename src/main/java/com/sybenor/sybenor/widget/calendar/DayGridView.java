/*
 * Holds what the month and week grids have in common, so each subclass only draws cells.
 * CalendarView calls setup once, to give the config and itself as owner, and then setItems each
 * time the days change; setItems and applySchemes copy the app's marks from config.schemes onto
 * the shown days. The cell height comes from the config, but the cell width is only known after
 * onSizeChanged, so dayAt finds nothing before the first layout. Taps, long presses and flings go
 * back to the owner, which decides what they do.
 */
package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What the month and the week views share: the paints their subclasses draw with, the cell size,
 * the days shown (with the app's marks copied on), and the gestures: a tap chooses a day, a long
 * press reports it, a sideways fling turns the page.
 */
abstract class DayGridView extends View {

    protected int itemWidth;
    protected int itemHeight;
    protected float textBaseLine;

    protected final Paint schemePaint = newPaint();
    protected final Paint secondSchemePaint = newPaint();
    protected final Paint thirdSchemePaint = newPaint();
    protected final Paint selectedPaint = newPaint();
    protected final Paint selectedTextPaint = newPaint();
    protected final Paint currentDayTextPaint = newPaint();
    protected final Paint currentMonthTextPaint = newPaint();
    protected final Paint otherMonthTextPaint = newPaint();

    CalendarConfig config;
    CalendarView owner;
    final List<Calendar> items = new ArrayList<>();
    private final GestureDetector detector;

    DayGridView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down event so the detector gets the rest of the gesture; returning
                // false here would lose the taps, long presses and flings that follow it.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = dayAt(e.getX(), e.getY());
                if (c != null && owner != null) owner.onDayClick(c);
                return c != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar c = dayAt(e.getX(), e.getY());
                if (c != null && owner != null) owner.onDayLongClick(c);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Only a mostly sideways fling turns the page; a leftward one (vx < 0) goes
                // forward a page, a rightward one goes back.
                if (owner == null || Math.abs(vx) < Math.abs(vy)) return false;
                owner.turnPage(vx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    void setup(CalendarConfig config, CalendarView owner) {
        this.config = config;
        this.owner = owner;
        itemHeight = config.getMonthHeight();
        for (Paint p : new Paint[]{currentDayTextPaint, currentMonthTextPaint, otherMonthTextPaint, selectedTextPaint}) {
            p.setTextSize(config.getDayTextSize());
        }
        currentDayTextPaint.setColor(config.getCurDayTextColor());
        currentMonthTextPaint.setColor(config.getCurMonthTextColor());
        otherMonthTextPaint.setColor(config.getOtherMonthTextColor());
        selectedTextPaint.setColor(config.getSelectedTextColor());
        selectedPaint.setColor(config.getSelectedColor());
        schemePaint.setColor(config.getSchemeColor());
        Paint.FontMetrics fm = currentMonthTextPaint.getFontMetrics();
        // Centres the text in a cell: with itemHeight 100, ascent -30 and descent 8, the baseline
        // is 50 - (-22 / 2) = 61.
        textBaseLine = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
    }

    /** Shows these days; each takes the app's mark of its date, if any. */
    void setItems(List<Calendar> days) {
        items.clear();
        items.addAll(days);
        applySchemes();
        requestLayout();
        invalidate();
    }

    void applySchemes() {
        List<Calendar> schemes = config == null ? null : config.schemes;
        for (Calendar c : items) {
            // indexOf matches by Calendar.equals; a day with no match gets a null scheme and type
            // 0, so marks the app has removed are cleared.
            int i = schemes == null ? -1 : schemes.indexOf(c);
            c.setScheme(i < 0 ? null : schemes.get(i).getScheme());
            c.setSchemeType(i < 0 ? 0 : schemes.get(i).getSchemeType());
        }
        invalidate();
    }

    int rows() {
        // Rounds up to whole weeks: 35 days give 5 rows, 36 give 6, and no days give 0.
        return (items.size() + 6) / 7;
    }

    Calendar dayAt(float x, float y) {
        if (itemWidth <= 0 || itemHeight <= 0) return null;
        // With 100px wide and 80px high cells, the point (350, 170) is row 2, column 3, so index
        // 17; the column is capped at 6 so the spare pixels left over by w / 7 count as the last
        // column.
        int i = (int) (y / itemHeight) * 7 + Math.min(6, (int) (x / itemWidth));
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is only the rows times the cell height; the parent's height limit is ignored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows() * itemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = w / 7;
        initPaints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Sets the subclass's paint styles and sizes, once the cell size is known. */
    protected abstract void initPaints();
}
