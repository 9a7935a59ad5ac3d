/*
 * Displays a SeekBar that users cannot drag, between a "本队" score label and a "对手" score label,
 * and animates the bar toward a target value. startCusAnimation stores the target and the signed
 * distance to it. reportCountDown then sets a time budget of 16 ms per unit and starts the ticks.
 * mCountDownRunnable and CustomizeHandler pass a message back and forth every 16 ms, and each tick
 * moves the bar 1 or 2 units until the budget is spent. onRefreshLayout runs once from init and
 * again whenever layout data arrives through CourseRefreshLayoutObserver; it sizes and places the
 * root container for pad, master full-screen or default layouts.
 */
package com.sybelio.library.liveroom.os.support.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseLinearLayout;
import com.sybelio.utils.Utils;

/**
 * 进度组件
 */

public class SeekBarView extends CourseLinearLayout implements CourseRefreshLayoutObserver{
    private Context mContext;
    private View mView;
    private SeekBar seekBar;
    private TextView tvMyScore;
    private TextView tvOpponentScore;
    private RelativeLayout root;
    private LinearLayout bar_layout;

    /**
     * Shared by reportCountDown, mCountDownRunnable and the tick logic; every use checks it for
     * null first.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private int progress = 0;
    /**
     * Tick interval in milliseconds, used both as the postDelayed delay and as the amount taken
     * off the budget on each tick.
     */
    private final int ONECE_TIME = 16;//频率
    /**
     * Signed distance from the progress at animation start to the target: the sign picks the
     * direction and the magnitude picks the step size.
     */
    private int totalSetp = 0;
    private int totalProgress = 0;//目标进度
    /**
     * Remaining animation budget in milliseconds, not seconds; it is set to distance × 16 and
     * reduced by 16 on every tick.
     */
    private int TOTAL_TIME_SEC = 0;//总的动画时间
    private static final int MSG_COUNTDOWN_TIME = 1158;

    /**
     * When the distance is larger than this, each tick moves 2 units, so the bar reaches the
     * target in about half the ticks.
     */
    private int MAX_SETP=50;//超过此步数时每次移动2

    private int myScore = 0;
    private int opponentScore = 0;
    private int mySetp = 0,opponentSetp = 0;
    private int myValue = 0,opponentValue = 0;

    private int setp=0;

    public SeekBarView(Context context) {
        super(context);
        init(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the inflated children under it.
        mView = inflate.inflate(R.layout.customize_seekbar, this, true);
        root = (RelativeLayout) mView.findViewById(R.id.root);
        bar_layout = (LinearLayout) mView.findViewById(R.id.bar_layout);
        seekBar = (SeekBar) mView.findViewById(R.id.my_seekBar);
        tvMyScore = (TextView) mView.findViewById(R.id.tv_myself_score);
        tvOpponentScore = (TextView) mView.findViewById(R.id.tv_component_score);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Sizes the bar right away from the current session layout data, because no refresh may
        // have been delivered yet.
        onRefreshLayout(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, true);
        setUserScore(0, 0);
        // Returning true consumes every touch, so the bar can only move through setProgress calls
        // made in code.
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The bar starts at 50, so the first startCusAnimation measures its distance from 50.
        seekBar.setProgress(50);
        root.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData, boolean isVideoChangeFull) {
        // Both branches leave the whole view INVISIBLE. Outside small classes, the method returns
        // before the layout params are touched.
        if(!LiveCourseGlobalConfig.isSmallClass()){
            SeekBarView.this.setVisibility(View.INVISIBLE);
            return;
        }else{
            SeekBarView.this.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();

        if (LiveCourseGlobalConfig.isPadLayout()) {
            layoutParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
            layoutParams.height = Utils.dip2px(getContext(),46);
            // Centres the 46dp bar vertically in the strip above the video. For example, a top
            // margin of 100px with 46dp = 92px gives a topMargin of 4.
            layoutParams.topMargin = (courseActivityLayoutData.getCourseVideoMarin().top - Utils.dip2px(getContext(),46)) / 2;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) bar_layout.getLayoutParams();
            barLayoutParams.leftMargin = 0;
            barLayoutParams.rightMargin = 0;
            bar_layout.setLayoutParams(barLayoutParams);
        } else {
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                // Scales the width by 584/667 of the landscape screen width. For example, a
                // 1334px-wide screen gives 1168px.
                layoutParams.width = (int) ((courseActivityLayoutData.getLandscapeScreenWidth() * 584.0f / 667));
                layoutParams.height = Utils.dip2px(getContext(), 32);
                layoutParams.topMargin = Utils.dip2px(getContext(), 12);
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                root.setBackgroundResource(R.drawable.live_os_common_pk_seek_bar_bg);
                RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) bar_layout.getLayoutParams();
                barLayoutParams.leftMargin = Utils.dip2px(getContext(), 12);
                barLayoutParams.rightMargin = Utils.dip2px(getContext(), 12);
                bar_layout.setLayoutParams(barLayoutParams);
            } else {
                root.setBackground(null);
                // The bar fills the whole strip above the video and is placed at the video's left
                // margin instead of being centred.
                layoutParams.height = courseActivityLayoutData.getCourseVideoMarin().top;
                layoutParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
                layoutParams.leftMargin = courseActivityLayoutData.getCourseVideoMarin().left;
                layoutParams.topMargin = 0;
                // The same params object is reused on every refresh, so the centring rule set by
                // another branch must be cleared here.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
                RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) bar_layout.getLayoutParams();
                barLayoutParams.leftMargin = 0;
                barLayoutParams.rightMargin = 0;
                bar_layout.setLayoutParams(barLayoutParams);
            }
        }
        root.setLayoutParams(layoutParams);
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<SeekBarView> {
        public CustomizeHandler(SeekBarView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg, SeekBarView owner) {
            // Each tick moves the bar one step toward totalProgress. The comparison against
            // totalProgress turns ticks that arrive after the target is reached into no-ops.
            if (msg.what == MSG_COUNTDOWN_TIME) {
                if (handler == null) {
                    return;
                }
                setp++;

                int testP = 0;
                // For example, moving from 50 to 70 gives totalSetp 20, which is at most MAX_SETP,
                // so each tick adds 1; a distance of 80 would add 2 per tick.
                if(totalSetp > 0){
                    if (totalSetp > MAX_SETP) {
                        testP = 2;
                        if (seekBar.getProgress() < totalProgress) {
                            seekBar.setProgress(Math.min(seekBar.getProgress() + testP, totalProgress));
                        }
                    } else {
                        testP = 1;
                        if (seekBar.getProgress() < totalProgress) {
                            seekBar.setProgress(seekBar.getProgress() + testP);
                        }
                    }
                }else if(totalSetp < 0){
                    if(Math.abs(totalSetp) > MAX_SETP){
                        testP = 2;
                        if (seekBar.getProgress() > totalProgress) {
                            seekBar.setProgress(Math.max(seekBar.getProgress() - testP, totalProgress));
                        }
                    }else{
                        testP = 1;
                        if (seekBar.getProgress() > totalProgress) {
                            seekBar.setProgress(seekBar.getProgress() - testP);
                        }
                    }
                }

                // The next tick is posted first and then cancelled once the budget is used up. For
                // example, with a 320 ms budget, ticks 1 to 20 move the bar and tick 21 stops the
                // chain.
                handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                if (TOTAL_TIME_SEC <= 0) {
                    if (handler != null) {
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                }
                TOTAL_TIME_SEC -= ONECE_TIME;
            }
        }
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Turns each delayed post into a message, so all tick logic runs in
                // CustomizeHandler.handleMessage.
                Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Resets the budget and removes any pending tick before posting, so two tick chains never run
     * at once and double the speed.
     */
    public void reportCountDown(int handlerTotalTime) {
        TOTAL_TIME_SEC = handlerTotalTime;
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.removeMessages(MSG_COUNTDOWN_TIME);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    public void setUserScore(int myscore, int opponentscore) {
        // Every score update hides the root container again.
        root.setVisibility(View.INVISIBLE);
        tvMyScore.setText("本队 " + myscore);
        tvOpponentScore.setText(opponentscore + " 对手");
    }

    public void startCusAnimation(int setprogress) {
        // A target of 0 jumps straight to 0 without animating and stops any tick chain already
        // running.
        if (setprogress == 0) {
            if (handler != null) {
                handler.removeCallbacks(mCountDownRunnable);
                handler.removeMessages(MSG_COUNTDOWN_TIME);
            }
            seekBar.setProgress(0);
            return;
        }
        totalProgress = setprogress;
        int progress = seekBar.getProgress();
        // The distance is measured from the bar's current position, so a new call in mid-animation
        // starts from where the bar is. For example, a target of 30 from 50 gives −20 and a 320 ms
        // budget.
        totalSetp = totalProgress - progress;
        reportCountDown(Math.abs(totalSetp) * ONECE_TIME);
    }

}
