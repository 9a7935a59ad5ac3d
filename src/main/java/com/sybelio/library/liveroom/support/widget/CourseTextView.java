/*
 * A TextView that can reach the current course session's lifecycle data and manager, looking both
 * up through LifecycleDataHelper from the context the view was created with.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

/**
 * 可获取课程生命周期数据的TextView
 *
 */
public class CourseTextView extends AppCompatTextView implements LifecycleDataLoader {
    /**
     * The caller's assignment fixes T. The value comes from the helper for this view's context and
     * may be null, so callers must check it before use. It is final, so subclasses cannot change
     * the lookup.
     */
    @Override
    @Nullable
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        return LifecycleDataHelper.getSessionData(getContext());
    }

    /**
     * Resolves the manager from the same context, so it pairs with the session data above.
     */
    @Override
    @Nullable
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(getContext());
    }

    public CourseTextView(Context context) {
        super(context);
    }

    public CourseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
