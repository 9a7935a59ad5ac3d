/*
 * Queues dialogs by priority through two lists shared by every BaseDialog. show() either displays
 * the dialog and records it in sShowing, or parks it in sWaiting while a dialog of strictly higher
 * priority is visible. The dismiss hook that each constructor installs drops the dialog from
 * sShowing, runs the caller's listener, then offers the screen to each waiting dialog.
 */
package com.sybelio.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog base. It carries a priority: show() on a dialog while one of higher priority
 * is showing puts it on hold, and it appears once no higher one is left.
 */
public class BaseDialog extends AlertDialog {

    /**
     * Entries leave only in the dismiss hook, so a dialog that is hidden but not dismissed may
     * stay here; that is why higherShowing also checks isShowing().
     */
    private static final List<BaseDialog> sShowing = new ArrayList<BaseDialog>();
    private static final List<BaseDialog> sWaiting = new ArrayList<BaseDialog>();

    private final DialogPriority mPriority;
    /**
     * The caller's listener is kept here because the platform listener slot holds the queue hook.
     */
    private OnDismissListener mOuterDismissListener;

    public BaseDialog(Context context) {
        this(context, DialogPriority.LOW);
    }

    public BaseDialog(Context context, int themeResId) {
        this(context, themeResId, DialogPriority.LOW);
    }

    public BaseDialog(Context context, DialogPriority priority) {
        super(context);
        // A null priority counts as LOW, so later ordinal() calls never see null.
        mPriority = priority == null ? DialogPriority.LOW : priority;
        hookDismiss();
    }

    public BaseDialog(Context context, int themeResId, DialogPriority priority) {
        super(context, themeResId);
        mPriority = priority == null ? DialogPriority.LOW : priority;
        hookDismiss();
    }

    private void hookDismiss() {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing this dialog first lets showWaiting see it as gone.
                sShowing.remove(BaseDialog.this);
                if (mOuterDismissListener != null) {
                    mOuterDismissListener.onDismiss(dialog);
                }
                showWaiting();
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Overriding keeps the hook installed, because calling super here would replace it and the
        // queue would stall.
        mOuterDismissListener = listener;
    }

    private static boolean higherShowing(DialogPriority priority) {
        for (BaseDialog d : sShowing) {
            // Only a strictly higher ordinal blocks. A showing HIGHEST holds back a LOW dialog,
            // but two LOW dialogs show together.
            if (d.mPriority.ordinal() > priority.ordinal() && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void showWaiting() {
        // The loop iterates a copy because removals change sWaiting during the loop.
        for (BaseDialog d : new ArrayList<BaseDialog>(sWaiting)) {
            // The check runs per entry after earlier entries are shown, so a HIGHEST dialog
            // released early in the loop keeps later LOW entries waiting.
            if (!higherShowing(d.mPriority)) {
                sWaiting.remove(d);
                Context c = d.getContext();
                while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                    c = ((android.content.ContextWrapper) c).getBaseContext();
                }
                // A dialog whose Activity is finishing leaves the queue without being shown.
                if (!(c instanceof Activity) || !((Activity) c).isFinishing()) {
                    d.show();
                }
            }
        }
    }

    @Override
    public void show() {
        if (higherShowing(mPriority)) {
            if (!sWaiting.contains(this)) {
                sWaiting.add(this);
            }
            return;
        }
        sWaiting.remove(this);
        super.show();
        if (!sShowing.contains(this)) {
            sShowing.add(this);
        }
    }

    @Override
    public void dismiss() {
        // A dialog dismissed while still queued never appears later.
        sWaiting.remove(this);
        super.dismiss();
    }
}
