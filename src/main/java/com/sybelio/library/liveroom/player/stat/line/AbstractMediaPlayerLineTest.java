/*
 * Reads a player's messages during a line test and gives its verdict to the listener.
 * handleMessage returns true when it consumed the message.
 */
package com.sybelio.library.liveroom.player.stat.line;

import android.os.Message;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;

public abstract class AbstractMediaPlayerLineTest {

    protected MessageLineLogListener listener;

    public abstract boolean handleMessage(IMediaPlayer mp, Message msg);
}
