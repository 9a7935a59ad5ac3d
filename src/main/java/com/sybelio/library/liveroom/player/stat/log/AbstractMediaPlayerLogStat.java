/*
 * Turns a player's messages into log events for the listener. handleMessage returns true when the
 * message was one of the known events.
 */
package com.sybelio.library.liveroom.player.stat.log;

import android.os.Message;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;

public abstract class AbstractMediaPlayerLogStat {

    protected MessageStatLogListener listener;

    public abstract boolean handleMessage(IMediaPlayer mp, Message msg);
}
