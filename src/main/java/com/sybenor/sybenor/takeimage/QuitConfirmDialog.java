/*
 * Builds one AlertDialog up front and reuses it on each show(); the listener is called only from
 * the positive button.
 */
package com.sybenor.sybenor.takeimage;

import android.app.AlertDialog;
import android.content.Context;

import com.sybenor.sybenor.R;

/** Asks before leaving the take-image screen, whose pictures are not uploaded yet; confirming leaves. */
public class QuitConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;

    public QuitConfirmDialog(Context context, OnConfirmListener listener) {
        // A null click listener on the negative button leaves it to dismiss the dialog without
        // calling back.
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.take_image_quit_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.take_image_quit_confirm, (d, which) -> listener.onConfirm())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
