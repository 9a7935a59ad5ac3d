/*
 * Loading layout that turns the refresh arrow half a turn in releaseToRefreshImpl and back in
 * pullToRefreshImpl, then hides the arrow while refreshing and shows a progress view instead. Both
 * half-turn rotations keep their end angle, and the current animation is compared with the forward
 * one to decide whether a turn back is due.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.sybelio.library.pulltorefresh.PullToRefreshBase;

public class FlipLoadingLayout extends LoadingLayout {
	private static final int FLIP_ANIMATION_DURATION = 150;

	private final Animation mRotateAnimation, mResetRotateAnimation;

	// 进度条旋转动画
	private final Animation mProgressRotateAnimation;
	private final int mProgressRotateAnimationDuration;

	public FlipLoadingLayout(Context context, Mode mode,
			PullToRefreshBase.ScrollDirection scrollDirection, PTRResources ptrResources) {
		super(context, mode, scrollDirection, ptrResources);

		// Pulling from the start turns by -180 degrees; every other mode turns by +180.
		final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

		mRotateAnimation = new RotateAnimation(0, rotateAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		// Keeping the end angle leaves the arrow turned after the 150 ms flip instead of snapping
		// back.
		mRotateAnimation.setFillAfter(true);

		mResetRotateAnimation = new RotateAnimation(rotateAngle, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		mResetRotateAnimation.setFillAfter(true);

		// The spin period comes from the refresh_progress_duration attribute when present,
		// otherwise 2000 ms per turn.
		if (ptrResources
				.hasValue(Attrs.refresh_progress_duration.getValue())) {
			mProgressRotateAnimationDuration = ptrResources
					.getInt(Attrs.refresh_progress_duration.getValue());
		} else {
			mProgressRotateAnimationDuration = 2000;
		}
		mProgressRotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mProgressRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mProgressRotateAnimation.setDuration(mProgressRotateAnimationDuration);
		mProgressRotateAnimation.setRepeatCount(Animation.INFINITE);
		mProgressRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			final int dWidth = imageDrawable.getIntrinsicWidth();
			final int dHeight = imageDrawable.getIntrinsicHeight();

			final android.view.ViewGroup.LayoutParams lp = mRefreshImage
					.getLayoutParams();
			// Uses a square box sized to the larger intrinsic side, so a 24 by 32 drawable gets a
			// 32 by 32 box.
			lp.width = lp.height = Math.max(dWidth, dHeight);
			mRefreshImage.requestLayout();
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
		// Only start reset Animation, we've previously show the rotate
		// animation
		mRefreshImage.setVisibility(View.VISIBLE);
		// Reverse only when the forward rotation is the current animation, that is after
		// releaseToRefreshImpl; otherwise the arrow was never turned.
		if (mRotateAnimation == mRefreshImage.getAnimation()) {
			mRefreshImage.startAnimation(mResetRotateAnimation);
		}
	}

	@Override
	protected void refreshingImpl() {

		mRefreshImage.clearAnimation();
		mRefreshImage.setVisibility(View.INVISIBLE);

		if (mRefreshProgressVisable) {
			mRefreshProgress.setVisibility(VISIBLE);
			if (mRefreshProgressType == 1) {
				mRefreshProgress.startAnimation(mProgressRotateAnimation);
			}
		}

	}

	@Override
	protected void releaseToRefreshImpl() {
		mRefreshImage.setVisibility(View.VISIBLE);
		mRefreshImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void resetImpl() {
		mRefreshImage.clearAnimation();
		// The progress view is touched only when it was shown, and its spin is cleared only for
		// type 1, the one case refreshingImpl started it.
		if (mRefreshProgressVisable) {
			if (mRefreshProgressType == 1) {
				mRefreshProgress.clearAnimation();
			}
			mRefreshProgress.setVisibility(View.GONE);
		}
	}
}
