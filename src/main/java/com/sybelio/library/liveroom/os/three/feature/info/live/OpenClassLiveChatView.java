/*
 * Chat side panel for a live open class. It inflates a phone or pad layout, hosts an
 * OpenClassChatFragment, and shows the class's star count, energy count and a two-sided PK score.
 * init must run first, because it builds every view field and binds the session and info-view
 * observers that call back into the update methods here. Fragment callbacks such as message sends,
 * input touches and line switches become event codes sent through CourseMessageDispatch. Loading,
 * network-popup, full-screen and layout-refresh callbacks decide whether chat is enabled, whether
 * the panel is shown and how wide it is. onDestroy detaches and releases the fragment.
 */
package com.sybelio.library.liveroom.os.three.feature.info.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.three.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate;
import com.sybelio.library.liveroom.os.three.feature.haixing.event.HaixingNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.info.live.observer.OpenClassLiveInfoViewObserver;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.GifImageView;

public class OpenClassLiveChatView extends CourseRelativeLayout implements OpenClassChatFragment.OpenClassChatFragmentListener, CourseLoadingSuccessObserver, CourseFullscreenObserver, CourseNetworkBadpopShowObserver, CourseNetworkBadpopHideObserver, CourseRefreshLayoutObserver {

    private TextView mStarRedCountTv;
    //当前海星数量
    private int mCurrentStarCount = 0;

    /**
     * Energy text view; like the star count, values above 999 are shown capped.
     */
    private TextView mEnergyCountTv;
    /**
     * Energy count last applied by updateEnergyCount.
     */
    private int mCurrentEnergyCount = 0;

    //班级分数（DIY PK）
    private TextView mPKLeftScoreTv;
    private TextView mPKRightScoreTv;

    /**
     * Container inside rootView that holds the chat fragment's view.
     */
    private RelativeLayout fragmentContainer;
    /**
     * Inflated phone or pad layout; updatePreivewLayout rewrites its layout params on each layout
     * refresh.
     */
    View rootView;
    //fragment
    private OpenClassChatFragment chatFragment;
    public OpenClassLiveChatView(Context context) {
        super(context);
    }

    public OpenClassLiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLiveChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassLiveChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the whole panel in one pass: inflate, look up views, attach, bind observers, add the
     * chat fragment, then apply the initial counts and mode-specific visibility.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // Returns before inflating when the activity is no longer valid, so every view field stays
        // null; the other methods here assume init got past this point.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }

        // The pad layout is chosen from the global config; both layouts must contain every id
        // looked up below.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            rootView = View.inflate(context, R.layout.live_os_three_open_class_chat_view_pad, null);
        } else {
            rootView = View.inflate(context, R.layout.live_os_three_open_class_chat_view, null);
        }

        rootView.setVisibility(VISIBLE);
        mStarRedCountTv = (TextView) rootView.findViewById(R.id.liveroom_starred_num_label_count_tv);
        mEnergyCountTv = (TextView) rootView.findViewById(R.id.liveroom_energy_num_label_count_tv);
        mPKLeftScoreTv = (TextView) rootView.findViewById(R.id.liveroom_3s_pk_chat_area_left_score_tv);
        mPKRightScoreTv = (TextView) rootView.findViewById(R.id.liveroom_3s_pk_chat_area_right_score_tv);
        fragmentContainer = (RelativeLayout) rootView.findViewById(R.id.tab_fragment_container_layout);
        addView(rootView);

        // Observers are bound only after rootView is attached and its views are found, since their
        // callbacks write to those views.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassLiveInfoViewObserver(this));

        // The fragment is added as a plain child view of the container; onDestroy removes it the
        // same way.
        chatFragment = new OpenClassChatFragment(context);
        fragmentContainer.addView(chatFragment);

        // Tapping the score area only broadcasts ClickShowPkRecordNotify; showing the record is
        // left to whoever listens.
        rootView.findViewById(R.id.liveroom_3s_pk_chat_area_score_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //海星赛点击后,发送点击事件
                CourseMessageDispatch.withNotify().sendEmptyMessage(ClickShowPkRecordNotify.class);
            }
        });

        chatFragment.setListener(this);

        // Seeds both counters from the joined-room info, so correct values show before the first
        // change event arrives.
        updateStarCount(new HaixingNumChangeEvent(LiveCourseGlobalConfig.LIVE_INFO.classmateStar));

        updateEnergyCount(new EnergyNumChangeEvent(LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy));

        // The energy area is shown only for new PK, but the accompany branch below hides it again.
        if (LiveCourseGlobalConfig.isNewPk()) {
            rootView.findViewById(R.id.liveroom_energy_layout).setVisibility(VISIBLE);
        } else {
            rootView.findViewById(R.id.liveroom_energy_layout).setVisibility(GONE);
        }

        // Accompany mode shows the assistant's avatar, with a default head icon while loading. It
        // also shows the nickname with a fixed suffix and a looping GIF.
        if (LiveCourseGlobalConfig.isAccompanyLive()) {
            rootView.findViewById(R.id.liveroom_3s_accompany_live_layout).setVisibility(VISIBLE);
            rootView.findViewById(R.id.liveroom_3s_accompany_live_loading).setVisibility(VISIBLE);
            rootView.findViewById(R.id.liveroom_3s_accompany_live_name).setVisibility(VISIBLE);

            ImageView iconView = (ImageView) rootView.findViewById(R.id.liveroom_3s_accompany_live_teacher_icon);
            GifImageView loadingView = (GifImageView) rootView.findViewById(R.id.liveroom_3s_accompany_live_loading);
            TextView nameView = (TextView) rootView.findViewById(R.id.liveroom_3s_accompany_live_name);
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            ResponseMessage.JoinRoom.AssistantInfo assistantInfo = info.assistantInfo;
            String name = assistantInfo.assistant_nickname;
            String icon = assistantInfo.assistant_avatar_url;
            ImageSupport.loadURL(iconView, icon, R.drawable.live_os_common_asistant_head_default_icon, true);
            nameView.setText(name + "老师在线");

            loadingView.setGifResource(R.drawable.live_os_three_pull_refreshing);
            loadingView.play();

            rootView.findViewById(R.id.liveroom_energy_layout).setVisibility(GONE);

        } else {
            // INVISIBLE rather than GONE keeps the accompany area's space in the layout.
            rootView.findViewById(R.id.liveroom_3s_accompany_live_layout).setVisibility(INVISIBLE);
        }
    }

    public void resetChatLayout() {
        CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
    }

    /**
     * Returns early when no fragment manager or transaction is available, leaving the chat
     * fragment in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentManager manager = getActivity().getFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }

        // Removes the fragment from whatever parent holds it and clears its listener so it holds
        // no reference back to this view. chatFragment then becomes null, so the null-checked
        // calls here become no-ops.
        if (chatFragment != null) {
            if (chatFragment.getParent() != null) {
                ((ViewGroup) (chatFragment.getParent())).removeView(chatFragment);
            }
            chatFragment.setListener(null);
            chatFragment = null;
        }
    }

    /**
     * 更新海星数量
     */
    public void updateStarCount(HaixingNumChangeEvent event) {
        new StringBuilder().append("info-updateStarCount classmateStar:").append(LiveCourseGlobalConfig.LIVE_INFO.classmateStar).append(", haixing:").append(event.count);

        // Stores the raw count, then caps the display: 999 shows "999", while 1000 shows "999+".
        // Negative counts are printed unchanged.
        mCurrentStarCount = event.count;

        if (mCurrentStarCount <= 999) {
            mStarRedCountTv.setText(String.valueOf(event.count));
        } else {
            mStarRedCountTv.setText("999+");
        }
    }

    //更新能量
    public void updateEnergyCount(EnergyNumChangeEvent event) {
        new StringBuilder().append("info-updateEnergyCount classmateEnergy:").append(LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy).append(", haixing:").append(event.count);

        // Same rule as the star count: 1200 is shown as "999+".
        mCurrentEnergyCount = event.count;

        if (mCurrentEnergyCount <= 999) {
            mEnergyCountTv.setText(String.valueOf(event.count));
        } else {
            mEnergyCountTv.setText("999+");
        }
    }

    /**
     * PK海星赛启动回调
     */
    public void updateForPKStart(boolean isPKStart) {

        // In accompany mode the PK score area is never shown.
        if (LiveCourseGlobalConfig.isAccompanyLive()) {
            return;
        }
        // Looked up from this view, which reaches the score layout inside rootView.
        View pkScoreLayout = findViewById(R.id.liveroom_3s_pk_chat_area_score_layout);

        // Only ever shows the layout and logs a statistics event on each call; passing false
        // leaves the current visibility as it is.
        if (isPKStart) {
            LiveRoomSdkStatisticsManager.onEventInfo("show_pk_score");
            if (pkScoreLayout.getVisibility() != VISIBLE) {
                pkScoreLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * PK海星赛 - 实时分数更新
     */
    public void updatePKScore(ChatAreaPKScoreUpdate scoreUpdate) {
        // A null update is ignored.
        if (scoreUpdate == null) {
            return;
        }
        //赛前阶段的初始化分数的更新
        if (scoreUpdate.getInit()) {
            mPKLeftScoreTv.setText(String.valueOf(scoreUpdate.getScoreL()));
            mPKRightScoreTv.setText(String.valueOf(scoreUpdate.getScoreR()));
            return;
        }

        int lastScoreL = 0;
        int lastScoreR = 0;
        // The previous scores are read back from the text views, so the views themselves hold the
        // PK state.
        try {
            lastScoreL = Integer.parseInt(mPKLeftScoreTv.getText().toString().trim());
            lastScoreR = Integer.parseInt(mPKRightScoreTv.getText().toString().trim());
        } catch (NumberFormatException e) {
            lastScoreL = scoreUpdate.getScoreL();
            lastScoreR = scoreUpdate.getScoreR();
            mPKLeftScoreTv.setText(String.valueOf(scoreUpdate.getScoreL()));
            mPKRightScoreTv.setText(String.valueOf(scoreUpdate.getScoreR()));
        }

        //比较分数，不同时才更新，这样每次分数变化时 都会有动画效果
        if (lastScoreL != scoreUpdate.getScoreL()) {
            showPKScoreAlphaAnim(mPKLeftScoreTv, scoreUpdate.getScoreL());
        }

        if (lastScoreR != scoreUpdate.getScoreR()) {
            showPKScoreAlphaAnim(mPKRightScoreTv, scoreUpdate.getScoreR());
        }
    }

    /**
     * 显示DIY PK分数渐变闪一下
     */
    private void showPKScoreAlphaAnim(final TextView textView, final int score) {
        // Alpha runs 1 to 0 to 1 over 500 ms, linearly. The text is swapped while alpha is below
        // 0.2, which covers about 200 ms to 300 ms, near the invisible midpoint. The new number
        // therefore appears during the fade rather than as a jump.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0f, 1.0f);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (Float.compare((Float) animation.getAnimatedValue(), 0.2f) < 0) {
                    // The content check makes the swap happen once, even though several frames
                    // fall below 0.2.
                    if ((textView != null) && (!String.valueOf(score).contentEquals(textView.getText()))) {
                        textView.setText(String.valueOf(score));
                    }
                }
            }
        });
        alphaAnim.setDuration(500);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();
    }

    /**
     * resetToChat has an empty body, so in practice this only starts the fragment's chat with true
     * when the fragment exists.
     */
    public void onStartInfoView() {
        resetToChat();

        if (chatFragment != null) {
            chatFragment.onStartChat(
                    true
            );
        }
    }

    @Override
    public void onChatSendMsg(String message) {
        // A message sent from the fragment is forwarded as event 2004 with no payload.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_SEND_CHAT);
    }

    @Override
    public void onNetworkBadStatePopCancel() {
        // Network-popup callbacks are ignored until the first course load completes. Once loading
        // has finished, the popup showing disables chat and its cancel enables chat again.
        if (LiveCourseGlobalConfig.isFirstLoadingFinished() == false) {
            return;
        }

        chatEnable(true);
    }

    @Override
    public void onNetworkBadStatePopShow() {
        if (LiveCourseGlobalConfig.isFirstLoadingFinished() == false) {
            return;
        }

        chatEnable(false);
    }

    /**
     * A big-stream line switch sends event 2007 carrying the switch reason; any other switch sends
     * event 2005 with no payload.
     */
    @Override
    public void changeVideoLine(StreamItem streamItem, boolean isBigStream, SwitchLineReason reason) {
        if (isBigStream) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
        } else {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
        }
    }

    /**
     * Needs the fragment created in init, and is not meant to be called after onDestroy has
     * cleared it.
     */
    public void chatEnable(boolean isEnabled) {
        chatFragment.setEnable(isEnabled);
    }

    public void resetToChat() {
    }

    public void dismissNotice() {
        if (chatFragment != null) {
            chatFragment.dismissNotice();
        }
    }

    /**
     * Delegates to dismissNotice, so calling it clears whatever notice the fragment is showing.
     */
    public void showNotice() {
        dismissNotice();
    }

    @Override
    public void onTouchInput() {
        // Every input touch sends event 2000; the statistics event is added only in private chat.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);
        if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
            LiveRoomSdkStatisticsManager.onEventInfo("chat_privatewordsinput_click");
        }
    }

    /**
     * Course load success starts the chat through onStartInfoView; the layout data is not used.
     */
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {

        this.onStartInfoView();
    }

    /**
     * Checks run in order. A small class hides the panel with GONE. Master full screen hides it
     * with INVISIBLE, keeping its space. Otherwise the layout data's full-screen flag chooses GONE
     * or VISIBLE.
     */
    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            setVisibility(View.GONE);
            return;
        }
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            setVisibility(View.INVISIBLE);
            return;
        }

        if (layoutData.isFullscrean()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }


    /**
     * Visibility is settled first, then rootView's size and centering are reapplied.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isLandscape) {
        onSwitchFullScreen(data);
        updatePreivewLayout();
    }

    /**
     * Resets rootView's margins to zero and sets its width to the landscape screen width from the
     * session layout data, with height matching the parent.
     */
    private void updatePreivewLayout() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

        // With a green screen, the layout params are left exactly as they were.
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }

        if (LiveCourseGlobalConfig.isSmallClass()) {
            RelativeLayout.LayoutParams tempLayoutParams = (LayoutParams) rootView.getLayoutParams();

            tempLayoutParams.leftMargin = 0;
            tempLayoutParams.rightMargin = 0;
            tempLayoutParams.topMargin = 0;
            tempLayoutParams.bottomMargin = 0;

            tempLayoutParams.width = layoutData.getLandscapeScreenWidth();
            tempLayoutParams.height = LayoutParams.MATCH_PARENT;

            // addRule with 0 clears CENTER_VERTICAL. On pad it stays cleared; on phone it is
            // cleared and then set again.
            if (LiveCourseGlobalConfig.isPadLayout()) {
                tempLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                tempLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                tempLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            rootView.setLayoutParams(tempLayoutParams);
        } else {
            // Outside small class, the panel is always vertically centered, whatever the pad
            // setting.
            RelativeLayout.LayoutParams tempLayoutParams = (LayoutParams) rootView.getLayoutParams();

            tempLayoutParams.leftMargin = 0;
            tempLayoutParams.rightMargin = 0;
            tempLayoutParams.topMargin = 0;
            tempLayoutParams.bottomMargin = 0;
            tempLayoutParams.width = layoutData.getLandscapeScreenWidth();
            tempLayoutParams.height = LayoutParams.MATCH_PARENT;
            tempLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            tempLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            rootView.setLayoutParams(tempLayoutParams);
        }
    }
}
