/*
 * Plays a burst of star icons that fly from the centre of a container toward the star-count icon.
 * Each star is a new ImageView added centred in the container and animated with translation, scale
 * and alpha. When its animation ends it is removed from its parent, so repeated calls do not pile
 * up views. Stars are staggered 200 ms apart and capped at eight per call. Nothing is drawn in old
 * playback, in master full screen, or when context is null.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.utils.NotchUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.utils.Utils;

public class StarFlyAnim {
    public static void showFlyStarAnim(Context context, final ViewGroup containerView, int starNumAdd) {

        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }
        // If context is not an Activity, imgLocation stays {0,0} and the rect stays empty, so the
        // targets below are computed from zeros.
        int[] imgLocation = new int[2];
        Rect mIconVisibleRect = new Rect();
        if (context instanceof Activity) {
            View view = ((Activity) context).getWindow().getDecorView().findViewById(R.id.liveroom_starred_num_label_img);
            // If the icon is not in the layout, the method returns before any star is added.
            if (view == null) {
                return;
            }
            view.getLocationInWindow(imgLocation);
            view.getLocalVisibleRect(mIconVisibleRect);
        }

        CourseActivityLayoutData activityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // For example, starNumAdd 12 yields 8 stars, while zero or a negative value skips the loop
        // entirely.
        int max = Math.min(starNumAdd, 8);
        for (int i = 0; i < max; i++) {
            final ImageView imageView = new ImageView(context);
            ImageSupport.setBackgroundResource(imageView,R.drawable.live_os_common_starred_award_anim_img);
            // The star stays hidden until onAnimationStart. Otherwise, during its start delay, it
            // would sit visible and static at the centre.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setScaleX(2f);
            imageView.setScaleY(2f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // CENTER_IN_PARENT only takes effect when containerView lays out children with
            // RelativeLayout rules.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerView.addView(imageView, params);

            // Starting from the icon's window x, the code subtracts the centre of the landscape
            // area and the side offset between device and landscape width, then adds 2dp. Example:
            // device width 2400, landscape width 2000, icon x 2100 gives 2100 - 1000 - 200 = 900,
            // plus 2dp.
            float toX = imgLocation[0] - activityLayoutData.getLandscapeScreenWidth() / 2f - (activityLayoutData.getDeviceScreenWidth() - activityLayoutData.getLandscapeScreenWidth()) / 2f + Utils.dip2px(context, 2f);
            // On notched screens the horizontal target is moved left by the status bar height.
            if (NotchUtils.hasNotchScreen(context)) {
                toX = toX - Utils.getStatusBarHeight();
            }
            // Vertical distance from screen centre up to the icon's middle. It uses half the
            // visible icon height, or 5dp when the visible rect has zero height. Example: height
            // 1080, icon y 40, visible height 60 gives 540 - 40 - 30 = 470. The star is then moved
            // to translationY -470, which is upward.
            float toY = activityLayoutData.getDeviceScreenHeight() / 2f - imgLocation[1] - (mIconVisibleRect.height() == 0 ? Utils.dip2px(context, 5f) : mIconVisibleRect.height() / 2f);
            // Scale runs 2 to 3 to 0.5, growing and then shrinking on the way, while alpha fades
            // in from 0 to 1.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    imageView,
                    PropertyValuesHolder.ofFloat("translationX", 0, toX),
                    PropertyValuesHolder.ofFloat("translationY", 0, -toY),
                    PropertyValuesHolder.ofFloat("scaleX", 2, 3, .5f),
                    PropertyValuesHolder.ofFloat("scaleY", 2, 3, .5f),
                    PropertyValuesHolder.ofFloat("alpha", 0, 1));

            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The parent check covers a star whose container was already cleared before
                    // its animation ended.
                    imageView.setVisibility(View.GONE);
                    if (imageView.getParent() != null) {
                        ((ViewGroup) imageView.getParent()).removeView(imageView);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != imageView) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // With eight stars the last one starts at 1400 ms and, at 300 ms each, the burst ends
            // at 1700 ms.
            objectAnimator.setStartDelay(i * 200);
            objectAnimator.start();
        }
    }
}
