/*
 * Wraps NumberPicker: setItems makes the items' names its displayed values at indices 0 to size-1,
 * so the picker's value is the item index that setListener reports and setInitPosition sets.
 */
package com.sybenor.sybenor.common.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of choices (the names of its LoopBody items); the one in the middle is selected.
 */
public class LoopView extends NumberPicker {

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<LoopBody> items) {
        int size = items == null ? 0 : items.size();
        // At least one slot: an empty or null list shows a single blank entry, so max is 0 rather
        // than -1.
        String[] names = new String[Math.max(size, 1)];
        for (int i = 0; i < size; i++) {
            names[i] = items.get(i).getName() == null ? "" : items.get(i).getName();
        }
        if (size == 0) {
            names[0] = "";
        }
        // Cleared first so the old names never have to fit the new range while min and max change.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so choices cannot be typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setListener(LoopItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setInitPosition(int position) {
        // Out-of-range positions are ignored and the current choice stays.
        if (position >= getMinValue() && position <= getMaxValue()) {
            setValue(position);
        }
    }
}
