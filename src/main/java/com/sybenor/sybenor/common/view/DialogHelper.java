/*
 * createConfirmDialog inflates a layout, looks up the title, message and two button ids in it and
 * fills whatever it finds, so a custom layout may leave any of them out. bindButton wires each
 * button to its listener or to dismissing the dialog. The DialogOnClickListener type comes from
 * the library's DialogFactory, not the app's class of the same name. createLoadingDialog is
 * separate and only sets the message.
 */
package com.sybenor.sybenor.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.dialogs.DialogFactory;
import com.sybenor.sybenor.R;

/**
 * Builds the app's plain dialogs: a confirm dialog on a given layout (with the ids of
 * update_alert_dialog) and a loading dialog.
 */
public class DialogHelper {

    public static AlertDialog createConfirmDialog(Context context, String title, String message,
                                                  DialogFactory.DialogOnClickListener positiveListener,
                                                  DialogFactory.DialogOnClickListener negativeListener,
                                                  boolean cancelable, String positiveText, String negativeText,
                                                  int layoutResId) {
        // A layoutResId of 0 falls back to update_alert_dialog.
        View view = LayoutInflater.from(context).inflate(layoutResId != 0 ? layoutResId : R.layout.update_alert_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        TextView titleView = view.findViewById(R.id.alert_title_text);
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the title view.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView messageView = view.findViewById(R.id.custom_alert_dialog_msg_text);
        if (messageView != null) {
            messageView.setText(message);
        }
        // The dialog is created before the buttons are bound because the default click dismisses
        // it.
        bindButton(view.findViewById(R.id.custom_alert_dialog_positive_button), positiveText, positiveListener, dialog);
        bindButton(view.findViewById(R.id.custom_alert_dialog_negative_button), negativeText, negativeListener, dialog);
        return dialog;
    }

    private static void bindButton(View button, String text, DialogFactory.DialogOnClickListener listener, Dialog dialog) {
        if (!(button instanceof TextView)) {
            return;
        }
        // Without a text, the layout's own label stays.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) button).setText(text);
        }
        button.setOnClickListener(v -> {
            // A given listener replaces dismissal: the dialog stays up unless the listener closes
            // it.
            if (listener != null) {
                listener.onClick();
            } else {
                dialog.dismiss();
            }
        });
    }

    /** A dialog with a spinner and [message]; not cancelled by a touch outside. */
    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.common_loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress_dialog, null);
        TextView text = view.findViewById(R.id.loading_view_text);
        // An empty message keeps the layout's default text.
        if (text != null && !TextUtils.isEmpty(message)) {
            text.setText(message);
        }
        dialog.setContentView(view);
        // Only outside touches are blocked; cancelable keeps its default, so the back key can
        // still close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
