/*
 * A full-screen view that plays the sea-star reward animation, shows the star count and optional
 * tips, can play a pet animation with its own bonus number, and can run a countdown mode with a
 * collect button. The caller stores reward values through the setters and then calls a
 * showStarReward overload. That call decodes the bundled SVGA; when decoding completes, the main
 * animation starts, the text is filled in and the pet animation runs. A main-looper Handler
 * carries three messages: animation finished, countdown tick and fly-star trigger. The view asks
 * IRewardStarViewFV to remove it when the animation ends, when the countdown reaches zero, or when
 * the button is tapped. releaseView cancels pending messages, stops both animations and drops the
 * feature reference.
 */
package com.sybelio.library.liveroom.os.green.feature.reward.seastar;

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
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.svga.SvgaBuilder;

import java.util.Locale;

import annotations.NotNull;

public class LiveRoomRewardStarView3s extends BaseObserverView {

    private static final String TAG = "LiveRoomRewardStarView3s";
    /**
     * Default countdown length in seconds; handleCountDown shows the value and then decrements it
     * once per second.
     */
    private static final int TOTAL_TIME = 10;
    private static final int SVGA_WIDTH = 800;
    /**
     * Reference height of the SVGA canvas, used by fitLocation to scale a fixed offset to the real
     * screen height.
     */
    private static final int SVGA_HEIGHT = 750;
    /**
     * The three message codes below are handled only by mHandler.
     */
    private static final int MSG_SVGA_FINISHED = 1001;
    private static final int MSG_COUNTDOWN = 1002;
    private static final int MSG_SHOW_FLY_ANIM = 1003;

    private View mMaskView;
    private SVGAImageView mSVGAImageView;

    private LinearLayout mContentLayout;

    private TextView mStarCountTv;
    private TextView mTipsTv;
    private TextView mCountDownBtn;

    /**
     * All delayed and deferred work goes through this one main-looper handler. This lets
     * releaseView cancel every pending tick, finish and fly message with a single call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SVGA_FINISHED:
                    handleSVGAFinish();
                    break;
                case MSG_COUNTDOWN:
                    handleCountDown();
                    break;
                case MSG_SHOW_FLY_ANIM:
                    if (mFeature != null) {
                        // The flying stars carry the base reward plus the pet bonus. For example,
                        // a reward of 10 with a pet bonus of 5 sends 15.
                        mFeature.showFlyStarAnim(mRewardType, mRewardCount + petRewardCount);
                    }
                    break;
            }
            return true;
        }
    });

    private CharSequence mStarCount;
    private CharSequence mTipsContent;
    /**
     * Starts at TOTAL_TIME unless setCountDownTime changed it; it is decremented in place, so a
     * view counts down only once.
     */
    private int mCurrentTime = TOTAL_TIME;
    /**
     * Stays -1 unless setRewardType is called; it is passed unchanged to reportRewardCount.
     */
    private int mRewardType = -1;
    private String rewardId;
    private int mRewardCount = 0;
    private int petRewardCount = 0;
    private boolean needCountDown;
    private IRewardStarViewFV mFeature;
    private TextView petRewardCountTv;
    private SVGAImageView petSvga;
    private boolean showPet = false;
    /**
     * Set on the first qualifying frame so that the fly-star message is sent at most once, even
     * though onStep fires on every frame.
     */
    private boolean haveShowFlyAnim = false;

    /**
     * Set when the pet number animation fires; it is reset before each pet SVGA starts playing.
     */
    private boolean petSvgaFrameFlag = false;

    /**
     * 是否属于出勤奖励
     */
    private boolean isAttendanceReward = false;
    /**
     * 避免多次点击领取
     */
    private boolean isRequesting = false;

    /**
     * The feature may be null, as in mockStarReward, so every use of mFeature is guarded by a null
     * check.
     */
    public LiveRoomRewardStarView3s(Context context, IRewardStarViewFV feature) {
        super(context);
        mFeature = feature;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout is attached to this view, so the findViewById calls below resolve its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_read_score_reward, this, true);
        mMaskView = findViewById(R.id.liveroom_reward_star_svga_mask_view);
        mSVGAImageView = findViewById(R.id.liveroom_reward_star_svga_view);
        mContentLayout = findViewById(R.id.liveroom_reward_star_content_layout);
        mStarCountTv = findViewById(R.id.liveroom_reward_star_count_tv);
        mTipsTv = findViewById(R.id.liveroom_reward_star_tips_tv);
        mCountDownBtn = findViewById(R.id.liveroom_reward_star_countdown_tv);
        petRewardCountTv = findViewById(R.id.liveroom_pet_reward);
        petSvga = findViewById(R.id.liveroom_pet_reward_abu_svga);


        mSVGAImageView.setCallback(new SimpleSVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {
                // In countdown mode the animation never runs past frame 75; it jumps back to frame
                // 42 and keeps playing. This loops that stretch until the countdown or a tap
                // removes the view.
                if (needCountDown) {
                    if (frame > 75) {
                        mSVGAImageView.stepToFrame(42, true);
                    }
                } else {
                    // Without a countdown, the fly-star animation is triggered once, just after
                    // frame 10.
                    if (frame > 10) {
                        if (!haveShowFlyAnim) {
                            haveShowFlyAnim = true;
                            mHandler.sendEmptyMessage(MSG_SHOW_FLY_ANIM);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                // In countdown mode the end of the animation removes nothing; removal is left to
                // handleCountDown or reportRewardGet.
                if (needCountDown) {
                    return;
                }
                mHandler.sendEmptyMessage(MSG_SVGA_FINISHED);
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

    /**
     * Places the content just below screen centre, using the height as the scaling base. For
     * example, with a height of 1080 the margin is 540 plus 1080/750*60, which is 626.4, truncated
     * to 626. The params are cast to RelativeLayout params, so the content layout must sit in a
     * RelativeLayout.
     */
    private void fitLocation() {
        if (mContentLayout == null) return;
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        layoutData.getLandscapeScreenWidth();
        float height = layoutData.getLandscapeScreenHeight();
        int topMargin = (int) (height / 2f + height / SVGA_HEIGHT * 60f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        lp.topMargin = topMargin;
    }

    /**
     * These setters only store values. Call them before showStarReward, because showContent,
     * getStarCountDoc and the animation callbacks read them once decoding completes.
     */
    public void setCountDownTime(int time) {
        mCurrentTime = time;
    }

    public void setRewardType(int rewardType) {
        mRewardType = rewardType;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardCount(int count) {
        mRewardCount = count;
    }

    public void setPetRewardCount(int petRewardCount) {
        this.petRewardCount = petRewardCount;
    }

    public void setShowPet(boolean showPet) {
        this.showPet = showPet;
    }

    @Override
    public void updateViewLayout() {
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

    @Override
    public void releaseView() {
        // isDetached is set first so that decode callbacks still in flight return without touching
        // the view. Clearing mFeature stops any later path from reaching the feature.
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

    /**
     * Demo setup with no feature: 10 stars and a pet bonus of 5, shown in countdown mode after 2
     * seconds. With a null feature, tapping collect or reaching zero leaves the view in place.
     */
    public static void mockStarReward(ViewGroup parent) {
        LiveRoomRewardStarView3s view = new LiveRoomRewardStarView3s(parent.getContext(), null);
        parent.addView(view);
        view.setShowPet(true);
        view.setPetRewardCount(5);
        view.setRewardCount(10);
        parent.postDelayed(() -> view.showStarReward(true), 2000);
    }

    public void showStarReward() {
        showStarReward("", false);
    }

    /**
     * Marks the reward as attendance, so the count shows as "+N". It then shows content as the
     * tips text without a countdown; the reward count comes from reward_count.
     */
    public void showClassmateContent(ResponseMessage.Come2ClassReward bean, String content) {
        LiveLog.d(TAG, "showClassmateContent()#bean=" + new Gson().toJson(bean));
        int star = CourseToolSupport.changeIntegerToInt(bean.reward_count);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content).append("\n");
        String starTips = String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", star);
        isAttendanceReward = true;
        setRewardCount(star);
        showStarReward(content);
    }

    public void showStarReward(boolean needCountDown) {
        showStarReward("", needCountDown);
    }

    public void showStarReward(CharSequence tips) {
        showStarReward(tips, false);
    }

    /**
     * Stores the tips text and mode, then starts decoding asynchronously; the text appears only
     * when decoding completes or fails.
     */
    public void showStarReward(CharSequence tips, boolean needCountDown) {
        LiveLog.d(TAG, "showStarReward()#starCount=" + mRewardCount + ", tips = " + tips + " needCountDown=" + needCountDown);
        mTipsContent = tips;
        this.needCountDown = needCountDown;
        parseSVGAAssets();

        // On pad layouts the content is scaled 1.5x from its top centre. The pivot needs the
        // measured width, so the scaling waits for the next layout pass, and the listener removes
        // itself so that it runs once.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            ViewTreeObserver viewTreeObserver = mContentLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                    mContentLayout.setPivotX(mContentLayout.getWidth() / 2f);
                    mContentLayout.setPivotY(0);
                    mContentLayout.setScaleX(1.5f);
                    mContentLayout.setScaleY(1.5f);
                }
            });
        }
    }

    /**
     * Decodes the bundled reward animation. On success it plays the animation and then the pet. On
     * failure it skips the animation and the pet but still shows the text. Both paths do nothing
     * once the view is detached.
     */
    private void parseSVGAAssets() {

        SVGAParserUtil.getDefault().decodeFromAssets(
                "liveroom_sea_star_reward_3s.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (isDetached) {
                            return;
                        }
                        startSVGAAnimation(videoItem);
                        processPlayPetSvga();
                    }

                    @Override
                    public void onError() {
                        if (isDetached) {
                            return;
                        }
                        // With showPet cleared, showContent does not write the pet bonus label.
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

    private void startSVGAAnimation(SVGAVideoEntity videoItem) {
        if (mSVGAImageView != null) {
            SVGADrawable drawable = new SVGADrawable(videoItem);
            mSVGAImageView.setImageDrawable(drawable);
            // Forward fill mode leaves the last frame on screen. In countdown mode the drawable is
            // also kept after stopping, so the loop region stays visible.
            mSVGAImageView.setFillMode(SVGAImageView.FillMode.Forward);
            if (needCountDown) {
                mSVGAImageView.setClearsAfterStop(false);
            }
            mSVGAImageView.startAnimation();
        }
        // The text and the mask fade run right after playback starts, whether or not the SVGA view
        // exists.
        showContent();
        startTipsShowAnim();
    }

    private void startTipsShowAnim() {
        // Fades the mask from transparent to opaque over 170 ms.
        ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f).setDuration(170).start();
    }

    /**
     * Fills in the star text every time. The tips are shown only when they are non-empty. The pet
     * label text is set only when a pet bonus will be shown; it becomes visible later through the
     * spring animation. In countdown mode, the first handleCountDown call starts the one-second
     * tick chain.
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

        if (petRewardCountTv != null) {
            if (showPet && petRewardCount > 0) {
                petRewardCountTv.setText("+" + petRewardCount);
            }
        }

        if (needCountDown) {
            if (mCountDownBtn != null) {
                mCountDownBtn.setVisibility(View.VISIBLE);
            }
            handleCountDown();
        }
    }

    /**
     * Picks the star label format. Attendance, or no pet bonus, gives "+10". A shown pet gives the
     * base count "10" alone, because the pet label carries "+5". A hidden pet folds the bonus in
     * as "10+5".
     */
    private String getStarCountDoc() {
        if (isAttendanceReward) {
            return String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", mRewardCount);
        } else {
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
    }

    /**
     * Springs the pet label from scale 0 to 1 on both axes. A damping ratio below 1 makes it
     * overshoot and settle. The first X update makes the label visible, so it appears as it starts
     * to grow.
     */
    private void showPetRewardNumberAnim() {
        LiveLog.d(TAG, "showPetRewardNumberAnim()");
        SpringForce springForce = new SpringForce(1f);
        float dampingRatio = 0.42f;
        float stiffness = 320f;
        springForce.setDampingRatio(dampingRatio);
        springForce.setStiffness(stiffness);
        float minValue = 0f;
        float startValue = 0f;
        float startVelocity = 0f;
        SpringAnimation scaleAnim = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_X);
        scaleAnim.setMinValue(minValue).setSpring(springForce).setStartValue(startValue).setStartVelocity(startVelocity);
        SpringAnimation yScaleAnim = new SpringAnimation(petRewardCountTv, DynamicAnimation.SCALE_Y);
        yScaleAnim.setMinValue(minValue).setSpring(springForce).setStartValue(startValue).setStartVelocity(startVelocity);
        scaleAnim.addUpdateListener((animation, value, velocity) -> {
            if (petRewardCountTv.getVisibility() != View.VISIBLE) {
                petRewardCountTv.setVisibility(View.VISIBLE);
            }
        });
        scaleAnim.start();
        yScaleAnim.start();
    }

    /**
     * Runs only when the pet is shown and the bonus is positive. It uses the pet state's resource
     * when one is set, and the bundled default otherwise; a failed decode of the resource also
     * falls back to the default.
     */
    private void processPlayPetSvga() {
        LiveLog.d(TAG, "processPlayPetSvga()");
        if (!showPet) {
            return;
        }
        if (petRewardCount <= 0) {
            return;
        }
        PetInfoConfig.PetState petState = LiveCourseGlobalConfig.LIVE_INFO.getThreeScreenPetState();
        if (petState == null || StringUtil.isEmptyAndNull(petState.resource)) {
            playDefaultPetSvga();
        } else {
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
        }
    }

    /**
     * If the default pet animation fails to load, the number animation runs at once, so the bonus
     * still appears. Otherwise onStep triggers it at frame 75.
     */
    private void playDefaultPetSvga() {
        LiveLog.d(TAG, "playDefaultPetSvga()");
        petSvgaFrameFlag = false;
        SvgaBuilder.Companion.create(getContext(), "liveroom_os_three_reward_pop_abu.svga")
                .callback(new SvgaBuilder.Callback() {
                    @Override
                    public void onLoadFinished(boolean success) {
                        SvgaBuilder.Callback.super.onLoadFinished(success);
                        if (!success) {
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
     * Fires the pet number animation once, on the first frame at or past 75; the flag blocks the
     * later frames.
     */
    private void onPetSvgaFrame(int frame, double percentage) {
        if (frame >= 75) {
            if (!petSvgaFrameFlag) {
                petSvgaFrameFlag = true;
                showPetRewardNumberAnim();
            }
        }
    }

    private void playOnlinePetSvga(SVGAVideoEntity videoItem) {
        LiveLog.d(TAG, "playOnlinePetSvga()");
        petSvgaFrameFlag = false;
        // Only onStep matters here; the other callbacks are left empty.
        petSvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {
                onPetSvgaFrame(frame, percentage);
            }
        });
        petSvga.setImageDrawable(new SVGADrawable(videoItem));
        petSvga.startAnimation();
    }

    /**
     * Reached only when a non-countdown animation finishes, and it asks the feature to remove this
     * view.
     */
    private void handleSVGAFinish() {
        LiveLog.d(TAG, "handleSVGAFinish() mFeature=" + mFeature);
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    /**
     * 倒计时
     */
    private void handleCountDown() {
        // The label shows the value before it is decremented. Starting from 10, the label runs
        // from 10 down to 0 over about ten seconds, and on the call that shows 0 the view asks to
        // be removed.
        if (mCountDownBtn != null) {
            String content = String.format(Locale.SIMPLIFIED_CHINESE, "收取（%1$dS）", mCurrentTime);
            mCountDownBtn.setText(content);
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
     * The isRequesting flag is never reset in this class, so the reward is reported at most once
     * per view. The button is disabled as well. The report happens before the removal request, and
     * both are skipped when the feature is null.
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
            mFeature.removeSpecificView(this);
        }
    }
}
