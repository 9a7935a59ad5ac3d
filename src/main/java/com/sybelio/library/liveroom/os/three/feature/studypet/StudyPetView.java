/*
 * Shows a study pet as three single-loop SVGA views (welcome, show, disappear) in an inflated
 * layout, with a close button on top. Each show method picks an asset from LIVE_INFO.petType and
 * clears the show and disappear views through dismissView. The show and disappear methods also
 * reposition through updateLayout. Each then decodes the asset asynchronously and starts playback
 * only in the decode callback. Tapping the shown pet toggles the close button, and tapping close
 * stops the pet, clears showSvga, reports the event and dispatches a message. Layout is recomputed
 * from global course layout data whenever the refresh-layout observer fires.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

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
    private Context mCtx;
    private SVGAImageView petWelcome;
    private SVGAImageView petShow;
    private SVGAImageView petDisappear;
    private RelativeLayout rlClose;
    private RelativeLayout root, pet_layout;
    /**
     * True while the close button is visible; onClick and dismissCloseBtn keep it in step with
     * rlClose's visibility.
     */
    private boolean isShowClose = false;
    private final Runnable hideCloseRunnable = new Runnable() {
        @Override
        public void run() {
            dismissCloseBtn();
        }
    };
    private ViewGroup parent;

    //宠物svga是否正常展示，可以交互
    private boolean showSvga = true;

    public StudyPetView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the findViewById calls
        // below search the children just added to it.
        View mView = mInflater.inflate(R.layout.live_os_three_ll_study_pet_view, this, true);
        mCtx = context;
        root = mView.findViewById(R.id.root);
        petWelcome = mView.findViewById(R.id.pet_welcome);
        petShow = mView.findViewById(R.id.pet_show);
        pet_layout = mView.findViewById(R.id.pet_layout);
        petDisappear = mView.findViewById(R.id.pet_disappear);
        rlClose = mView.findViewById(R.id.rl_close);

        // Every animation plays exactly one loop; whether its last frame stays on screen is
        // decided per view by setClearsAfterStop in the show methods.
        petWelcome.setLoops(1);
        petShow.setLoops(1);
        petDisappear.setLoops(1);
        // Only the running pet and the close button react to taps; the welcome and disappear views
        // are not clickable.
        petShow.setOnClickListener(this);
        rlClose.setOnClickListener(this);
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void updateViewLayout() {
    }

    @Override
    public void releaseView() {
    }

    @Override
    public void onClick(View v) {
        if (v == petShow) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLICK, LiveCourseGlobalConfig.LIVE_INFO.petType);
            // The first tap shows the close button and schedules it to hide after 2000 ms; a tap
            // while it is visible hides it at once.
            if (!isShowClose) {
                rlClose.setVisibility(VISIBLE);
                isShowClose = true;
                rlClose.postDelayed(hideCloseRunnable, 2000);
            } else {
                dismissCloseBtn();
            }
        } else if (v == rlClose) {
            // Closing stops and empties the show and disappear views but not the welcome view,
            // then hides the button.
            dismissView();
            rlClose.setVisibility(GONE);
            showSvga = false;

            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLOSE, LiveCourseGlobalConfig.LIVE_INFO.petType);
            // Sends event id 70042 with no payload through the async event dispatcher after the
            // close is reported.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDY_PET_VIEW);
        }
    }

    private void dismissCloseBtn() {
        rlClose.removeCallbacks(hideCloseRunnable);
        rlClose.setVisibility(GONE);
        isShowClose = false;
    }

    /**
     * Stops and drops the drawables of the show and disappear views, leaving the welcome view
     * untouched; the null checks let it run before init has found the views.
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

    /**
     * Full teardown: the two views handled by dismissView plus the welcome view.
     */
    public void onReleaseAll() {
        dismissView();
        if (petWelcome != null) {
            petWelcome.stopAnimation();
            petWelcome.setImageDrawable(null);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData, boolean hideLR) {
        updateLayout();
    }

    /**
     * Reads the shared COURSE_LAYOUT_DATA and needs root and pet_layout to carry RelativeLayout
     * params, or the casts fail. Every branch that is not full screen also needs that data to be
     * non-null. The root always fills the height, and its width and right margin depend on small
     * class, pad and master full screen.
     */
    public void updateLayout() {
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

        RelativeLayout.LayoutParams root_layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        root_layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    root_layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    root_layoutParams.setMargins(0, 0, courseActivityLayoutData.getCourseVideoMarin().right, 0);
                }
                root_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    root_layoutParams.setMargins(0, 0, 0, 0);
                    root_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // On a phone in small class, the right margin reserves the second video's
                    // width plus its left and right margins. The width is the screen width minus
                    // the course video's right margin and the second width.
                    root_layoutParams.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth() + courseActivityLayoutData.getSecondVideoMarin().right + courseActivityLayoutData.getSecondVideoMarin().left, 0);
                    root_layoutParams.width = courseActivityLayoutData.getLandscapeScreenWidth() - courseActivityLayoutData.getCourseVideoMarin().right - courseActivityLayoutData.getLandscapeSecondWidth();
                }
            }
        } else {
            if (LiveCourseGlobalConfig.isFullScreen()) {
                root_layoutParams.setMargins(0, 0, 0, 0);
                root_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    root_layoutParams.setMargins(0, 0, 0, 0);
                    root_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // Example: a screen width of 2000, a course video right margin of 20 and a
                    // second width of 400 give a right margin of 400 and a width of 2000 - 20 -
                    // 400 = 1580.
                    root_layoutParams.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
                    root_layoutParams.width = courseActivityLayoutData.getLandscapeScreenWidth() - courseActivityLayoutData.getCourseVideoMarin().right - courseActivityLayoutData.getLandscapeSecondWidth();
                }
            }
        }
        root.setLayoutParams(root_layoutParams);

        // The pet's bottom margin is only non-zero in small class when the master is not full
        // screen.
        RelativeLayout.LayoutParams pet_layout_params = (RelativeLayout.LayoutParams) pet_layout.getLayoutParams();
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    pet_layout_params.bottomMargin = 0;
                } else {
                    // On a pad, the pet sits above the second video: its height plus its top and
                    // bottom margins plus the course video's bottom margin.
                    pet_layout_params.bottomMargin = courseActivityLayoutData.getLandscapeSecondHeight() + courseActivityLayoutData.getSecondVideoMarin().top + courseActivityLayoutData.getSecondVideoMarin().bottom + courseActivityLayoutData.getCourseVideoMarin().bottom;
                }
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    pet_layout_params.bottomMargin = 0;
                } else {
                    // On a phone, the margin is half the vertical gap left by the first video. For
                    // example, a screen height of 1080 and a first height of 900 give (1080 - 900)
                    // / 2 = 90.
                    pet_layout_params.bottomMargin = (courseActivityLayoutData.getLandscapeScreenHeight() - courseActivityLayoutData.getLandscapeFirstHeight()) / 2;
                }
            }
        } else {
            pet_layout_params.bottomMargin = 0;

        }
        pet_layout.setLayoutParams(pet_layout_params);
    }

    public boolean getShowSvga() {
        return showSvga;
    }

    /**
     * 宠物出现时的欢迎动画
     */
    public void showStudyPetAnima() {
        String source = "abu_welcome.svga";
        // Calling equals on the literal tolerates a null petType. SN-SUIT picks the mouse asset,
        // WS-SUIT the lion asset, and any other value keeps the default.
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_lion.svga";
        }

        // Clears the show and disappear views so the welcome animation is not drawn over a running
        // pet.
        dismissView();

        // Decoding is asynchronous, so the view only becomes visible and starts once onComplete
        // runs. A failed decode leaves the welcome view as it was.
        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                petWelcome.setVisibility(VISIBLE);
                SVGADrawable mDrawable = new SVGADrawable(svgaVideoEntity);
                petWelcome.setImageDrawable(mDrawable);
                petWelcome.startAnimation();
                // Clearing after stop removes the welcome frame once its single loop ends.
                petWelcome.setClearsAfterStop(true);
            }

            @Override
            public void onError() {

            }
        });

        // The callback is set right after the decode request, before onComplete can start
        // playback; every handler in it is empty.
        petWelcome.setCallback(new SVGACallback() {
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
            }
        });
    }

    /**
     * 宠物展示动画
     */
    public void showStudyPetShowAnima() {
        String source = "abu_show.svga";

        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_lion.svga";
        }

        LiveLog.e("StudyPetView", "petType=" + LiveCourseGlobalConfig.LIVE_INFO.petType);
        LiveLog.e("StudyPetView", "source=" + source);

        // Clears the other animations and recomputes the position before the pet appears, so it
        // follows the current screen mode.
        dismissView();
        updateLayout();

        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                petShow.setVisibility(VISIBLE);
                SVGADrawable mDrawable = new SVGADrawable(svgaVideoEntity);
                petShow.setImageDrawable(mDrawable);
                petShow.startAnimation();
                // Not clearing after stop keeps the final frame on screen after the one loop. The
                // pet stays visible and tappable until dismissView empties it.
                petShow.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 宠物消失动画
     */
    public void showStudyPetDisappearAnima() {
        String source = "abu_disappear.svga";

        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_disappear_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_disappear_lion.svga";
        }

        dismissView();
        updateLayout();

        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                petDisappear.setVisibility(VISIBLE);
                SVGADrawable mDrawable = new SVGADrawable(svgaVideoEntity);
                petDisappear.setImageDrawable(mDrawable);
                petDisappear.startAnimation();
                // Unlike the show view, the disappear view clears itself after its single loop,
                // leaving nothing behind.
                petDisappear.setClearsAfterStop(true);
            }

            @Override
            public void onError() {

            }
        });
    }
}
