/*
 * Shows an update prompt with an HTML message, a positive text button and an optional negative
 * image button, centered at three quarters of the screen height. The constructor only stores the
 * message, labels, listeners and cancelable flag, and onCreate inflates the layout and binds them.
 * Because of that, calling setMessage before onCreate only replaces the stored text. The nested
 * builder lets code written against AlertDialog.Builder produce this dialog: its setters record
 * values, and create() passes the message, positive text and listeners to the constructor as
 * non-cancelable with the highest display priority.
 */
package com.sybenor.sybenor.update.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.utils.Utils;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;
import com.sybenor.sybenor.R;

/**
 * 自定义弹框
 * 
 */
final public class CustomAlertDialog2 extends BaseDialog {

    /**
     * Bound in onCreate and null until then, which is why setMessage checks it before use.
     */
    private TextView messageView;
    private String message;
    private String positiveText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    private boolean cancelable;

    public CustomAlertDialog2(Context context, String alertDialogMsg, OnClickListener positiveListener,
                              OnClickListener negativeListener, boolean cancelable, String positivebuttonText,
                              DialogPriority displayLevel) {
        super(context, displayLevel);
        this.message = alertDialogMsg;
        // A null or empty label falls back to the base_pos_button_text string resource, so the
        // button never shows blank text.
        this.positiveText = Utils.isStringEmpty(positivebuttonText)
                ? context.getString(R.string.base_pos_button_text) : positivebuttonText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
    }

    /**
     * 设置背景透明，并调整对话框高度和位置
     */
    private void adjustWindow() {
        // Window access failures are caught and printed so a styling problem does not stop the
        // dialog from being created.
        try {
            if (null != getWindow()) {
                getWindow().setBackgroundDrawableResource(R.color.transparent);

                WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

                // Example: a display reporting a height of 1920 px gives 1920 * 0.75 = 1440, and
                // the int cast drops any fraction.
                p.height = (int) (d.getHeight() * 0.75);   //高度设置为屏幕的0.75
                p.gravity = Gravity.CENTER;
                getWindow().setAttributes(p);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are applied before setContentView, once super.onCreate has run.
        adjustWindow();

        setContentView(R.layout.xue_update_dlg_layout);

        // The flag only governs cancelling through the back key; the buttons dismiss the dialog
        // either way.
        super.setCancelable(cancelable);

        TextView positiveButton = (TextView) findViewById(R.id.positive_btn);
        ImageView negativeButton = (ImageView) findViewById(R.id.negative_btn);

        messageView = (TextView) this.findViewById(R.id.message);
        // An empty or null message hides the view with INVISIBLE, so it still takes its space in
        // the layout.
        if (Utils.isStringEmpty(message)) {
            // 没有可显示信息，直接隐藏
            messageView.setVisibility(View.INVISIBLE);
        } else {
            // The stored message is parsed as HTML, so tags in it render as formatting.
            messageView.setText(Html.fromHtml(message));
        }
        // Lets a long message scroll inside the fixed-height dialog.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and with no positive listener
                // a click simply closes it.
                dismiss();
                if (null != positiveListener) {
                    positiveListener.onClick(CustomAlertDialog2.this, DialogInterface.BUTTON_POSITIVE);
                }
            }

        });
        // With no negative listener the image button is removed from the layout with GONE, leaving
        // only the positive action.
        if (null == negativeListener) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != negativeListener) {
                        negativeListener.onClick(CustomAlertDialog2.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        positiveButton.setText(positiveText);
    }

    /**
     * Overrides the AlertDialog.Builder setters so they store values in fields, which create()
     * reads to build a CustomAlertDialog2 instead of a stock AlertDialog.
     */
    public static class CustomAlertDialogBuilder extends AlertDialog.Builder {

        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public CustomAlertDialogBuilder(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public AlertDialog create() {
            // CharSequence values are flattened with toString, which drops span styling. A null
            // value stays null, so the constructor's default-label fallback applies.
            return new CustomAlertDialog2(context, message == null ? null : message.toString(), positiveListener, negativeListener, false,
                    positiveText == null ? null : positiveText.toString(),
                    DialogPriority.HIGHEST);
        }

        @Override
        public AlertDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public AlertDialog.Builder setMessage(int messageId) {
            // The resource-id overloads resolve the string at once through the builder's context
            // and then behave like the CharSequence versions.
            this.message = this.getContext().getResources().getString(messageId);
            return this;
        }

        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            this.title = this.getContext().getResources().getString(titleId);
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(int textId, OnClickListener listener) {
            this.negativeText = this.getContext().getResources().getString(textId);
            this.negativeListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(int textId, OnClickListener listener) {
            this.positiveText = this.getContext().getResources().getString(textId);
            this.positiveListener = listener;
            return this;
        }
    }

    /**
     * 动态修改显示内容
     * 
     * @param message
     */
    public void setMessage(String message) {
        // Updates the stored text and, once the view exists, the shown text; this path sets the
        // text as given without HTML parsing.
        this.message = message;
        if (null != messageView) {
            messageView.setText(message);
        }
    }
}
