/*
 * Base activity for media screens. On creation it drops saved fragment state, records screen info
 * and, when isImmersionBarEnabled returns true, sets up the status bar helper. onDestroy releases
 * that helper, and onPause hides the soft keyboard.
 */
package com.sybelio.mediaaudio;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sybelio.activity.BaseActivity;
import com.sybelio.immersivebar.StatusBarUtil;
import com.sybelio.utils.DeviceInfo;

public class BaseMediaActivity extends BaseActivity {

	private boolean mIsShowUpdateDialog = true;

	protected StatusBarUtil statusBarUtil;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	protected void initImmersionBar() {
		statusBarUtil = StatusBarUtil.with(this);
		statusBarUtil.statusBarDarkFont(true).keyboardEnable(false).navigationBarEnable(false).init();
	}
	/**
	 * 是否沉浸
	 */
	protected boolean isImmersionBarEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// Removing this entry before super.onCreate stops the support library from restoring
			// old fragments after the activity is recreated.
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}

		super.onCreate(savedInstanceState);

		DeviceInfo.setScreenInfo(this);

		if (isImmersionBarEnabled()){
			initImmersionBar();
		}

	}

	@Override
	protected void onDestroy() {
		// statusBarUtil is only assigned when immersion is enabled, so it can be null here.
		if (statusBarUtil != null){
			statusBarUtil.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null when the window has no decor yet, and then there is no token
		// to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void setIsShowUpdateDialog(boolean isShow) {
		mIsShowUpdateDialog = isShow;
	}

}
