/*
 * Told when the course player carries out a user command in place (speed, pause, resume, seek).
 */
package com.sybelio.library.liveroom.player.listener;

import com.sybelio.library.liveroom.player.CourseVideoPlayData;

public interface YQPlayerActionListener {
    void onChangeSpeed(CourseVideoPlayData playData);

    void onPausePlayer(CourseVideoPlayData playData);

    void onResumePlayer(CourseVideoPlayData playData);

    void onWillSeekPlayer(CourseVideoPlayData playData);
}
