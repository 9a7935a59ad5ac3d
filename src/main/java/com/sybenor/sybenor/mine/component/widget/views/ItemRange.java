package com.sybenor.sybenor.mine.component.widget.views;

/**
 * The item numbers a wheel lays out: count items from first on (none by default).
 */
public class ItemRange {
    private final int first;
    private final int count;

    public ItemRange() {
        this(0, 0);
    }

    public ItemRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean isInRange(int index) {
        return index >= first && index <= getLast();
    }
}
