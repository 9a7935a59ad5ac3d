/*
 * Dialog that shows offline pen-point transfer progress, with a tip that depends on the user mode.
 * Progress text can be set before or after the view exists: setMessage caches it, and onCreate
 * applies the cached value. Every dismissal goes through the overridden dismiss, which tells the
 * listener before closing.
 */
package com.sybelio.yqpen.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.yqpen.R;

/**
 * The listener, when present, runs on every dismiss call, whether it comes from the close button,
 * back, or a caller.
 */
public class YQPenProcessOfflinePointDialog extends BaseDialog {

    public interface Listener {
        public void dismissListener();
    }

    private CharSequence mMessage;
    private TextView tv_tip_msg;
    private TextView tv_progress;
    private View tv_close;
    private Listener mListener;
    private Context mContext;

    public YQPenProcessOfflinePointDialog(Context context) {
        super(context);
        this.mContext = context;
        // Only this constructor makes the dialog non-cancelable. The listener constructor does not
        // call setCancelable.
        this.setCancelable(false);
    }

    public YQPenProcessOfflinePointDialog(Context context, Listener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }


    @Override
    public void dismiss() {
        // The listener is called before the window is closed.
        if (mListener != null) {
            mListener.dismissListener();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss is called whatever the superclass does on back, so back always runs the listener
        // and closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yepen_process_offline_point_dialog);
        tv_tip_msg = (TextView) findViewById(R.id.tv_tip_msg);
        tv_progress = (TextView) findViewById(R.id.yqpen_tv_progress);
        tv_close = findViewById(R.id.yqpen_tv_close);
        // Students get the advice to wait before writing, and any other mode gets the advice to
        // wait before grading.
        if (YQPenTools.userMode == UserEnum.STUDENT){
            tv_tip_msg.setText("建议您等待传输完成后再使用智慧笔书写");
        }else {
            tv_tip_msg.setText("建议您等待传输完成后再使用智慧笔批改");
        }
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies a message set before the view existed. It is empty text if setMessage was never
        // called.
        tv_progress.setText(mMessage);
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        // Before onCreate the view is null, so the text is only cached here and shown later by
        // onCreate.
        if (tv_progress != null) {
            tv_progress.setText(message);
        }
    }

}
