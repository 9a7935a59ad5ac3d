/*
 * Shows a non-cancelable update-failure dialog whose buttons report the user's choice through a
 * callback set by setBtnDialogCallBack. onCreate clears the background, inflates the layout and
 * wires the buttons. The positive button reports 0 and the negative buttons report 1. setErrorInfo
 * writes into a view that is only bound during onCreate, so the dialog must be created before it
 * is called.
 */
package com.sybenor.sybenor.update.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.download.update.config.UpdateErrorDialog;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;

public class UpdateErrorDialogView extends UpdateErrorDialog {

    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private OnClickBtnDialogListener callback;

    public UpdateErrorDialogView(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * 设置当前对话框的背景透明
     */
    private void setTransparentBackground() {
        try {
            if (null != getWindow()) {
                getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        negativeButton = (TextView) findViewById(R.id.framework_custom_alert_dialog_negative_button);
        positiveButton = (TextView) findViewById(R.id.framework_custom_alert_dialog_positive_button);
        messageView = (TextView) findViewById(R.id.framework_custom_progress_msg_text);

        // The text button and the negative_btn view share one listener, so both report 1.
        negativeButton.setOnClickListener(negativeClickListener);

        findViewById(R.id.negative_btn).setOnClickListener(negativeClickListener);


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click is ignored and the dialog stays open, since
                // setCancelable(false) also blocks the back key.
                if (callback != null) {
                    // The positive path cancels before calling back, while the negative path calls
                    // back before cancelling.
                    cancel();
                    callback.onClickBtnListener(0);
                }
            }
        });
    }

    private View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onClickBtnListener(1);
                cancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentBackground();
        setContentView(R.layout.xue_update_error_dialog);
        initView();
    }

    @Override
    public void setBtnDialogCallBack(OnClickBtnDialogListener mBtnDialogCallBack) {
        this.callback = mBtnDialogCallBack;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        if (!Utils.isStringEmpty(errorInfo)) {
            messageView.setText(errorInfo);
        } else {
            // Null or empty info falls back to a fixed message saying the update failed.
            messageView.setText("更新失败");
        }
    }


}
