/*
 * Fields hold every text and listener until onCreate finds the views by id; after that, setMessage
 * and setPositiveText also update the views directly. initLayout can replace the layout and the
 * view ids, and an id that finds no view is skipped instead of failing. The divider hides when
 * either the title or the message is empty. A positive click dismisses unless click-showing is on,
 * while a negative click always dismisses first.
 */
package com.sybelio.library.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;

/**
 * An alert with a title, a message and one or two buttons. The negative button shows only when
 * it has a listener; an empty title or message hides its view. initLayout swaps in another layout
 * (with the same or its own view ids) before the dialog is first shown.
 */
public class CustomAlertDialog extends BaseDialog {

    /**
     * Defaults for the built-in layout. Both initLayout overloads replace them, and they are read
     * only when onCreate runs.
     */
    private int mLayoutResId = R.layout.library_custom_alert_dialog;
    private int mPositiveId = R.id.custom_alert_dialog_positive_button;
    private int mNegativeId = R.id.custom_alert_dialog_negative_button;
    private int mMessageId = R.id.custom_alert_dialog_msg_text;
    private int mTitleId = R.id.alert_title_text;
    private int mLineId = R.id.view_line;

    private final String mTitle;
    private String mMessage;
    /**
     * May be null; a positive click then only dismisses.
     */
    private final DialogFactory.DialogOnClickListener mPositiveListener;
    private final DialogFactory.DialogOnClickListener mNegativeListener;
    private String mPositiveText;
    private final String mNegativeText;
    private final boolean mCancelable;
    private boolean mClickShowing = false;
    private TextView mMessageView;
    private Button mPositiveButton;

    /**
     * Message-only alert: a positive button that just dismisses, no negative button, and LOW
     * priority.
     */
    public CustomAlertDialog(Context context, String title, String message, boolean cancelable) {
        this(context, title, message, null, null, cancelable, null, null, DialogPriority.LOW);
    }

    public CustomAlertDialog(Context context, String title, String message,
                             DialogFactory.DialogOnClickListener positiveListener, boolean cancelable) {
        this(context, title, message, positiveListener, null, cancelable, null, null, DialogPriority.LOW);
    }

    public CustomAlertDialog(Context context, String title, String message,
                             DialogFactory.DialogOnClickListener positiveListener,
                             DialogFactory.DialogOnClickListener negativeListener, boolean cancelable) {
        this(context, title, message, positiveListener, negativeListener, cancelable, null, null, DialogPriority.LOW);
    }

    public CustomAlertDialog(Context context, String title, String message,
                             DialogFactory.DialogOnClickListener positiveListener,
                             DialogFactory.DialogOnClickListener negativeListener, boolean cancelable,
                             String positiveText, String negativeText) {
        this(context, title, message, positiveListener, negativeListener, cancelable, positiveText, negativeText,
                DialogPriority.LOW);
    }

    /** Empty button texts fall back to OK / Cancel. */
    public CustomAlertDialog(Context context, String title, String message,
                             DialogFactory.DialogOnClickListener positiveListener,
                             DialogFactory.DialogOnClickListener negativeListener, boolean cancelable,
                             String positiveText, String negativeText, DialogPriority priority) {
        super(context, priority);
        mTitle = title;
        mMessage = message;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        mCancelable = cancelable;
        // TextUtils.isEmpty treats null and empty text alike, so either one takes the string
        // resource default.
        mPositiveText = TextUtils.isEmpty(positiveText) ? context.getString(R.string.library_dialog_positive) : positiveText;
        mNegativeText = TextUtils.isEmpty(negativeText) ? context.getString(R.string.library_dialog_negative) : negativeText;
    }

    /** Another layout with this dialog's view ids; 0 keeps the default. */
    public void initLayout(int layoutResId) {
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    /** Another layout with its own view ids; a line id of 0 means the layout has no divider. */
    public void initLayout(int layoutResId, int positiveId, int negativeId, int messageId, int titleId, int lineId) {
        // A layout id of 0 keeps the current layout, but the view ids below are replaced
        // regardless.
        initLayout(layoutResId);
        mPositiveId = positiveId;
        mNegativeId = negativeId;
        mMessageId = messageId;
        mTitleId = titleId;
        mLineId = lineId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById; a layout chosen through initLayout
        // takes effect only here.
        setContentView(mLayoutResId);
        setCancelable(mCancelable);

        TextView titleView = findViewById(mTitleId);
        if (titleView != null) {
            if (TextUtils.isEmpty(mTitle)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(mTitle);
            }
        }
        mMessageView = findViewById(mMessageId);
        if (mMessageView != null) {
            if (TextUtils.isEmpty(mMessage)) {
                mMessageView.setVisibility(View.GONE);
            } else {
                mMessageView.setText(mMessage);
            }
            // Lets a long message scroll within its text view.
            mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // With a line id of 0 there is no divider to look up or hide.
        View line = mLineId != 0 ? findViewById(mLineId) : null;
        // The divider separates the title from the message, so it goes when either one is missing;
        // e.g. title "Note" with an empty message hides it.
        if (line != null && (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mMessage))) {
            line.setVisibility(View.GONE);
        }

        // Kept in a field so setPositiveText can relabel the button after creation.
        mPositiveButton = findViewById(mPositiveId);
        if (mPositiveButton != null) {
            mPositiveButton.setText(mPositiveText);
            mPositiveButton.setOnClickListener(v -> {
                // With click-showing on, the dialog stays open after a positive click.
                if (!mClickShowing) {
                    dismiss();
                }
                // Dismissal comes before the listener call, so anything the listener shows appears
                // after this dialog has started closing.
                if (mPositiveListener != null) {
                    mPositiveListener.onClick();
                }
            });
        }
        Button negative = findViewById(mNegativeId);
        if (negative != null) {
            if (mNegativeListener == null) {
                negative.setVisibility(View.GONE);
            } else {
                negative.setText(mNegativeText);
                negative.setOnClickListener(v -> {
                    // Unlike the positive button, this always dismisses first, whatever
                    // setIsClickShowing says.
                    dismiss();
                    mNegativeListener.onClick();
                });
            }
        }
    }

    /**
     * Null until onCreate has run, or when the layout has no view with the message id.
     */
    public TextView getAlertMessageTextView() {
        return mMessageView;
    }

    /**
     * Before onCreate only the field changes, and onCreate later shows it. Afterwards the view
     * updates at once: an empty message hides it and a non-empty one shows it again.
     */
    public void setMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            mMessageView.setText(message);
        }
    }

    /**
     * Takes effect at once when the button exists; unlike in the constructor, empty text is not
     * replaced by the default.
     */
    public void setPositiveText(String text) {
        mPositiveText = text;
        if (mPositiveButton != null) {
            mPositiveButton.setText(text);
        }
    }

    /** Whether the dialog stays open after a positive click. */
    public void setIsClickShowing(boolean clickShowing) {
        // Read at each click, so it can be changed while the dialog is showing.
        mClickShowing = clickShowing;
    }
}
