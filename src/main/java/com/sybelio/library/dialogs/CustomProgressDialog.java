/*
 * Shows a progress dialog whose message view is either filled with the given text or hidden when
 * the text is null or empty, and which touches outside do not dismiss. The text is fixed when the
 * dialog is built and read once in onCreate.
 */
package com.sybelio.library.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.view.dialogs.BaseDialog;

/**
 * A spinner with an optional message; it cannot be cancelled by touching outside.
 */
public class CustomProgressDialog extends BaseDialog {

    private final String mMessage;

    public CustomProgressDialog(Context context, String message) {
        super(context);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_custom_progress_dialog);
        setCanceledOnTouchOutside(false);
        TextView text = findViewById(R.id.library_progress_message);
        // With no message the view is removed from the layout (GONE, not INVISIBLE), so the
        // spinner is not left beside an empty line.
        if (TextUtils.isEmpty(mMessage)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(mMessage);
        }
    }
}
