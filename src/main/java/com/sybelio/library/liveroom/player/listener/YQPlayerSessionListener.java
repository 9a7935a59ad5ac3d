/*
 * Callback contract for a player session: start receives play data and a view list that may both
 * be null, and stop returns a boolean for the given video.
 */
package com.sybelio.library.liveroom.player.listener;

import android.view.View;

import com.sybelio.library.liveroom.player.CourseVideoPlayData;

import java.util.List;

import annotations.Nullable;

public interface YQPlayerSessionListener {
    /**
     * 启动播放器, 播放视频
     */
    void onStartPlayer(@Nullable CourseVideoPlayData playData, @Nullable List<? extends View> views);

    /**
     * 关闭播放器
     */
    boolean onStopPlayer(CourseVideoPlayData mCurrPlayVideo);
}
