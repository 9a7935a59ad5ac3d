/*
 * A plain View with the same two course lookups: session data and the session manager are both
 * resolved through LifecycleDataHelper from getContext().
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

/**
 * 可获取课程生命周期数据的View
 *
 */
public class CourseView extends View implements LifecycleDataLoader {
    /**
     * The type is inferred from the caller's assignment. It may return null when the helper yields
     * nothing for this context.
     */
    @Override
    @Nullable
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        return LifecycleDataHelper.getSessionData(getContext());
    }

    /**
     * This is final, so every subclass resolves the manager the same way from its context.
     */
    @Override
    @Nullable
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(getContext());
    }

    public CourseView(Context context) {
        super(context);
    }

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
