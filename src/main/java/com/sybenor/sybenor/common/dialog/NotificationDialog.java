/*
 * Shows an AlertDialog with a custom layout holding HTML-formatted content and one button.
 * onCreate clears the window background, sets the layout, allows dismissal by outside touch and
 * binds the views. Clicking the button calls the optional listener's onConfirm and then dismisses
 * the dialog.
 */
package com.sybenor.sybenor.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sybenor.sybenor.R;

public class NotificationDialog extends AlertDialog implements View.OnClickListener {
    private TextView contentView;
    private TextView buttonView;

    private String content;
    private String buttonText;

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        // Html.fromHtml ignores raw newlines, so "a\nb" becomes "a<br>b" and renders on two lines;
        // content must not be null.
        content = content.replace("\n", "<br>");
        contentView.setText(Html.fromHtml(content));

        buttonView = (TextView) findViewById(R.id.tv_btn);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(this);
    }

    private ButtonClickListener listener;

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only tv_btn is wired to this handler; the listener runs before dismiss.
        if (view.getId() == R.id.tv_btn) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface ButtonClickListener {
        void onConfirm();
    }

    public NotificationDialog(Context context, String content, String btnContent) {
        super(context);
        this.content = content;
        buttonText = btnContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Drops the default window background so that only the layout's own background shows.
        window.setBackgroundDrawable(null);
        setContentView(R.layout.dlg_white_notification);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public NotificationDialog(Context context, String content, String btnContent, ButtonClickListener listener) {
        super(context);
        this.content = content;
        buttonText = btnContent;
        this.listener = listener;
    }
}
