/*
 * Passes the pen screens' alert requests straight on to DialogFactory.getAlertDialog and adds
 * nothing of its own.
 */
package com.sybelio.library.yqpensdk.utils;

import android.content.Context;

import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;

/**
 * The pen screens' alerts.
 */
public class YQPenDialog {

    public static CustomAlertDialog getAlertDialog(Context context, String title, String message,
                                                   DialogFactory.DialogOnClickListener positiveListener,
                                                   DialogFactory.DialogOnClickListener negativeListener,
                                                   boolean cancelable, String positiveText, String negativeText) {
        // The arguments go on in the same order, so each positive or negative text and listener
        // here maps to the matching one in DialogFactory.
        return DialogFactory.getAlertDialog(context, title, message, positiveListener, negativeListener, cancelable,
                positiveText, negativeText);
    }

    /** One button only. */
    public static CustomAlertDialog getSingleAlertDialog(Context context, String title, String message,
                                                         DialogFactory.DialogOnClickListener positiveListener,
                                                         String positiveText, boolean cancelable) {
        // Unlike getAlertDialog, positiveText comes before cancelable here; the second button gets
        // a null listener and an empty text.
        return DialogFactory.getAlertDialog(context, title, message, positiveListener, null, cancelable, positiveText, "");
    }
}
