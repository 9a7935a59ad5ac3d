/*
 * An AppCompatImageView that exposes the course session data and manager through
 * LifecycleDataHelper. It wraps drawing and resource loading in try/catch, so failures in those
 * calls are logged or handed to ExceptionExecute rather than propagated to the caller or the view
 * system.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

public class CourseImageView  extends AppCompatImageView implements LifecycleDataLoader {
		
	public CourseImageView(Context context) {
		super(context);
	}
	
	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public final <T extends CourseLifeCycleData> T courseSessionData() {
		// Unchecked cast to the caller's type, looked up from this view's context on every call;
		// may return null.
		return (T) LifecycleDataHelper.getSessionData(getContext());
	}
	
	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public final <S extends CourseLifeCycleManager> S courseSessionManager() {
		return (S) LifecycleDataHelper.courseSessionManager(getContext());
	}
	
	public CourseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * An Exception is only logged with a fixed message about recycled bitmaps, whatever its real
	 * cause; an Error goes to ExceptionExecute.process. Neither is rethrown, so that frame may
	 * simply draw nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			LiveLog.d("CourseImageView"," onDraw() Canvas: trying to use a recycled bitmap");
		} catch (Error e){
			ExceptionExecute.process(e);
		}
	}

	/**
	 * Any Exception or Error from loading the resource goes to ExceptionExecute.process and is not
	 * rethrown, so the caller cannot tell that the call failed.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		try{
			super.setBackgroundResource(resid);
		} catch (Exception e){
			ExceptionExecute.process(e);
		} catch (Error e){
			ExceptionExecute.process(e);
		}
	}

	/**
	 * Same handling as setBackgroundResource: failures are passed to ExceptionExecute.process and
	 * swallowed.
	 */
	@Override
	public void setImageResource(int resId) {
		try{
			super.setImageResource(resId);
		} catch (Exception e){
			ExceptionExecute.process(e);
		} catch (Error e){
			ExceptionExecute.process(e);
		}
	}
}
