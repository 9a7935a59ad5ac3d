/*
 * Shows a sea-star reward popup. Calling showStarReward decodes a bundled SVGA, plays it, fills in
 * the star count and tips and, when enabled, plays a pet animation with its own count. The main
 * SVGA's frame callbacks drive what follows. Without a countdown, a fly-star animation is posted
 * once past frame 10, and when playback ends the view asks the feature to remove it and notifies
 * the reward callback. With a countdown, the animation loops between frames 42 and 75 while a
 * once-per-second tick runs until the user taps collect or time runs out. All timed work goes
 * through one main-looper Handler that releaseView clears, and the setters must be called before
 * showStarReward because the text is built when content is shown.
 */
package com.sybelio.library.liveroom.os.small.feature.reward.seastar;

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

import androidx.annotation.NonNull;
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
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.luckybag.StarFlyAnim;
import com.sybelio.library.liveroom.os.feature.reward.IRewardStarCallback;
import com.sybelio.library.liveroom.os.feature.reward.RewardStarView;
import com.sybelio.library.liveroom.os.small.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.svga.SvgaBuilder;

import java.util.Locale;

import annotations.NotNull;

/**
 * 3s Area 奖励海星弹窗版本
 */
public class LiveRoomRewardStarView3s extends RewardStarView {
    private static final String TAG = "LiveRoomRewardStarView3s";

    private static final int SVGA_WIDTH = 800;

    /**
     * Design height that the landscape screen height is scaled against in fitLocation.
     */
    private static final int SVGA_HEIGHT = 750;

    /**
     * Message codes handled by mHandler; releaseView drops any still pending.
     */
    private static final int MSG_SVGA_FINISHED = 1001;

    private static final int MSG_COUNTDOWN = 1002;

    private static final int MSG_SHOW_FLY_ANIM = 1003;

    /**
     * Default starting seconds for the countdown; setCountDownTime replaces it and must be called
     * before showStarReward(true).
     */
    private static final int TOTAL_TIME = 10;

    /**
     * Sent with mRewardType to reportRewardCount when the user collects; stays empty unless
     * setRewardId is called.
     */
    private String rewardId = "";

    private IRewardStarViewFV mFeature;

    private View mMaskView;

    private SVGAImageView mSVGAImageView;

    private SVGAImageView petSvga;

    private TextView petRewardCountTv;

    private LinearLayout mContentLayout;

    private TextView mStarCountTv;

    private TextView mTipsTv;

    private TextView mCountDownBtn;

    private CharSequence mTipsContent;

    private CharSequence mStarCount;

    /**
     * Runs every message on the main looper, so the countdown, removal and fly animation all touch
     * views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    handleCountDown();
                    break;
                case MSG_SVGA_FINISHED:
                    handleSVGAFinish();
                    // Set only by the callback overload of showClassmateContent; it is told after
                    // the view has asked to be removed.
                    if (rewardStarCallback != null) {
                        rewardStarCallback.finishStarCallback();
                    }
                    break;
                case MSG_SHOW_FLY_ANIM:
                    // The fly animation gets the star and pet rewards combined, for example 10 + 5
                    // = 15, and is added to the parent, so the view must still be attached.
                    StarFlyAnim.showFlyStarAnim(getContext(), (ViewGroup) getParent(), mRewardCount + petRewardCount);
                    break;
            }
            return true;
        }
    });

    /**
     * Seconds still to show; handleCountDown decrements it to 0 and then removes the view.
     */
    private int mCurrentTime = TOTAL_TIME;

    /**
     * Stays -1 until setRewardType is called; passed unchanged to reportRewardCount.
     */
    private int mRewardType = -1;

    private int mRewardCount = 0;

    private int petRewardCount = 0;

    private boolean showPet = false;

    /**
     * Ensures the fly-star message is posted at most once per view; presetting it to true through
     * the setter suppresses the fly animation.
     */
    private boolean haveShowFlyAnim = false;

    /**
     * Lets the pet number pop run once per pet animation; each play method resets it before
     * starting.
     */
    private boolean petSvgaFrameFlag = false;

    /**
     * Set only by the Come2ClassReward overload; it forces the plain "+count" star text regardless
     * of pet settings.
     */
    private boolean isAttendanceReward = false;

    private IRewardStarCallback rewardStarCallback = null;

    /**
     * 是否需要倒计时
     */
    private boolean needCountDown;

    /**
     * Blocks repeated taps from reporting twice; it is never reset, so a view reports at most
     * once.
     */
    private boolean isRequesting = false;

    /**
     * mFeature may be null, as in mockStarReward; reporting and removal are then skipped.
     */
    public LiveRoomRewardStarView3s(Context context, IRewardStarViewFV mFeature) {
        super(context);
        this.mFeature = mFeature;
    }

    /**
     * Moves the content block below screen centre by 60 design pixels scaled to the real landscape
     * height. The margin is written into the existing layout params object.
     */
    private void fitLocation() {
        if (mContentLayout == null) {
            return;
        }
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        float lsWidth = (float) layoutData.getLandscapeScreenWidth();
        float lsHeight = (float) layoutData.getLandscapeScreenHeight();
        // Example: a height of 1080 gives 1080 / 750 * 60 = 86.4, so the top margin is 540 + 86.4,
        // truncated to 626.
        float adaptedTop = lsHeight / ((float) SVGA_HEIGHT) * 60f;
        float totalTop = lsHeight / 2 + adaptedTop;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        lp.topMargin = (int) totalTop;
    }

    /**
     * Picks the star text. Attendance rewards show "+n". If the pet is shown, only the main count
     * appears because the pet count has its own label. If the pet has a count but is hidden, the
     * two counts are joined, for example 10 and 5 as "10+5". Otherwise the text is "+n".
     */
    private String getStarCountDoc() {
        if (isAttendanceReward) {
            return String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", mRewardCount);
        }

        if (petRewardCount > 0) {
            if (showPet) {
                return String.format(Locale.SIMPLIFIED_CHINESE, "海星 %1$d", mRewardCount);
            } else {
                return String.format(Locale.SIMPLIFIED_CHINESE, "海星 %1$d+%2$d", mRewardCount, petRewardCount);
            }
        } else {
            return String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", mRewardCount);
        }
    }

    /**
     * Each call shows the current value before decrementing. Starting at 10, the label reads 10, 9
     * … 0 over about ten seconds, and the call that shows 0 removes the view.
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

    /**
     * Reached only from MSG_SVGA_FINISHED, which is sent when the main animation ends in
     * non-countdown mode.
     */
    private void handleSVGAFinish() {

        LiveLog.d(TAG, "handleSVGAFinish() mFeature=" + mFeature);

        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    /**
     * Builds a demo popup with 10 stars and 5 pet stars, shown in countdown mode after 2 s. With
     * no feature, neither the countdown end nor a tap removes it.
     */
    public static void mockStarReward(ViewGroup root) {
        LiveRoomRewardStarView3s rewardSv = new LiveRoomRewardStarView3s(root.getContext(), null);
        root.addView(rewardSv);
        rewardSv.setShowPet(true);
        rewardSv.setPetRewardCount(5);
        rewardSv.setRewardCount(10);
        root.postDelayed(() -> rewardSv.showStarReward(true), 2000);
    }

    private void onPetSvgaFrame(int frame, double percentage) {
        // Uses >= so a skipped frame still triggers the pop; the flag stops later frames from
        // repeating it.
        if (frame >= 75 && !petSvgaFrameFlag) {
            petSvgaFrameFlag = true;
            showPetRewardNumberAnim();
        }
    }

    /**
     * Decoding is asynchronous, so both callbacks check isDetached to do nothing once releaseView
     * has run.
     */
    private void parseSVGAAssets() {
        SVGAParserUtil.getDefault().decodeFromAssets("liveroom_sea_star_reward_3s.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity entity) {
                if (isDetached) {
                    return;
                }
                // The main animation and content start before the pet, so the star text is already
                // set when the pet decode begins.
                startSVGAAnimation(entity);
                processPlayPetSvga();
            }

            @Override
            public void onError() {
                if (isDetached) {
                    return;
                }
                // Clearing showPet makes getStarCountDoc merge the pet count into the star text
                // and skips the pet label, because no pet animation will play.
                showPet = false;
                showContent();
                // Without the animation there is no onFinished, so the finish is sent after the
                // text has shown for the animation's 3 s.
                if (!needCountDown) {
                    mHandler.sendEmptyMessageDelayed(MSG_SVGA_FINISHED, 3000);
                }
            }
        });
    }

    /**
     * Plays the bundled pet animation; if loading fails, the number pops at once so the pet reward
     * is still shown.
     */
    private void playDefaultPetSvga() {
        LiveLog.d(TAG, "playDefaultPetSvga()");
        petSvgaFrameFlag = false;
        SvgaBuilder.Companion.create(getContext(), "liveroom_os_three_reward_pop_abu.svga")
                .callback(new SvgaBuilder.Callback() {
                    @Override
                    public void onLoadFinished(boolean didSuccess) {
                        SvgaBuilder.Callback.super.onLoadFinished(didSuccess);
                        if (!didSuccess) {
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

    /**
     * Only onStep matters here; it drives the pet number pop at frame 75.
     */
    private void playOnlinePetSvga(SVGAVideoEntity entity) {
        LiveLog.d(TAG, "playOnlinePetSvga()");
        petSvgaFrameFlag = false;
        petSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {
                onPetSvgaFrame(frame, percentage);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {

            }
        });
        SVGADrawable drawable = new SVGADrawable(entity);
        petSvga.setImageDrawable(drawable);
        petSvga.startAnimation();
    }

    private void processPlayPetSvga() {
        LiveLog.d(TAG, "processPlayPetSvga()");
        // A pet animation is played only when the pet is enabled and has a positive count.
        if (!showPet || petRewardCount <= 0) {
            return;
        }
        // Uses the configured pet resource when there is one; an empty resource or a failed decode
        // falls back to the bundled default.
        PetInfoConfig.PetState petState = LiveCourseGlobalConfig.LIVE_INFO.getThreeScreenPetState();
        if (petState == null || StringUtil.isEmptyAndNull(petState.resource)) {
            // 播放默认宠物形象
            playDefaultPetSvga();
        } else {
            // 播放下发的宠物形象
            SVGACacheUtil.INSTANCE.decodeSvga(petState.resource, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity entity) {
                    if (isDetached) {
                        return;
                    }
                    playOnlinePetSvga(entity);
                }

                @Override
                public void onError() {
                    if (isDetached) {
                        return;
                    }
                    playDefaultPetSvga();
                }
            });
        }
    }

    /**
     * Disables the button, reports the reward, stops the countdown, then removes the view after
     * 500 ms in playback or 2 s otherwise. If mFeature is null, only the button is disabled and
     * the countdown keeps running.
     */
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
            mFeature.reportRewardCount(mRewardType, rewardId);
            // Stopping the tick keeps handleCountDown from also removing the view while the
            // delayed removal is pending.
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

    /**
     * Fills the labels from the current fields. Tips appear only when non-empty, and the pet label
     * is set only when the pet is shown. In countdown mode the first tick runs right away, so the
     * starting value is visible immediately.
     */
    private void showContent() {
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

        if (needCountDown) {
            // 需要倒计时
            if (mCountDownBtn != null) {
                mCountDownBtn.setVisibility(VISIBLE);
            }
            handleCountDown();
        }
    }

    private void showPetRewardNumberAnim() {
        LiveLog.d(TAG, "showPetRewardNumberAnim()");
        // A damping ratio of 0.42 is underdamped, so the label springs from scale 0 past 1 and
        // settles back to 1.
        SpringForce sf = new SpringForce(1).setDampingRatio(0.42f).setStiffness(320f);
        SpringAnimation spX = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_X).setMinValue(0f).setSpring(sf).setStartValue(0f).setStartVelocity(0);
        SpringAnimation spY = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_Y).setMinValue(0f).setSpring(sf).setStartValue(0f).setStartVelocity(0);
        // Visibility is switched on from the first update, after both scales have been started at
        // 0.
        spX.addUpdateListener((animation, value, velocity) -> {
            if (petRewardCountTv.getVisibility() != View.VISIBLE) {
                petRewardCountTv.setVisibility(View.VISIBLE);
            }
        });
        spX.start();
        spY.start();
    }

    /**
     * Forward fill mode holds the last drawn frame. In countdown mode the drawing is also kept
     * after stop so the popup does not go blank.
     */
    private void startSVGAAnimation(SVGAVideoEntity entity) {
        if (mSVGAImageView != null) {
            SVGADrawable drawable = new SVGADrawable(entity);
            mSVGAImageView.setImageDrawable(drawable);
            mSVGAImageView.setFillMode(SVGAImageView.FillMode.Forward);
            if (needCountDown) {
                mSVGAImageView.setClearsAfterStop(false);
            }
            mSVGAImageView.startAnimation();
        }
        showContent();
        startTipsShowAnim();
    }

    /**
     * Fades the mask in over 170 ms while content appears.
     */
    private void startTipsShowAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f);
        anim.setDuration(170);
        anim.start();
    }

    /**
     * Inflates the layout, caches child views, wires the main SVGA and the collect button, then
     * positions the content.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(this.getContext()).inflate(R.layout.live_os_small_open_class_read_score_reward, this, true);
        mMaskView = findViewById(R.id.liveroom_reward_star_svga_mask_view);
        mSVGAImageView = (SVGAImageView) findViewById(R.id.liveroom_reward_star_svga_view);
        mContentLayout = (LinearLayout) findViewById(R.id.liveroom_reward_star_content_layout);
        mStarCountTv = (TextView) findViewById(R.id.liveroom_reward_star_count_tv);
        mTipsTv = (TextView) findViewById(R.id.liveroom_reward_star_tips_tv);
        mCountDownBtn = (TextView) findViewById(R.id.liveroom_reward_star_countdown_tv);
        petRewardCountTv = (TextView) findViewById(R.id.liveroom_pet_reward);
        petSvga = (SVGAImageView) findViewById(R.id.liveroom_pet_reward_abu_svga);

        mSVGAImageView.setCallback(new SimpleSVGACallback() {

            @Override
            public void onStep(int frame, double percentage) {
                // In countdown mode the animation never reaches its end, so onFinished does not
                // fire and no fly-star animation is posted. The loop lasts until the view is
                // stopped.
                if (needCountDown) {
                    // 超过第75帧后跳回第42帧，使内容持续显示
                    if (frame > 75) {
                        mSVGAImageView.stepToFrame(42, true);
                    }
                } else {
                    // Past frame 10, the fly-star animation is posted once; the flag keeps later
                    // frames from posting it again.
                    if (frame > 10 && !haveShowFlyAnim) {
                        haveShowFlyAnim = true;
                        mHandler.sendEmptyMessage(MSG_SHOW_FLY_ANIM);
                    }
                }
            }

            @Override
            public void onFinished() {
                // In countdown mode, removal is left to the countdown or a tap.
                if (!needCountDown) {
                    mHandler.sendEmptyMessage(MSG_SVGA_FINISHED);
                }
            }
        });

        mCountDownBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportRewardGet();
            }
        });

        fitLocation();
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    /**
     * Marks the view detached so late decode callbacks bail out. It clears all handler messages,
     * including pending removals and ticks, stops both animations and drops the feature. onDestroy
     * calls it before the base cleanup.
     */
    @Override
    public void releaseView() {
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

    public void setCountDownTime(int countDownTime) {
        this.mCurrentTime = countDownTime;
    }

    public void setHaveShowFlyAnim(boolean haveShowFlyAnim) {
        this.haveShowFlyAnim = haveShowFlyAnim;
    }

    public void setPetRewardCount(int petRewardCount) {
        this.petRewardCount = petRewardCount;
    }

    public void setRewardCount(int starCount) {
        this.mRewardCount = starCount;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardType(int type) {
        this.mRewardType = type;
    }

    public void setShowPet(boolean showPet) {
        this.showPet = showPet;
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void showClassmateContent(ResponseMessage.Come2ClassReward bean, String pairStudentText) {
        // Converts reward_count through CourseToolSupport, marks the reward as attendance so the
        // star text is "+count", and uses pairStudentText as the tips.
        LiveLog.d(TAG, "showClassmateContent()#bean=" + new Gson().toJson(bean));

        int count = CourseToolSupport.changeIntegerToInt(bean.reward_count);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(pairStudentText).append("\n");

        isAttendanceReward = true;

        setRewardCount(count);

        showStarReward(pairStudentText);
    }

    public void showStarReward() {
        showStarReward("", false);
    }

    public void showStarReward(boolean needCountDown) {
        showStarReward("", needCountDown);
    }

    public void showStarReward(CharSequence tips) {
        showStarReward(tips, false);
    }

    /**
     * Main entry point. It stores the tips and mode, then starts the asynchronous decode that
     * leads to playback and content.
     */
    public void showStarReward(CharSequence tips, boolean needCountDown) {
        LiveLog.d(TAG, "showStarReward()#starCount=" + mRewardCount + ", tips = " + tips + " needCountDown=" + needCountDown);
        mTipsContent = tips;
        this.needCountDown = needCountDown;

        parseSVGAAssets();

        // On pad layouts, after the next layout pass, the content is enlarged 1.5× around its top
        // centre. The listener removes itself so the scale is applied once.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            final ViewTreeObserver viewTreeObserver = mContentLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer captured earlier may no longer be alive by the time the layout
                    // fires, so it is checked before removing the listener.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                    mContentLayout.setPivotX(mContentLayout.getWidth() / 2.0f);
                    mContentLayout.setPivotY(0);
                    mContentLayout.setScaleX(1.5f);
                    mContentLayout.setScaleY(1.5f);
                }
            });

        }
    }

    /**
     * Stores the callback to be notified after auto-dismissal. showPet is not changed here, so
     * unless setShowPet(true) was called, the pet count is merged into the star text.
     */
    @Override
    public void showClassmateContent(int starCount, int petCount, String pairStudentText, @NonNull IRewardStarCallback callback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(pairStudentText).append("\n");
        rewardStarCallback = callback;

        setRewardCount(starCount);
        setPetRewardCount(petCount);

        showStarReward(pairStudentText);
    }
}
