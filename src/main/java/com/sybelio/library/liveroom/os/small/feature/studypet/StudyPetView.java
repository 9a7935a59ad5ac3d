/*
 * Shows a study pet overlay in the live room by playing one of three SVGA animations from assets:
 * welcome, show or disappear, each picked by LIVE_INFO.petType. Each show method first clears the
 * show and disappear players through dismissView, then decodes its asset asynchronously and starts
 * the matching player in the completion callback. init must run first, because it inflates the
 * layout and binds every view this code touches. Tapping the show animation toggles a close button
 * that hides itself after two seconds. Tapping close clears the animations, turns showSvga off and
 * posts an async event; updateLayout sizes the overlay from the global course layout data.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

public class StudyPetView extends BaseObserverView implements View.OnClickListener, CourseRefreshLayoutObserver {

    private RelativeLayout root, pet_layout;
    private SVGAImageView petWelcome;
    private SVGAImageView petShow;
    private SVGAImageView petDisappear;
    private RelativeLayout rlClose;

    private Context mCtx;
    /**
     * True while the close button is visible, so that a second tap on the pet hides it at once
     * instead of posting another timer.
     */
    private boolean isShowClose = false;
    private final Runnable dismissCloseRunnable = new Runnable() {

        @Override
        public void run() {
            dismissCloseBtn();
        }
    };
    /**
     * Starts true and is set false only when the user taps close; getShowSvga reads it, and
     * nothing in this class sets it back to true.
     */
    private boolean showSvga = true;
    private ViewGroup parent;

    /**
     * The views are bound in init, not here, so the player fields stay null until init runs;
     * dismissView and onReleaseAll null-check them, which lets them be called before init.
     */
    public StudyPetView(ViewGroup parent, Context ctx) {
        super(ctx);
        this.parent = parent;
    }

    /**
     * 隐藏关闭按钮
     */
    private void dismissCloseBtn() {
        rlClose.removeCallbacks(dismissCloseRunnable);
        rlClose.setVisibility(GONE);
        isShowClose = false;
    }

    /**
     * Stops the show and disappear players and drops their images so that no frozen frame stays on
     * screen; the welcome player is left to onReleaseAll.
     */
    public void dismissView() {
        if (petShow != null) {
            petShow.stopAnimation();
            petShow.setImageDrawable(null);
        }
        if (petDisappear != null) {
            petDisappear.stopAnimation();
            petDisappear.setImageDrawable(null);
        }
    }

    public boolean getShowSvga() {
        return showSvga;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout is inflated into this view and the returned view is
        // this view itself; the lookups below search its new children.
        View root_view = inflater.inflate(R.layout.live_os_small_study_pet_view, this, true);
        mCtx = context;
        root = root_view.findViewById(R.id.root);
        petWelcome = root_view.findViewById(R.id.pet_welcome);
        petShow = root_view.findViewById(R.id.pet_show);
        pet_layout = root_view.findViewById(R.id.pet_layout);
        petDisappear = root_view.findViewById(R.id.pet_disappear);
        rlClose = root_view.findViewById(R.id.rl_close);

        // Every player plays its animation once and then stops.
        petWelcome.setLoops(1);
        petShow.setLoops(1);
        petDisappear.setLoops(1);

        // Only the show animation and the close button react to taps; both go through onClick.
        petShow.setOnClickListener(this);
        rlClose.setOnClickListener(this);
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == petShow) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLICK, LiveCourseGlobalConfig.LIVE_INFO.petType);
            // The first tap shows the close button and posts a hide after 2000 ms; a tap while it
            // is showing hides it immediately.
            if (!isShowClose) {
                rlClose.setVisibility(VISIBLE);
                isShowClose = true;
                rlClose.postDelayed(dismissCloseRunnable, 2000);
            } else {
                dismissCloseBtn();
            }
        } else if (v == rlClose) {
            dismissView();
            rlClose.setVisibility(GONE);
            showSvga = false;
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLOSE, LiveCourseGlobalConfig.LIVE_INFO.petType);

            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDY_PET_VIEW);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean horzontal) {
        updateLayout();
    }

    /**
     * Full release also clears the welcome player, which dismissView does not touch.
     */
    public void onReleaseAll() {
        dismissView();
        if (petWelcome != null) {
            petWelcome.stopAnimation();
            petWelcome.setImageDrawable(null);
        }
    }

    @Override
    public void releaseView() {

    }

    /***
     * 欢迎动画
     */
    public void showStudyPetAnima() {
        String source;
        // equals is called on the literal, so a null petType falls through to the default asset;
        // "SN-SUIT" picks the mouse variant and "WS-SUIT" the lion variant.
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_lion.svga";
        } else {
            source = "abu_welcome.svga";
        }
        dismissView();
        // Decoding is asynchronous: the player becomes visible and starts only in onComplete, so
        // if decoding fails nothing is shown; clears-after-stop removes the welcome frame after
        // its single loop.
        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                petWelcome.setVisibility(VISIBLE);
                SVGADrawable drawable2 = new SVGADrawable(videoEntity);
                petWelcome.setImageDrawable(drawable2);
                petWelcome.startAnimation();
                petWelcome.setClearsAfterStop(true);
            }

            @Override
            public void onError() {

            }
        });

        // The callback is set after the decode request, and all of its handlers are empty.
        petWelcome.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /***
     * 展示动画
     */
    public void showStudyPetShowAnima() {
        String source;
        LiveLog.e("StudyPetView", "LIVE_INFO.petType=" + LiveCourseGlobalConfig.LIVE_INFO.petType);
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_lion.svga";
        } else {
            source = "abu_show.svga";
        }
        LiveLog.e("StudyPetView", "source=" + source);
        dismissView();
        // The show and disappear methods position the container before decoding so the animation
        // appears in place; the welcome method does not call updateLayout.
        updateLayout();
        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                petShow.setVisibility(VISIBLE);
                SVGADrawable drawable2 = new SVGADrawable(videoEntity);
                petShow.setImageDrawable(drawable2);
                petShow.startAnimation();
                // Clears-after-stop is false here, so the last frame of the show animation stays
                // on screen after its one loop until dismissView or close clears it.
                petShow.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });
    }

    /***
     * 消失动画
     */
    public void showStudyPetDisappearAnima() {
        String source;
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_disappear_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_disappear_lion.svga";
        } else {
            source = "abu_disappear.svga";
        }
        dismissView();
        updateLayout();
        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                petDisappear.setVisibility(VISIBLE);
                SVGADrawable drawable2 = new SVGADrawable(videoEntity);
                petDisappear.setImageDrawable(drawable2);
                petDisappear.startAnimation();
                // The disappear animation clears itself after its loop and leaves nothing behind.
                petDisappear.setClearsAfterStop(true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Root height is always MATCH_PARENT, while its right margin and width leave room for the side
     * video column. root must be bound and COURSE_LAYOUT_DATA non-null in the branches that read
     * it. Example for a small class on a phone, not master fullscreen: screen width 2000, second
     * width 400, second margins left 10 and right 10, and course right margin 20 give a right
     * margin of 420 and a width of 2000 − 20 − 400 = 1580.
     */
    public void updateLayout() {
        CourseActivityLayoutData mLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, mLayoutData.getCourseVideoMarin().right, 0);
                }
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.setMargins(0, 0, mLayoutData.getLandscapeSecondWidth() + mLayoutData.getSecondVideoMarin().right + mLayoutData.getSecondVideoMarin().left, 0);
                    layoutParams.width = mLayoutData.getLandscapeScreenWidth() - mLayoutData.getCourseVideoMarin().right - mLayoutData.getLandscapeSecondWidth();
                }
            }
        } else {
            if (LiveCourseGlobalConfig.isFullScreen()) {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                // Outside small class, the right margin reserves only the second column width,
                // with no second-video margins added.
                layoutParams.setMargins(0, 0, mLayoutData.getLandscapeSecondWidth(), 0);
                layoutParams.width = mLayoutData.getLandscapeScreenWidth() - mLayoutData.getCourseVideoMarin().right - mLayoutData.getLandscapeSecondWidth();
            }
        }
        root.setLayoutParams(layoutParams);
        // The pet container's bottom margin lifts it off the bottom edge. On a pad it clears the
        // second video height plus its top and bottom margins and the course bottom margin. On a
        // phone it is half the gap between screen and first-video height, for example (1000 − 800)
        // / 2 = 100. Outside small class, and in master fullscreen, it is 0.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pet_layout.getLayoutParams();
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    lp.bottomMargin = 0;
                } else {
                    lp.bottomMargin = mLayoutData.getLandscapeSecondHeight() + mLayoutData.getSecondVideoMarin().top + mLayoutData.getSecondVideoMarin().bottom + mLayoutData.getCourseVideoMarin().bottom;
                }
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    lp.bottomMargin = 0;
                } else {
                    lp.bottomMargin = (mLayoutData.getLandscapeScreenHeight() - mLayoutData.getLandscapeFirstHeight()) / 2;
                }
            }
        } else {
            lp.bottomMargin = 0;
        }
        pet_layout.setLayoutParams(lp);
    }

    @Override
    public void updateViewLayout() {

    }

}
