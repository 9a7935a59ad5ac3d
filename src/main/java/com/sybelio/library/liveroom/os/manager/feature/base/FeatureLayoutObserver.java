/*
 * Relays layout changes to a feature's views. Once bound, it receives event codes
 * STATE_SWITCH_FULLSCREEN and STATE_REFRESH_LAYOUT plus LiveRoomLayoutSwitchNotify. It reads the
 * current session layout data and passes it, with the feature's current view groups, to the
 * subclass's observerFullscreen or observerRefreshLayout.
 */
package com.sybelio.library.liveroom.os.manager.feature.base;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomLayoutSwitchNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

import java.util.List;

public abstract class FeatureLayoutObserver extends AbstractCourseObserverAll<AbstractFeature, MsgType> {


    public FeatureLayoutObserver(AbstractFeature iSubject) {
        super(iSubject);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these two codes reach the int handler, so its switch needs no default.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.STATE_SWITCH_FULLSCREEN, CourseMessageEvent.STATE_REFRESH_LAYOUT);
        CourseMessageDispatch.withNotify().subscribe(this, LiveRoomLayoutSwitchNotify.class);
    }

    @Override
    public Context currentContext() {
        // Uses the context of the subject's parent view, and falls back to the global activity
        // when the subject or its parent is not yet set.
        Context context = (iSubject != null && iSubject.parent != null) ? iSubject.parent.getContext() : LiveCourseGlobalConfig.getActivcity();
        return context;
    }

    @Override
    public void handleMessage(int msgType, AbstractFeature feature, Object data, MessageData<Integer> message) {
        // Read on each message rather than cached, so the handler always passes the layout data
        // current at dispatch time.
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        switch (msgType) {
            case CourseMessageEvent.STATE_SWITCH_FULLSCREEN://切换全屏
                // Uses the feature that arrives with the message, not iSubject; that feature must
                // be non-null, and its currents list is passed on as is.
                observerFullscreen(feature.currents, layoutData);
                break;
            case CourseMessageEvent.STATE_REFRESH_LAYOUT://刷新布局
                observerRefreshLayout(feature.currents, layoutData);
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, AbstractFeature feature, Object data, MessageData<Class<? extends MessageNotify>> message) {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        if (clazz == LiveRoomLayoutSwitchNotify.class) {
            // A layout-switch notification takes the same refresh path as event
            // STATE_REFRESH_LAYOUT.
            observerRefreshLayout(feature.currents, layoutData);
        }
    }


    public abstract void observerFullscreen(List<ViewGroup> currents, CourseActivityLayoutData layoutData);

    public abstract void observerRefreshLayout(List<ViewGroup> currents, CourseActivityLayoutData layoutData);

}
