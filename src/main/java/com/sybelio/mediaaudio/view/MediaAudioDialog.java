/*
 * Builds this module's dialogs on top of the shared DialogFactory. There is a two-button alert
 * with a caller-chosen layout, a single-button alert with a fixed layout, and a loading dialog
 * with a transparent style. showRecordDeviceDialog builds on the single-button alert to show and
 * return a notice. Its message comes from one of two string resources picked by phone brand, and
 * its links respond to taps. A button press reaches the caller through DialogClickListener.
 */
package com.sybelio.mediaaudio.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.mediaaudio.R;

public final class MediaAudioDialog {

    /**
     * 得到自定义的alertDialog
     */
    public synchronized static CustomAlertDialog getAlertDialog(Context context, String title,
																String msg, DialogFactory.DialogOnClickListener onPositiveListener,
																DialogFactory.DialogOnClickListener onNegativeListener, boolean isCanCel,
																String sPositiveBotton, String sNegativeBotton, int alertDialogLayoutRid) {
        // The factory sets titles, listeners and button texts; initLayout then applies the
        // caller's layout resource id before the dialog is returned unshown.
        CustomAlertDialog confirmAlertDialog = DialogFactory.getAlertDialog(context, title, msg,
                onPositiveListener, onNegativeListener, isCanCel, sPositiveBotton, sNegativeBotton);

        confirmAlertDialog.initLayout(alertDialogLayoutRid);

        return confirmAlertDialog;
    }

    public synchronized static Dialog getLoadingDialog(Activity mContext, String promptMessage) {
        // Outside-touch cancel is off and no cancel listener is set. The dialog comes back
        // unshown, and its animation starts only when show() is called.
        MediaAudioLoadingDialog homeworkWaitingDialog = new MediaAudioLoadingDialog(mContext,
                R.style.MediaAudioLoadingDialogBackgroundTransparent, promptMessage,false,null);
        return homeworkWaitingDialog;
    }

    public synchronized static CustomAlertDialog getSingleAlertDialog(Context context, String title,
																	  String msg, DialogFactory.DialogOnClickListener onPositiveListener,
																	  String sPositiveBotton, boolean isCanCel) {

        // A null negative listener and an empty negative label are passed, and the fixed
        // single-alert layout is applied afterwards.
        CustomAlertDialog singleAlertDialog = DialogFactory.getAlertDialog(context, title, msg,
                onPositiveListener, null, isCanCel, sPositiveBotton, "");

        singleAlertDialog.initLayout(R.layout.media_audio_dialog_single_alert);

        return singleAlertDialog;
    }
    public static CustomAlertDialog showRecordDeviceDialog(Context context, final DialogClickListener dialogClickListener) {
        // The positive click is forwarded to dialogClickListener.onCancel, not onClick, and is
        // skipped when the listener is null.
        CustomAlertDialog sinalAlertDialog = (CustomAlertDialog) MediaAudioDialog.getSingleAlertDialog(context,
                "\u6ca1\u6709\u5f55\u97f3\u6743\u9650", "\u6ca1\u6709\u5f55\u97f3\u6743\u9650",
                new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
						if (dialogClickListener!=null){
							dialogClickListener.onCancel();
						}
                    }
                }, null, false);
        sinalAlertDialog.setPositiveText("\u6211\u77e5\u9053\u4e86");
		if (!sinalAlertDialog.isShowing()) {
			sinalAlertDialog.show();
		}
        sinalAlertDialog.setIsClickShowing(true);

		// The text set here replaces the msg given to getSingleAlertDialog. One exact brand string
		// gets one resource, and every other brand gets the generic one.
		TextView mAlertMessageTextView = sinalAlertDialog.getAlertMessageTextView();
		if (mAlertMessageTextView != null) {
			if (DeviceInfoManager.getDeviceInfo().getPhoneBrand().equals("Xiaomi")){
				mAlertMessageTextView.setText(context.getString(R.string.media_audio_permission_xiaomi));
			}else {
				mAlertMessageTextView.setText(context.getString(R.string.media_audio_permission_other));
			}
			// A highlight color of 0 is transparent, so tapped link text is not tinted.
			// LinkMovementMethod makes the links in the resource text respond to taps.
			mAlertMessageTextView.setHighlightColor(0);
			mAlertMessageTextView.append("\n");
			mAlertMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
        return sinalAlertDialog;
    }


    public interface DialogClickListener {
		void onClick();
		void onCancel();
    }
}
