/*
 * Builds CustomAlertDialog instances through DialogFactory and then binds each one to a layout
 * with initLayout, passing the ids of the buttons, message, title and one more view. Both methods
 * are synchronized on the class, so two threads cannot build dialogs here at the same time. The
 * caller gets back the configured dialog and decides when to show it.
 */
package com.sybenor.sybenor.robot.model;

import android.content.Context;

import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybenor.sybenor.R;

public final class DialogHelper {

    public static synchronized CustomAlertDialog createAlertDialog(Context context, String alertTitle,
                                                                   String alertMsg,
                                                                   DialogFactory.DialogOnClickListener listener,
                                                                   final DialogFactory.DialogOnClickListener negatListener,
                                                                   boolean cancelAble, String positiveBtn, String negativeBtn) {
        CustomAlertDialog alertDialog = DialogFactory.getAlertDialog(context, alertTitle, alertMsg,
                listener, negatListener, cancelAble, positiveBtn, negativeBtn);
        // Uses the two-button layout and passes 0 as the last view id, where
        // createSingleButtonDialog passes yqpen_view_line.
        alertDialog.initLayout(R.layout.new_yqpen_dialog_normal,
                R.id.yqpen_alert_dialog_positive_button,
                R.id.yqpen_alert_dialog_negative_button,
                R.id.yqpen_alert_dialog_msg_text,
                R.id.yqpen_alert_title_text,
                0
        );

        return alertDialog;
    }


    public static synchronized CustomAlertDialog createSingleButtonDialog(Context context, String alertTitle,
                                                                          String alertMsg,
                                                                          DialogFactory.DialogOnClickListener positiveListener, String positiveBtn,
                                                                          boolean cancelAble) {
        // A null negative listener and an empty negative label are passed, so only the positive
        // button carries an action.
        CustomAlertDialog alertDialog = DialogFactory.getAlertDialog(context, alertTitle, alertMsg,
                positiveListener, null, cancelAble, positiveBtn, "");
        // The single-button layout is still given the negative button id, because initLayout takes
        // the same id list for both layouts.
        alertDialog.initLayout(R.layout.yqpen_dialog_single_alert,
                R.id.yqpen_alert_dialog_positive_button,
                R.id.yqpen_alert_dialog_negative_button,
                R.id.yqpen_alert_dialog_msg_text,
                R.id.yqpen_alert_title_text,
                R.id.yqpen_view_line
        );

        return alertDialog;
    }

}
