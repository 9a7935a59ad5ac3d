/*
 * A non-cancelable tip dialog with one OK button that shows itself as soon as it is constructed.
 * initView inflates the layout, sets two bitmap backgrounds through ImageSupport, calls show() and
 * then attaches the layout, so Builder.create() returns a dialog that is already on screen. OK
 * taps are forwarded to the OnButtonClickListener, and the dialog never dismisses itself.
 * onDetachedFromWindow clears the backgrounds, the click listener and the callback, then requests
 * a garbage collection.
 */
package com.sybelio.library.liveroom.support.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class CourseSwitchTipDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * Root of the inflated layout; it holds the background bitmap that is cleared on detach.
	 */
	public RelativeLayout tv_bg;
	public TextView tvOk;
	private OnButtonClickListener onButtonClickListener;

	public CourseSwitchTipDialog(Context context) {
		super(context);
		initView();
	}

	public CourseSwitchTipDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public void initView() {
		View contentView = View.inflate(getContext(), R.layout.course_switch_tip_dialog, null);
		tv_bg = (RelativeLayout)contentView.findViewById(R.id.tv_bg);
		tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		// The back key and outside taps cannot close this dialog, so the listener's onOkClick is
		// the only way out.
		tvOk.setOnClickListener(this);
		setCancelable(false);

		ImageSupport.setBackgroundBitmapResource(tv_bg, R.drawable.liveroom_course_switch_bg);
		ImageSupport.setBackgroundBitmapResource(tvOk, R.drawable.liveroom_course_switch_btn);

		// Construction itself opens the window, so the Context must be able to host a dialog when
		// the constructor runs. setContentView comes after show() so it replaces the AlertDialog's
		// own layout.
		show();
		setContentView(contentView);
	}

	@Override
	public void onClick(View view) {
		if (view == tvOk) {
			if (onButtonClickListener != null) {
				onButtonClickListener.onOkClick();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (tv_bg != null) {
			// Removes the bitmap backgrounds set in initView so the views stop referencing them.
			tv_bg.setBackground(null);
		}
		if (tvOk != null) {
			tvOk.setBackground(null);
			tvOk.setOnClickListener(null);
		}
		onButtonClickListener = null;
		// Only a request; the runtime may ignore it.
		System.gc();
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public static class Builder {
		String title;
		String content;
		private Context context;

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

		/**
		 * Returns a dialog that is already showing, because the constructor calls show(); a
		 * listener set afterwards still receives later OK taps.
		 */
		public CourseSwitchTipDialog create() {
			return new CourseSwitchTipDialog(context);
		}
	}


	public interface OnButtonClickListener {

		/**
		 * Called from onClick when OK is tapped; the dialog stays open unless the implementation
		 * dismisses it.
		 */
		void onOkClick();

	}

}
