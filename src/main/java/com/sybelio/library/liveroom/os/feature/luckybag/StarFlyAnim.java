/*
 * Plays a short burst of star icons that fly from the centre of a container to the window position
 * of the starred-count label. It creates one animated ImageView per star, up to eight. Each star
 * is added to root, animated on translation, scale and alpha, and removed from root when its
 * animation ends, so no views are left behind. Nothing is shown in old playback, without a
 * context, or when the master view is full screen.
 */
package com.sybelio.library.liveroom.os.feature.luckybag;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
    /**
     * 图标飞到奖杯的数量控制
     */
    private static int getAnimNum(int num) {
        return Math.min(num, 8);
    }

    public static void showFlyStarAnim(final Context context, ViewGroup root, int starNum) {
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }
        int[] out = new int[2];
        final Rect rect = new Rect();

        // Only an Activity context supplies a target. Otherwise out stays at 0,0 and rect stays
        // empty, so the stars head toward the window origin and use the 5dp height fallback.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View root_view = window.getDecorView().findViewById(R.id.liveroom_starred_num_label_img);
            if (root_view == null) {
                return;
            }
            root_view.getLocationInWindow(out);
            root_view.getLocalVisibleRect(rect);
        }

        CourseActivityLayoutData cclData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        int num = getAnimNum(starNum);
        for (int i = 0; i < num; i++) {
            final ImageView starImage = new ImageView(context);
            ImageSupport.setBackgroundResource(starImage, R.drawable.live_os_common_starred_award_anim_img);
            // Stars start invisible so that those still waiting on their start delay are not seen
            // sitting in the centre.
            starImage.setVisibility(View.INVISIBLE);
            starImage.setScaleX(2f);
            starImage.setScaleY(2f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These are RelativeLayout params, so root must lay out its children as a
            // RelativeLayout for the centring rule to take effect.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(starImage, params);

            // The translation is measured from the centred start, so half the landscape width and
            // the side margin are subtracted. With a device width of 2340, a landscape width of
            // 2000 and a label x of 1800: 1800 - 1000 - 170 = 630, plus 2dp.
            float x = out[0] - cclData.getLandscapeScreenWidth() / 2f - (cclData.getDeviceScreenWidth() - cclData.getLandscapeScreenWidth()) / 2f + Utils.dip2px(context, 2f);
            if (NotchUtils.hasNotchScreen(context) && !LiveCourseGlobalConfig.isSmallClass()) {
                x = x - (float) Utils.getStatusBarHeight();
            }
            // Half the label's visible height aims the star at the label's middle. An empty rect
            // falls back to 5dp.
            float y = rect.height() == 0 ? Utils.dip2px(context, 5f) : rect.height() / 2f;
            // This is the vertical distance from the screen centre up to the label. It is applied
            // as -h so the star moves upward.
            float h = cclData.getDeviceScreenHeight() / 2f - out[1] - y;

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(starImage,
                    PropertyValuesHolder.ofFloat("translationX", 0, x),
                    PropertyValuesHolder.ofFloat("translationY", 0, -h),
                    PropertyValuesHolder.ofFloat("scaleX", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 2f, 3f, 0.5f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (starImage != null) {
                        starImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    starImage.setVisibility(View.GONE);
                    if (starImage.getParent() != null) {
                        ((ViewGroup) starImage.getParent()).removeView(starImage);
                    }
                }
            });
            // Each star is delayed 200ms more than the last and runs for 300ms. With eight stars,
            // the starts fall between 0 and 1400ms and the last one finishes at 1700ms.
            objectAnimator.setStartDelay(i * 200);
            objectAnimator.start();
        }
    }


}
