// Stand-in for contrarywind's WheelView, written for this app: a vertical wheel of text items. The middle row
// between the two divider lines is the current item; dragging scrolls the items, and on release the wheel
// settles on the nearest row (wrapping round when cyclic) and tells its OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = new ArrayList<>();
    private int currentItem;
    private float offset;          // drag offset in pixels, positive when dragged down
    private float lastY;
    private boolean cyclic;
    private int visibleCount = 7;
    private float lineSpacing = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private boolean dividerVisible = true;
    private boolean drawOutside = true;
    private String label;
    private boolean centerLabel = true;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setTextSize(18 * density);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(Math.max(1f, density));
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Takes a plain list here, while the library's WheelView is fed through setAdapter with a
     * WheelAdapter.
     */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        currentItem = Math.max(0, Math.min(currentItem, this.items.size() - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float px) {
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setDrawOutside(boolean draw) {
        drawOutside = draw;
    }

    public void setTypeface(Typeface typeface) {
        outPaint.setTypeface(typeface);
        centerPaint.setTypeface(typeface);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) lineSpacing = multiplier;
    }

    public void setItemsVisibleCount(int count) {
        if (count > 0) visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean center) {
        centerLabel = center;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) Math.ceil(rowHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private String textAt(int index) {
        int n = items.size();
        if (cyclic && n > 0) index = ((index % n) + n) % n;
        if (index < 0 || index >= n) return null;
        Object item = items.get(index);
        // Every item is shown with String.valueOf here; the library shows getPickerViewText for
        // IPickerViewData items and pads Integer items to two digits.
        String text = String.valueOf(item);
        return label != null && !centerLabel ? text + label : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are drawn flat at full size, without the library's curved, shrinking rows that
        // mimic a turning drum.
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - row / 2f, bottom = centerY + row / 2f;
        int shift = Math.round(offset / row);
        float rest = offset - shift * row;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem - shift + i;
            String text = textAt(index);
            if (text == null) continue;
            float y = centerY + i * row + rest;
            boolean center = Math.abs(y - centerY) < row / 2f;
            if (!center && !drawOutside) continue;
            canvas.drawText(text, getWidth() / 2f, y + baseline, center ? centerPaint : outPaint);
        }
        if (label != null && centerLabel) {
            float x = getWidth() / 2f + centerPaint.measureText(String.valueOf(textAt(currentItem))) / 2f + 6;
            Paint.Align align = centerPaint.getTextAlign();
            centerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, centerY + baseline, centerPaint);
            centerPaint.setTextAlign(align);
        }
        if (!dividerVisible) return;
        if (dividerType == DividerType.CIRCLE) {
            dividerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, row / 2f, dividerPaint);
            return;
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP) {
            float w = centerPaint.measureText(String.valueOf(textAt(currentItem))) + row;
            left = (getWidth() - w) / 2f;
            right = left + w;
        }
        canvas.drawLine(left, top, right, top, dividerPaint);
        canvas.drawLine(left, bottom, right, bottom, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves to the row nearest the drag (clamped, or wrapped when cyclic) and reports it. */
    private void settle() {
        int n = items.size();
        if (n == 0) {
            offset = 0;
            invalidate();
            return;
        }
        // On release the wheel jumps straight to the nearest row, with no fling inertia or smooth
        // settling animation as in the library, and the listener is called at once rather than
        // posted through a handler.
        int target = currentItem - Math.round(offset / rowHeight());
        target = cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(target, n - 1));
        offset = 0;
        boolean changed = target != currentItem;
        currentItem = target;
        invalidate();
        if (changed && listener != null) listener.onItemSelected(currentItem);
    }
}
