/*
 * Holds a channel name and a reward count as two public fields.
 */
package com.sybelio.library.liveroom.os.entity.course.playback;

public class PlaybackComeClassInfo {
    public String channel_name;
    public int reward_count;
}
