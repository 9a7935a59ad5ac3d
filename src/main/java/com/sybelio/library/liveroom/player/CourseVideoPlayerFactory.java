/*
 * Builds a course video view or line tester, preferring the Ijk-based media context when the
 * library config selects YQ_VIDEO. It falls back to the Exo-based context when the config names
 * another type or when building the Ijk variant throws anything. The deprecated view overload
 * delegates with the default settings, so both view paths share the same selection rule.
 */
package com.sybelio.library.liveroom.player;

import android.content.Context;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.player.adapter.exo.context.ExoMediaPlayerContext;
import com.sybelio.library.liveroom.player.adapter.ijk.context.IjkMediaPlayerContext;
import com.sybelio.library.liveroom.player.media.Settings;

/**
 * 课程视频工厂类
 *
 *
 */

public class CourseVideoPlayerFactory {

    @Deprecated
    public static YQTextureView createCoursePlayer(Context context) {
        return createCoursePlayer(context, Settings.defaultSettings());
    }

    public static YQTextureView createCoursePlayer(Context context, Settings settings) {
        YQTextureView mYQPlayerView = null;
        // Catching Throwable, not just Exception, means errors thrown while building the Ijk
        // context or view also lead to the Exo fallback instead of failing the call.
        if (CoursePlayerType.YQ_VIDEO.equals(LiveRoomLibraryConfig.coursePlayerType)) {
            try {
                mYQPlayerView = new YQTextureView(context, new IjkMediaPlayerContext(), settings);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached both when the config names another type and when the Ijk attempt threw, so the
        // result is never null.
        if (null == mYQPlayerView) {
            mYQPlayerView = new YQTextureView(context, new ExoMediaPlayerContext(), settings);
        }
        return mYQPlayerView;
    }

    @Deprecated
    public static YQMediaLineTest createCourseLineTest(Context context) {
        YQMediaLineTest mCourseLineTest = null;
        if (CoursePlayerType.YQ_VIDEO.equals(LiveRoomLibraryConfig.coursePlayerType)) {
            try {
                mCourseLineTest = new YQMediaLineTest(context, new IjkMediaPlayerContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Same fallback rule as for the view; the line tester takes no Settings.
        if (null == mCourseLineTest) {
            mCourseLineTest = new YQMediaLineTest(context, new ExoMediaPlayerContext());
        }
        return mCourseLineTest;
    }
}
