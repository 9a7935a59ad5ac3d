/*
 * Plays a video that fills this black view, with a skip button, and reports the outcome through
 * dispatcher messages. init binds a LuanchObserver; luanch then creates the player, wires its
 * listeners and schedules delayed messages COURSE_LANCHER_TIMEOUT and COURSE_LANCHER_SHOW_SKIP.
 * Completion, player error, setup failure, a skip tap and stop all send message
 * COURSE_LANCHER_FINISHED, while a render-type failure sends MSG_PLAYER_INIT_FAIL instead. initTime
 * and videoUrl are shared with stop so its timing statistic covers the whole attempt. onDestroy and
 * stop both release the player and null it, so whichever runs second skips the release.
 */
package com.sybelio.library.liveroom.os.feature.luanch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.luanch.observer.LuanchObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.player.CourseVideoPlayerFactory;
import com.sybelio.library.liveroom.player.YQTextureView;
import com.sybelio.library.liveroom.player.listener.YQPlayerCompletionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class LuanchVideoView extends CourseRelativeLayout {


    /**
     * Start time in milliseconds of the latest luanch call. The listeners and stop subtract it
     * from the current time to report a load duration; for example, a completion 4500 ms after
     * luanch reports "4500".
     */
    private long initTime = 0L;
    /**
     * Kept for stop, which runs outside luanch and has no playUrl parameter.
     */
    private String videoUrl = "";
    private YQTextureView courseVideoPlayer;

    private TextView btnView;

    public LuanchVideoView(Context context) {
        super(context);
    }

    public LuanchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuanchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        setBackgroundColor(Color.BLACK);

        LuanchObserver observer = new LuanchObserver(this);
        bingingObserverHandler(observer);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void luanch(final String playUrl, boolean isUserCourse) {

        // Set before anything can fail, so every statistic below measures from this call.
        initTime = System.currentTimeMillis();
        videoUrl = playUrl;

        courseVideoPlayer = CourseVideoPlayerFactory.createCoursePlayer(getContext());

        // Both Exception and Error are caught here. Either one sends message MSG_PLAYER_INIT_FAIL
        // and returns before the texture view, listeners or skip button are added, so no
        // COURSE_LANCHER_FINISHED follows.
        try {

            courseVideoPlayer.supportRenderType(LiveCourseGlobalConfig.SUPPORT_CONFIG.getVideoRenderType());

        } catch (Exception e) {
            e.printStackTrace();

            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.MSG_PLAYER_INIT_FAIL);

            return;
        } catch (Error e) {
            e.printStackTrace();

            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.MSG_PLAYER_INIT_FAIL);

            return;
        }
        courseVideoPlayer.getFirstTextureView().setBackgroundColor(Color.BLACK);
        // The texture view fills this layout and is added before the skip button, so the button is
        // drawn above the video.
        addView(courseVideoPlayer.getFirstTextureView(), new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        courseVideoPlayer.setInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onFirstScreen(View renderView) {
                // The first frame cancels any pending COURSE_LANCHER_TIMEOUT and posts it again
                // 8000 ms later, replacing the 3000 ms one queued after setVideoPath.
                CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_LANCHER_TIMEOUT);
                CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.COURSE_LANCHER_TIMEOUT, 8000);
            }

            @Override
            public void onBufferingStart() {
            }

            @Override
            public void onBufferingEnd() {
            }
        });
        courseVideoPlayer.setCompletionListener(new YQPlayerCompletionListener() {
            @Override
            public void onCompletion() {

                long currentTimeMills = System.currentTimeMillis();

                LiveRoomSdkStatisticsManager.onEventInfo("ad_load_success", playUrl, String.valueOf(currentTimeMills - initTime));

                // Completion counts as a successful load, and the pending COURSE_LANCHER_TIMEOUT is
                // cancelled before COURSE_LANCHER_FINISHED is sent.
                CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_LANCHER_TIMEOUT);

                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);

            }
        });

        courseVideoPlayer.setErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {

                long currentTimeMills = System.currentTimeMillis();

                // An error sends COURSE_LANCHER_FINISHED straight away and tags the report with the
                // player's what code; the extra value is not reported.
                LiveRoomSdkStatisticsManager.onEventInfo("ad_load_fail", playUrl, String.valueOf(currentTimeMills - initTime), "error code:" + what);

                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);

            }
        });

        try {

            courseVideoPlayer.setVideoPath(playUrl);

            // Both delays are queued only if setVideoPath returns normally. If it throws,
            // COURSE_LANCHER_FINISHED is sent instead and neither COURSE_LANCHER_TIMEOUT nor
            // COURSE_LANCHER_SHOW_SKIP is queued.
            CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.COURSE_LANCHER_TIMEOUT, 3000);
            CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.COURSE_LANCHER_SHOW_SKIP, 12000);
        } catch (Exception e) {
            e.printStackTrace();

            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);

        }

        // Records that a launch happened: a boolean under the user-course token, or the current
        // time under the playback-course token. Either value is written even when setVideoPath
        // threw above.
        if (isUserCourse) {
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userCourseToken(), true);
        } else {
            LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(LiveCourseGlobalConfig.playBackCourseToken(), System.currentTimeMillis());
        }

        btnView = new TextView(getContext());
        btnView.setGravity(Gravity.CENTER);
        btnView.setTextColor(Color.WHITE);
        btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        btnView.setText("跳过");
        ImageSupport.setBackgroundResource(btnView,R.drawable.live_luanch_bg_round);
        // The MATCH_PARENT size is replaced right away by the fixed width and height dimens below.
        // ALIGN_PARENT_RIGHT together with the margins puts the button near the top-right corner.
        RelativeLayout.LayoutParams paramsbtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        paramsbtn.rightMargin = (int) getContext().getResources().getDimension(R.dimen.live_open_luanch_btn_margin);
        paramsbtn.topMargin = (int) getContext().getResources().getDimension(R.dimen.live_open_luanch_btn_margin);
        paramsbtn.width =  (int) getContext().getResources().getDimension(R.dimen.live_open_luanch_btn_width);
        paramsbtn.height =  (int) getContext().getResources().getDimension(R.dimen.live_open_luanch_btn_height);
        paramsbtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        addView(btnView, paramsbtn);
        // The button starts hidden and only showSkip reveals it.
        btnView.setVisibility(View.INVISIBLE);
        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ends the launch through COURSE_LANCHER_FINISHED, the same as completion,
                // but sends no statistics report and does not stop the player here.
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The player is stopped and destroyed before the base onDestroy runs, and nulled so a
        // later stop skips it.
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopPlayback();
            courseVideoPlayer.onDestory();
            courseVideoPlayer = null;
        }
        if(btnView != null){
            btnView.setBackground(null);
        }
        super.onDestroy();
    }

    public void showSkip(){
        if(btnView != null){
            btnView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Treats the attempt as a timeout. It always reports ad_load_fail with "time out", even when
     * the player was already released, then releases the player and sends COURSE_LANCHER_FINISHED.
     * If luanch never ran, initTime is 0 and the reported duration is the raw current time.
     */
    public void stop() {


        long currentTimeMills = System.currentTimeMillis();

        LiveRoomSdkStatisticsManager.onEventInfo("ad_load_fail", videoUrl, String.valueOf(currentTimeMills - initTime), "time out");

        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopPlayback();
            courseVideoPlayer.onDestory();
            courseVideoPlayer = null;
        }

        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_LANCHER_FINISHED);

    }

}
