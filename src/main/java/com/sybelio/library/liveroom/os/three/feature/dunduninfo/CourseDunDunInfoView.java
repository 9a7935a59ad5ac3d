/*
 * Builds the overlay for a live room: a header with the course name and viewer count, buttons to
 * leave, like, share, chat and toggle bullet comments, an immersion switch, and a reward bag. The
 * bag's countdown and gift animation are run by the shared CourseTimeExecutor singleton. init
 * inflates the layout, wires the listeners, starts the executor and registers two observer
 * handlers. After that, course-session callbacks drive the view: a stop status or a return to the
 * foreground on a stopped live calls liveEnd, and going to the background stops the executor. Most
 * state lives in the global LiveCourseGlobalConfig, mainly LIVE_INFO's danmu and forbidden flags.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserCountObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.svga.SVGADynamicEntityExt;
import com.sybelio.library.liveroom.os.svga.StaticLayoutBuilder;
import com.sybelio.library.liveroom.os.three.feature.dundunimmer.DunDunImmerNotify;
import com.sybelio.library.liveroom.os.utils.LiveDunDunHelper;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.ServiceCenterManager;

import java.util.ArrayList;

/**
 * Implements the session observer interfaces so the observer handlers bound in init can forward
 * loading, layout, status, viewer-count and foreground/background events to this view. Two of
 * these callbacks have empty bodies.
 */
public class CourseDunDunInfoView extends CourseRelativeLayout implements View.OnClickListener, CourseLocalStatusChangeObserver,
        CourseLoadingSuccessObserver, CourseRefreshLayoutObserver, CourseUserCountObserver, CourseActivityEnterbackgroundObserver,
        CourseActivityEnterFrontandObserver {
    /**
     * Message code that ChatTimerHandler reacts to by clearing the global forbidden-chat flag and
     * tip.
     */
    private static final int MSG_CHAT_TIME = 1222;
    private ImageView iv_praise;
    private ImageView iv_dundun_share;
    private TextView cvBagTime;
    private CourseDunDunBagView cvBagView;
    private TextView ll_title_text;
    private EmojiLikeView like_view_layout;
    private ImageView ivDundunBack;
    private ImageView ivDanmu;
    private TextView ll_title_user;
    private LinearLayout rl_chat;
    private TextView btn_chat;

    private View rl_immersive;

    private View iv_immersion;

    private Switch switch_immersion;

    private View rl_show_always;

    private View iv_bottom;

    private View v_bottom_bg;

    /**
     * 沉浸说配置
     */
    private boolean switch_immersion_config = false;

    private SVGAImageView svga_reward_view;

    private SvgaLoader likeLoader;
    private SvgaLoader rewardLoader;

    /**
     * Created when the field is initialised, so it exists before init runs; it holds the view only
     * through the weak reference kept by its base class.
     */
    public ChatTimerHandler handler = new ChatTimerHandler(this);

    public CourseDunDunInfoView(Context context) {
        super(context);
    }

    public CourseDunDunInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CourseDunDunInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 将字符串fix成固定长度，不足长度补空格
     */
    private String fixStr(String str, int maxLength) {
        // The caller must pass a non-null str. A string that already has maxLength characters is
        // returned unchanged; a shorter one only gets trailing spaces appended and is never cut.
        if (str.length() == maxLength){
            return str;
        }
        StringBuffer fix = new StringBuffer(str);
        for (int i = 0; i < maxLength - str.length(); i ++){
            fix.append(" ");
        }
        return fix.toString();
    }

    /**
     * INVISIBLE rather than GONE keeps the space the immersive block takes in the layout, so the
     * views around it do not shift when it is hidden.
     */
    public void updateImmersive(boolean isCatoon) {
        rl_immersive.setVisibility(isCatoon ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Only logs the hover event and leaves interception to the parent class.
        LiveLog.d("1234567", "1234567...CoursePreviewInfoView 拦截否");
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public void init(Context context) {
        // Every findViewById below must run before any listener or the executor uses these fields;
        // the executor receives the bag views further down.
        View view = inflate(context, R.layout.live_os_three_dundun_info_view, this);
        iv_praise = view.findViewById(R.id.iv_praise);
        iv_praise.setOnClickListener(this);
        iv_dundun_share = view.findViewById(R.id.iv_dundun_share);
        iv_dundun_share.setOnClickListener(this);

        ivDundunBack = view.findViewById(R.id.iv_dundun_back);
        ivDundunBack.setOnClickListener(this);
        ivDanmu = view.findViewById(R.id.iv_danmu);
        ivDanmu.setOnClickListener(this);
        cvBagView = view.findViewById(R.id.cv_bag);
        cvBagTime = view.findViewById(R.id.cv_bag_time);
        ll_title_text = view.findViewById(R.id.ll_title_text);
        ll_title_user = view.findViewById(R.id.ll_title_user);
        like_view_layout = view.findViewById(R.id.like_view_layout);
        rl_chat = view.findViewById(R.id.rl_chat);
        btn_chat = view.findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(this);

        // 沉浸说涉及 start
        switch_immersion = view.findViewById(R.id.switch_immersion);
        iv_immersion = view.findViewById(R.id.iv_immersion);
        svga_reward_view = view.findViewById(R.id.svga_reward_view);
        rl_immersive = view.findViewById(R.id.rl_immersive);

        rl_show_always = view.findViewById(R.id.rl_show_always);

        iv_bottom = view.findViewById(R.id.iv_bottom);

        v_bottom_bg = view.findViewById(R.id.v_bottom_bg);

        // Keeps switch_immersion_config in step with the switch, reports the choice through
        // LiveDunDunHelper, and broadcasts it asynchronously as a DunDunImmerNotify with a Boolean
        // payload.
        switch_immersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isOpen) {
                switch_immersion_config = isOpen;
                LiveDunDunHelper.INSTANCE.optImmer(isOpen);
                if (switch_immersion_config) {
                    ivDanmu.setVisibility(GONE);
                    iv_praise.setVisibility(GONE);
                    rl_chat.setVisibility(GONE);
                    // The share button is only made INVISIBLE when it is VISIBLE. A share button
                    // already made GONE by liveEnd stays GONE, and the restore branch below brings
                    // back only the INVISIBLE one.
                    if(iv_dundun_share.getVisibility() == VISIBLE){
                        iv_dundun_share.setVisibility(INVISIBLE);
                    }
                    CourseMessageDispatch.withNotify().sendAsyncMessage(DunDunImmerNotify.class, Boolean.TRUE);
                } else {
                    iv_praise.setVisibility(VISIBLE);
                    ivDanmu.setVisibility(VISIBLE);
                    rl_chat.setVisibility(VISIBLE);
                    if(INVISIBLE == iv_dundun_share.getVisibility()){
                        iv_dundun_share.setVisibility(VISIBLE);
                    }
                    CourseMessageDispatch.withNotify().sendAsyncMessage(DunDunImmerNotify.class, Boolean.FALSE);
                }
            }
        });

        // 沉浸说涉及 end
        int rewardTime = 0;
        // A missing or failing config leaves rewardTime at 0, and the check below then replaces it
        // with the default.
        try{
            rewardTime = LiveCourseGlobalConfig.getCommonExtendData().getRewardTime();
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Intervals under one minute become five minutes. For example, 30000 ms or a failed read
        // giving 0 becomes 300000 ms, while 90000 ms is kept as it is.
        if (rewardTime < 1000 * 60){
            rewardTime = 1000 * 60 * 5;
        }
        // The executor is set up with the bag views and interval before the observers are bound
        // and before onStart(false) is called. The foreground path repeats this setup but starts
        // with true.
        CourseTimeExecutor.getInstance().init(cvBagTime, cvBagView, svga_reward_view, rewardTime);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new CourseDunDunInfoObserver(this));
        CourseTimeExecutor.getInstance().onStart(false);
        // The loading callback has an empty body, so this call currently has no effect.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        realodDanmu();
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        ll_title_text.setText(info.info.courseName);
        like_view_layout.fetchLikeEmojiData(getEmojiList());
        loadRewardSvga();
        // Passing 0 shows the configured online count on its own, before any real viewer count
        // arrives.
        onUserCountChange(0);
        // A room that is already stopped when the view is built stops the countdown and switches
        // straight to the ended layout.
        if (LiveStatus.LIVE_STATUS_STOP.equals(info.liveStatus)) {
            CourseTimeExecutor.getInstance().onDestroy();
            liveEnd();
        }
    }

    /**
     * Returns a new list on every call, filled by an instance initializer of an anonymous
     * ArrayList subclass. It holds ten copies of the same drawable id.
     */
    private ArrayList<Integer> getEmojiList() {
        return new ArrayList<Integer>() {
            {
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
                add(R.drawable.live_os_common_class_like_material_10);
            }
        };
    }

    /**
     * Hides the like area, the always-shown row, the bottom decoration and the share button, then
     * posts event 2001. It does not stop the executor, so callers do that themselves first.
     */
    public void liveEnd() {
        like_view_layout.setVisibility(GONE);
        rl_show_always.setVisibility(GONE);
        iv_bottom.setVisibility(GONE);
        v_bottom_bg.setVisibility(GONE);
        iv_dundun_share.setVisibility(GONE);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void realodDanmu(){
        // Only sets the icon to match the LIVE_INFO danmu flag; the flag itself is not changed
        // here.
        if (LiveCourseGlobalConfig.LIVE_INFO.isLocalDanmu()) {
            ivDanmu.setImageResource(R.drawable.live_os_three_dundun_danmu_open);
        } else {
            ivDanmu.setImageResource(R.drawable.live_os_three_dundun_danmu_close);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_dundun_back) {
            // Posts event 60163 and then notifies the helper that the user left the room.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM);
            LiveDunDunHelper.INSTANCE.clickLeaveRoom();
        } else if (view.getId() == R.id.iv_praise) {
            like_view_layout.playLikeAnim(iv_praise);
        } else if (view.getId() == R.id.iv_dundun_share){
            try {
                // When no "live_sdk" service is registered, the tap does nothing. Any exception
                // while building or sending the request is caught and printed, so the tap never
                // crashes the view.
                IService service = ServiceCenterManager.getService("live_sdk");
                if (null == service){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("dd_fm_live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId);
                PostMan postMan = new PostMan("DD_FM_SHARE_LIVE_ROOM", bundle);
                service.openActivity(LiveCourseGlobalConfig.getActivcity(), postMan);
            }catch (Throwable e){
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btn_chat) {
            // Event 2000 is posted for every chat tap. The statistics event is sent only in
            // private-chat mode, and it uses scene type 0 when no scene type is set.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);
            if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                PrivateChatSceneType scene_type = info.scene_type;
                if (scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", info.scene_id, scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", info.scene_id, 0);
                }
            }
        } else if (view.getId() == R.id.iv_danmu) {
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            // Flips the global danmu flag first, so every isLocalDanmu check below reads the new
            // state.
            info.switchLocalDanmu();
            OpenClassChatPresenter openClassChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            if (openClassChatPresenter != null) {
                // The first argument is always false here; only the tip text depends on whether
                // danmu is now on or off.
                openClassChatPresenter.updateForbidState(false, info.isLocalDanmu() ? "已开启弹幕功能" : "已关闭弹幕功能");
            }
            LiveDunDunHelper.INSTANCE.optDanmu(info.isLocalDanmu());
            if (info.isLocalDanmu()) {
                // Message 5001 is sent only when danmu is turned on; turning it off sends no
                // message.
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "弹幕已开启");
            }
            if (info.isLocalDanmu()) {
                // The chat button can only be used while danmu is on. Turning danmu off disables
                // chat input.
                btn_chat.setEnabled(true);
            } else {
                btn_chat.setEnabled(false);
            }
        }
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
    }

    @Override
    public void onCourseLocalStatusChange() {
        // Reacts only to a stop status: it halts the countdown and then hides the live controls.
        // Any other status change is ignored.
        if (LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            CourseTimeExecutor.getInstance().onDestroy();
            liveEnd();
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData, boolean isKVO) {
    }

    @Override
    public void onUserCountChange(int userCount) {
        // Falls back to 123 when the configured online count is 0 or cannot be read. The int sum
        // is computed before the text is appended, so userCount 5 with a fallback of 123 shows
        // "128人在看".
        int dunOnlineCount = 0;
        try{
            dunOnlineCount = LiveCourseGlobalConfig.getCommonExtendData().getOnLineCount();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (dunOnlineCount == 0){
            dunOnlineCount = 123;
        }
        ll_title_user.setText(userCount+dunOnlineCount + "人在看");
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData courseActivityLayoutData) {
        // Stops the reward countdown while the app is in the background. The foreground callback
        // sets it up again.
        CourseTimeExecutor.getInstance().onDestroy();
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData courseActivityLayoutData) {
        // Stops any running countdown first so the executor is never set up twice. It then
        // refreshes the live status, and a room that ended while in the background goes to liveEnd
        // without restarting the timer.
        CourseTimeExecutor.getInstance().onDestroy();
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        info.checkLiveStatus(false);
        if (LiveStatus.LIVE_STATUS_STOP.equals(info.liveStatus)) {
            liveEnd();
            return;
        }
        int rewardTime = 0;
        try{
            rewardTime = LiveCourseGlobalConfig.getCommonExtendData().getRewardTime();
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Same floor as in init: any value under 60000 ms, including a failed read, becomes 300000
        // ms.
        if (rewardTime < 1000 * 60){
            rewardTime = 1000 * 60 * 5;
        }
        CourseTimeExecutor.getInstance().init(cvBagTime, cvBagView, svga_reward_view, rewardTime);
        // Passes true here, while init passes false; this is the only difference from the start-up
        // path.
        CourseTimeExecutor.getInstance().onStart(true);
    }

    private void loadRewardSvga() {
        try {
            // The view keeps its last frame after stopping and plays the animation once. The
            // callbacks below hold the gift on frame 4 after it finishes, and send it back to
            // frame 4 once playback reaches frame 25.
            svga_reward_view.setClearsAfterStop(false);
            svga_reward_view.setLoops(1);
            svga_reward_view.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    // 动画结束 停留在第四帧
                    svga_reward_view.stepToFrame(4, false);
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int i, double v) {
                    // 播放到第25帧后回到第四帧
                    if (i >= 25) {
                        svga_reward_view.stepToFrame(4, false);
                    }
                }
            });
            // Decoding runs with a callback. The reward text is only filled in, and the drawable
            // only set, when onComplete fires.
            SVGAParserUtil.getDefault().decodeFromAssets("liveroom_os_dundun_gift.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADynamicEntityExt dynamicEntityExt = new SVGADynamicEntityExt(svgaVideoEntity);
                    // Each count is read in its own try, so if one read fails that count stays 0
                    // while the other is still shown.
                    int currentCurrency = 0;
                    int expValue = 0;
                    try{
                        currentCurrency = LiveCourseGlobalConfig.getCommonExtendData().getCreditCount();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        expValue = LiveCourseGlobalConfig.getCommonExtendData().getLearningCapacityCount();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    String curStr = "+" + currentCurrency;
                    String expStr = "+" + expValue;
                    // Both "+N" labels are padded to the longer one's length before they go into
                    // the animation, so the two values line up. For example, "+5" is padded to
                    // match "+120".
                    int fixLength = Math.max(curStr.length(), expStr.length());
                    curStr = fixStr(curStr, fixLength);
                    expStr = fixStr(expStr, fixLength);
                    // The padded strings replace the animation's text slots keyed "zhusunshu" and
                    // "xuelizhi".
                    replaceDynamicContent(curStr, "zhusunshu", expStr, "xuelizhi", dynamicEntityExt);
                    SVGADrawable faceDrawable = dynamicEntityExt.getSVGADrawable();
                    svga_reward_view.setImageDrawable(faceDrawable);
                    //停留在第四帧
                    svga_reward_view.stepToFrame(4, false);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while configuring or decoding the animation is only logged, so the view
            // is still built without the reward animation.
            LiveLog.e("loadLiveSvga ", "onAnimationFinished" + e);
        }
    }

    /**
     * Each text is drawn as a white, bold, 7-unit StaticLayout, centred in its slot, and paired
     * with the key that follows it.
     */
    private void replaceDynamicContent(String firstText, String firstKey, String secondText, String secondKey, SVGADynamicEntityExt dynamicEntity) {
        dynamicEntity.setDynamicTextTwo(new StaticLayoutBuilder()
                .text(firstText)
                .color(Color.WHITE)
                .textSize(7.0f)
                .isFakeBoldText(true)
                .textAlign(Paint.Align.LEFT)
                .layoutAlignment(Layout.Alignment.ALIGN_CENTER)
                .includePad(true)
                .build(),
                firstKey,
                new StaticLayoutBuilder()
                .text(secondText)
                .color(Color.WHITE)
                .textSize(7.0f)
                .isFakeBoldText(true)
                .textAlign(Paint.Align.LEFT)
                .layoutAlignment(Layout.Alignment.ALIGN_CENTER)
                .includePad(true)
                .build(),
                secondKey);
    }

    /**
     * Holds the view through a weak reference, so queued messages do not keep a destroyed view
     * alive. Messages it receives act only on global state, and targetObject is never used.
     */
    public class ChatTimerHandler extends AbstractWeakReferenceHandler<CourseDunDunInfoView> {
        public ChatTimerHandler(CourseDunDunInfoView chatView) {
            super(chatView);
        }

        @Override
        public void handleMessage(Message msg, CourseDunDunInfoView targetObject) {
            switch (msg.what) {
                case MSG_CHAT_TIME: {
                    LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                    // Lifts the chat ban by clearing both the flag and its tip text on the shared
                    // LIVE_INFO. Other message codes are ignored.
                    info.sIsForBidden = false;
                    info.sForBiddenTip = "";
                    break;
                }
            }
        }
    }

}
