/*
 * Carries the parameters of one player command for the course video, live or replay: addresses,
 * the state the player left, a stop flag, speed, seek point and an auto-switch flag. Each static
 * factory starts from a blank instance, fills only the fields its case needs and leaves the rest
 * at their field defaults (empty strings, STATE_NONE, speed 1.0, seek 0, no auto-switch). Every
 * factory sets isStop explicitly, and only the live and replay stop variants set it to true.
 * toString turns an instance into a readable label of the player action it implies.
 */
package com.sybelio.library.liveroom.player;

/**
 * 课堂视频播放数据实体
 *
 *
 */
public class CourseVideoPlayData {

    /**
     * Defaults to empty rather than null, so factories that take no URL still yield a non-null
     * playUrl for toString.
     */
    public String playUrl = "";//播放地址
    public String orginUrl = "";//原始地址（不一定是网络地址，很多时候会是切流前的原始地址）
    public String playIp = "";//播放ip地址
    /**
     * Only the live-start factories that take a lineId set this; every other factory leaves it
     * empty.
     */
    public String lineId = "";//线路ID，指缓存ID，仅同上层通讯而已，和接口没有关系

    /**
     * 播放器播放状态
     */
    public CoursePlayerActionState prePlayerExitState = CoursePlayerActionState.STATE_NONE;

    /**
     * Takes precedence over prePlayerExitState in toString: when true the label is always the stop
     * label, whatever the state is.
     */
    public boolean isStop = false;//是否停止

    /**
     * 1.0 means normal speed; only the replay factories that take a speed change it, so live data
     * keeps 1.0.
     */
    public float speed = 1.0f;//视频倍速
    /**
     * Stays 0 unless withReview or withReviewResumeSeekTo supplies a position; the value is passed
     * through exactly as the caller gives it.
     */
    public long seekTo = 0;//seek位置点
    /**
     * Only the overloads with an autoSwitch parameter set this; all other factories leave it
     * false.
     */
    public boolean autoSwitch = false;//是否在线路失败后自动切线

    /**
     * 复制数据
     *
     * @return
     */
    public CourseVideoPlayData copyOf() {
        // Builds a new instance and assigns fields one by one; the strings are shared, which is
        // harmless since String is immutable, and later changes to the copy's fields never touch
        // this object.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.orginUrl = orginUrl;
        data.playIp = playIp;
        data.lineId = lineId;
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = isStop;
        data.speed = speed;
        data.seekTo = seekTo;
        data.autoSwitch = autoSwitch;
        return data;
    }

    /*************************************************************直播部分****************************************************/

    /**
     * 【直播】直播加载时
     *
     * @param playUrl
     * @param orginUrl
     * @param playIp
     * @param lineId
     * @param prePlayerExitState
     */
    public static CourseVideoPlayData withLiveStart(String playUrl, String orginUrl, String playIp, String lineId, CoursePlayerActionState prePlayerExitState) {
        // Full live start with all addresses plus lineId; autoSwitch stays false, unlike the
        // six-argument overload.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.orginUrl = orginUrl;
        data.playIp = playIp;
        data.lineId = lineId;
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        return data;
    }

    /**
     * 【直播】直播加载时
     *
     * @param playUrl
     * @param orginUrl
     * @param playIp
     * @param lineId
     * @param prePlayerExitState
     * @param autoSwitch
     * @return
     */
    public static CourseVideoPlayData withLiveStart(String playUrl, String orginUrl, String playIp, String lineId, CoursePlayerActionState prePlayerExitState, boolean autoSwitch) {
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.orginUrl = orginUrl;
        data.playIp = playIp;
        data.lineId = lineId;
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        data.autoSwitch = autoSwitch;
        return data;
    }

    /**
     * 【直播】直播加载时
     *
     * @param prePlayerExitState
     */
    public static CourseVideoPlayData withLiveStart(CoursePlayerActionState prePlayerExitState) {
        // State-only live start: URL, original URL, IP and lineId all stay empty strings.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        return data;
    }

    /**
     * 【直播】直播停止时
     *
     * @param preplayerExitState
     */
    public static CourseVideoPlayData withLiveStop(CoursePlayerActionState preplayerExitState) {
        // Live stop carrying only the state; isStop true makes toString report the stop label.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = preplayerExitState;
        data.isStop = true;
        return data;
    }

    /**
     * 【直播】直播停止时
     *
     * @param playUrl
     * @param orginUrl
     * @param playIp
     * @param preplayerExitState
     */
    public static CourseVideoPlayData withLiveStop(String playUrl, String orginUrl, String playIp, CoursePlayerActionState preplayerExitState) {
        // Live stop that also records the addresses; lineId is not taken here and stays empty.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.orginUrl = orginUrl;
        data.playIp = playIp;
        data.prePlayerExitState = preplayerExitState;
        data.isStop = true;
        return data;
    }

    /*************************************************************回播部分*****************************************************/

    /**
     * 【回播】回播加载时
     *
     * @param playUrl
     * @param prePlayerExitState
     * @param speed
     */
    public static CourseVideoPlayData withReviewStart(String playUrl, CoursePlayerActionState prePlayerExitState, float speed) {
        // Replay start from the beginning: seekTo stays 0, and orginUrl and playIp stay empty.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.speed = speed;
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        return data;
    }

    /**
     * 【回播】回播加载时
     *
     * @param playUrl
     * @param prePlayerExitState
     * @param speed
     * @param autoSwitch
     * @return
     */
    public static CourseVideoPlayData withReviewStart(String playUrl, CoursePlayerActionState prePlayerExitState, float speed, boolean autoSwitch) {
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.speed = speed;
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        data.autoSwitch = autoSwitch;
        return data;
    }

    /**
     * 【回播】回播停止时
     *
     * @param prePlayerExitState
     */
    public static CourseVideoPlayData withReviewStop(CoursePlayerActionState prePlayerExitState) {
        // Sets the same fields as withLiveStop with a state only: the state plus isStop true.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = true;
        return data;
    }

    /**
     * 【回播】回播加载时
     *
     * @param playUrl
     * @param prePlayerExitState
     * @param seekTo
     * @param speed
     */
    public static CourseVideoPlayData withReview(String playUrl, CoursePlayerActionState prePlayerExitState, long seekTo, float speed) {
        // Replay start at a given position, e.g. seekTo 30000 with speed 1.5 yields a command to
        // begin at that point at 1.5x.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.prePlayerExitState = prePlayerExitState;
        data.seekTo = seekTo;
        data.speed = speed;
        data.isStop = false;
        return data;
    }

    /**
     * 【回播】回播加载时
     *
     * @param playUrl
     * @param prePlayerExitState
     * @param seekTo
     * @param speed
     * @param autoSwitch
     * @return
     */
    public static CourseVideoPlayData withReview(String playUrl, CoursePlayerActionState prePlayerExitState, long seekTo, float speed, boolean autoSwitch) {
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.playUrl = playUrl;
        data.prePlayerExitState = prePlayerExitState;
        data.seekTo = seekTo;
        data.speed = speed;
        data.isStop = false;
        data.autoSwitch = autoSwitch;
        return data;
    }

    /**
     * 【回播】回播暂停
     *
     * @param prePlayerExitState
     */
    public static CourseVideoPlayData withReviewPause(CoursePlayerActionState prePlayerExitState) {
        // Pause is not a stop: isStop stays false, so toString takes its label from the state
        // passed in, e.g. STATE_USER_TOUCH_PAUSE yields the pause label.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        return data;
    }

    /**
     * 【回播】回播恢复
     *
     * @param prePlayerExitState
     */
    public static CourseVideoPlayData withReviewResume(CoursePlayerActionState prePlayerExitState) {
        // Builds the same fields as withReviewPause; only the state argument tells pause and
        // resume apart.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.isStop = false;
        return data;
    }

    /**
     * 【回播】回播恢复
     *
     * @param prePlayerExitState
     * @param seekTo
     */
    public static CourseVideoPlayData withReviewResumeSeekTo(CoursePlayerActionState prePlayerExitState, long seekTo) {
        // Resume that also jumps: seekTo is set while playUrl stays empty.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.seekTo = seekTo;
        data.isStop = false;
        return data;
    }

    /**
     * 【回播】回播拖动速度
     *
     * @param prePlayerExitState
     * @param speed
     */
    public static CourseVideoPlayData withReviewSpeed(CoursePlayerActionState prePlayerExitState, float speed) {
        // Speed change only; the URL stays empty and seekTo stays 0.
        CourseVideoPlayData data = new CourseVideoPlayData();
        data.prePlayerExitState = prePlayerExitState;
        data.speed = speed;
        data.isStop = false;
        return data;
    }

    /*************************************************************调整部分****************************************************/

    /**
     * 播放器状态生成数据
     *
     * @return
     */
    @Override
    public String toString() {
        // The label is chosen first, then joined with the state's own toString in brackets and
        // playUrl; e.g. isStop false, STATE_USER_SEEK_PAUSE and URL u give the pause label, the
        // bracketed state, then u.
        String playerSate = "";
        if (isStop) {
            playerSate = "停止播放器(可能不需要执行)";
        } else {
            // Switching on a null state throws NullPointerException, and the return statement also
            // calls toString on it, so the state must be non-null even when isStop is true.
            switch (prePlayerExitState) {
                // Touch and seek variants share labels: both pauses map to the pause text and both
                // resumes to the resume text, while STATE_NONE and any other value fall to the
                // start text.
                case STATE_NONE:
                    playerSate = "启动播放器";
                    break;
                case STATE_USER_TOUCH_PAUSE:
                    playerSate = "暂停播放器";
                    break;
                case STATE_USER_TOUCH_RESUME:
                    playerSate = "恢复播放器";
                    break;
                case STATE_USER_SEEK_PAUSE:
                    playerSate = "暂停播放器";
                    break;
                case STATE_USER_SEEK_RESUME:
                    playerSate = "恢复播放器";
                    break;
                default:
                    playerSate = "启动播放器";
                    break;
            }
        }
        return playerSate + " 【" + prePlayerExitState.toString() + "】 " + playUrl;
    }

}
