/*
 * A loading dialog showing a Lottie animation with an optional message. The constructors all
 * funnel into the five-argument one, which fills in a default style, outside-touch cancel off and
 * an optional cancel listener. onCreate inflates the layout and binds the views, show starts the
 * animation, and dismiss stops it before closing. Stored settings only take effect once onCreate
 * has run.
 */
package com.sybelio.mediaaudio.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sybelio.logger.YrLogger;
import com.sybelio.mediaaudio.R;
import com.sybelio.utils.Utils;
import com.sybelio.view.dialogs.BaseDialog;
import com.sybelio.view.dialogs.DialogPriority;

/**
 * 加载中
 */
public class MediaAudioLoadingDialog extends BaseDialog {
	private Context mContext;
	private TextView mLoadingDialogMsgTextView;
	private LottieAnimationView mLottieView;
	private String mProgressDialogMsg;
	private boolean mIsCancelableOnTouchOut;


	/**
	 * Uses the default loading style, no message, outside-touch cancel off and no cancel listener.
	 */
	public MediaAudioLoadingDialog(Context context) {
		this(context, R.style.media_audio_loading_dialog, null, false,null);
	}
	public MediaAudioLoadingDialog(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {
		this(context, R.style.media_audio_loading_dialog, msg,onCancelListener);
	}

	public MediaAudioLoadingDialog(Context context, int theme, String msg, DialogInterface.OnCancelListener onCancelListener) {
		this(context, theme, msg, false,onCancelListener);
	}
	/**
	 * The message and the touch-out flag are only stored here. They are applied in onCreate, once
	 * the layout exists.
	 */
	public MediaAudioLoadingDialog(Context context, int theme, String msg, boolean isCancelableOnTouchOut,DialogInterface.OnCancelListener onCancelListener) {
		super(context, theme, DialogPriority.LOW);
		mContext = context;
		mProgressDialogMsg = msg;
		mIsCancelableOnTouchOut = isCancelableOnTouchOut;
		if (onCancelListener!=null){
			setOnCancelListener(onCancelListener);
		}
	}

	@Override
	public void cancel() {
		YrLogger.i("DIALOG FACTORY", "CANCELING PROGRESS DIALOG");
		super.cancel();
	}

	@Override
	public void dismiss() {
		YrLogger.i("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG");
		// mLottieView is assigned only in onCreate, so it is null if the dialog was never
		// created.
		if (mLottieView != null) {
			mLottieView.cancelAnimation();
		}
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_audio_loading_dialog);
		setCanceledOnTouchOutside(mIsCancelableOnTouchOut);
		mLottieView = findViewById(R.id.loading_lottie);
		mLoadingDialogMsgTextView = (TextView) findViewById(R.id.loading_view_text);

		// An empty message leaves the layout's own text in place.
		if (!Utils.isStringEmpty(mProgressDialogMsg)) {
			mLoadingDialogMsgTextView.setText(mProgressDialogMsg);
		}

		// The cast requires an Activity context; any other Context throws ClassCastException here.
		setOwnerActivity((Activity) mContext);

		YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START");

	}

	@Override
	public void show() {
		super.show();
		// Dialog.show runs onCreate on the first show, so mLottieView is already bound when the
		// animation starts.
		mLottieView.playAnimation();
	}
}
