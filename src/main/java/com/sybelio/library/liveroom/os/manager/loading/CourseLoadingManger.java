/*
 * Static helpers that choose and drive the course loading flow. createLoading picks the live or
 * playback loader from the global video type, pauseLoading forwards a pause, and onDestroy ends
 * loading and shuts down the shared live socket.
 */
package com.sybelio.library.liveroom.os.manager.loading;

import android.app.Activity;

import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.loading.ICourseLoading;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.loading.CourseLoadingListener;
import com.sybelio.library.liveroom.os.loading.CourseSession;
import com.sybelio.library.liveroom.os.loading.LiveCourseLoading;
import com.sybelio.library.liveroom.os.loading.PlaybackCourseLoading;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

public class CourseLoadingManger {

    public static ICourseLoading createLoading(Activity activity, CourseLoadingListener loadingListener, LoginCourseData data, CourseSession courseSession) {

        // Only OPEN_CLASS_LIVE gets a live loader. Every other type, including null, falls through
        // to playback, because equals is called on the constant.
        if(CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            return new LiveCourseLoading(activity, loadingListener, data, courseSession);
        }

        return new PlaybackCourseLoading(activity, loadingListener, data, courseSession);
    }



    public static void onDestroy(ICourseLoading courseLoading) {
        if(courseLoading != null) {
            courseLoading.endCourseLoading();
        }

        // Socket teardown runs even when no loader is passed. The three calls share one try, so a
        // failure in exitRoom skips disconnect and onDestory, and any Throwable is swallowed so
        // socket errors never reach the caller.
        try {
            LiveSocketManager.INSTANCE.exitRoom();
            LiveSocketManager.INSTANCE.disconnect();
            LiveSocketManager.INSTANCE.onDestory();
        } catch (Throwable e) {
            // 释放 socket 时的异常忽略
        }
    }


    /**
     * 暂停加载
     */
    public static void pauseLoading(ICourseLoading courseLoading) {
        // A null loader makes this a no-op.
        if(courseLoading != null) {
            courseLoading.pauseCourseLoading();
        }
    }
}
