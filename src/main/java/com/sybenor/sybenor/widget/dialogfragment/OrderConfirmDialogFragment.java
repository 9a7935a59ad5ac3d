/*
 * Builds a centered confirm dialog from strings that the factory methods store in the arguments
 * bundle. bindViews looks up the title, message and button views and sends both button clicks to
 * onClick. onActivityCreated then fills those views from the arguments, so it depends on bindViews
 * having set the fields first. A button whose text is null or empty is hidden rather than shown
 * blank. Pressing ok calls the optional listener and then dismisses. Pressing cancel only
 * dismisses.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.webkit.model.JsBodyObj;

public class OrderConfirmDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private TextView msgView;
    private LinearLayout contentLayout;



    /**
     * Optional; when it is null, the ok button just dismisses the dialog.
     */
    private OkClickListener okListener;
    private JsBodyObj.ConfirmBody confirmBody;
    private JsBodyObj.ConfirmBody cancelBody;

    public void setOnOkClickListener(OkClickListener listener) {
        this.okListener = listener;
    }


    public interface OkClickListener {
        void onOkClick();
    }


    /**
     * Stores no title, so the title view keeps whatever text the layout gives it. A null or empty
     * ok or cancel string hides that button.
     */
    public static OrderConfirmDialogFragment newInstance(String okString, String cancelString,
                                                         String msgString) {
        Bundle args = new Bundle();
        args.putString("okString", okString);
        args.putString("cancelString", cancelString);
        args.putString("msgString", msgString);
        OrderConfirmDialogFragment fragment = new OrderConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores a title. An empty title leaves the layout's own title
     * text in place.
     */
    public static OrderConfirmDialogFragment newInstanceWithTitle(String title, String okString
            , String cancelString, String msgString) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("okString", okString);
        args.putString("cancelString", cancelString);
        args.putString("msgString", msgString);
        OrderConfirmDialogFragment fragment = new OrderConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_order_confirm;
    }

    @Override
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.alert_title_text);
        cancelView = view.findViewById(R.id.quit_cancel);
        okView = view.findViewById(R.id.quit_ok);
        msgView = view.findViewById(R.id.alert_msg_text);
        contentLayout = view.findViewById(R.id.common_dialog_layout);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * Null-guarded, so it does nothing before bindViews has run. It needs the view to exist to
     * have any effect.
     */
    public void hideContentLayout() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The hide sticks even if called before onActivityCreated, because that method only sets the
     * cancel text and never makes the button visible again.
     */
    public void hideCancelButton(){
        if(cancelView!=null){
            cancelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is read from the arguments set by a factory method. The title and message keep
        // their layout text when their string is empty.
        if (!TextUtils.isEmpty(getArguments().getString("title"))) {
            titleView.setText(getArguments().getString("title"));
        }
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
        switch (v.getId()) {
            case R.id.quit_cancel:
                dismiss();
                break;
            case R.id.quit_ok:
                // The listener runs before dismiss, while the dialog is still showing.
                if (okListener != null) {
                    okListener.onOkClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
