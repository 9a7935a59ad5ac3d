package com.sybenor.sybenor.common.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog creation for the photo screens (see DialogHelper).
 */
public class DialogFactory {

    public static Dialog createLoadingDialog(Context context, String message) {
        return DialogHelper.createLoadingDialog(context, message);
    }
}
