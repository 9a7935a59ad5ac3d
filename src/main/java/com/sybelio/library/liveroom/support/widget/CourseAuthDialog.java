/*
 * Builds and shows a modal prompt with an optional title, optional content text, an OK button and
 * an optional cancel button, and reports taps to one OnButtonClickListener. Builder.create
 * constructs the dialog, whose constructor inflates the layout and looks up the views, and then
 * applies the stored texts and visibilities to those views. show() hides the navigation bar while
 * the window is briefly non-focusable and attaches the content view only after the window is
 * displayed. Detaching from the window drops the listener and sets every view field to null.
 */
package com.sybelio.library.liveroom.support.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;

public class CourseAuthDialog extends AlertDialog implements android.view.View.OnClickListener {

    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvCancel;
    public TextView tvOk;
    private View llLine;

    private View contentView;

    private OnButtonClickListener onButtonClickListener;

    /**
     * Starts with only the hide-navigation flag. On every later system UI visibility change, the
     * listener re-applies the full immersive-sticky fullscreen set, so the bar is hidden again
     * after it is revealed.
     */
    public void hideNavigationBar(Window window) {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LiveLog.d("hideNavigationBar", "onSystemUiVisibilityChange");
                //补救措施
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

    }


    /**
     * Neither callback dismisses the dialog, and unless a constructor is given cancelable,
     * setCancelable(false) blocks back and outside-touch dismissal, so the receiver decides when
     * to close it.
     */
    public interface OnButtonClickListener {

        void onCancelClick();

        void onOkClick();
    }

    /**
     * Every constructor ends in initView, so the view fields are non-null by the time
     * Builder.create touches them.
     */
    public CourseAuthDialog(Context context) {
        super(context);
        initView();
    }

    public CourseAuthDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public CourseAuthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        setCancelable(cancelable);
    }

    private void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void initView() {
        // Inflated without a parent and put into the dialog only by show(), so text and visibility
        // set beforehand are already in place when it appears.
        contentView = View.inflate(getContext(), R.layout.liveroom_auth_dialog, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        llLine = contentView.findViewById(R.id.ll_line);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view by identity. With no listener set, a tap does nothing and the
        // dialog stays open.
        if (view == tvCancel) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onCancelClick();
            }

        } else if (view == tvOk) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onOkClick();
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the public TextView fields are null, so any code touching them must run
        // before the dialog detaches.
        if (onButtonClickListener != null) {
            onButtonClickListener = null;
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(null);
        }
        if (tvOk != null) {
            tvOk.setOnClickListener(null);
        }
        contentView = null;
        tvTitle = null;
        tvContent = null;
        tvCancel = null;
        tvOk = null;
        llLine = null;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void show() {
        // The window is non-focusable while it is first shown and the navigation flags are
        // applied, and is then made focusable again. The content view is set last, after
        // super.show().
        focusNotAle(getWindow());
        super.show();
        hideNavigationBar(getWindow());
        clearFocusNotAle(getWindow());
        setContentView(contentView);
    }


    /**
     * Holds texts and flags until create() applies them all at once. Each setter returns the same
     * Builder for chaining.
     */
    public static class Builder {

        String title;
        String content;
        String leftBtnTxt;
        String rightBtnTxt;
        String contentTxtColor;

        /**
         * Defaults to false, so the cancel button and its divider are hidden unless
         * setHasCancelButtopn(true) is called.
         */
        boolean hasCancelButton;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CourseAuthDialog create() {
            CourseAuthDialog courseAuthDialog = new CourseAuthDialog(context);
            // TextUtils.isEmpty treats null and "" alike, so an unset title takes the view out of
            // the layout with GONE instead of leaving an empty line.
            if (TextUtils.isEmpty(title)) {
                courseAuthDialog.tvTitle.setVisibility(View.GONE);
            } else {
                courseAuthDialog.tvTitle.setVisibility(View.VISIBLE);
                courseAuthDialog.tvTitle.setText(title);
            }

            if (TextUtils.isEmpty(content)) {
                courseAuthDialog.tvContent.setVisibility(View.GONE);
            } else {
                courseAuthDialog.tvContent.setVisibility(View.VISIBLE);
                courseAuthDialog.tvContent.setText(content);
            }
            if (hasCancelButton) {
                courseAuthDialog.tvCancel.setVisibility(View.VISIBLE);
                courseAuthDialog.llLine.setVisibility(View.VISIBLE);
            } else {
                courseAuthDialog.tvCancel.setVisibility(View.GONE);
                courseAuthDialog.llLine.setVisibility(View.GONE);
            }
            // Labels are overwritten only when non-empty; otherwise the layout's text stays.
            if (!TextUtils.isEmpty(leftBtnTxt)) {
                courseAuthDialog.tvCancel.setText(leftBtnTxt);
            }
            if (!TextUtils.isEmpty(rightBtnTxt)) {
                courseAuthDialog.tvOk.setText(rightBtnTxt);
            }
            // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
            // for text it cannot parse, which escapes create(). Setting a colour also forces text
            // size 14 (scaled pixels) and a width limit of 14 ems.
            if (!TextUtils.isEmpty(contentTxtColor)) {
                courseAuthDialog.tvContent.setTextColor(Color.parseColor(contentTxtColor));
                courseAuthDialog.tvContent.setTextSize(14);
                courseAuthDialog.tvContent.setMaxEms(14);
            }
            return courseAuthDialog;
        }

        public CourseAuthDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CourseAuthDialog.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public CourseAuthDialog.Builder setHasCancelButtopn(boolean hasCancelButton) {
            this.hasCancelButton = hasCancelButton;
            return this;
        }

        public CourseAuthDialog.Builder setLeftButtopTxt(String leftBtnTxt) {
            this.leftBtnTxt = leftBtnTxt;
            return this;
        }

        public CourseAuthDialog.Builder setRightButtopTxt(String rightBtnTxt) {
            this.rightBtnTxt = rightBtnTxt;
            return this;
        }

        public CourseAuthDialog.Builder setContentTxtColor(String contentTxtColor) {
            this.contentTxtColor = contentTxtColor;
            return this;
        }
    }
}
