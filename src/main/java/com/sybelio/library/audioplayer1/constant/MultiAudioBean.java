package com.sybelio.library.audioplayer1.constant;

/**
 * A play request from a page: the audio, whether it loops, its volume, and whether the audio
 * playing now is stopped first.
 */
public class MultiAudioBean {
    public String url;
    public boolean isLoop;
    /** 0..1; below 0 keeps the current volume. */
    public float volume = -1f;
    public boolean isStopPre;
}
