/*
 * The player context built on ExoPlayer 2.14: players are ExoMediaPlayer. ExoPlayer sends no
 * line-test messages, so there is no line-test reader (a line test then passes at once).
 */
package com.sybelio.library.liveroom.player.adapter.exo.context;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.sybelio.library.liveroom.player.adapter.exo.ExoMediaPlayer;
import com.sybelio.library.liveroom.player.context.MediaPlayerContext;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.Settings;
import com.sybelio.library.liveroom.player.stat.line.AbstractMediaPlayerLineTest;

public class ExoMediaPlayerContext extends MediaPlayerContext {

    @Override
    public IMediaPlayer createMediaPlayer(Context context, Settings settings) {
        return new ExoMediaPlayer(context, settings);
    }

    @Override
    public String getSdkCodeVersion() {
        return "exo-" + ExoPlayerLibraryInfo.VERSION;
    }

    @Override
    public AbstractMediaPlayerLineTest createLineTestStat() {
        return null;
    }
}
