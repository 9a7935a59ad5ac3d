/*
 * Loading layout that turns pull progress into the diamond fill level of a ClipImageView refresh
 * image, and while refreshing shows it full and runs a repeating 300 ms animation on it. When the
 * refresh image is any other view, every hook does nothing.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.sybelio.library.pulltorefresh.PullToRefreshBase;

public class ClipLoadingLayout extends LoadingLayout {
	static final int ROTATION_ANIMATION_DURATION = 300; // 在300毫秒内转一圈

	private ClipImageView mClipImageView = null;
	private Rotate3dAnimation mClipAnimation = null;

	public ClipLoadingLayout(Context context, Mode mode,
			PullToRefreshBase.ScrollDirection scrollDirection, PTRResources ptrResources) {
		super(context, mode, scrollDirection, ptrResources);

		// The clip view and its animation are assigned together, so refreshingImpl can use the
		// animation whenever the view is non-null.
		if (mRefreshImage instanceof ClipImageView) {
			mClipImageView = (ClipImageView) mRefreshImage;
			mClipAnimation = new Rotate3dAnimation();
			mClipAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
			mClipAnimation.setDuration(ROTATION_ANIMATION_DURATION);
			mClipAnimation.setRepeatCount(Animation.INFINITE);
			mClipAnimation.setRepeatMode(Animation.RESTART);
		}

	}

	private void resetImageRotation() {
		if (mClipImageView != null) {
			mClipImageView.updateHeight(0);
		}
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		if (null != mClipImageView) {
			// The first 0.3 of the pull shows no fill: a scale of 0.8 gives 0.5, and anything
			// under 0.3 goes negative and is clamped to 0 by updateHeight.
			mClipImageView.updateHeight(scaleOfLayout - 0.3f);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		if (mClipImageView != null) {
			mClipImageView.updateHeight(1.0f);
			mClipAnimation.setParam(0, 360, mClipImageView.getWidth() / 2.0f,
					mClipImageView.getHeight() / 2.0f, 0, false);
			mClipImageView.startAnimation(mClipAnimation);
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		if (null != mClipImageView) {
			mClipImageView.clearAnimation();
			// A rate of 0 gives an empty rectangle, so the diamond is left with no fill rather
			// than hidden.
			resetImageRotation();
		}

	}

}
