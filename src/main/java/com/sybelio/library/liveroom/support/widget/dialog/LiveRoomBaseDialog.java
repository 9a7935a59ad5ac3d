/*
 * A plain Dialog base, extended by LiveCommonDialog, that routes show() through
 * DialogUtil.hookShow. It passes its window to DialogUtil.hookHideNavigation at start and whenever
 * it regains focus. Subclasses that override onStart or onWindowFocusChanged must call super to
 * keep these calls.
 */
package com.sybelio.library.liveroom.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.utils.DialogUtil;

public class LiveRoomBaseDialog extends Dialog {
    /**
     * Protected so that only subclasses can create a dialog with the cancelable flag and a cancel
     * listener.
     */
    protected LiveRoomBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LiveRoomBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveRoomBaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogUtil.INSTANCE.hookHideNavigation(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DialogUtil.INSTANCE.hookHideNavigation(getWindow());
        }
    }

    @Override
    public void show() {
        // Showing is delegated to hookShow, which receives a callback for the real Dialog.show().
        // The qualified super inside the anonymous class avoids calling this override again.
        DialogUtil.INSTANCE.hookShow(this, new DialogUtil.Call() {
            @Override
            public void invoke() {
                LiveRoomBaseDialog.super.show();
            }
        });
    }
}
