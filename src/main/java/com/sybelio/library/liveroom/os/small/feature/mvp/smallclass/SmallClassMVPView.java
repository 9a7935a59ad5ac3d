/*
 * Plays the small-class award animations: a queue of SVGA clips, one per student, for kings
 * (FMVP), MVPs and growth (progress) winners. prepareData sorts the broadcast's entries into three
 * queues and starts showMVPAnim, which takes one entry at a time in that order. Each clip's
 * onFinished callback starts the next one, and an empty queue ends in onReleaseAll. While a clip
 * plays, its progress moves the student's live video into a frame over the clip and back out.
 * During the last MVP clip it also starts the star reward, whose flying stars are timed through
 * mHandler. With no growth winners, a short "going" label animation runs instead.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp.smallclass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.imageloader.ImageLoader;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.Bezier1Evaluator;
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener;
import com.sybelio.library.liveroom.os.common.config.BoundValue;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.oss.OssStudentTitleCaptureUpload;
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper;
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify;
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature;
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView;
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallVideoView;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpInfo;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpProgessBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课-MVP动画
 *
 */
public class SmallClassMVPView extends BaseObserverView implements CourseRefreshLayoutObserver {

    /**
     * Dimmed backdrop behind the clip. updateLayout sizes it to the course video area, and it is
     * hidden again when the RTC view is released or the going label ends.
     */
    private View mBgView;
    private SVGAImageView mSVGAImageView;

    /**
     * Last broadcast passed to prepareData. Its reward_count and teacher_id are read later, after
     * the clips have started, for the star reward and the upload record.
     */
    private SmallClassMvpProgessBroadcast mMvpProgessBroadcast;
    /**
     * Playback queues, filled by prepareData and drained from the front by showMVPAnim. Kings
     * always play before MVPs, and MVPs before growth entries. Only entries whose user_id resolves
     * through filterStudent are queued.
     */
    private final List<SmallClassMvpInfo> mKings = new ArrayList<>();
    private final List<SmallClassMvpInfo> mMVPs = new ArrayList<>();
    private final List<SmallClassMvpInfo> mGrowUps = new ArrayList<>();

    /**
     * Message codes for mHandler: one spawns a single flying star, the other shrinks the going
     * label.
     */
    private static final int MSG_TYPE_START_AWARD_ANIM = 2002;
    private static final int MSG_TYPE_HIDE_GOING_ANIM = 2003;
    /**
     * Design canvas size of the clip, passed to fitBound to get the scale and offset. prepareData
     * resets it to 1024x768 on pad layouts and 1334x750 otherwise.
     */
    private float mBaseWidth = 1334f;
    private float mBaseHeight = 750f;

    /**
     * Runs on the looper of the thread that constructs the view. onReleaseAll removes all its
     * pending messages, so queued stars and the going-label hide are dropped on release.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TYPE_START_AWARD_ANIM:
                    addHaixing();
                    break;
                case MSG_TYPE_HIDE_GOING_ANIM:
                    hideGoindAnim();
                    break;
            }
            return true;
        }
    });
    /**
     * mMVPAnimIndex counts MVP clips started so far, and mMVPSize is the MVP count captured in
     * prepareData. The star reward fires when the two are equal. mMVPSize stays 0 when no teacher
     * id was present, and then the reward never fires.
     */
    private int                     mMVPAnimIndex      = 0;
    private int                     mMVPSize           = 0;
    /**
     * Running star total. It starts from the class's classmateStar value and grows by each reward,
     * so the preview shows the new total before the server pushes one.
     */
    private int                     mTempHaixingCount  = 0;
    private SmallClassMVPFeature mFeature;
    /**
     * Inflated once and reused for every clip. It holds the avatar and the borrowed RTC video, and
     * is attached or detached per clip.
     */
    private View                    mSVGAPreview;
    /**
     * Entry for the clip now playing. showMVPAnim sets it, and the SVGA step callback reads it.
     */
    private SmallClassMvpInfo mCurrentMVPInfo;
    /**
     * Ensures the reward runs at most once per clip. It is cleared in startSVGAnimation and set on
     * the first qualifying step.
     */
    private boolean                 isShowAwardHaixingAnim = false;
    /**
     * Guard that pairs initRTCView with releaseRTCView. Step callbacks fire on every frame, so
     * without it the video would be moved repeatedly.
     */
    private boolean isInitRTCView = false;


    public SmallClassMVPView(Context context) {
        super(context);
    }

    public SmallClassMVPView(Context context, SmallClassMVPFeature feature) {
        super(context);
        this.mFeature = feature;
    }

    /**
     * Inflates the backdrop and SVGA view, then sizes the backdrop at once, so updateLayout can
     * always assume mBgView exists.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_mvp_svga_view, this, true);
        mBgView = findViewById(R.id.liveroom_smallcls_mvp_svga_bg_view);
        mSVGAImageView = (SVGAImageView) findViewById(R.id.liveroom_smallcls_mvp_svga_view);
        updateLayout();
    }

    /**
     * Fired when the course layout changes, such as a full-screen switch or rotation, so the
     * backdrop follows the video area.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isForceUpdate) {
        updateLayout();
    }

    /**
     * 释放所有动画
     */
    public void onReleaseAll() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSVGAImageView.isAnimating()) {
            mSVGAImageView.stopAnimation();
        }
        mMVPs.clear();
        mKings.clear();
        mGrowUps.clear();
        if (mFeature != null) {
            mFeature.dismissView(this);
        }
    }

    /**
     * Entry point for a broadcast. The base canvas size must be chosen first, because initRTCView
     * uses it later for the same run.
     */
    public void prepareData(SmallClassMvpProgessBroadcast message) {

        if (LiveCourseGlobalConfig.isPadLayout()) {
            mBaseWidth = 1024f;
        } else {
            mBaseWidth = 1334f;
        }
        if (LiveCourseGlobalConfig.isPadLayout()) {
            mBaseHeight = 768f;
        } else {
            mBaseHeight = 750f;
        }

        this.mMvpProgessBroadcast = message;
        if (mMvpProgessBroadcast.mvp_type != null) {
            switch (mMvpProgessBroadcast.mvp_type) {
                // MVP and FMVP broadcasts share one path. Each entry goes to mMVPs or mKings by
                // its own mvp_type, and entries of other types are dropped.
                case SMALL_CLASS_MVP:
                case SMALL_CLASS_FMVP:
                    if (mMvpProgessBroadcast.mvp_info != null) {
                        for (SmallClassMvpInfo info : mMvpProgessBroadcast.mvp_info) {
                            if (LiveCourseGlobalConfig.LIVE_INFO.filterStudent(info.user_id) != null) {
                                if (SmallClassMvpType.SMALL_CLASS_MVP == info.mvp_type) {
                                    this.mMVPs.add(info);
                                } else if (SmallClassMvpType.SMALL_CLASS_FMVP == info.mvp_type) {
                                    this.mKings.add(info);
                                }
                            }
                        }
                    }
                    // Snapshot of the class star total, taken before any reward is added during
                    // this run.
                    mTempHaixingCount = LiveCourseGlobalConfig.LIVE_INFO.classmateStar;
                    // The star claim is submitted only when there is at least one MVP and a
                    // teacher id. Only then is mMVPSize set, which also arms the reward in the
                    // step callback.
                    if (mMvpProgessBroadcast.mvp_type != null
                        && mMvpProgessBroadcast.teacher_id != null
                        && mMVPs.size() > 0) {
                        mMVPSize = mMVPs.size();
                        LiveSocketManager.INSTANCE.submitSmallclsMVPHaixing(mMvpProgessBroadcast.mvp_type,
                                CourseToolSupport.changeIntegerToInt(mMvpProgessBroadcast.reward_count),
                                mMvpProgessBroadcast.teacher_id);
                    }
                    // Called even if no entry matched. Then the queues are empty and showMVPAnim
                    // goes straight to onReleaseAll.
                    showMVPAnim();
                    break;
                case SMALL_CLASS_PROGRESS:
                    if (mMvpProgessBroadcast.mvp_info != null && !mMvpProgessBroadcast.mvp_info.isEmpty()) {
                        for (SmallClassMvpInfo info : mMvpProgessBroadcast.mvp_info) {
                            if (LiveCourseGlobalConfig.LIVE_INFO.filterStudent(info.user_id) != null
                                && SmallClassMvpType.SMALL_CLASS_PROGRESS == info.mvp_type) {
                                this.mGrowUps.add(info);
                            }
                        }
                    }
                    // With no growth winners the going label runs instead: it scales in, waits,
                    // scales out, then releases everything.
                    if (this.mGrowUps.size() == 0) {
                        ImageView mGoingImg = (ImageView) findViewById(R.id.liveroom_smallcls_mvp_going_anim_img);
                        mGoingImg.setBackgroundResource(R.drawable.live_os_small_smallcls_preview_mvp_going_label);
                        showGoingAnim(mGoingImg);
                    } else {
                        showMVPAnim();
                    }
                    break;
            }
        } else {
            // A broadcast with no type plays nothing and tears the view down.
            onReleaseAll();
        }
    }

    /** private method region */

    private void addHaixing() {

        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        final int animWidth;
        final int animHeight;
        if (LiveCourseGlobalConfig.isPadLayout()) {
            animWidth = (int) (layoutData.getDeviceScreenWidth() * 0.38f);
            animHeight = (int) (layoutData.getDeviceScreenHeight() * 0.45f);
        } else {
            animWidth = layoutData.getDeviceScreenWidth() / 2 - layoutData.getCourseVideoMarin().left;
            animHeight = layoutData.getDeviceScreenHeight() / 3 - Utils.dip2px(getContext(), 20f);
        }
        int mAnimHeadDefaultSize = Utils.dip2px(getContext(), 30f);
        final ImageView headImg = new ImageView(getContext());
        headImg.setBackgroundResource(R.drawable.live_os_common_starred_award_anim_img);
        headImg.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAnimHeadDefaultSize, mAnimHeadDefaultSize);
        // Inserted at index 1 so it sits above the first child rather than on top of everything.
        addView(headImg, 1, layoutParams);
        startHaixingAnim(headImg, animWidth, animHeight);
    }

    /**
     * Fits the design canvas into the course layout. The returned scale and x/y offset map design
     * coordinates to screen pixels.
     */
    private BoundValue calculateSVGAScale(float xmlWidth, float xmlHeight) {
        return LiveCourseGlobalConfig.fitBound(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, xmlWidth, xmlHeight);

    }

    /**
     * Shrinks the going label to 10% over 500ms, then removes it from its parent, so any later
     * call finds no view and returns early. The animation end also hides the backdrop and releases
     * the whole view.
     */
    private void hideGoindAnim() {
        final ImageView goAnimImg = (ImageView) findViewById(R.id.liveroom_smallcls_mvp_going_anim_img);
        if (goAnimImg == null) {
            return;
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(goAnimImg, PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.1F),
                PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.1F));
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        alphaAnim.setDuration(500);
        alphaAnim.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                goAnimImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (goAnimImg.getParent() != null) {
                    ((ViewGroup) goAnimImg.getParent()).removeView(goAnimImg);
                }
                if (mBgView != null) {
                    mBgView.setVisibility(View.GONE);
                }
                onReleaseAll();
            }
        });
        alphaAnim.start();
    }

    /**
     * Moves the winner's live video into a frame placed over the clip's avatar slot. The guard
     * flag is set before the null check, so a null entry still counts as initialized until
     * releaseRTCView runs.
     */
    private void initRTCView(SmallClassMvpInfo mvpInfo) {

        if(isInitRTCView) {
            return;
        }
        isInitRTCView = true;

        if (mvpInfo == null) {
            return;
        }
        final ChannelUserInfo mUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(mvpInfo.user_id);

        // The frame is 170 design units square, scaled. At scale 0.5 it is 85px. Its margins are
        // fixed fractions of the scaled canvas plus the fit offset. On phone at scale 0.5 with x
        // 0, left is 1334 * 0.5 * 0.363, about 242px.
        BoundValue bound = calculateSVGAScale(mBaseWidth, mBaseHeight);
        int tempSize = 170;
        int videoWidth = Math.round(tempSize * bound.getScale());
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoWidth);
        int mPadRTCViewMarginLeft = 0;
        int mPadRTCViewMarginTop = 0;
        if(LiveCourseGlobalConfig.isPadLayout()) {
            mPadRTCViewMarginLeft = (int) (bound.getX() + mBaseWidth * bound.getScale() * 0.416);
            mPadRTCViewMarginTop = (int) (bound.getY() + mBaseHeight * bound.getScale() * 0.265);
        } else {
            mPadRTCViewMarginLeft = (int) (bound.getX() + mBaseWidth * bound.getScale() * 0.363);
            mPadRTCViewMarginTop = (int) (bound.getY() + mBaseHeight * bound.getScale() * 0.333);
        }
        previewLayoutParams.leftMargin = mPadRTCViewMarginLeft;
        previewLayoutParams.topMargin = mPadRTCViewMarginTop;

        if (mSVGAPreview == null) {
            mSVGAPreview = View.inflate(getContext(), R.layout.live_os_small_mvp_anim_preview_layout, null);
        }
        FrameLayout rtcParentView = mSVGAPreview.findViewById(R.id.liveroom_smallcls_mvp_anim_preview_root);
        ImageView userHeadImg = mSVGAPreview.findViewById(R.id.liveroom_smallcls_mvp_anim_preview_user_head);
        // The avatar stays under the video frame as a fallback. An unknown student gets an empty
        // url and so shows the default head.
        ImageLoader.with(getContext()).url((mUserInfo == null ? "" : mUserInfo.avatar_url))
            .placeHolder(R.drawable.live_os_common_mvp_default_head).error(R.drawable.live_os_common_mvp_default_head)
            .into(userHeadImg);
        rtcParentView.setLayoutParams(previewLayoutParams);

        SmallPreviewView smallPreviewView = null;
        SmallPreviewFeature smallPreviewFeature = (SmallPreviewFeature) CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.SMALL_PREVIEW.name());
        if (smallPreviewFeature != null) {
            smallPreviewView = smallPreviewFeature.getSmallPreviewView();
        }
        boolean rtcViewIsShow = false;
        if (smallPreviewView != null) {
            // The student's video view is detached from the preview strip and re-parented here,
            // with its text overlay hidden. The shown flag records whether it is visible.
            SmallVideoView videoView = smallPreviewView.fetchRTCView(mvpInfo.user_id == null ? "" : mvpInfo.user_id);
            if (videoView != null) {
                videoView.removeVideoView();
                if (videoView.getRtcVideoView() != null) {
                    videoView.getRtcVideoView().showContentText(false);
                    rtcParentView.addView(videoView.getRtcVideoView());
                    rtcViewIsShow = videoView.getRtcVideoView().checkIsShow();
                }
            }
        }
        // Attached only when not already attached, because the preview view is reused across
        // clips.
        if (mSVGAPreview != null && mSVGAPreview.getParent() == null) {
            addView(mSVGAPreview, 1, previewLayoutParams);
        }
        String teacherId = mMvpProgessBroadcast != null ? mMvpProgessBroadcast.teacher_id : "";
        // 给自己上报数据
        if (TextUtils.equals(LiveCourseGlobalConfig.COURSE_DATA.userId, mvpInfo.user_id)) {
            OssUploadHelper.getInstance()
                    .add(new OssStudentTitleCaptureUpload(rtcViewIsShow, mvpInfo.mvp_type, teacherId));
        }
        // Also marks the winner's tile in the preview strip with the award background.
        if(mvpInfo.mvp_type != null) {
            if(smallPreviewView != null) {
                smallPreviewView.showMVPBg(mvpInfo.user_id, mvpInfo.mvp_type);
            }
        }
    }

    /**
     * Undoes initRTCView near the end of a clip. It hides the backdrop and the strip's award
     * background, restores the video's text overlay and resets the video into the strip, then
     * detaches the frame. It does nothing unless initRTCView ran first.
     */
    private void releaseRTCView(SmallClassMvpInfo mvpInfo) {

        if(mvpInfo == null || !isInitRTCView) {
            return ;
        }

        isInitRTCView = false;

        mBgView.setVisibility(View.GONE);
        SmallPreviewView smallPreviewView = null;
        SmallPreviewFeature smallPreviewFeature = (SmallPreviewFeature) CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.SMALL_PREVIEW.name());
        if (smallPreviewFeature != null) {
            smallPreviewView = smallPreviewFeature.getSmallPreviewView();
        }
        if (smallPreviewView != null) {
            smallPreviewView.hideMVPBg();

            SmallVideoView videoView = smallPreviewView
                .fetchRTCView(mvpInfo.user_id == null ? "" : mvpInfo.user_id);
            if (videoView != null) {
                if (videoView.getRtcVideoView() != null) {
                    videoView.getRtcVideoView().showContentText(true);
                }
                videoView.resetVideoView();
            }
        }
        if (mSVGAPreview != null && mSVGAPreview.getParent() != null) {
            ((ViewGroup) mSVGAPreview.getParent()).removeView(mSVGAPreview);
        }
    }

    /**
     * Draws the given name into the clip's image slot named "img_name1" as one white, centred line
     * at text size 30. A null name leaves the slot untouched, while an empty one is still drawn.
     */
    private void replaceText(String text, SVGADynamicEntity dynamicEntity) {

        if (text == null) {
            return;
        }

        // 修改文本
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, 0).setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setMaxLines(1).setIncludePad(true).build();
        dynamicEntity.setDynamicText(textLayout, "img_name1");
    }

    /**
     * Installed on every clip start. onFinished chains to the next queued clip, so the queue
     * drains one clip after another.
     */
    private void setAnimCallback() {

        mSVGAImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                showMVPAnim();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {
                // Progress goes from 0 to 1. Above 0.14 the video is moved in, and above 0.95 it
                // is moved out. Both calls are guarded, so each runs once per clip.
                if (Double.compare(v, 0.95) > 0) {
                    releaseRTCView(mCurrentMVPInfo);
                } else if (Double.compare(v, 0.14f) > 0) {
                    initRTCView(mCurrentMVPInfo);
                }

                // The reward starts only during the last MVP clip, past 30% progress. With 3 MVPs,
                // mMVPAnimIndex reaches 3 on the third MVP clip, and the reward fires there. King
                // and growth clips never trigger it.
                if (SmallClassMvpType.SMALL_CLASS_MVP == mCurrentMVPInfo.mvp_type && mMVPSize > 0
                        && mMVPAnimIndex == mMVPSize && Double.compare(v, 0.3f) > 0) {
                    showAwardStarAnim();
                }
            }
        });
    }

    /**
     * Grants the reward stars once per clip. A zero reward still sets the flag, so it is not
     * retried on later frames.
     */
    private void showAwardStarAnim() {

        if (isShowAwardHaixingAnim) {
            return ;
        }

        isShowAwardHaixingAnim = true;
        int awardCount = mMvpProgessBroadcast != null ? CourseToolSupport.changeIntegerToInt(mMvpProgessBroadcast.reward_count) : 0;
        if (awardCount == 0) {
            return;
        }
        // In playback only the counter and an async refresh notify change. No strip animation or
        // flying stars are shown.
        if (LiveCourseGlobalConfig.isPlayback()) {
            mTempHaixingCount += awardCount;
            CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify.class, awardCount);
            return;
        }
        SmallPreviewView smallPreviewView = null;
        SmallPreviewFeature smallPreviewFeature = (SmallPreviewFeature) CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.SMALL_PREVIEW.name());
        if (smallPreviewFeature != null) {
            smallPreviewView = smallPreviewFeature.getSmallPreviewView();
        }
        // The strip gets its own add animation and the new running total. This runs before the cap
        // below, so the full count is always credited.
        if (smallPreviewView != null) {
            smallPreviewView.startAddHaixingAnim(awardCount);
            mTempHaixingCount += awardCount;
            smallPreviewView.updateStarCount(mTempHaixingCount);
        }

        // At most 8 stars fly, spaced 150ms apart. A reward of 12 schedules 8 messages at 150,
        // 300, up to 1200ms.
        if (awardCount > 8) {
            awardCount = 8;
        }
        for (int i = 0; i < awardCount; i++) {
            mHandler.sendEmptyMessageDelayed(MSG_TYPE_START_AWARD_ANIM, (i + 1) * 150);
        }
    }

    /**
     * Shows the backdrop and scales the label from 0 to full size over 500ms. When done it posts
     * the hide message 2000ms later, and onReleaseAll cancels that message.
     */
    private void showGoingAnim(final ImageView goingImg) {
        mBgView.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(goingImg, PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F),
                PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F));
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        alphaAnim.setDuration(500);
        alphaAnim.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                goingImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_HIDE_GOING_ANIM, 2000);
            }
        });
        alphaAnim.start();
    }

    /**
     * Takes the next entry in priority order and picks the pad or phone asset for its award type.
     * Only MVP clips advance mMVPAnimIndex. If all queues are empty no asset is set, and the run
     * ends.
     */
    private void showMVPAnim() {

        String animURL = "";
        mCurrentMVPInfo = null;
        if (!mKings.isEmpty()) {
            mCurrentMVPInfo = mKings.remove(0);
            if (LiveCourseGlobalConfig.isPadLayout()) {
                animURL = "liveroom_smallclass_mvp_kings_pad.svga";
            } else {
                animURL = "liveroom_smallclass_mvp_kings.svga";
            }
        } else {
            if (!mMVPs.isEmpty()) {
                mCurrentMVPInfo = mMVPs.remove(0);
                mMVPAnimIndex += 1;
                if (LiveCourseGlobalConfig.isPadLayout()) {
                    animURL = "liveroom_smallclass_mvp_mvp_pad.svga";
                } else {
                    animURL = "liveroom_smallclass_mvp_mvp.svga";
                }
            } else {
                if (!mGrowUps.isEmpty()) {
                    mCurrentMVPInfo = mGrowUps.remove(0);
                    if (LiveCourseGlobalConfig.isPadLayout()) {
                        animURL = "liveroom_smallclass_mvp_growup_pad.svga";
                    } else {
                        animURL = "liveroom_smallclass_mvp_growup.svga";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(animURL)) {
            onReleaseAll();
            return;
        }
        // Master full screen is turned off first, so the clip plays over the normal layout that
        // updateLayout and initRTCView measure.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false);
        }
        SVGAParserUtil.getDefault().decodeFromAssets(animURL, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {

                // Decoding completes asynchronously. A view detached meanwhile must not start a
                // clip or touch the preview.
                if (isDetached) {
                    return ;
                }

                startSVGAnimation(svgaVideoEntity, mCurrentMVPInfo);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Flies a star from the clip centre toward the star counter in 500ms, shrinking its scale from
     * 1.5 to 0.5. The image was already added by addHaixing, so the addView here only runs for a
     * caller that has not added it.
     */
    private void startHaixingAnim(final ImageView headImg, int animWidth, int animHeight) {
        if (headImg.getParent() == null) {
            addView(headImg);
        }

        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        int endX = 0;
        int endY = 0;
        // On pad the target is below the first video, at the second video's left edge. On phone it
        // is the first video's right edge at the second video's top.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            endX = layoutData.getSecondVideoMarin().left;
            endY = layoutData.getSecondVideoMarin().top + layoutData.getLandscapeFirstHeight()
                    + layoutData.getCourseVideoMarin().top + layoutData.getCourseVideoMarin().bottom
                    + Utils.dip2px(getContext(), 10f);

        } else {
            endX = layoutData.getCourseVideoMarin().left + layoutData.getLandscapeFirstWidth();
            endY = layoutData.getSecondVideoMarin().top;
        }


        int centerY = animHeight - (animHeight - endY) / 2;
        PointF point1 = new PointF(animWidth + (endX - animWidth) / 3, centerY + 100);
        PointF point2 = new PointF(animWidth + (endX - animWidth) * 2 / 3, centerY - 100);
        PointF point3 = new PointF(animWidth, animHeight);
        PointF point4 = new PointF(endX, endY);
        // The evaluator receives only the start and end points.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new Bezier1Evaluator(), point3, point4);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Frames after detach or removal are ignored, so a star removed by a layout change
                // is not moved again.
                if (isDetached || headImg.getParent() == null) {
                    return;
                }
                PointF point = (PointF) animation.getAnimatedValue();
                headImg.setX(point.x);
                headImg.setY(point.y);
                headImg.setScaleX(1.5f - animation.getAnimatedFraction());
                headImg.setScaleY(1.5f - animation.getAnimatedFraction());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                headImg.setVisibility(View.VISIBLE);
            }

            // Each star removes itself when done, so repeated rewards leave no leftover image
            // views.
            @Override
            public void onAnimationEnd(Animator animation) {
                headImg.clearAnimation();
                removeView(headImg);
            }

        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(headImg);
        valueAnimator.setDuration(500).start();
    }

    /**
     * Resets the per-clip reward flag, shows the backdrop and logs the show event when both type
     * and user id are set. It then draws the nickname into the clip and starts it. The callback
     * must be set before startAnimation, so the first step frames are seen.
     */
    private void startSVGAnimation(SVGAVideoEntity svgaVideoEntity, SmallClassMvpInfo mvpInfo) {
        isShowAwardHaixingAnim = false;
        mBgView.setVisibility(View.VISIBLE);
        if(mvpInfo != null) {
            SmallClassMvpType mvpType = mvpInfo.mvp_type;
            String userId = mvpInfo.user_id;
            if(mvpType != null && userId != null) {
                // 数据上报
                LiveRoomSdkStatisticsManager.onEventAnyInfo("AFTER_CLASS_SMALLCLS_MVP_LIST_SHOW", mvpType, userId);
            }
        }
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
        if (mvpInfo != null) {
            ChannelUserInfo mUserInfo = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(mvpInfo.user_id);
            replaceText((mUserInfo == null ? "" : mUserInfo.nickname), dynamicEntity);
        }
        setAnimCallback();
        mSVGAImageView.setImageDrawable(drawable);
        mSVGAImageView.startAnimation();
    }

    /**
     * In master full screen the backdrop covers the whole parent with no outline. Otherwise it
     * covers the course video rectangle with rounded corners, 4dp on pad and 8dp on phone, sized
     * to the first video.
     */
    private void updateLayout() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            mBgView.setOutlineProvider(null);

        } else {
            Rect videoRect = layoutData.getCourseVideoMarin();
            layoutParams.leftMargin = videoRect.left;
            layoutParams.rightMargin = videoRect.right;
            layoutParams.topMargin = videoRect.top;
            layoutParams.bottomMargin = videoRect.bottom;
            int svgaWidth = layoutData.getLandscapeFirstWidth();
            int svgaHeight = layoutData.getLandscapeFirstHeight();

            mBgView.setClipToOutline(true);
            if(LiveCourseGlobalConfig.isPadLayout()) {
                mBgView.setOutlineProvider(new TextureViewRadiusProvider(Utils.dip2px(mSVGAImageView.getContext(), 4), svgaWidth, svgaHeight));
            } else {
                mBgView.setOutlineProvider(new TextureViewRadiusProvider(Utils.dip2px(mSVGAImageView.getContext(), 8), svgaWidth, svgaHeight));
            }

            layoutParams.width = svgaWidth;
            layoutParams.height = svgaHeight;
        }
        mBgView.setLayoutParams(layoutParams);
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void updateViewLayout() {

    }
}
