/*
 * Written for the build (no source survived): the full-screen loading dialog shown while a pen page is
 * uploaded; the live room's CommonLoadingDialog with its default text.
 */
package com.sybelio.library.liveroom.os.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.sybelio.library.liveroom.support.widget.dialog.CommonLoadingDialog;

public class FileUploadLoadingDialog extends CommonLoadingDialog {

    public FileUploadLoadingDialog(Context context, int themeResId, boolean cancelableOnTouchOut,
                                   DialogInterface.OnCancelListener cancelListener) {
        super(context, themeResId, null, cancelableOnTouchOut, cancelListener);
    }
}
