/*
 * Shows a two-button confirmation dialog built from the open_class_dialog layout, with an optional
 * title, message, cancel button and divider. The layout is inflated and its views are wired when
 * the dialog is constructed, but it becomes the dialog's content only inside show(). Button taps
 * are only forwarded to an OnButtonClickListener. The Builder collects strings and flags, and
 * create() applies them to the public TextViews, hiding the title and message when their text is
 * empty.
 */
package com.sybelio.library.liveroom.support.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.liveroom.collection_library.R;
import com.sybelio.utils.ContextProvider;

public class LiveCourseDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Public so the Builder or callers can set text and visibility directly; they are assigned in
     * initView, which every constructor calls.
     */
    public TextView tvTitle, tvContent, tvCancel, tvOk;

    private View contentView;

    private View llLine;


    private OnButtonClickListener onButtonClickListener;

    public LiveCourseDialog(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Inflated with the application context rather than the dialog's context, so view
        // attributes resolve against the application theme, not a theme passed to a constructor.
        contentView = View.inflate(ContextProvider.getApplicationContext(), R.layout.open_class_dialog, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        llLine = contentView.findViewById(R.id.ll_line);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // Unless a constructor is given cancelable, back and outside touches do not close the
        // dialog. onClick never dismisses it either, so
        // the listener has to dismiss it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set; clicks from any other view match neither
        // branch.
        if (v == tvCancel) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onCancelClick();
            }
        } else if (v == tvOk) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onOkClick();
            }
        }
    }

    public interface OnButtonClickListener {
        void onOkClick();

        void onCancelClick();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the inflated view replaces the default AlertDialog content
        // once the dialog is showing.
        setContentView(contentView);
    }


    public LiveCourseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        // initView has just forced cancelable to false, so the argument is applied again here.
        setCancelable(cancelable);
    }

    public LiveCourseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * All are null until set; create() treats null and empty alike through TextUtils.isEmpty.
         */
        String title, content, leftBtnTxt, rightBtnTxt, contentTxtColor;

        /**
         * Defaults to false, so unless setHasCancelButtopn(true) is called, the cancel button and
         * its divider are hidden.
         */
        boolean hasCancelButton;

        public Builder setTitle(String txt) {
            title = txt;
            return this;
        }

        public Builder setHasCancelButtopn(boolean bol) {
            hasCancelButton = bol;
            return this;
        }

        public Builder setLeftButtopTxt(String txt) {
            leftBtnTxt = txt;
            return this;
        }

        public Builder setRightButtopTxt(String txt) {
            rightBtnTxt = txt;
            return this;
        }

        public Builder setContent(String txt) {
            content = txt;
            return this;
        }

        public Builder setContentTxtColor(String color) {
            contentTxtColor = color;
            return this;
        }

        public LiveCourseDialog create() {
            // Always uses the one-argument constructor, so a dialog from the Builder has the
            // default theme and is not cancelable.
            LiveCourseDialog liveCourseDialog = new LiveCourseDialog(context);
            if (TextUtils.isEmpty(title)) {
                liveCourseDialog.tvTitle.setVisibility(View.GONE);
            } else {
                liveCourseDialog.tvTitle.setVisibility(View.VISIBLE);
                liveCourseDialog.tvTitle.setText(title);
            }
            if (TextUtils.isEmpty(content)) {
                liveCourseDialog.tvContent.setVisibility(View.GONE);
            } else {
                liveCourseDialog.tvContent.setVisibility(View.VISIBLE);
                liveCourseDialog.tvContent.setText(content);
            }
            if (hasCancelButton) {
                liveCourseDialog.tvCancel.setVisibility(View.VISIBLE);
                liveCourseDialog.llLine.setVisibility(View.VISIBLE);
            } else {
                liveCourseDialog.tvCancel.setVisibility(View.GONE);
                liveCourseDialog.llLine.setVisibility(View.GONE);
            }
            // An empty label keeps the layout's text. The left label is applied even when the
            // cancel button is hidden.
            if (!TextUtils.isEmpty(leftBtnTxt)) {
                liveCourseDialog.tvCancel.setText(leftBtnTxt);
            }
            if (!TextUtils.isEmpty(rightBtnTxt)) {
                liveCourseDialog.tvOk.setText(rightBtnTxt);
            }
            if (!TextUtils.isEmpty(contentTxtColor)) {
                // Color.parseColor accepts a string such as "#FF0000" and throws
                // IllegalArgumentException on a malformed one. Whenever a colour is set, the
                // content text is also set to 14 scaled pixels and its width is capped at 14 ems.
                liveCourseDialog.tvContent.setTextColor(Color.parseColor(contentTxtColor));
                liveCourseDialog.tvContent.setTextSize(14);
                liveCourseDialog.tvContent.setMaxEms(14);
            }
            return liveCourseDialog;
        }
    }

}
