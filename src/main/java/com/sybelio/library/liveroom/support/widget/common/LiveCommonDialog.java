/*
 * A confirm/cancel dialog with an optional title, a body text and two text buttons, built from a
 * fixed layout when the dialog is first created. Each setter stores its value in a field and, once
 * the views exist, also writes it to the view, so it can be called before or after show();
 * initView() then applies the stored fields to the views it has just found. Button taps go through
 * onClick to an OnCloseListener, which gets true for submit and false for cancel.
 */
package com.sybelio.library.liveroom.support.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.support.widget.dialog.LiveRoomBaseDialog;

public class LiveCommonDialog extends LiveRoomBaseDialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private String title;
    private String content;
    private String positiveName;
    private String negativeName;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView contentTxt;
    /**
     * Visibility codes for the two buttons, both VISIBLE by default. They are kept so that
     * setBtnVisiable() called before onCreate still takes effect when initView() applies them.
     */
    private int posVisiable = View.VISIBLE;
    private int negaVisiable = View.VISIBLE;
    /**
     * Read only in initView(), so it must be set before the dialog is first shown; setting it
     * later leaves the divider and the submit background unchanged.
     */
    public boolean isSingleBtn;

    public boolean isPressBackDismiss = true;

    public boolean getPressBackDismiss() {
        return isPressBackDismiss;
    }

    public void setPressBackDismiss(boolean pressBackDismiss) {
        isPressBackDismiss = pressBackDismiss;
    }

    /**
     * Takes View visibility constants such as VISIBLE, INVISIBLE or GONE. Before onCreate the view
     * fields are null, so only the stored values change and initView() applies them later.
     */
    public void setBtnVisiable(int posVisiable, int negaVisiable) {
        this.posVisiable = posVisiable;
        this.negaVisiable = negaVisiable;
        if (submitTxt != null)
            submitTxt.setVisibility(posVisiable);
        if (cancelTxt != null)
            cancelTxt.setVisibility(negaVisiable);
    }

    public void setIsSingleBtn(boolean isSingleBtn) {
        this.isSingleBtn = isSingleBtn;
    }

    public void setSubmitTxtColor(int color) {
        if (submitTxt != null) {
            submitTxt.setTextColor(color);
        }
    }

    public LiveCommonDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public LiveCommonDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    public LiveCommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public LiveCommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected LiveCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.live_dialog_common);
        // Taps outside the window never close this dialog; it is closed through the buttons.
        this.setCanceledOnTouchOutside(false);
        // Must follow setContentView, because findViewById only finds views in the content that
        // has already been set.
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.live_content);
        titleTxt = (TextView) findViewById(R.id.live_title);
        submitTxt = (TextView) findViewById(R.id.live_submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.live_cancel);
        cancelTxt.setOnClickListener(this);

        View viewCenter = findViewById(R.id.vertical_line);

        // The body text is always applied, so a null content shows as empty text. The title and
        // button labels are only overwritten when they are non-empty, which keeps the layout's
        // default text otherwise.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        submitTxt.setVisibility(posVisiable);
        cancelTxt.setVisibility(negaVisiable);

        // Single-button mode hides the vertical divider and gives the submit button a background
        // with rounded bottom corners. It does not hide the cancel button itself; that still
        // depends on negaVisiable.
        if (isSingleBtn) {
            viewCenter.setVisibility(View.GONE);
            submitTxt.setBackground(mContext.getResources().getDrawable(R.drawable.live_bg_dialog_bottom_corner_white));
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel notifies with false and then dismisses. Submit notifies with true but leaves the
        // dialog open, so the listener, which receives the dialog, decides whether to dismiss it.
        int id = v.getId();
        if (id == R.id.live_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (id == R.id.live_submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * Returns this so calls can be chained, as the other text setters do. Example: new
     * LiveCommonDialog(ctx, "msg").setTitle("t").setPositiveButton("OK").show().
     */
    public LiveCommonDialog setPositiveButton(String titlename) {
        this.positiveName = titlename;
        if (null != submitTxt) {
            submitTxt.setText(titlename);
        }
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param titlename
     * @return
     */
    public LiveCommonDialog setNegativeButton(
            String titlename) {
        this.negativeName = titlename;
        if (null != cancelTxt) {
            cancelTxt.setText(titlename);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public LiveCommonDialog setContent(String content) {
        this.content = content;
        if (contentTxt != null) {
            contentTxt.setText(content);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public LiveCommonDialog setTitle(String title) {
        this.title = title;
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        return this;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Called with confirm=true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
