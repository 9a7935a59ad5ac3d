/*
 * Shows an alert with a title, a message and up to two buttons, built on BaseDialog. The
 * constructors store texts, listeners and cancelability, and fall back to string resources for
 * empty button labels. Most setters only record values that onCreate later applies to the inflated
 * layout; setTitle and setMessage also update views that are already bound. show applies an
 * optional window animation style. onAttachedToWindow runs an optional BaseViewAnimator on
 * customView. A button click dismisses the dialog unless clickShowing is set, then calls that
 * button's listener.
 */
package com.sybenor.sybenor.common.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.utils.Utils;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;
import com.sybenor.sybenor.R;

/**
 * 创建自定义提示框
 */
public class CustomAlertDialog2 extends BaseDialog {

    /**
     * Inflated in onCreate; any layout passed to initLayout must contain the same view ids that
     * onCreate looks up.
     */
    private int layoutResId = R.layout.update_alert_dialog; // 默认对话框layout文件

    private Context context;
    private String title;
    private String alertMessage;
    private TextView titleTextView;
    private TextView messageTextView;
    private Button positiveButton;
    private Button negativeButton;
    private DialogFactory.DialogOnClickListener positiveListener;
    private DialogFactory.DialogOnClickListener negativeListener;
    private Drawable positiveDrawable = null;
    private Drawable negativeDrawable = null;
    private String positiveText;
    private String negativeText;

    private boolean cancelable;
    private View lineView;

    /**
     * Sizes in pixels; 0 keeps the layout's size, because onCreate applies only nonzero values.
     */
    private int positiveTextSize = 0;
    private int negativeTextSize = 0;
    private int titleTextSize = 0;
    private int messageTextSize = 0;

    private boolean gravityBySelf = false;

    /**
     * When true, a positive click leaves the dialog open and only runs the listener.
     */
    private boolean clickShowing = false;

    /**
     * Optional entry animation, started from onAttachedToWindow only when customView is also
     * known.
     */
    private BaseViewAnimator animator = null;

    /**
     * When nothing is set, onCreate uses the displayed content view here.
     */
    private View customView = null;

    /**
     * A window animation style resource; 0 leaves the window's animations unchanged.
     */
    private int animStyle = 0;

    /**
     * A view set here before onCreate is kept there as the animation target.
     */
    public void setCustomView(RelativeLayout customView) {
        this.customView = customView;
    }

    public void setAnimator(BaseViewAnimator baseAnimatorSet) {
        this.animator = baseAnimatorSet;
    }


    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /**
     * Single-button form: the null negative listener makes onCreate hide the negative button.
     */
    public CustomAlertDialog2(Context context, String title,String alertDialogMsg, DialogFactory.DialogOnClickListener positiveListener, boolean cancelable) {
        this(context, title,alertDialogMsg, positiveListener, null, cancelable, null, null, DialogPriority.LOW);
    }

    /**
     * 默认的提示框类型
     */
    public CustomAlertDialog2(Context context, String title,String alertDialogMsg, DialogFactory.DialogOnClickListener positiveListener,
                              DialogFactory.DialogOnClickListener negativeListener, boolean cancelable) {
        // Uses the default button labels and low priority.
        this(context, title,alertDialogMsg, positiveListener, negativeListener, cancelable, null, null, DialogPriority.LOW);
    }

    /**
     * 默认的提示框类型
     */
    public CustomAlertDialog2(Context context, String title,String alertDialogMsg, boolean cancelable) {
        // With no listeners, the positive button only dismisses the dialog (unless clickShowing is
        // set) and the negative button is hidden.
        this(context, title,alertDialogMsg, null, null, cancelable, null, null, DialogPriority.LOW);
    }

    /**
     * 提示框增加标题title，创建提示框
     */
    public CustomAlertDialog2(Context context, String title,String alertDialogMsg, DialogFactory.DialogOnClickListener positiveListener, DialogFactory.DialogOnClickListener negativeListener, boolean cancelable,
                              String positiveText, String negativeText) {
        // Custom labels at low priority; an empty label still falls back to its string resource.
        this(context, title,alertDialogMsg, positiveListener, negativeListener, cancelable, positiveText, negativeText, DialogPriority.LOW);
    }

    /**
     * Every other constructor delegates here; labels that Utils.isStringEmpty reports as empty are
     * replaced with the base_pos_button_text and base_neg_button_text resources.
     */
    public CustomAlertDialog2(Context context, String title,String alertDialogMsg, DialogFactory.DialogOnClickListener positiveListener, DialogFactory.DialogOnClickListener negativeListener, boolean cancelable,
                              String positiveText, String mNegativeText, DialogPriority priority) {
        super(context, priority);
        this.title = title;
        this.context = context;
        this.alertMessage = alertDialogMsg;

        if (Utils.isStringEmpty(positiveText)) {
            positiveText = context.getString(R.string.base_pos_button_text);
        }
        if (Utils.isStringEmpty(mNegativeText)) {
            mNegativeText = context.getString(R.string.base_neg_button_text);
        }
        this.positiveText = positiveText;
        this.negativeText = mNegativeText;

        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
    }

    public String getAlertDialogMsg() {
        return alertMessage;
    }

    /**
     * Null until onCreate has bound the view.
     */
    public TextView getAlertMessageTextView() {
        return messageTextView;
    }

    public DialogFactory.DialogOnClickListener getNegativeListener() {
        return negativeListener;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public DialogFactory.DialogOnClickListener getPositiveListener() {
        return positiveListener;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * 初始化按钮的背景图片，需在对话框显示前设置
     */
    public void initDrawable(Drawable positiveDrawable, Drawable negativeDrawable) {
        this.positiveDrawable = positiveDrawable;
        this.negativeDrawable = negativeDrawable;
    }

    /**
     * 初始化Layout
     *
     * @param layoutResId
     */
    public void initLayout(int layoutResId) {
        // 0 is treated as no layout and maps back to update_alert_dialog, so passing 0 restores
        // the default.
        if (layoutResId == 0) {
            layoutResId = R.layout.update_alert_dialog;
        }
        this.layoutResId = layoutResId;
    }

    public boolean isClickShowing() {
        return clickShowing;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts the animator on customView when the window is attached; if no view was set,
        // onCreate has already filled customView with the content root.
        if (animator != null && customView != null) {
            animator.setListener(new BaseViewAnimator.AnimationListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            }).start(customView);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        super.setContentView(layoutResId);

        // The first child of the window's content frame is the root of the inflated layout, which
        // becomes the animation target.
        if (customView == null) {
            customView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }

        super.setTitle(title);
        super.setCancelable(cancelable);

        positiveButton = (Button) this.findViewById(R.id.custom_alert_dialog_positive_button);
        negativeButton = (Button) this.findViewById(R.id.custom_alert_dialog_negative_button);

        // 设置携带图片
        if (null != positiveDrawable) {
            positiveButton.setBackgroundDrawable(positiveDrawable);
        }

        if (null != negativeDrawable) {
            negativeButton.setBackgroundDrawable(negativeDrawable);
        }

        messageTextView = (TextView) this.findViewById(R.id.custom_alert_dialog_msg_text);
        // An empty message hides the text view rather than leaving blank space; a shown message
        // can scroll through the movement method set below.
        if (Utils.isStringEmpty(alertMessage)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(alertMessage);
        }
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        titleTextView = (TextView) this.findViewById(R.id.alert_title_text);
        if (Utils.isStringEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With clickShowing false, the dialog is dismissed before the listener runs.
                if (!clickShowing) {
                    dismiss();
                }

                if (null != positiveListener) {
                    positiveListener.onClick();
                }
            }
        });

        // Without a negative listener the button is hidden, although its label is still set
        // further down.
        if (null == negativeListener) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!clickShowing) {
                        dismiss();
                    }

                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            });
        }

        // The labels are read here only; setPositiveText and setNegativeText called after onCreate
        // do not change the buttons.
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // 分隔线，标题或正文为空时隐藏
        lineView = findViewById(R.id.view_line);
        // The separator view is optional in the layout, hence the null check; it is hidden when
        // either the title or the message is empty.
        if (null != lineView) {
            if (Utils.isStringEmpty(title) || Utils.isStringEmpty(alertMessage)) {
                lineView.setVisibility(View.GONE);
            }
        }

        // The units are raw pixels, so setPosBtnFontSize(42) gives 42px text on any screen
        // density.
        if (positiveTextSize != 0 && null != positiveButton) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize);
        }

        if (negativeTextSize != 0 && null != negativeButton) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize);
        }

        if (titleTextSize != 0 && null != titleTextView) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }

        if (messageTextSize != 0 && null != messageTextView) {
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }

    }

    public void setGravityBySelf(boolean gravityBySelf) {
        this.gravityBySelf = gravityBySelf;
    }

    /**
     * Read on each click, so it can still change after the dialog is created.
     */
    public void setIsClickShowing(boolean click) {
        this.clickShowing = click;
    }

    /**
     * Changes the text of a bound view but not its visibility, so a message hidden at creation for
     * being empty stays hidden.
     */
    public void setMessage(String msg) {
        this.alertMessage = msg;
        if (null != messageTextView) {
            messageTextView.setText(msg);
        }
    }

    /**
     * Takes effect only if called before onCreate; 0 keeps the layout's size.
     */
    public void setMsgFontSize(int px) {
        messageTextSize = px;
    }

    public void setNegBtnFontSize(int px) {
        negativeTextSize = px;
    }

    /**
     * The handler reads this field at click time, but a button hidden at creation because the
     * listener was null stays hidden.
     */
    public void setNegativeListener(DialogFactory.DialogOnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setPosBtnFontSize(int px) {
        positiveTextSize = px;
    }

    /**
     * Read on each click, so it can be replaced after onCreate.
     */
    public void setPositiveListener(DialogFactory.DialogOnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    /**
     * Like setMessage, this leaves the visibility chosen in onCreate as it is.
     */
    public void setTitle(String title) {
        this.title = title;
        if (null != titleTextView) {
            titleTextView.setText(title);
        }
    }

    public void setTitleFontSize(int px) {
        titleTextSize = px;
    }

    /**
     * 设置单行标题
     */
    public void setTitleSingleLine() {
        // Before onCreate the view is not bound, so the call does nothing.
        if (null != titleTextView) {
            titleTextView.setSingleLine(true);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void show() {
        // Applied before super.show so the window opens with this style.
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }

        super.show();
    }

}
