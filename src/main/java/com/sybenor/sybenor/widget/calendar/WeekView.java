package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/** One week as a row of seven days; subclasses draw each cell, x being the cell's left edge. */
public abstract class WeekView extends DayGridView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar c = items.get(i);
            int x = i * itemWidth;
            if (c.hasScheme()) onDrawScheme(canvas, c, x);
            onDrawText(canvas, c, x, c.hasScheme());
        }
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme);
}
