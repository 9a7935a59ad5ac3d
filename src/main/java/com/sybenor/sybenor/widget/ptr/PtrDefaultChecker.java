package com.sybenor.sybenor.widget.ptr;

import android.view.View;

/** A PtrHandler that lets a pull start whenever the content is scrolled to its top. */
public abstract class PtrDefaultChecker implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
