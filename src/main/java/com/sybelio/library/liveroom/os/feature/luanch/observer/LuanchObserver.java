/*
 * Reacts to launch-animation events for a LuanchVideoView. bindingObserver subscribes to events
 * COURSE_LANCHER_START, COURSE_LANCHER_SHOW_SKIP and COURSE_LANCHER_TIMEOUT, and handleMessage
 * routes each one to the view. For COURSE_LANCHER_START it first checks whether the animation
 * should be skipped. It sends event COURSE_LANCHER_FINISHED instead of playing when the course was
 * already watched live, when playback was recorded less than 24 hours ago, or when no launch advert
 * URL is configured. Otherwise it starts the view with that URL. Event COURSE_LANCHER_SHOW_SKIP
 * shows the skip control and COURSE_LANCHER_TIMEOUT stops the view.
 */
package com.sybelio.library.liveroom.os.feature.luanch.observer;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.luanch.LuanchVideoView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class LuanchObserver extends AbstractCourseObserverEvent<LuanchVideoView> {

    public LuanchObserver(LuanchVideoView thisObject) {
        super(thisObject);
    }

    @Override
    public void bindingObserver(Context context) {
        // launcher start, show skip, timeout
        bindingEvent(CourseMessageEvent.COURSE_LANCHER_START, CourseMessageEvent.COURSE_LANCHER_SHOW_SKIP, CourseMessageEvent.COURSE_LANCHER_TIMEOUT);
    }

    @Override
    public void handleMessage(int type, LuanchVideoView luanchVideoView, Object data, MessageData<Integer> immutable) {
        switch (type) {
            case CourseMessageEvent.COURSE_LANCHER_START:
                SharedPreferencesUtils sharedPreferencesUtils = LiveCourseGlobalConfig.SHARED_REFERENCES;
                // Reads the preference stored under the user's course token. A missing entry means
                // false, so a first visit never takes this skip.
                boolean was_play = sharedPreferencesUtils.getBoolean(LiveCourseGlobalConfig.userCourseToken(), false);
                if (was_play && (Boolean) data) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);
                    LiveLog.d("KVO::LuanchObserver", " 直播播放过");
                    return;
                }
                long now = System.currentTimeMillis();
                // Gives the hours elapsed since the stored playback time by dividing milliseconds
                // by 60, 60 and 1000. A value stored 5 hours ago gives 18,000,000 / 3,600,000 = 5,
                // which is under 24 and so skips when data is false.
                int time_local = (int) ((now - sharedPreferencesUtils.getLong(LiveCourseGlobalConfig.playBackCourseToken(), 0L)) / 60 / 60 / 1000);
                // Taking the absolute value makes a stored time in the future count the same as
                // one in the past.
                int totalHours = Math.abs(time_local);
                if (totalHours < 24 && !(Boolean) data) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);
                    LiveLog.d("KVO::LuanchObserver", " 回放播放过");
                    return;
                }
                LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
                // Without an advert URL there is nothing to play, so event COURSE_LANCHER_FINISHED
                // is sent just as in the two skip cases above.
                if (StringUtil.isEmpty(loginCourseData.getLaunchAdvertUrl())) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);
                    LiveLog.d("LuanchObserver", "launchAdvertUrl=" + loginCourseData.getLaunchAdvertUrl());
                    return;
                }
                LiveLog.i("KVO::LuanchObserver", "COURSE_LANCHER_START Handler");
                LiveLog.d("LuanchObserver", "同班同学动画链接" + loginCourseData.getLaunchAdvertUrl());
                luanchVideoView.luanch(loginCourseData.getLaunchAdvertUrl(), (Boolean) data);
                break;
            case CourseMessageEvent.COURSE_LANCHER_SHOW_SKIP:
                LiveLog.i("KVO::LuanchObserver", "COURSE_LANCHER_SHOW_SKIP Handler");
                luanchVideoView.showSkip();
                break;
            case CourseMessageEvent.COURSE_LANCHER_TIMEOUT:
                LiveLog.i("KVO::LuanchObserver", "COURSE_LANCHER_TIMEOUT Handler");
                luanchVideoView.stop();
                break;
        }
    }
}
