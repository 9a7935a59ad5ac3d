/*
 * The base of a line test (YQMediaLineTest): it probes one play URL and tells the line listener
 * once, with the test's token, whether the line plays.
 */
package com.sybelio.library.liveroom.player.core;

import android.content.Context;

import com.sybelio.library.liveroom.player.context.MediaPlayerContext;

public abstract class YQBaseMediaLineTest {

    public interface LineListener {
        void finished(boolean result, String token);
    }

    protected Context context;
    protected MediaPlayerContext mediaPlayerContext;
    protected LineListener mLineListener;
    protected String token;

    public YQBaseMediaLineTest(Context context, MediaPlayerContext mediaPlayerContext) {
        this.context = context;
        this.mediaPlayerContext = mediaPlayerContext;
    }

    public abstract void startTest(String playUrl);

    public abstract void stopTest();
}
