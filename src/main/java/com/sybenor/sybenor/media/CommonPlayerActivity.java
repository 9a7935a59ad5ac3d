/*
 * Runs a full-screen video player page and reports what the viewer does with it. Static start
 * helpers pack the video URL, title, track id, request header and page flags into Intent extras,
 * and onCreate reads them back. onCreate then hands the header to PlayHeaderHolder and sets up the
 * player view. Player callbacks reach the inner PlayerActionListener, which samples position and
 * duration from the shared JCMediaManager player, logs stats under one sessionId and broadcasts
 * event 1309 with a VideoProgress. The page closes itself on event 1310, pauses playback in
 * onPause, and restarts its played-time clock in onResume.
 */
package com.sybenor.sybenor.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybelio.exoplayer.JCMediaManager;
import com.sybelio.exoplayer.JCUserActionStandard;
import com.sybelio.exoplayer.JCVideoPlayer;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.media.video.JztVideoPlayerView;
import com.sybenor.sybenor.media.video.VideoProgress;
import com.sybenor.sybenor.statistics.StatsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import playheader.PlayHeaderHolder;

/**
 * APP播放器
 */
public class CommonPlayerActivity extends XueBaseActivity implements EventCenterManager.OnHandleEventListener {
    /**
     * Extra keys shared by the start helpers and onCreate; a writer and its reader must use the
     * same string.
     */
    public static String playUrlKey = "key_play_url";
    public static String playNameKey = "key_play_name";
    public static String trackIdKey = "key_play_track_id";
    public static String savePlayProgressKey = "isSavePlayProgress";
    public static String playStyleKey = "KEY_PLAY_STYLE";
    public static String seekStartTimeKey = "seekStartTime";
    public static String headerKey = "key_play_header";
    public static String fmH5Key = "key_fm_h5";
    public static String h5UrlKey = "key_h5_url";
    public static String courseIdKey = "key_course_id";//课程id

    /**
     * getStringExtra returns null for a missing extra, so onCreate can replace these "" defaults
     * with null whenever the launching helper did not set that key.
     */
    public String trackId = "";
    private String playName = "";
    private String playUrl = "";
    private boolean isFmH5;
    private JztVideoPlayerView playerView;
    /**
     * Creation time, used by reportPlayerClose to measure how long the page stayed open.
     */
    private long startTime;
    private String h5Url;
    private String courseId;
    /**
     * Set once in onCreate from the creation time in milliseconds and attached to every stats
     * event this page sends, tying them to one viewing.
     */
    private String sessionId = "";
    private String header = "";//请求头

    /**
     * Reset in onResume, so played time in reportPlayProgress and in event 108 counts only since
     * the page last came to the foreground.
     */
    private long resumeTime;

    /**
     * Sets only the URL; title, track id and header stay null in onCreate.
     */
    public static void startPlayer(Context context, String videoUrl) {
        Intent intent = new Intent(context, CommonPlayerActivity.class);
        intent.putExtra(playUrlKey, videoUrl);
        context.startActivity(intent);
    }

    public static void startPlayerWithName(Context context, String videoName, String videoUrl) {
        Intent intent = new Intent(context, CommonPlayerActivity.class);
        intent.putExtra(playNameKey, videoName);
        intent.putExtra(playUrlKey, videoUrl);
        context.startActivity(intent);
    }

    /**
     * The header extra is passed to PlayHeaderHolder in onCreate before the player is set up.
     */
    public static void startPlayerWithTrack(Context context, String videoName, String videoUrl, String trackId, String header) {
        Intent intent = new Intent(context, CommonPlayerActivity.class);
        intent.putExtra(playNameKey, videoName);
        intent.putExtra(playUrlKey, videoUrl);
        intent.putExtra(trackIdKey, trackId);
        intent.putExtra(headerKey, header);
        context.startActivity(intent);
    }

    /**
     * fm活动使用，从JSON参数启动播放器
     */
    public static void startFromJson(Context context, String videoJson, String h5Url) {
        // Only the first entry of urlList is played; a missing or empty list shows a toast and
        // starts nothing.
        try {
            JSONObject jsonObject = new JSONObject(videoJson);
            JSONArray playUrls = jsonObject.optJSONArray("urlList");
            String playUrl = "";
            if (playUrls != null && playUrls.length() > 0) {
                playUrl = playUrls.optString(0);
            }
            if (Utils.isStringEmpty(playUrl)) {
                YQZYToast.getCustomToast("视频地址为空").show();
                return;
            }
            String header = jsonObject.optString("header");
            String title = jsonObject.optString("title");

            // optLong yields 0 for a missing or non-numeric value, so {"courseId":42} gives "42",
            // while {"courseId":"abc"} falls back to the string "abc", and a missing key gives "".
            long optLong = jsonObject.optLong("courseId");
            String courseId = String.valueOf(optLong);
            if (optLong <= 0L) {
                courseId = jsonObject.optString("courseId");
            }

            Intent intent = new Intent(context, CommonPlayerActivity.class);
            intent.putExtra(playUrlKey, playUrl);
            intent.putExtra(h5UrlKey, h5Url);
            intent.putExtra(fmH5Key, true);
            intent.putExtra(courseIdKey, courseId);
            intent.putExtra(headerKey, header);
            intent.putExtra(playNameKey, title);
            // Defaults when absent: progress saving on, style "", seekStartTime 0, which means no
            // seek.
            intent.putExtra(savePlayProgressKey, jsonObject.optBoolean("isSavePlayProgress", true));
            intent.putExtra(playStyleKey, jsonObject.optString("style", ""));
            intent.putExtra(seekStartTimeKey, jsonObject.optInt("seekStartTime", 0));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the fm flag, so onDestroy sends the close report; no title or header is passed.
     */
    public static void startWithH5(Context context, String videoUrl, String h5url, String courseId) {
        Intent intent = new Intent(context, CommonPlayerActivity.class);
        intent.putExtra(playUrlKey, videoUrl);
        intent.putExtra(h5UrlKey, h5url);
        intent.putExtra(fmH5Key, true);
        intent.putExtra(courseIdKey, courseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSystemBarEnabled() {
        return false;
    }
    /**
     * Snapshot written by updatePlaybackState and read by PlayerActionListener when it builds each
     * VideoProgress.
     */
    private int currentSeconds;
    private int durationSeconds;
    private boolean isPlaying = false;

    /**
     * 更新播放器当前状态
     */
    public void updatePlaybackState() {
        // Fields are cleared first, so a null player, a player that is not set to play, or a
        // thrown exception leaves zeros and isPlaying false. A position of 95500 ms becomes 95.
        try {
            currentSeconds = 0;
            durationSeconds = 0;
            isPlaying = false;
            if (JCMediaManager.getInstance().simpleExoPlayer != null && JCMediaManager.getInstance().simpleExoPlayer.getPlayWhenReady()) {
                currentSeconds = (int) JCMediaManager.getInstance().simpleExoPlayer.getCurrentPosition() / 1000;
                durationSeconds = (int) JCMediaManager.getInstance().simpleExoPlayer.getDuration() / 1000;
                isPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportPlayProgress() {
        // Sends the view position in seconds and the seconds since resumeTime; resumed at 10000 ms
        // and called at 70500 ms gives 60.
        long now = System.currentTimeMillis();
        int playPos = 0;
        if (playerView != null) {
            playPos = playerView.getCurrentPosition() / 1000;
        }
        long playedTime = (now - resumeTime) / 1000;
        StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I",
                "o_MvbWhg0h", false, sessionId, trackId, playPos + "", playedTime + "");
    }

    @Override
    public void onBackPressed() {
        // Passes action 103 to the view, the same code the listener handles as leaving the player.
        playerView.onEventAction(103);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xue_player_activity_layout);
        playerView = findViewById(R.id.videoplayer);
        if (getIntent() != null) {
            // Reading the extras must come before setHeader and setUp below, which use the header,
            // URL and title.
            playUrl = getIntent().getStringExtra(playUrlKey);
            playName = getIntent().getStringExtra(playNameKey);
            trackId = getIntent().getStringExtra(trackIdKey);
            header = getIntent().getStringExtra(headerKey);
            h5Url = getIntent().getStringExtra(h5UrlKey);
            isFmH5 = getIntent().getBooleanExtra(fmH5Key, false);
            courseId = getIntent().getStringExtra(courseIdKey);
        }
        // The start, session and resume clocks are all taken from the creation moment.
        startTime = System.currentTimeMillis();
        sessionId = System.currentTimeMillis() + "";
        resumeTime = System.currentTimeMillis();
        PlayHeaderHolder.setHeader(header);
        playerView.setUp(playUrl, 2, playName);

        playerView.setJcUserAction(new PlayerActionListener());
        playerView.setSaveProgress(getIntent().getBooleanExtra(savePlayProgressKey, true));
        int seekStartTime = getIntent().getIntExtra(seekStartTimeKey, 0);
        // Extra is in seconds and seekToInAdvance takes milliseconds; 30 becomes 30000, and 0
        // leaves it unset.
        if (seekStartTime != 0) {
            //记录毫秒值
            playerView.seekToInAdvance = seekStartTime * 1000;
        }
        playerView.prepareFullscreenPlayback();

        String netType = NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext());
        // Warns only when a network type is known and is not "wifi"; an empty type shows nothing.
        if (!Utils.isStringEmpty(netType) && !netType.equals("wifi")) {
            ToastUtils.showToast("当前正处于移动网络播放");
        }

        // Open event for this session and track.
        StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_CiZY5CRH", false, sessionId, trackId);

        // 1310: 关闭播放页面事件
        EventCenterManager.addEventListener(1310, this);
    }


    /**
     * Logs the H5 page without its query string ("a/b?x=1" becomes "a/b") and the open time in
     * decimal seconds, so 12345 ms gives "12.345". Any failure is ignored.
     */
    private void reportPlayerClose() {
        try {
            String loadUrl = h5Url;
            if (!TextUtils.isEmpty(h5Url) && h5Url.contains("?")) {
                loadUrl = h5Url.substring(0, h5Url.indexOf("?"));
            }
            long now = System.currentTimeMillis();
            String playTime = String.valueOf((now - startTime) / 1000.0);
            StatsUtil.logRealTimeStats("Player_close", loadUrl, courseId, playTime);
        } catch (Exception e) {
            // 统计失败时忽略
        }
    }

    /**
     * Turns player event codes into stats and progress broadcasts; codes without a branch do
     * nothing.
     */
    private class PlayerActionListener implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            // Time is taken before the state sample and is used only by the 108 branch.
            long now = System.currentTimeMillis();
            //更新当前播放进度
            updatePlaybackState();
            VideoProgress progress = null;
            // On 103 it reports progress, releases every video and clears saved progress, then
            // posts finish through runOnUiThread so it runs on the main thread whichever thread
            // delivers the event.
            if (type == 103) {
                //播放器切换回退回
                progress = new VideoProgress("unload", currentSeconds, durationSeconds);
                reportPlayProgress();
                if (playerView != null) {
                    JCVideoPlayer.releaseAllVideos();
                    playerView.clearProgress();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            } else if (type == 105) {
                //播放器错误时
                progress = new VideoProgress("error", currentSeconds, durationSeconds);
                // The error message is the first extra argument, or "" when none is given.
                String message = "";
                if (objects != null && objects.length != 0) {
                    message = (String) objects[0];
                }
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_GQZL97lb", false, sessionId, trackId, message);
            } else if (type == 3) {
                progress = new VideoProgress("paused", currentSeconds, durationSeconds);
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_yn5mGSW0", false,
                        sessionId, trackId, "pause");
            } else if (type == 4) {
                progress = new VideoProgress("start", currentSeconds, durationSeconds);
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_yn5mGSW0", false,
                        sessionId, trackId, "play");
            } else if (type == 106) {
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_M6vnkkzQ", false,
                        sessionId, trackId);
            } else if (type == 107) {
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I", "o_7mUZV06s", false,
                        sessionId, trackId);
            } else if (type == 108) {
                progress = new VideoProgress("init", currentSeconds, durationSeconds);
                // Seconds since the last resume are sent with the view duration in seconds.
                long resumedTime = (now - resumeTime) / 1000;
                StatsHelper.INSTANCE.reportKibanaEvent("m_65zlpO9I",
                        "o_2nWdzFiT", false, sessionId, trackId, resumedTime + "", playerView.getDuration() / 1000 + "");
            } else if (type == 6) {
                progress = new VideoProgress("ended", currentSeconds, durationSeconds);
            } else if (type == 109 && isPlaying) {
                progress = new VideoProgress("playing", currentSeconds, durationSeconds);
            }
            // The URL is added to the progress here because every branch that builds one leaves it
            // unset.
            if (progress != null) {
                progress.url = playUrl;
                // 1309: 播放进度事件
                EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(1309, progress));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The close report is sent only for pages started with the fm flag, before the base class
        // tears down.
        if (isFmH5){
            reportPlayerClose();
        }

        super.onDestroy();
        // Removing the 1310 listener stops a later close event from reaching this destroyed page.
        EventCenterManager.deleteEventListener(1310, this);
        try {
            playerView.saveAndReset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage eventMessage) {
        // A null message is ignored.
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.mEvent == 1310) {
            //关闭播放页面
            JCVideoPlayer.releaseAllVideos();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing page skips the pause handling here.
        if (isFinishing()) {
            return;
        }
        if (playerView != null) {
            // Stops the shared player, shows the paused UI state, then reports the progress made
            // so far.
            if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                JCMediaManager.getInstance().simpleExoPlayer.setPlayWhenReady(false);
            }
            // 5: 暂停状态
            playerView.setUiWitStateAndScreen(5);
            reportPlayProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the played-time clock used by reportPlayProgress and event 108.
        resumeTime = System.currentTimeMillis();
    }
}
