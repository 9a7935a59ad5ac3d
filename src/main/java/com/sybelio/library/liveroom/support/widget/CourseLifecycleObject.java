/*
 * A plain object that implements LifecycleDataLoader by passing its stored context to
 * LifecycleDataHelper for both the session data and the session manager lookups.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;

public class CourseLifecycleObject implements LifecycleDataLoader {

    /**
     * The context handed to both lookups, given to the constructor.
     */
    private Context context = null;

    public CourseLifecycleObject(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        // Unchecked cast to the caller's type; the result may be null.
        return (T) LifecycleDataHelper.getSessionData(context);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return (S) LifecycleDataHelper.courseSessionManager(context);
    }


}
