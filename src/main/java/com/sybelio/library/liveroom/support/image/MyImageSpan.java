/*
 * ImageSpan that draws its drawable vertically centered in the line box, and rewrites the font
 * metrics so the line grows to the drawable's height while staying centered on the text.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(@NonNull Drawable b) {
        super(b);
    }

    public MyImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The drawable's bounds must already be set, since both drawing and sizing read them.
        Drawable b = getDrawable();
        canvas.save();
        // Centers the drawable between top and bottom, taking bounds.bottom as its height; for
        // example, with top 0, bottom 60 and height 40, transY is (60-0-40)/2+0 = 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // With drawable height 60 and font height 40, top = 30-10 = 20 and bottom = 30+10 =
            // 40, giving ascent -40 and descent 20, a line exactly 60 high.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's width is the right edge of the bounds, which equals the drawable's width only
        // when bounds.left is 0.
        return rect.right;
    }

}
