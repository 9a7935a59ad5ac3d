/*
 * Spins the indeterminate drawable with a view animation instead of relying on the progress bar's
 * own drawing. init builds one rotation around the view's centre, one second per turn by default,
 * linear and repeating forever. Visibility changes start or clear that rotation, and startLoading
 * and stopLoading do the same on request.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

	private Animation mProgressRotateAnimation;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CustomProgressBar(Context context) {
		super(context);
		init(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		mProgressRotateAnimation = new RotateAnimation(0,  360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mProgressRotateAnimation.setInterpolator(new LinearInterpolator());
		mProgressRotateAnimation.setDuration(1000);
		mProgressRotateAnimation.setRepeatCount(Animation.INFINITE);
		mProgressRotateAnimation.setRepeatMode(Animation.RESTART);
	}
	
	@Override
	public void setIndeterminateDrawable(Drawable d) {
		super.setIndeterminateDrawable(d);
		// The drawable also becomes the background, which is what the view animation visibly
		// rotates.
		setBackgroundDrawable(d);
	}
	
	public void setLoadingDuration(int loadDuration){
		// Zero or negative durations are ignored and the current one is kept.
		if(loadDuration > 0){
			mProgressRotateAnimation.setDuration(loadDuration);
		}
	}
	
	@Override
	public void setVisibility(int visibility){
		// Only a real change acts, so setting VISIBLE on an already visible bar does not restart
		// the spin.
		if(getVisibility() != visibility){
			super.setVisibility(visibility);
			if (visibility == GONE || visibility == INVISIBLE) {
				clearAnimation();
			} else {
				startAnimation(mProgressRotateAnimation);
			}
		}
	}
	
	public void startLoading(){
		startAnimation(mProgressRotateAnimation);
	}
	
	public void stopLoading(){
		clearAnimation();
	}
	
}
