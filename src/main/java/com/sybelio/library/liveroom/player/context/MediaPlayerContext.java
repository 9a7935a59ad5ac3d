/*
 * Names the player implementation a course player is built on: it creates the IMediaPlayer, gives
 * the version reported in player logs, and the message reader a line test uses (null when the
 * implementation reports no line-test messages).
 */
package com.sybelio.library.liveroom.player.context;

import android.content.Context;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.Settings;
import com.sybelio.library.liveroom.player.stat.line.AbstractMediaPlayerLineTest;

public abstract class MediaPlayerContext {

    public abstract IMediaPlayer createMediaPlayer(Context context, Settings settings);

    public abstract String getSdkCodeVersion();

    public abstract AbstractMediaPlayerLineTest createLineTestStat();
}
