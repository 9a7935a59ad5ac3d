/*
 * Shows a loading dialog with an optional message and a percentage text. The nested Builder
 * inflates the layout, wires up the progress view and applies the cancel settings. setLoadingPro
 * then updates the percentage.
 */
package com.sybelio.upload.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelio.upload.R;

public class UpLoadLoadingDialog extends Dialog {

    private TextView tvPro;

    /**
     * tvPro is assigned only in Builder.create, so this needs a dialog made by the Builder; 42
     * shows as "42%".
     */
    public void setLoadingPro(int pro) {
        tvPro.setText(pro + "%");
    }

    public UpLoadLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public UpLoadLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpLoadLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;

        /**
         * Defaults: message shown, cancelling with the back key allowed, and a touch outside does
         * not cancel.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = true;
        private boolean isCancelOutside = false;

        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            isShowMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            isCancelOutside = cancelOutside;
            return this;
        }

        /**
         * Builds a new dialog on each call with the upload_loading_dialog_style theme. When
         * isShowMessage is false the message view is hidden instead of filled, and a null message
         * leaves it blank.
         */
        public UpLoadLoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.upload_loading_dialog, null);
            UpLoadLoadingDialog upLoadLoadingDialog = new UpLoadLoadingDialog(context, R.style.upload_loading_dialog_style);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            if (isShowMessage) {
                tvMsg.setText(message);
            } else {
                tvMsg.setVisibility(View.GONE);
            }
            // Keeps the inflated progress view on the dialog so setLoadingPro can update it later.
            upLoadLoadingDialog.tvPro = view.findViewById(R.id.tv_pro);

            upLoadLoadingDialog.setContentView(view);
            upLoadLoadingDialog.setCancelable(isCancelable);
            upLoadLoadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return upLoadLoadingDialog;
        }
    }
}
