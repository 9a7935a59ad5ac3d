/*
 * Plays the SVGA pet animations (welcome, show and disappear), each in its own image view, using a
 * file chosen from LIVE_INFO.petType and decoded from assets. It also sizes its root and pet
 * container from the course layout data, and onRefreshLayout re-runs that sizing. When the welcome
 * animation finishes, the view posts 70014 and asks its owning feature to remove it. Tapping the
 * shown pet toggles a close button that hides itself after 2000 ms. Tapping close stops the
 * animations, clears showSvga and posts 70042. dismissView stops only the show and disappear
 * views, while onReleaseAll also stops the welcome view.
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
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

public class StudyPetGuideView extends BaseObserverView implements View.OnClickListener, CourseRefreshLayoutObserver {


    /**
     * One view per animation; init sets each to play a single loop.
     */
    private SVGAImageView
            petWelcome,
            petDisappear,
            petShow;

    private RelativeLayout root, pet_layout;
    private Context mCtx;
    private RelativeLayout rlClose;
    /**
     * True while the close button is showing, so a second tap on the pet hides it at once instead
     * of waiting for the timer.
     */
    private boolean isShowClose = false;
    private Runnable hideCloseTask;
    /**
     * Only the close button sets this to false, and nothing in this class sets it back to true.
     * Callers read it through getShowSvga.
     */
    private boolean showSvga=true;

    public StudyPetGuideView(Context context, IFeature parent, MessageData oa) {
        super(context, parent, oa);
    }

    @Override
    public void releaseView() {

    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflating with attachToRoot true puts the layout's children inside this view, so the
        // lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_study_pet_view, this, true);
        mCtx = context;
        root = view.findViewById(R.id.root);
        petWelcome = view.findViewById(R.id.pet_welcome);
        petShow = view.findViewById(R.id.pet_show);
        pet_layout = view.findViewById(R.id.pet_layout);
        petDisappear = view.findViewById(R.id.pet_disappear);
        rlClose = view.findViewById(R.id.rl_close);
        petWelcome.setLoops(1);
        petShow.setLoops(1);
        petDisappear.setLoops(1);
        petShow.setOnClickListener(this);
        rlClose.setOnClickListener(this);
    }

    public void showStudyPetAnima() {

        String source;
        // Comparing from the string literal lets a null petType fall through: "SN-SUIT" picks the
        // mouse file, "WS-SUIT" the lion file, and any other value the default file.
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_welcome_lion.svga";
        } else {
            source = "abu_welcome.svga";
        }


        // Stops and clears the show and disappear views before the welcome animation starts; the
        // welcome view itself is not touched here.
        dismissView();


        // The welcome view is made visible and started only in onComplete. A decode error does
        // nothing, so nothing shows and onFinished never fires.
        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                petWelcome.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                petWelcome.setImageDrawable(drawable);
                petWelcome.startAnimation();
                // The welcome animation clears its frame when it stops, so nothing is left on
                // screen after it finishes.
                petWelcome.setClearsAfterStop(true);
            }
        });
        petWelcome.setCallback(
                new SVGACallback() {
                    @Override
                    public void onFinished() {
                        // StudyPetObserver handles 70014 by playing the show animation, so the
                        // welcome animation leads straight into the show animation. The owning
                        // feature then detaches this view.
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH);
                        if (feature != null) {
                            ((StudyPetGuideFeature) feature).dismissView();
                        }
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

                }
        );


    }


    @Override
    public void onClick(View v) {
        // The first tap on the pet shows the close button and schedules it to hide after 2000 ms.
        // A tap while the button is visible hides it at once. Either tap is reported with the pet
        // type.
        if (v == petShow) {
            //打点
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLICK, LiveCourseGlobalConfig.LIVE_INFO.petType);
            if (!isShowClose) {
                rlClose.setVisibility(VISIBLE);
                isShowClose = true;
                rlClose.removeCallbacks(hideCloseTask);
                hideCloseTask = new Runnable() {
                    @Override
                    public void run() {
                        dismissCloseBtn();
                    }
                };
                rlClose.postDelayed(hideCloseTask, 2000);
            } else {
                dismissCloseBtn();
            }
        } else if (v == rlClose) {
            // Closing stops the show and disappear animations and turns off showSvga. It then
            // posts 70042, which StudyPetObserver handles by dismissing the pet feature's view.
            dismissView();
            rlClose.setVisibility(GONE);
            showSvga=false;
            //打点
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLOSE, LiveCourseGlobalConfig.LIVE_INFO.petType);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDY_PET_VIEW);
        }

    }

    private void dismissCloseBtn() {
        rlClose.setVisibility(GONE);
        isShowClose = false;
    }

    /**
     * Sizes the root from the layout data; the root's height is always MATCH_PARENT. For a big
     * class that is not full screen, width equals screen width minus the course right margin minus
     * the second width, for example 1920 - 20 - 400 = 1500, with a right margin of 400.
     */
    public void updateLayout() {

        CourseActivityLayoutData layoutParams = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;

        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();

        videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean isSmallClass = LiveCourseGlobalConfig.isSmallClass();
        //大班课
        if (!isSmallClass) {

            if (LiveCourseGlobalConfig.isFullScreen()) {
                //全屏执行布满
                videoLayoutParams.setMargins(0, 0, 0, 0);
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                    //全屏执行布满
                    videoLayoutParams.setMargins(0, 0, 0, 0);
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    //间隙的宽度
                    videoLayoutParams.setMargins(0, 0, layoutParams.getLandscapeSecondWidth(), 0);
                    //计算宽度
                    videoLayoutParams.width = layoutParams.getLandscapeScreenWidth() - layoutParams.getCourseVideoMarin().right - layoutParams.getLandscapeSecondWidth();

                }

            }
        } else {
            // On a small-class pad layout the width is always MATCH_PARENT. Only the right margin
            // changes, set to the course right margin unless the teacher is in full screen.
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                    videoLayoutParams.setMargins(0, 0, 0, 0);
                } else {
                    videoLayoutParams.setMargins(0, 0, layoutParams.getCourseVideoMarin().right, 0);
                }
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else {

                if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                    //全屏执行布满
                    videoLayoutParams.setMargins(0, 0, 0, 0);
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    //间隙的宽度
                    videoLayoutParams.setMargins(0, 0, layoutParams.getLandscapeSecondWidth() + layoutParams.getSecondVideoMarin().right + layoutParams.getSecondVideoMarin().left, 0);
                    //计算宽度
                    videoLayoutParams.width = layoutParams.getLandscapeScreenWidth() - layoutParams.getCourseVideoMarin().right - layoutParams.getLandscapeSecondWidth();


                }

            }

        }
        root.setLayoutParams(videoLayoutParams);

        RelativeLayout.LayoutParams videoLayoutParams1 = (RelativeLayout.LayoutParams) pet_layout.getLayoutParams();
        //大班课
        if (!isSmallClass) {
            videoLayoutParams1.bottomMargin = 0;

        } else {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                    videoLayoutParams1.bottomMargin = 0;
                } else {
                    // On a pad, the pet sits above the second video: its bottom margin is that
                    // video's height plus its top and bottom margins plus the course bottom
                    // margin.
                    videoLayoutParams1.bottomMargin = layoutParams.getLandscapeSecondHeight() + layoutParams.getSecondVideoMarin().top + layoutParams.getSecondVideoMarin().bottom + layoutParams.getCourseVideoMarin().bottom;

                }
            } else {//手机布局
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                    videoLayoutParams1.bottomMargin = 0;
                } else {
                    // On a phone, this centres against the first video: for example (1080 - 900) /
                    // 2 = 90. Integer division drops any odd pixel.
                    videoLayoutParams1.bottomMargin = (layoutParams.getLandscapeScreenHeight() - layoutParams.getLandscapeFirstHeight()) / 2;
                }

            }

        }
        pet_layout.setLayoutParams(videoLayoutParams1);

    }

    /**
     * Leaves petWelcome running; onReleaseAll stops it as well.
     */
    public void dismissView() {
        if (petShow != null) {
            petShow.stopAnimation();
            petShow.setImageDrawable(null);
        }
        if(petDisappear!=null){
            petDisappear.stopAnimation();
            petDisappear.setImageDrawable(null);
        }
    }

    public void onReleaseAll() {
        dismissView();
        if (petWelcome != null) {
            petWelcome.stopAnimation();
           petWelcome.setImageDrawable(null);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData oldLayoutData, boolean updateForce) {
        updateLayout();

    }

    @Override
    public void updateViewLayout() {

    }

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
        // Re-sizing first makes the pet container match the current layout when the disappear
        // animation starts.
        updateLayout();

        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // As with the welcome animation, a decode error leaves the disappear view hidden.
                petDisappear.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                petDisappear.setImageDrawable(drawable);
                petDisappear.startAnimation();
                petDisappear.setClearsAfterStop(true);
            }
        });

    }

    public void showStudyPetShowAnima() {
        String source;
        LiveLog.e("PET", "LIVE_INFO.petType="+LiveCourseGlobalConfig.LIVE_INFO.petType);
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            source = "abu_show_lion.svga";
        } else {
            source = "abu_show.svga";
        }

        LiveLog.e("PET", "source="+source);
        dismissView();
        // The layout is refreshed before the show animation for the same reason as the disappear
        // path.
        updateLayout();

        SVGAParserUtil.getDefault().decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                petShow.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                petShow.setImageDrawable(drawable);
                petShow.startAnimation();
                // Unlike the welcome and disappear animations, the show animation keeps its last
                // frame after stopping. The pet stays on screen and can be tapped to bring up the
                // close button.
                petShow.setClearsAfterStop(false);
            }
        });

    }
    /**
     * Returns false once the close button has been tapped. Callers use it to skip further
     * animations.
     */
    public boolean getShowSvga(){
        return showSvga;
    }


}
