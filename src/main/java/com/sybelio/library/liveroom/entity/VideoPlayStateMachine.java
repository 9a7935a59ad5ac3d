/*
 * Tracks player state changes in two steps. A prepareJumpState overload stages the next state, a
 * monotonic timestamp and optionally a play position. One of the confirm methods later commits
 * them and shifts the current values into the pre slots. NONE as the staged state and 0 as a
 * staged time both mean "leave unchanged", so confirming after a time-only prepare updates the
 * timing but not the state. The print and getter methods read the committed values to log or
 * report transitions.
 */
package com.sybelio.library.liveroom.entity;

import android.os.SystemClock;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.meta.VideoPlayState;

public class VideoPlayStateMachine {

    public VideoPlayState nextState = VideoPlayState.NONE;
    public VideoPlayState currentState = nextState;
    public VideoPlayState preState = nextState;

    /**
     * These are monotonic times from elapsedRealtime, not wall-clock times, and only differences
     * between them are used.
     */
    private long trackPreTime = 0;
    private long trackTime = 0;
    private long trackNextTime = 0;

    /**
     * Wall-clock time at the last confirm that consumed a staged timestamp. reset leaves it as it
     * is.
     */
    private long currentSystemTime = 0;

    public long trackPrePlayTime = 0;
    public long trackPlayTime = 0;
    public long trackNextPlayTime = 0;

    private long getSystemTime() {
        return SystemClock.elapsedRealtime();
    }

    public synchronized boolean validateState(VideoPlayState playerState) {
        return currentState.equals(playerState);
    }

    public synchronized boolean validatePreState(VideoPlayState playerState) {
        return preState.equals(playerState);
    }

    public synchronized void prepareJumpState(VideoPlayState stateNow) {
        this.nextState = stateNow;
        this.trackNextTime = getSystemTime();
    }

    public synchronized void prepareJumpState(VideoPlayState stateNow, long trackNextPlayTime) {
        this.nextState = stateNow;
        this.trackNextPlayTime = trackNextPlayTime;
        this.trackNextTime = getSystemTime();
    }

    public synchronized void prepareJumpState(long trackNextPlayTime) {
        this.nextState = VideoPlayState.NONE;
        this.trackNextPlayTime = trackNextPlayTime;
        this.trackNextTime = getSystemTime();
    }

    public synchronized void prepareJumpState() {
        this.nextState = VideoPlayState.NONE;
        this.trackNextTime = getSystemTime();
    }

    /**
     * nextState is not cleared here, so a second confirm without a new prepare copies the same
     * state into both preState and currentState.
     */
    public synchronized void confirmJumpState() {
        if (!nextState.equals(VideoPlayState.NONE)) {
            preState = currentState;
            currentState = nextState;
        }
    }

    /**
     * Commits the state, the timestamp and the play position. Example: prepares at elapsed 1000
     * and 1500, each followed by a confirm, give a getDurationTime of 500. The first confirm after
     * reset gives 1000, because trackPreTime is still 0.
     */
    public synchronized void confirmJumpStateGenerateTime() {
        if (!nextState.equals(VideoPlayState.NONE)) {
            preState = currentState;
            currentState = nextState;
        }

        if (trackNextTime != 0) {
            trackPreTime = trackTime;
            trackTime = trackNextTime;
            trackNextTime = 0;

            currentSystemTime = System.currentTimeMillis();
        }

        if (trackNextPlayTime != 0) {
            trackPrePlayTime = trackPlayTime;
            trackPlayTime = trackNextPlayTime;
            trackNextPlayTime = 0;
        }
    }

    /**
     * Commits only the state and the play position. A staged trackNextTime stays pending until a
     * later confirmJumpStateGenerateTime.
     */
    public synchronized void confirmJumpStateTime() {
        if (!nextState.equals(VideoPlayState.NONE)) {
            preState = currentState;
            currentState = nextState;
        }

        if (trackNextPlayTime != 0) {
            trackPrePlayTime = trackPlayTime;
            trackPlayTime = trackNextPlayTime;
            trackNextPlayTime = 0;
        }
    }

    public void printLiveInfo(String tag) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlayTrackLive", tag + "【事件耗时：" + getDurationTime() + "】 " +  preState.name() + " >> " + currentState.name());
        }
    }

    public void printLiveSampleInfo(String tag) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlayTrackLive", tag + " " +  preState.name() + " >> " + currentState.name());
        }
    }

    public void printPlaybackInfo(String tag) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlayTrackBack", tag + " 视频进度：" + trackPrePlayTime + " >> " + trackPlayTime + "【事件耗时：" + getDurationTime() + "】 " + preState.name() + " >> " + currentState.name());
        }
    }

    public void printPlaybackSampleInfo(String tag) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlayTrackBack", tag + " " +  preState.name() + " >> " + currentState.name());
        }
    }

    public long getDurationTime() {
        return trackTime - trackPreTime;
    }

    /**
     * Wall-clock start of the last measured interval: if the confirm ran at 10000 ms with a 500 ms
     * duration, this returns 9500.
     */
    public long getBeginTime() {
        return currentSystemTime - getDurationTime();
    }

    public long getEndTime() {
        return currentSystemTime;
    }

    /**
     * Integer division by 1000 truncates, so 65432 becomes 65. This method reads the previous
     * position, while getStartEndTime reads the current one.
     */
    public long getStartPlayTime() {
        return trackPrePlayTime /1000;
    }

    public long getStartEndTime() {
        return trackPlayTime /1000;
    }

    public synchronized void reset() {
        nextState = VideoPlayState.NONE;
        currentState = nextState;
        preState = currentState;

        trackPreTime = 0;
        trackTime = 0;
        trackNextTime = 0;

        trackPrePlayTime = 0;
        trackPlayTime = 0;
        trackNextPlayTime = 0;
    }
}
