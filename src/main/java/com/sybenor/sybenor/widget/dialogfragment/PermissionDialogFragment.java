/*
 * Shows a centered, non-cancelable dialog with a message and up to two buttons, using the strings
 * that newInstance stores in the arguments. bindViews finds the views and routes both clicks to
 * onClick. onActivityCreated turns off back-press and outside-touch cancelling and fills the
 * texts, hiding any button whose string is empty. Every button press first dismisses the dialog
 * and then calls that button's listener if one is set. So the dialog closes only through its
 * buttons.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;

public class PermissionDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private TextView okView;
    private TextView cancelView;
    private TextView msgView;

    /**
     * Both listeners are optional. A null one means its button only dismisses the dialog.
     */
    private CancelClickListener cancelListener;
    private ConfirmClickListener confirmListener;


    public static PermissionDialogFragment newInstance(String okString, String cancelString,
                                                       String msgString) {
        Bundle args = new Bundle();
        args.putString("okString", okString);
        args.putString("cancelString", cancelString);
        args.putString("msgString", msgString);
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCancelClickListener(CancelClickListener mOnCancelClickListener) {
        this.cancelListener = mOnCancelClickListener;
    }

    public void setOnConfirmClickListener(ConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_layout;
    }

    @Override
    public void bindViews(View view) {
        cancelView = view.findViewById(R.id.quit_cancel);
        okView = view.findViewById(R.id.quit_ok);
        msgView = view.findViewById(R.id.alert_msg_text);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Blocks back-press and outside-touch cancelling, so the user can only close the dialog
        // with the two buttons handled in onClick.
        Dialog dialog = this.getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(getArguments().getString("okString"))) {
            okView.setText(getArguments().getString("okString"));
        } else {
            okView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getArguments().getString("cancelString"))) {
            cancelView.setText(getArguments().getString("cancelString"));
        } else {
            cancelView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getArguments().getString("msgString"))) {
            msgView.setText(getArguments().getString("msgString"));
        }
    }


    @Override
    public void onClick(View v) {
        // Dismisses before the switch, so listeners run while the dialog is already being
        // dismissed. Allowing state loss lets a click after the activity saved its state dismiss
        // without throwing.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.quit_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                break;
            case R.id.quit_ok:
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
                break;
            default:
                break;
        }
    }
}
