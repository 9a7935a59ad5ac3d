/*
 * Creates a CustomProgressDialog for a given context and message; the class holds no state.
 */
package com.sybenor.sybenor.common.dialog;

import android.content.Context;

import com.sybelio.library.dialogs.CustomProgressDialog;

/**
 * 弹窗工厂类
 */
public final class ProgressDialogFactory {

    public static CustomProgressDialog createProgressDialog(Context context, String message) {
        return new CustomProgressDialog(context, message);
    }
}
