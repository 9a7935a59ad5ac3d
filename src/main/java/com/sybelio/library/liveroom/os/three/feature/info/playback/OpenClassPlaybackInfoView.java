/*
 * Hosts the chat panel for course playback and keeps its star, energy and PK score labels up to
 * date. init inflates a pad or phone layout and embeds an OpenClassChatFragment that reports back
 * through this view. It also registers a common session observer and
 * OpenClassPlaybackInfoViewObserver through bingingObserverHandler. Course session callbacks then
 * drive visibility: loading start hides the view, loading success shows it and starts the chat,
 * and full-screen switches show or hide the chat container. onDestroy detaches the fragment and
 * nulls it, so init must run before any update and no chat call may follow destruction.
 */
package com.sybelio.library.liveroom.os.three.feature.info.playback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingStartObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.three.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate;
import com.sybelio.library.liveroom.os.three.feature.haixing.event.HaixingNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.info.playback.observer.OpenClassPlaybackInfoViewObserver;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassPlaybackInfoView
        extends CourseRelativeLayout implements OpenClassChatFragment.OpenClassChatFragmentListener,
        CourseLoadingSuccessObserver, CourseFullscreenObserver, CourseLoadingStartObserver, CourseRefreshLayoutObserver {
    private OpenClassChatFragment chatFragment;
    private RelativeLayout fragmentContainer;
    private RelativeLayout rl_play_back;
    private RelativeLayout rl_container_chat;
    private TextView tv_playback_tip;
    private View rootview;
    /**
     * Keeps the raw latest star count, even when the label shows the capped 999+ text.
     */
    private int mCurrentStarCount = 0;
    /**
     * Keeps the raw latest energy count in the same way.
     */
    private int mCurrentEnergyCount = 0;
    private TextView mStarRedCountTv;
    private TextView mEnergyCountTv;
    private TextView mPKLeftScoreTv;
    private TextView mPKRightScoreTv;

    public OpenClassPlaybackInfoView(Context context) {
        super(context);
    }

    public OpenClassPlaybackInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassPlaybackInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static long chatCount() {
        CourseInfoDataHelper dataHelper = CourseInfoDataManager.getDataHelper();
        if (dataHelper != null) {
            return dataHelper.countChat();
        }
        return 0;
    }

    /**
     * Fades the label out and back in over 500 ms and swaps the text while it is nearly invisible.
     * With linear 1-0-1 keyframes, alpha is below 0.2 from about 200 ms to 300 ms, so the new
     * score appears only around the darkest point of the fade.
     */
    private void showPKScoreAlphaAnim(final TextView textView, final int score) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (Float.compare((Float) animation.getAnimatedValue(), 0.2f) < 0 && textView != null) {
                    // The update listener fires on every frame inside that window; this check
                    // keeps setText to a single real change per animation.
                    if (!String.valueOf(score).contentEquals(textView.getText())) {
                        textView.setText(String.valueOf(score));
                    }
                }
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Both the pad and phone layouts must define every id looked up below, because none of the
        // lookups is null-checked.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            rootview = View.inflate(getContext(), R.layout.live_os_three_open_class_chat_view_pad, null);
        } else {
            rootview = View.inflate(getContext(), R.layout.live_os_three_open_class_chat_view, null);
        }

        fragmentContainer = (RelativeLayout) rootview.findViewById(R.id.tab_fragment_container_layout);
        rl_play_back = (RelativeLayout) rootview.findViewById(R.id.rl_play_back_layout);
        rl_container_chat = (RelativeLayout) rootview.findViewById(R.id.rl_container_chat);
        tv_playback_tip = (TextView) rootview.findViewById(R.id.tv_playback_tip);
        mStarRedCountTv = (TextView) rootview.findViewById(R.id.liveroom_starred_num_label_count_tv);
        mEnergyCountTv = (TextView) rootview.findViewById(R.id.liveroom_energy_num_label_count_tv);
        mPKLeftScoreTv = (TextView) rootview.findViewById(R.id.liveroom_3s_pk_chat_area_left_score_tv);
        mPKRightScoreTv = (TextView) rootview.findViewById(R.id.liveroom_3s_pk_chat_area_right_score_tv);

        // The chat fragment is used as a view here. It is added straight into fragmentContainer
        // and gets this view as its listener, which then receives onChatSendMsg and onTouchInput.
        chatFragment = new OpenClassChatFragment(context);
        addView(rootview);
        // The energy label area starts hidden, and nothing in this view makes it visible again.
        rootview.findViewById(R.id.liveroom_energy_layout).setVisibility(INVISIBLE);
        // 添加Fragment
        fragmentContainer.addView(chatFragment);
        chatFragment.setListener(this);

        //监听事件
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        bingingObserverHandler(new OpenClassPlaybackInfoViewObserver(this));

        // Tapping the PK score area posts an empty ClickShowPkRecordNotify for other observers to
        // handle.
        rootview.findViewById(R.id.liveroom_3s_pk_chat_area_score_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseMessageDispatch.withNotify().sendEmptyMessage(ClickShowPkRecordNotify.class);
            }
        });
    }

    @Override
    public void changeVideoLine(StreamItem streamItem, boolean isFullScreen, SwitchLineReason reason) {

    }

    @Override
    public void onChatSendMsg(String msg) {
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_SEND_CHAT);
    }

    @Override
    public void onCourseLoadingStart(CourseActivityLayoutData courseActivityLayoutData) {
        // The view stays invisible until onCourseLoadingSuccess makes it visible and starts the
        // chat.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
        setVisibility(View.VISIBLE);
        onStartInfo();
    }

    @Override
    public void onDestroy() {
        // After the view is removed, the fragment is detached from whatever parent it has and its
        // listener is cleared, so chat callbacks no longer reach this view. onStartInfo must not
        // run after this, since chatFragment becomes null.
        super.onDestroy();
        removeView(rootview);
        if (null != chatFragment) {
            if (chatFragment.getParent() != null) {
                ((ViewGroup) chatFragment.getParent()).removeView(chatFragment);
            }
            chatFragment.setListener(null);
            chatFragment = null;
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData, boolean isFullScreen) {
        // The isFullScreen argument is ignored; onSwitchFullScreen decides visibility from the
        // global master-full-screen flag.
        onSwitchFullScreen(courseActivityLayoutData);
    }

    public void onStartInfo() {
        // Passes true to the fragment's onStartChat and relies on init having created
        // chatFragment.
        chatFragment.onStartChat(true);
    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData courseActivityLayoutData) {
        // In either mode the playback layout and tip stay gone. Only the chat container changes:
        // it is hidden in master full screen and shown otherwise.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            //普通全屏
            rl_container_chat.setVisibility(GONE);
            rl_play_back.setVisibility(GONE);
            tv_playback_tip.setVisibility(GONE);
        } else {
            rl_play_back.setVisibility(GONE);
            rl_container_chat.setVisibility(VISIBLE);
            tv_playback_tip.setVisibility(GONE);
        }
    }

    @Override
    public void onTouchInput() {
        // Like onChatSendMsg, this forwards the fragment callback as an empty event with no
        // payload.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);
    }

    public void updateEnergyCount(EnergyNumChangeEvent energyNumChangeEvent) {
        StringBuilder sb = new StringBuilder();
        sb.append("info-updateEnergyCount classmateEnergy:");
        sb.append(LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy);
        sb.append(", haixing:");
        sb.append(energyNumChangeEvent.count);

        int currentEnergyCount = energyNumChangeEvent.count;
        mCurrentEnergyCount = currentEnergyCount;
        // Counts up to 999 show as they are, and anything above shows 999+. For example, 1500
        // displays 999+ while mCurrentEnergyCount keeps 1500.
        if (currentEnergyCount <= 999) {
            mEnergyCountTv.setText(String.valueOf(mCurrentEnergyCount));
        } else {
            mEnergyCountTv.setText("999+");
        }
    }

    public void updateForPKStart(boolean isPKStart) {
        // This method only ever shows the PK score layout; false leaves it unchanged. The
        // statistics event is logged only on the hidden-to-visible change, so repeated start
        // messages log once per appearance.
        View pkLayoutView = findViewById(R.id.liveroom_3s_pk_chat_area_score_layout);
        if (isPKStart) {
            if (pkLayoutView.getVisibility() != VISIBLE) {
                LiveRoomSdkStatisticsManager.onEventInfo("show_pk_score");
                pkLayoutView.setVisibility(VISIBLE);
            }
        }
    }

    public void updatePKScore(ChatAreaPKScoreUpdate chatAreaPKScoreUpdate) {
        if (null == chatAreaPKScoreUpdate) return;
        // The layout is shown before any score is applied, so an init update also passes through
        // the visible state first.
        updateForPKStart(true);
        if (chatAreaPKScoreUpdate.getInit()) {
            mPKLeftScoreTv.setText(String.valueOf(chatAreaPKScoreUpdate.getScoreL()));
            mPKRightScoreTv.setText(String.valueOf(chatAreaPKScoreUpdate.getScoreR()));
            // An init update of 0 and 0 hides the just-shown layout again with INVISIBLE, which
            // keeps its space in the layout. For example, init 0/0 hides it, while init 0/3 leaves
            // it shown.
            if (chatAreaPKScoreUpdate.getScoreL() == 0 && chatAreaPKScoreUpdate.getScoreR() == 0) {
                View pkLayoutView = findViewById(R.id.liveroom_3s_pk_chat_area_score_layout);
                if (pkLayoutView.getVisibility() == VISIBLE) {
                    pkLayoutView.setVisibility(INVISIBLE);
                }
            }
            return;
        }
        int tmpLeftScore;
        int tmpRightScore;
        // The current label text serves as the previous score. If either label can't be parsed as
        // an integer, for example when it is empty, the new scores are written directly and used
        // as the old ones, so no animation runs.
        try {
            tmpLeftScore = Integer.parseInt(mPKLeftScoreTv.getText().toString().trim());
            tmpRightScore = Integer.parseInt(mPKRightScoreTv.getText().toString().trim());
        } catch (NumberFormatException e) {
            tmpLeftScore = chatAreaPKScoreUpdate.getScoreL();
            tmpRightScore = chatAreaPKScoreUpdate.getScoreR();
            mPKLeftScoreTv.setText(String.valueOf(chatAreaPKScoreUpdate.getScoreL()));
            mPKRightScoreTv.setText(String.valueOf(chatAreaPKScoreUpdate.getScoreR()));
        }

        // Each side animates only when its score changed. For example, labels 3 and 5 with an
        // update of 3 and 7 animate just the right label, to 7.
        if (tmpLeftScore != chatAreaPKScoreUpdate.getScoreL()) {
            showPKScoreAlphaAnim(mPKLeftScoreTv, chatAreaPKScoreUpdate.getScoreL());
        }

        if (tmpRightScore != chatAreaPKScoreUpdate.getScoreR()) {
            showPKScoreAlphaAnim(mPKRightScoreTv, chatAreaPKScoreUpdate.getScoreR());
        }
    }

    public void updateStarCount(HaixingNumChangeEvent haixingNumChangeEvent) {
        int currentStarCount = haixingNumChangeEvent.count;
        mCurrentStarCount = currentStarCount;
        // The same 999 cap as the energy label applies, and mCurrentStarCount keeps the raw count.
        if (currentStarCount <= 999) {
            mStarRedCountTv.setText(String.valueOf(mCurrentStarCount));
        } else {
            mStarRedCountTv.setText("999+");
        }
    }
}
