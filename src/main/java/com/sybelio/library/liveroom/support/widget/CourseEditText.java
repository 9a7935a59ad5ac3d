/*
 * An AppCompatEditText that also gives access to the course session data and manager. Both are
 * looked up through LifecycleDataHelper from the view's context on every call, with no caching.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

public class CourseEditText extends AppCompatEditText implements LifecycleDataLoader {

    public CourseEditText(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        // Unchecked cast to the caller's chosen type; a mismatch fails where the result is used,
        // and the result may be null.
        return (T) LifecycleDataHelper.getSessionData(getContext());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        // Resolved fresh on each call from getContext(), so the result depends on the context this
        // view was inflated with.
        return (S) LifecycleDataHelper.courseSessionManager(getContext());
    }

    public CourseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
