/*
 * A non-cancelable dialog with a title, a message and one or two buttons, filled in through the
 * nested Builder and shown in immersive mode. Builder.create() constructs the dialog, whose
 * constructor inflates the layout and finds the views, then sets visibility and text directly on
 * the public TextViews. show() opens the window unfocused, hides the system bars, restores focus
 * and only then attaches the inflated layout. Button taps go through onClick to whatever
 * OnButtonClickListener was set; onDetachedFromWindow drops the listener and all view references.
 * Session data and manager are looked up through LifecycleDataHelper from the dialog's context.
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

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

public class CourseCommonDialog extends AlertDialog implements View.OnClickListener, LifecycleDataLoader {

	/**
	 * Public so Builder.create() can configure them directly; all four become null once the dialog
	 * is detached from its window.
	 */
	public TextView tvTitle;
	public TextView tvContent;
	public TextView tvCancel;
	public TextView tvOk;
	/**
	 * Inflated with no parent in initView and not attached until show() calls setContentView.
	 */
	private View contentView;
	private OnButtonClickListener onButtonClickListener;
	/**
	 * Divider next to the cancel button; Builder.create() shows or hides it together with
	 * tvCancel.
	 */
	private View llLine;

	public CourseCommonDialog(Context context) {
		super(context);
		initView();
	}

	public CourseCommonDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView();
	}

	public CourseCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
		setCancelable(cancelable);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public final <T extends CourseLifeCycleData> T courseSessionData() {
		// Unchecked cast: the caller chooses T, so a mismatch with the object LifecycleDataHelper
		// returns surfaces as a ClassCastException where the result is used. The result may be
		// null.
		return (T) LifecycleDataHelper.getSessionData(getContext());
	}

	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public final <S extends CourseLifeCycleManager> S courseSessionManager() {
		return (S) LifecycleDataHelper.courseSessionManager(getContext());
	}

	public void hideNavigationBar(final Window window) {
		// First hides only the navigation bar; the listener below reapplies the full immersive
		// flag set on every system UI visibility change, so bars that reappear are hidden again.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int i) {
				LiveLog.d("hideNavigationBar", "onSystemUiVisibilityChange");
				// IMMERSIVE_STICKY lets the user swipe the bars in temporarily, after which they
				// hide again without clearing these flags.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| // hide nav bar
						View.SYSTEM_UI_FLAG_FULLSCREEN| // hide status bar
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	public void initView() {
		contentView = View.inflate(getContext(), R.layout.open_class_dialog, null);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		llLine = contentView.findViewById(R.id.ll_line);
		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		// Unless a constructor is given cancelable, back key and outside taps do not dismiss the
		// dialog; neither does a button tap, because
		// onClick only forwards to the listener, so the listener must dismiss it.
		setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference; clicks from any other view are ignored, and with no
		// listener set both buttons do nothing.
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
		// Releases the listener and view references once the window goes away; later code that
		// reads the public TextViews will see null.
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
		// Order matters: the window must be unfocusable when super.show() creates it, the bars are
		// hidden next, and focus is restored only afterwards so the buttons can take input.
		focusNotAle(getWindow());
		super.show();
		hideNavigationBar(getWindow());
		clearFocusNotAle(getWindow());
		// Set after super.show(), which builds the AlertDialog's own layout, so this call replaces
		// that layout with the inflated one.
		this.setContentView(contentView);
	}

	// Keeps the window unfocusable while showing so the system bars stay hidden.
	private void focusNotAle(Window window) {
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Undoes focusNotAle so the dialog can take touch and key focus again.
	 */
	private void clearFocusNotAle(Window window) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Only stores values; nothing touches a dialog until create().
	 */
	public static class Builder {
		private Context context;
		String title;
		String content;
		String leftBtnTxt;
		String rightBtnTxt;
		boolean hasCancelButton;
		/**
		 * Parsed with Color.parseColor in create(), so it must be a form that method accepts, such
		 * as "#RRGGBB"; an unparsable string makes create() throw IllegalArgumentException.
		 */
		String contentTxtColor;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setHasCancelButtopn(boolean hasCancelButton) {
			this.hasCancelButton = hasCancelButton;
			return this;
		}

		public Builder setLeftButtopTxt(String leftBtn) {
			this.leftBtnTxt = leftBtn;
			return this;
		}

		public Builder setRightButtopTxt(String rightButtonTxt) {
			this.rightBtnTxt = rightButtonTxt;
			return this;
		}

		public Builder setContentTxtColor(String contentTxtColor) {
			this.contentTxtColor = contentTxtColor;
			return this;
		}

		public CourseCommonDialog create() {
			CourseCommonDialog courseCommonDialog = new CourseCommonDialog(context);
			// A null or empty title hides the title view instead of showing blank space; the
			// content below follows the same rule.
			if (TextUtils.isEmpty(title)) {
				courseCommonDialog.tvTitle.setVisibility(View.GONE);
			} else {
				courseCommonDialog.tvTitle.setVisibility(View.VISIBLE);
				courseCommonDialog.tvTitle.setText(title);
			}

			if (TextUtils.isEmpty(content)) {
				courseCommonDialog.tvContent.setVisibility(View.GONE);
			} else {
				courseCommonDialog.tvContent.setVisibility(View.VISIBLE);
				courseCommonDialog.tvContent.setText(content);
			}

			// hasCancelButton defaults to false, so unless set the dialog shows only the OK
			// button, without the divider.
			if (hasCancelButton) {
				courseCommonDialog.tvCancel.setVisibility(View.VISIBLE);
				courseCommonDialog.llLine.setVisibility(View.VISIBLE);
			} else {
				courseCommonDialog.tvCancel.setVisibility(View.GONE);
				courseCommonDialog.llLine.setVisibility(View.GONE);
			}

			// Empty button text keeps the layout's default label.
			if (!TextUtils.isEmpty(leftBtnTxt)) {
				courseCommonDialog.tvCancel.setText(leftBtnTxt);
			}

			if (!TextUtils.isEmpty(rightBtnTxt)) {
				courseCommonDialog.tvOk.setText(rightBtnTxt);
			}

			// A content colour also forces a text size of 14 and a width limit of 14 ems; without
			// a colour the layout's own size and width apply.
			if (!TextUtils.isEmpty(contentTxtColor)) {
				courseCommonDialog.tvContent.setTextColor(Color.parseColor(contentTxtColor));
				courseCommonDialog.tvContent.setTextSize(14);
				courseCommonDialog.tvContent.setMaxEms(14);
			}
			return courseCommonDialog;
		}
	}

	/**
	 * Callback for the two buttons; each method is invoked on the main thread from onClick.
	 */
	public interface OnButtonClickListener {
		void onCancelClick();

		void onOkClick();
	}

}
