package com.sybelio.exoplayer;

/**
 * The players on screen: the first floor is the one in the page, the second floor the fullscreen
 * copy laid over it while fullscreen.
 */
public final class JCVideoPlayerManager {

    private static JCVideoPlayer sFirstFloor;
    private static JCVideoPlayer sSecondFloor;

    private JCVideoPlayerManager() {
    }

    public static JCVideoPlayer getFirstFloor() {
        return sFirstFloor;
    }

    public static void setFirstFloor(JCVideoPlayer player) {
        sFirstFloor = player;
    }

    public static JCVideoPlayer getSecondFloor() {
        return sSecondFloor;
    }

    public static void setSecondFloor(JCVideoPlayer player) {
        sSecondFloor = player;
    }

    /** The player that shows the video now: the fullscreen one if any. */
    public static JCVideoPlayer getCurrentJcvd() {
        return sSecondFloor != null ? sSecondFloor : sFirstFloor;
    }

    /** Puts every player back to its idle state and forgets them. */
    public static void completeAll() {
        if (sSecondFloor != null) {
            sSecondFloor.onCompletion();
            sSecondFloor = null;
        }
        if (sFirstFloor != null) {
            sFirstFloor.onCompletion();
            sFirstFloor = null;
        }
    }
}
