package com.sybenor.sybenor.widget.ptr;

/** Where the content is pulled to (px from the top), now and at the step before. */
public class PtrIndicator {
    private int currentPosY;
    private int lastPosY;

    void setCurrentPos(int pos) {
        lastPosY = currentPosY;
        currentPosY = pos;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }
}
