/*
 * Plays a one-loop SVGA MVP animation on the right side of the classroom layout and hides it after
 * three seconds. showMVPAnima sizes the view from the course layout, records the MVP user and sets
 * the once-per-course preference flag. It then decodes the asset asynchronously and starts
 * playback in the completion callback. A delayed task stops the animation and fires event 60199,
 * which MvpObserver turns into a feature dismissal; dismissView and onReleaseAll stop playback and
 * clear the drawable.
 */
package com.sybelio.library.liveroom.os.three.feature.mvp;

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

    private boolean isShowMvp = false;

    private ViewGroup parent;

    private SVGAImageView ivMvp;
    private SVGAImageView ivContinueRight;

    private Context mCtx;

    public MvpView(ViewGroup parent,Context context) {
        super(context);
        this.parent = parent;
    }

    public void dismissView(){
        if(ivMvp != null) {
            ivMvp.stopAnimation();
            ivMvp.setImageDrawable(null);
        }
        isShowMvp = false;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflating with attachToRoot true places the layout's children directly inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_three_ll_mvp_continue_right, this, true);
        mCtx = context;
        ivMvp = view.findViewById(R.id.iv_mvp);
        ivContinueRight = view.findViewById(R.id.iv_constinue_right);
        ivContinueRight.setVisibility(View.GONE);
        // With one loop, each startAnimation plays the clip a single time.
        ivMvp.setLoops(1);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void releaseView() {

    }

    public void onReleaseAll(){
        dismissView();
    }

    public void showMVPAnima(String userId) {
        updateViewLayout();
        LiveCourseGlobalConfig.LIVE_INFO.setMvpUserId(userId);
        // The flag is written before the asset is decoded, so showMVPView refuses later calls for
        // this course whether or not playback starts.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userMVPCourseToken(),true);
        SVGAParserUtil.getDefault().decodeFromAssets("mvp_user.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                ivMvp.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivMvp.setImageDrawable(drawable);
                ivMvp.startAnimation();
                // Clearing after stop removes the last drawn frame once stopAnimation runs in the
                // delayed task or in dismissView.
                ivMvp.setClearsAfterStop(true);
                // hide the animation after 3 seconds and notify dismissal
                ivMvp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the host activity has finished; in that
                        // case nothing is stopped and no dismissal event is sent.
                        if (SystemUtil.isActivityInviladate(getActivity())) {
                            return;
                        }
                        ivMvp.stopAnimation();
                        ivMvp.setVisibility(INVISIBLE);
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void updateViewLayout() {
        CourseActivityLayoutData activityLayout = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // The view is as wide as the landscape second column and spans the parent's full height.
        int rightWith = activityLayout.getLandscapeSecondWidth();
        RelativeLayout.LayoutParams modelPop = new RelativeLayout.LayoutParams(rightWith, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Because && binds tighter than ||, margins are zero for a small class with master full
        // screen or for any three-screen layout, including a large class.
        if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isMasterFullScreen() || LiveCourseGlobalConfig.isThreeScreen()) {
            modelPop.setMargins(0, 0, 0, 0);
        } else if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
            // Small-class pad layouts keep a right margin equal to the course video's right margin
            // and raise the view by the second-column height.
            modelPop.setMargins(0, 0, activityLayout.getCourseVideoMarin().right, activityLayout.getLandscapeSecondHeight());
        } else {
            // Otherwise the right margin is the second-column width plus the second video's left
            // and right margins, so with right alignment the view sits just left of that column.
            modelPop.setMargins(0, 0, activityLayout.getLandscapeSecondWidth() + activityLayout.getSecondVideoMarin().right + activityLayout.getSecondVideoMarin().left, 0);
        }
        modelPop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        modelPop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(modelPop);
    }

}
