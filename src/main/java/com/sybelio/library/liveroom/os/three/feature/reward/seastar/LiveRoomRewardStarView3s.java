/*
 * Shows a sea-star reward popup. A caller sets the counts and flags, then calls a showStarReward
 * overload, which decodes a bundled SVGA. On success it plays the SVGA, fills the count and tips
 * text, fades in the mask and may start a pet animation. Playback then drives everything else
 * through a main-thread Handler. Without a countdown, an early frame triggers the fly-star
 * animation and the end of the animation removes the view. With a countdown, the animation loops
 * and a one-second countdown runs until the user taps collect or time runs out.
 */
package com.sybelio.library.liveroom.os.three.feature.reward.seastar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent;
import com.sybelio.library.liveroom.os.feature.reward.IRewardStarCallback;
import com.sybelio.library.liveroom.os.feature.reward.RewardStarView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.svga.SvgaBuilder;

import java.util.Locale;

import annotations.NotNull;

public class LiveRoomRewardStarView3s extends RewardStarView {

    private static final String TAG = "LiveRoomRewardStarView3s";

    /**
     * Message codes for the inner Handler callback; every timed step goes through mHandler so
     * releaseView can cancel all of them in one call.
     */
    private static final int MSG_SVGA_FINISHED = 1001;
    private static final int MSG_COUNTDOWN = 1002;
    private static final int MSG_SHOW_FLY_ANIM = 1003;
    private static final int MSG_ADD_REWARD = 1004;

    /**
     * Default countdown start in seconds; handleCountDown shows the value before decrementing, so
     * the button reads 10 down to 0.
     */
    private static final int TOTAL_TIME = 10;

    /**
     * Artwork size of the reward SVGA; fitLocation divides the screen height by SVGA_HEIGHT to
     * scale a fixed offset.
     */
    private static final int SVGA_WIDTH = 800;
    private static final int SVGA_HEIGHT = 750;

    /**
     * Host channel for removal, fly animation and reporting; it can be null (mockStarReward passes
     * null) and is cleared on release, so uses check it first.
     */
    private IRewardStarViewFV mFeature;

    private SVGAImageView mSVGAImageView;
    private View mMaskView;
    private LinearLayout mContentLayout;
    private TextView mStarCountTv;
    private TextView mTipsTv;
    private TextView mCountDownBtn;

    private CharSequence mStarCount;
    private CharSequence mTipsContent;
    // 是否需要显示倒计时
    private boolean needCountDown;

    /**
     * Passed to reportRewardCount; stays empty unless setRewardId is called.
     */
    private String rewardId = "";
    // 是否是客户端自己增加的星星数
    private boolean localAddReward = false;

    /**
     * Bound to the main looper so SVGA callbacks and delayed steps all touch views on the UI
     * thread, in send order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new OnLiveRoomRewardStarMessageHandlerCallback());

    /**
     * Not reset by showStarReward; call setCountDownTime before showing to change the start value.
     */
    private int mCurrentTime = TOTAL_TIME;

    /**
     * Stays -1 until setRewardType; passed unchanged to showFlyStarAnim and reportRewardCount.
     */
    private int mRewardType = -1;
    private int mRewardCount = 0;

    /**
     * Pet stars are added to mRewardCount for the fly animation and the local update. They appear
     * in either the count text or petRewardCountTv, depending on showPet.
     */
    private int petRewardCount = 0;

    /**
     * 宠物动画在合适时间显示加分
     */
    private TextView petRewardCountTv;
    /**
     * Played only when showPet is set and petRewardCount is positive.
     */
    private SVGAImageView petSvga;
    // 是否展示宠物奖励
    private boolean showPet = false;

    /**
     * Makes MSG_SHOW_FLY_ANIM go out once even though onStep fires every frame;
     * setHaveShowFlyAnim(true) suppresses it entirely.
     */
    private boolean haveShowFlyAnim = false;
    /**
     * Set when the pet animation reaches frame 75 so the number pops once; reset each time a pet
     * SVGA starts.
     */
    private boolean petSvgaFrameFlag = false;

    // 定义是否为出勤奖励
    private boolean isAttendanceReward = false;

    /**
     * 星星奖励回调
     */
    private IRewardStarCallback rewardStarCallback = null;

    /**
     * The feature may be null; every later use of mFeature is guarded.
     */
    public LiveRoomRewardStarView3s(Context context, IRewardStarViewFV feature) {
        super(context);
        this.mFeature = feature;
    }

    /**
     * 模拟展示海星奖励
     */
    public static void mockStarReward(ViewGroup group) {
        // Demo: 10 stars, with 5 pet stars shown in the pet bubble, started with a countdown 2000
        // ms after the view is added.
        LiveRoomRewardStarView3s starView = new LiveRoomRewardStarView3s(group.getContext(), null);
        group.addView(starView);
        starView.setShowPet(true);
        starView.setPetRewardCount(5);
        starView.setRewardCount(10);
        group.postDelayed(() -> starView.showStarReward(true), 2000);
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        // attachToRoot is true, so the findViewById calls below resolve children of the inflated
        // layout inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_open_class_read_score_reward, this, true);
        mMaskView = findViewById(R.id.liveroom_reward_star_svga_mask_view);
        mSVGAImageView = findViewById(R.id.liveroom_reward_star_svga_view);
        mContentLayout = findViewById(R.id.liveroom_reward_star_content_layout);
        mStarCountTv = findViewById(R.id.liveroom_reward_star_count_tv);
        mTipsTv = findViewById(R.id.liveroom_reward_star_tips_tv);
        mCountDownBtn = findViewById(R.id.liveroom_reward_star_countdown_tv);

        petRewardCountTv = findViewById(R.id.liveroom_pet_reward);
        petSvga = findViewById(R.id.liveroom_pet_reward_abu_svga);

        // Both callbacks branch on needCountDown, which showStarReward sets before the decode that
        // leads to startAnimation.
        mSVGAImageView.setCallback(new SimpleSVGACallback() {
            @Override
            public void onFinished() {
                // In countdown mode the countdown or the collect tap removes the view, so the
                // finish event is ignored.
                if (!needCountDown) {
                    mHandler.sendEmptyMessage(MSG_SVGA_FINISHED);
                }
            }

            @Override
            public void onStep(int frame, double percentage) {
                if (needCountDown) {
                    // Past frame 75 it steps back to frame 42, so the animation keeps cycling
                    // between those frames for as long as the countdown lasts.
                    if (frame > 75) {
                        mSVGAImageView.stepToFrame(42, true);
                    }
                } else {
                    // Frame 11 is the first to pass; the flag stops later frames from sending the
                    // message again.
                    if (frame > 10 && !haveShowFlyAnim) {
                        haveShowFlyAnim = true;
                        mHandler.sendEmptyMessage(MSG_SHOW_FLY_ANIM);
                    }
                }
            }
        });
        // Tapping collect reports the reward; reportRewardGet disables the button and uses
        // isRequesting to refuse repeats.
        mCountDownBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRewardGet();
            }
        });

        // Must run after the inflate, because it edits mContentLayout's layout params.
        fitLocation();
    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * 计算位置
     */
    private void fitLocation() {
        if (mContentLayout == null) {
            return;
        }
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        layoutData.getLandscapeScreenWidth();
        float viewHeight = layoutData.getLandscapeScreenHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        // Puts the content below the screen centre by 60 artwork units scaled to the screen. A 750
        // px high screen gives 375 + 60 = 435 px, and 1500 px gives 750 + 120 = 870 px. The params
        // object is changed in place.
        params.topMargin = (int) (viewHeight / 2 + (viewHeight / SVGA_HEIGHT * 60f));
    }

    /**
     * Attendance rewards always read +count. With pet stars, showPet moves them into the pet
     * bubble, so 10 and 5 give 海星 10. Without showPet they are appended, giving 海星 10+5.
     */
    private String getStarCountDoc() {
        if (isAttendanceReward) {
            return String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", mRewardCount);
        }
        if (petRewardCount > 0) {
            if (showPet) {
                return String.format(Locale.SIMPLIFIED_CHINESE, "海星 %1$d", mRewardCount);
            }
            return String.format(Locale.SIMPLIFIED_CHINESE, "海星 %1$d+%2$d", mRewardCount, petRewardCount);
        }
        return String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", mRewardCount);
    }

    /**
     * 解析svga资源文件
     */
    private void parseSVGAAssets() {
        // Decoding is asynchronous, so both callbacks return early if the view was released
        // meanwhile. On error the text still appears without animation, and clearing showPet keeps
        // the pet number hidden.
        SVGAParserUtil.getDefault()
                .decodeFromAssets("liveroom_sea_star_reward_3s.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (isDetached) {
                            return;
                        }
                        // The pet animation starts after the main one so both play together.
                        startSVGAAnimation(videoItem);
                        processPlayPetSvga();
                    }

                    @Override
                    public void onError() {
                        if (isDetached) {
                            return;
                        }
                        showPet = false;
                        showContent();
                        // Without the animation there is no onFinished, so the finish is sent after
                        // the text has shown for the animation's 3 s.
                        if (!needCountDown) {
                            mHandler.sendEmptyMessageDelayed(MSG_SVGA_FINISHED, 3000);
                        }
                    }
                });
    }

    /**
     * 执行SVGA动效
     */
    private void startSVGAAnimation(SVGAVideoEntity entity) {
        if (mSVGAImageView != null) {
            SVGADrawable drawable = new SVGADrawable(entity);
            mSVGAImageView.setImageDrawable(drawable);
            // Forward fill keeps the last frame shown. In countdown mode, turning off
            // clearsAfterStop also keeps the drawing when the animation stops.
            mSVGAImageView.setFillMode(SVGAImageView.FillMode.Forward);
            if (needCountDown) {
                mSVGAImageView.setClearsAfterStop(false);
            }
            mSVGAImageView.startAnimation();

        }
        // Content and mask fade-in run even when the SVGA view is missing.
        showContent();
        startTipsShowAnim();
    }

    private void startTipsShowAnim() {
        // Fades the mask in over 170 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f);
        anim.setDuration(170);
        anim.start();
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // Reached from both the decode success and decode error paths. When the tips are empty,
        // the tips view keeps its layout visibility.
        if (mStarCountTv != null) {
            mStarCountTv.setText(getStarCountDoc());
        }
        if (mTipsTv != null && !TextUtils.isEmpty(mTipsContent)) {
            if (mTipsTv.getVisibility() != View.VISIBLE) {
                mTipsTv.setVisibility(View.VISIBLE);
            }
            mTipsTv.setText(mTipsContent);
        }
        if (petRewardCountTv != null && showPet && petRewardCount > 0) {
            petRewardCountTv.setText("+" + petRewardCount);
        }
        // The countdown starts when the content appears, not when showStarReward is called.
        if (needCountDown) {
            if (mCountDownBtn != null) {
                mCountDownBtn.setVisibility(View.VISIBLE);
            }
            handleCountDown();
        }
    }

    private void playOnlinePetSvga(SVGAVideoEntity videoItem) {
        LiveLog.d(TAG, "playOnlinePetSvga()");
        // Reset so the number can pop again for this playback.
        petSvgaFrameFlag = false;
        petSvga.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {
                onPetSvgaFrame(i, v);
            }
        });
        SVGADrawable drawable = new SVGADrawable(videoItem);
        petSvga.setImageDrawable(drawable);
        petSvga.startAnimation();
    }

    private void playDefaultPetSvga() {
        LiveLog.d(TAG, "playDefaultPetSvga()");
        petSvgaFrameFlag = false;
        // The bundled fallback pet animation. It pops the number as soon as the resource is ready,
        // besides the frame-75 trigger shared with the online path.
        SvgaBuilder.Companion.create(getContext(), "liveroom_os_three_reward_pop_abu.svga")
                .callback(new SvgaBuilder.Callback() {
                    @Override
                    public void onLoadFinished(boolean resourceIsNotReady) {
                        SvgaBuilder.Callback.super.onLoadFinished(resourceIsNotReady);
                        if (!resourceIsNotReady) {
                            showPetRewardNumberAnim();
                        }
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                        SvgaBuilder.Callback.super.onStep(frame, percentage);
                        onPetSvgaFrame(frame, percentage);
                    }
                })
                .into(petSvga, true, true);
    }

    private void onPetSvgaFrame(int frame, double percentage) {
        // The flag limits this to one pop per playback, however many frames at or past 75 are
        // stepped.
        if (frame >= 75 && !petSvgaFrameFlag) {
            petSvgaFrameFlag = true;
            showPetRewardNumberAnim();
        }
    }

    private void showPetRewardNumberAnim() {
        LiveLog.d(TAG, "showPetRewardNumberAnim()");
        // A spring toward scale 1 with damping 0.42 overshoots and then settles. Both axes share
        // it and start from 0, so the number grows from nothing.
        final SpringForce spring = new SpringForce(1f)
                .setDampingRatio(0.42f)
                .setStiffness(320);
        SpringAnimation scaleAnimX = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_X)
                .setMinValue(0)
                .setSpring(spring)
                .setStartValue(0f)
                .setStartVelocity(0f);
        SpringAnimation scaleAnimY = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_Y)
                .setMinValue(0)
                .setSpring(spring)
                .setStartValue(0f)
                .setStartVelocity(0f);
        // The view becomes visible on the first animation update, once the scale has been reset to
        // 0.
        scaleAnimX.addUpdateListener((animation, value, velocity) -> {
            if (petRewardCountTv.getVisibility() != View.VISIBLE) {
                petRewardCountTv.setVisibility(View.VISIBLE);
            }
        });
        scaleAnimX.start();
        scaleAnimY.start();
    }

    /**
     * Prefers the pet resource from the live info. An empty resource or a decode error falls back
     * to the bundled asset, and nothing plays without showPet and a positive pet count.
     */
    private void processPlayPetSvga() {
        LiveLog.d(TAG, "processPlayPetSvga()");
        if (showPet && petRewardCount > 0) {
            PetInfoConfig.PetState petState = LiveCourseGlobalConfig.LIVE_INFO.getThreeScreenPetState();
            if (petState != null && !StringUtil.isEmptyAndNull(petState.resource)) {
                SVGACacheUtil.INSTANCE.decodeSvga(petState.resource, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (isDetached) {
                            return;
                        }
                        playOnlinePetSvga(videoItem);
                    }

                    @Override
                    public void onError() {
                        if (isDetached) {
                            return;
                        }
                        playDefaultPetSvga();
                    }
                });
            } else {
                playDefaultPetSvga();
            }
        }
    }

    @Override
    public void showClassmateContent(ResponseMessage.Come2ClassReward rewardBean, String rewardContent) {
        LiveLog.d(TAG, "showClassmateContent()#bean=" + new Gson().toJson(rewardBean));
        // Attendance mode makes the text read +count; the reward content becomes the tips, with no
        // countdown.
        int rewardCount = CourseToolSupport.changeIntegerToInt(rewardBean.reward_count);

        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(rewardContent).append("\n");

        isAttendanceReward = true;
        setRewardCount(rewardCount);

        showStarReward(rewardContent);
    }

    public void showRewardContent(int rewardCount, String rewardContent) {
        LiveLog.d(TAG, "showRewardContent()#reward_count=" + rewardCount);
        int reward_count = CourseToolSupport.changeIntegerToInt(rewardCount);

        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(rewardContent).append("\n");

        // Like the bean overload, but localAddReward makes the view post the new total via
        // MSG_ADD_REWARD after the fly animation.
        isAttendanceReward = true;
        localAddReward = true;
        setRewardCount(reward_count);

        showStarReward(rewardContent);
    }

    @Override
    public void showClassmateContent(int rewardCount, int petRewardCount, String rewardContent, IRewardStarCallback callback) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(rewardContent).append("\n");
        // Kept so finishStarCallback fires when the non-countdown animation ends.
        rewardStarCallback = callback;

        setRewardCount(rewardCount);
        setPetRewardCount(petRewardCount);

        showStarReward(rewardContent);
    }

    /**
     * 星星奖励展示
     */
    public void showStarReward() {
        // Every overload ends in the two-argument version, with empty tips and/or no countdown.
        showStarReward("", false);
    }

    public void showStarReward(boolean needCountDown) {
        showStarReward("", needCountDown);
    }

    public void showStarReward(CharSequence tips) {
        showStarReward(tips, false);
    }

    public void showStarReward(CharSequence tips, boolean needCountDown) {
        LiveLog.d(TAG, "showStarReward()#starCount=" + mRewardCount + ", tips = " + tips + " needCountDown=" + needCountDown);
        // Stored before decoding because showContent and the SVGA callbacks read them later.
        this.mTipsContent = tips;
        this.needCountDown = needCountDown;
        parseSVGAAssets();
        // On pad layouts the content is scaled 1.5× from its top centre once it has a measured
        // width; the listener removes itself so this runs once.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            final ViewTreeObserver observer = mContentLayout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                    mContentLayout.setPivotX(mContentLayout.getWidth() / 2f);
                    mContentLayout.setPivotY(0);
                    mContentLayout.setScaleX(1.5f);
                    mContentLayout.setScaleY(1.5f);
                }
            });
        }
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases first so messages and animations stop before the base teardown.
        releaseView();
        super.onDestroy();
    }

    @Override
    public void releaseView() {
        // isDetached makes pending decode callbacks return early. Clearing the Handler cancels the
        // countdown, fly, add-reward and delayed-removal steps.
        isDetached = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mSVGAImageView != null) {
            mSVGAImageView.stopAnimation();
        }
        if (petSvga != null) {
            petSvga.stopAnimation();
        }

        mFeature = null;
    }

    private void handleSVGAFinish() {
        LiveLog.d(TAG, "handleSVGAFinish() mFeature=" + mFeature);
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    /**
     * Shows the current value, then schedules the next tick one second later. The call that shows
     * 0 also removes the view, so starting from 10 removal happens about 10 s after the first
     * tick.
     */
    private void handleCountDown() {
        if (mCountDownBtn != null) {
            mCountDownBtn.setText(String.format(Locale.SIMPLIFIED_CHINESE, "收取（%1$dS）", mCurrentTime));
        }
        if (mCurrentTime > 0) {
            mCurrentTime--;
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            if (mFeature != null) {
                mFeature.removeSpecificView(this);
            }
        }
    }

    public void setShowPet(boolean showPet) {
        this.showPet = showPet;
    }

    public void setCountDownTime(int time) {
        mCurrentTime = time;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardType(int rewardType) {
        this.mRewardType = rewardType;
    }

    public void setRewardCount(int rewardCount) {
        this.mRewardCount = rewardCount;
    }

    public void setPetRewardCount(int petRewardCount) {
        this.petRewardCount = petRewardCount;
    }

    public void setHaveShowFlyAnim(boolean value) {
        this.haveShowFlyAnim = value;
    }

    private class OnLiveRoomRewardStarMessageHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Ends a non-countdown show: asks the host to remove this view, then notifies the
                // optional callback.
                case MSG_SVGA_FINISHED:
                    handleSVGAFinish();
                    if (rewardStarCallback != null) {
                        rewardStarCallback.finishStarCallback();
                    }
                    break;
                case MSG_COUNTDOWN:
                    handleCountDown();
                    break;
                case MSG_SHOW_FLY_ANIM:
                    if (mFeature != null) {
                        // The fly animation uses the combined star and pet count.
                        mFeature.showFlyStarAnim(mRewardType, mRewardCount + petRewardCount);
                        if (localAddReward) {
                            // The delay is 200 ms per star, capped at 8 stars, plus 300 ms: 3
                            // stars wait 900 ms, and 12 stars wait 1900 ms.
                            int delay = Math.min(mRewardCount + petRewardCount, 8);
                            mHandler.sendEmptyMessageDelayed(MSG_ADD_REWARD, 200 * delay + 300);
                        }
                    }
                    break;
                case MSG_ADD_REWARD: //客户端增加奖励数量
                    // Sends the combined count as a client-side update event.
                    CourseMessageDispatch.withEvent()
                            .sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, new NativeHaixingUpdateEvent(mRewardCount + petRewardCount));
                    break;
                default:
                    break;
            }
            // Every message is reported as handled, including unknown codes.
            return true;
        }
    }

    /**
     * Set on the first tap and never cleared, so a view reports at most once.
     */
    private boolean isRequesting;

    private void reportRewardGet() {
        LiveLog.d(TAG, "reportRewardGet()#mFeature=" + mFeature);
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (mCountDownBtn != null) {
            mCountDownBtn.setEnabled(false);
            mCountDownBtn.setClickable(false);
        }
        if (mFeature != null) {
            mFeature.reportRewardCount(mRewardType, rewardId, mRewardCount);
            // Cancels the countdown so it cannot remove the view first. Removal follows after 500
            // ms in playback and 2000 ms live.
            mHandler.removeMessages(MSG_COUNTDOWN);
            if (LiveCourseGlobalConfig.isPlayback()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFeature.removeSpecificView(LiveRoomRewardStarView3s.this);
                    }
                }, 500);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFeature.removeSpecificView(LiveRoomRewardStarView3s.this);
                    }
                }, 2000);
            }

        }
    }
}
