/*
 * RelativeLayout whose five public addView overloads each let the superclass add the child first
 * and then run checkInView, so that check always sees the updated child count. The two
 * addViewInLayout overrides only pass through to the superclass and do not run checkInView.
 * Children added during layout therefore skip the check.
 */
package com.sybelio.library.liveroom.os.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class CourseRootRelativeLayout extends RelativeLayout {
	public CourseRootRelativeLayout(Context context) {
		super(context);
	}

	public CourseRootRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseRootRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CourseRootRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		checkInView();
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		checkInView();
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		checkInView();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		checkInView();
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
		checkInView();
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params) {

		return super.addViewInLayout(child, index, params);
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params, boolean preventRequestLayout) {

		return super.addViewInLayout(child, index, params,
				preventRequestLayout);
	}

	/**
	 * Runs after every public addView. It reads the child count and, only when there are at least
	 * two children, fetches the child at index 1.
	 */
	private void checkInView() {
		int count = getChildCount();
		if (count > 1) {
			getChildAt(1);
		}
	}
}
