/*
 * Plays the MVP badge animation from an SVGA asset on a panel pinned to the bottom-right of its
 * parent. showMVPAnima first lays out the panel, records the winner and sets the per-course shown
 * flag, and only then decodes the asset. When decoding completes, the animation plays once. A task
 * three seconds later hides it and posts event 60199, which MvpObserver answers by dismissing the
 * feature. dismissView stops playback and drops the drawable; the owning MvpFeature detaches the
 * view.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

public class MvpView extends BaseObserverView {

    private SVGAImageView ivMvp;
    private SVGAImageView ivContinueRight;

    private boolean isShowMvp = false;

    private Context mCtx;

    private ViewGroup parent;


    public MvpView(ViewGroup parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_mvp_continue_right,
                this, true);
        mCtx = context;
        ivMvp = rootView.findViewById(R.id.iv_mvp);
        ivContinueRight = rootView.findViewById(R.id.iv_constinue_right);
        // The continue-right image starts hidden; setLoops(1) makes the MVP animation play a
        // single pass.
        ivContinueRight.setVisibility(GONE);
        ivMvp.setLoops(1);
    }


    public void showMVPAnima(String targetAccount) {
        updateViewLayout();
        LiveCourseGlobalConfig.LIVE_INFO.setMvpUserId(targetAccount);
        // The flag is set as soon as playback is requested, before decoding finishes, so the
        // course counts as shown from this point on.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userMVPCourseToken(), true);
        SVGAParserUtil.getDefault().decodeFromAssets("mvp_user.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgVideoEntity) {
                ivMvp.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(svgVideoEntity);
                ivMvp.setImageDrawable(drawable);
                ivMvp.startAnimation();
                // With this set, the image is cleared once stopAnimation runs, so no last frame is
                // left on screen.
                ivMvp.setClearsAfterStop(true);
                ivMvp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can outlive the screen; if the activity is no longer
                        // valid, it returns without stopping playback or posting the event.
                        if(SystemUtil.isActivityInviladate(getActivity())) {
                            return;
                        }
                        ivMvp.stopAnimation();
                        ivMvp.setVisibility(INVISIBLE);
                        // Posted asynchronously; MvpObserver handles 60199 by calling
                        // dismissFeatureView, which stops and removes this view.
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR);
                    }
                }, 3000);
            }

            @Override
            public void onError() {

            }
        });
    }

    public void dismissView() {
        if (ivMvp != null) {
            ivMvp.stopAnimation();
            ivMvp.setImageDrawable(null);
        }
        isShowMvp = false;
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // The width always equals the landscape second width, with full parent height; only the
        // right and bottom margins vary by layout.
        int width = courseActivityLayoutData.getLandscapeSecondWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        boolean isLogicSmallClassFull = LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isMasterFullScreen();
        // Full-screen small class and the three-screen layout put the panel flush in the corner
        // with no margins.
        if (isLogicSmallClassFull || LiveCourseGlobalConfig.isThreeScreen()) {
            params.setMargins(0, 0, 0, 0);
        } else if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
            // In the pad small-class layout, the panel is inset by the course video's right margin
            // and lifted by the second window's height.
            params.setMargins(0, 0, courseActivityLayoutData.getCourseVideoMarin().right, courseActivityLayoutData.getLandscapeSecondHeight());
        } else {
            // Example: with a second width of 300 and second-video margins of left 10 and right
            // 20, the right margin becomes 300 + 20 + 10 = 330, placing the panel just left of
            // that column.
            params.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth() + courseActivityLayoutData.getSecondVideoMarin().right + courseActivityLayoutData.getSecondVideoMarin().left, 0);
        }
        // Both rules make the margins act as offsets from the parent's bottom-right corner, since
        // RelativeLayout params are used.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    public void onReleaseAll() {
        dismissView();
    }

    @Override
    public void releaseView() {

    }
}
