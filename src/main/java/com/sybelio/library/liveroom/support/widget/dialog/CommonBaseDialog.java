/*
 * A BaseDialog subclass that routes show() through DialogUtil.hookShow and passes its window to
 * DialogUtil.hookHideNavigation when it starts and whenever it regains focus. show() never calls
 * the parent directly; it gives hookShow a callback that performs the real show, so whether and
 * when the dialog appears is left to hookShow.
 */
package com.sybelio.library.liveroom.support.widget.dialog;

import android.content.Context;

import com.sybelio.library.liveroom.utils.DialogUtil;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;

public class CommonBaseDialog extends BaseDialog {

    public CommonBaseDialog(Context context) {
        super(context);
    }

    public CommonBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonBaseDialog(Context context, DialogPriority priority) {
        super(context, priority);
    }

    public CommonBaseDialog(Context context, int themeResId, DialogPriority priority) {
        super(context, themeResId, priority);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogUtil.INSTANCE.hookHideNavigation(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hook runs again on every focus gain, not only at start.
        if (hasFocus) {
            DialogUtil.INSTANCE.hookHideNavigation(getWindow());
        }
    }

    @Override
    public void show() {
        // The qualified CommonBaseDialog.super.show() is needed inside the anonymous class to
        // reach BaseDialog.show() instead of calling this override again.
        DialogUtil.INSTANCE.hookShow(this, new DialogUtil.Call() {
            @Override
            public void invoke() {
                CommonBaseDialog.super.show();
            }
        });
    }
}
