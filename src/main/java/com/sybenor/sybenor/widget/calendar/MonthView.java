package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A month as a grid of whole weeks. Subclasses draw each cell: the mark of a marked day, the chosen
 * day and the day's number; x and y are the cell's top left corner.
 */
public abstract class MonthView extends DayGridView {

    public MonthView(Context context) {
        super(context);
    }

    /** The row of the given day in this grid, or -1. */
    int rowOf(Calendar calendar) {
        int i = items.indexOf(calendar);
        return i < 0 ? -1 : i / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean onlyCurrent = config != null && config.getMonthViewShowMode() == 1;
        for (int i = 0; i < items.size(); i++) {
            Calendar c = items.get(i);
            if (onlyCurrent && !c.isCurrentMonth()) continue;
            int x = (i % 7) * itemWidth;
            int y = (i / 7) * itemHeight;
            onCellStart(x, y);
            if (c.hasScheme()) onDrawScheme(canvas, c, x, y);
            onDrawText(canvas, c, x, y, c.hasScheme());
        }
    }

    /** Called before each cell is drawn. */
    protected void onCellStart(int x, int y) {
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);
}
