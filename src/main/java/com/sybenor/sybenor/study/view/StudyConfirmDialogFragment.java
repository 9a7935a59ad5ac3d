/*
 * Centered confirmation dialog with a title, a message, an OK button, a cancel button and a close
 * button. The factory methods store the four texts in the arguments, and onAttach copies them into
 * fields. bindViews finds the views, and onActivityCreated then applies the texts, hides empty
 * parts and colors the buttons. Button colors can be set before or after the views exist. A
 * message may mark a phone number with "#tel#" on both sides to make that number tappable.
 * Clicking OK or cancel dismisses the dialog and then notifies the matching listener, if one is
 * set.
 */
package com.sybenor.sybenor.study.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.view.ClickSpan;
import com.sybenor.sybenor.utils.ActivityUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class StudyConfirmDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    private TextView cancelText;
    private TextView okText;
    private View middleLine;
    private TextView msgText;
    private TextView titleText;

    private String okString;
    private String cancelString;
    private String msgString;
    private String titleString;

    /**
     * Zero means "not set": onActivityCreated only applies a nonzero color, so fully transparent
     * black cannot be chosen this way.
     */
    private int okTextColor;
    private int cancelTextColor;

    public static StudyConfirmDialogFragment newInstance(String title, String content) {
        // Uses the app's standard OK and cancel labels for the two buttons.
        return newInstanceWithButtons(SybeNorApp.getInstance().getString(R.string.button_ok), SybeNorApp.getInstance().getString(R.string.button_cancel), title, content);
    }

    public static StudyConfirmDialogFragment newInstanceWithButtons(String buttonLeftText, String buttonRightText,
                                                                    String title, String content) {
        Bundle args = new Bundle();
        // The left-button text becomes the OK label, and the right-button text becomes the cancel
        // label.
        args.putString("okString", buttonLeftText);
        args.putString("cancelString", buttonRightText);
        args.putString("msgString", content);
        args.putString("titleString", title);

        StudyConfirmDialogFragment fragment = new StudyConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.study_dialog_common_layout;
    }

    @Override
    public void bindViews(View rootView) {
        cancelText = rootView.findViewById(R.id.quit_cancel);
        okText = rootView.findViewById(R.id.quit_ok);
        titleText = rootView.findViewById(R.id.alert_msg_title);
        msgText = rootView.findViewById(R.id.alert_msg_text);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
        middleLine = rootView.findViewById(R.id.middle_line);
        // The close button only dismisses the dialog. Neither listener is called.
        rootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public void setCancelTextColor(int cancelTextColor) {
        // The color is stored so onActivityCreated can apply it later. If the view is already
        // bound, it is also applied at once.
        this.cancelTextColor = cancelTextColor;
        if (cancelText != null) {
            cancelText.setTextColor(cancelTextColor);
        }
    }

    public void setOkTextColor(int okTextColor) {
        this.okTextColor = okTextColor;
        if (okText != null) {
            okText.setTextColor(okTextColor);
        }
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty or null label hides that button entirely.
        okText.setVisibility(TextUtils.isEmpty(okString) ? View.GONE : View.VISIBLE);
        okText.setText(okString);
        if (okTextColor != 0) {
            okText.setTextColor(okTextColor);
        }
        cancelText.setVisibility(TextUtils.isEmpty(cancelString) ? View.GONE : View.VISIBLE);
        // The divider is hidden only when the cancel button is hidden.
        if (cancelText.getVisibility() == View.GONE) {
            middleLine.setVisibility(View.GONE);
        }
        cancelText.setText(cancelString);
        if (cancelTextColor != 0) {
            cancelText.setTextColor(cancelTextColor);
        }

        titleText.setVisibility(TextUtils.isEmpty(titleString) ? View.GONE : View.VISIBLE);
        titleText.setText(titleString);
        // text between two #tel# markers becomes a clickable phone number
        if (TextUtils.isEmpty(msgString) || !msgString.contains("#tel#")) {
            msgText.setText(msgString);
            return;
        } else {
            // For "Call #tel#12345#tel# now", s = 5 + 5 = 10 and e = 15, so phone = "12345". With
            // a single marker, s lands after e and the message is shown plainly.
            int s = msgString.indexOf("#tel#") + 5;
            int e = msgString.lastIndexOf("#tel#");
            if (s > e) {
                msgText.setText(msgString);
                return;
            }
            final String phone = msgString.substring(s, e);
            // Once the markers are removed, the text is "Call 12345 now". indexOf then finds 5,
            // and the span covers offsets 5 to 10.
            msgString = msgString.replaceAll("#tel#", "");
            int spos = msgString.indexOf(phone);
            SpannableString spannableString = new SpannableString(msgString);
            // With three or more markers, the extracted text still contains "#tel#". It is then
            // not found in the stripped message, so no span is added.
            if (spos >= 0) {
                spannableString.setSpan(new ClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityUtils.callPhone(activity, phone);
                    }
                }, spos, spos + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            msgText.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickSpan.
            msgText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onAttach(Context context) {
        // The arguments are read here, before onActivityCreated uses the text fields.
        super.onAttach(context);
        if (getArguments() != null) {
            okString = getArguments().getString("okString");
            cancelString = getArguments().getString("cancelString");
            msgString = getArguments().getString("msgString");
            titleString = getArguments().getString("titleString");
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before either listener runs. A listener therefore cannot keep
        // the dialog open.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.quit_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.quit_ok:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
