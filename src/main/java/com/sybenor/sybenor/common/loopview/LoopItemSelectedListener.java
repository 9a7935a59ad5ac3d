package com.sybenor.sybenor.common.loopview;

/** Told the index of the choice a LoopView has come to rest on. */
public interface LoopItemSelectedListener {
    void onItemSelected(int index);
}
