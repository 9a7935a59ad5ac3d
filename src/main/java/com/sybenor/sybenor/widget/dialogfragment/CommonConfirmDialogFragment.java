/*
 * Confirmation dialog with an optional title, a message, and OK and cancel buttons. The factories
 * store the strings in the arguments Bundle, and onAttach reads them into fields. The base
 * onCreateDialog calls bindViews to find the views, and onActivityCreated fills them in after the
 * base has sized the window. Each button click dismisses the dialog and then calls that button's
 * listener, if one is set.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;

public class CommonConfirmDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView cancelButton;
    private TextView okButton;
    private TextView messageText;
    private String messageString, titleString;

    /**
     * Listeners live only in fields, not in the arguments, so an instance recreated by the
     * framework has none until they are set again.
     */
    private OkClickListener okListener;
    private CancelClickListener cancelListener;
    private String cancelString;
    private String okString;

    public static CommonConfirmDialogFragment newInstance(String message) {
        // Uses the app's OK and cancel strings and no title.
        return newInstanceWithButtons(SybeNorApp.getInstance().getString(R.string.button_ok),
                SybeNorApp.getInstance().getString(R.string.button_cancel), message);
    }

    public static CommonConfirmDialogFragment newInstanceWithButtons(String okString, String cancelString, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("okString", okString);
        bundle.putString("cancelString", cancelString);
        bundle.putString("msgString", message);
        CommonConfirmDialogFragment fragment = new CommonConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommonConfirmDialogFragment newInstanceWithTitle(String title, String okString,
                                                                   String cancelString, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("okString", okString);
        bundle.putString("cancelString", cancelString);
        bundle.putString("msgString", message);
        CommonConfirmDialogFragment fragment = new CommonConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_layout;
    }

    @Override
    public void bindViews(View view) {
        titleText = view.findViewById(R.id.alert_title_text);
        cancelButton = view.findViewById(R.id.quit_cancel);
        okButton = view.findViewById(R.id.quit_ok);
        messageText = view.findViewById(R.id.alert_msg_text);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public interface OkClickListener {
        void onOk();
    }

    public interface CancelClickListener {
        void onCancel();
    }

    public void setCancelListener(CancelClickListener mOnCancelClickListener) {
        cancelListener = mOnCancelClickListener;
    }

    public void setOkListener(OkClickListener listener) {
        okListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is shown only when non-empty; otherwise its visibility stays as the layout
        // sets it.
        if (!TextUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
            titleText.setVisibility(View.VISIBLE);
        }
        // A button with null or empty text is hidden, so an empty cancelString gives a
        // single-button dialog.
        okButton.setVisibility(TextUtils.isEmpty(okString) ? View.GONE : View.VISIBLE);
        okButton.setText(okString);
        cancelButton.setVisibility(TextUtils.isEmpty(cancelString) ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelString);
        messageText.setText(messageString);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateDialog and onActivityCreated, so these fields are ready before the
        // views are bound and filled. Without arguments they all stay null.
        if (getArguments() != null) {
            titleString = getArguments().getString("title");
            okString = getArguments().getString("okString");
            okString = getArguments().getString("okString");
            cancelString = getArguments().getString("cancelString");
            messageString = getArguments().getString("msgString");
        }
    }

    @Override
    public void onClick(View v) {

        // Dismissal is requested before either listener runs. dismissAllowingStateLoss avoids an
        // exception when the host has already saved its state.
        dismissAllowingStateLoss();

        switch (v.getId()) {
            case R.id.quit_cancel:
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.quit_ok:
                if (null != okListener) {
                    okListener.onOk();
                }
                break;
            default:
                break;
        }
    }
}
