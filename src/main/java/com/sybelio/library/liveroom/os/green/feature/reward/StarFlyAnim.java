/*
 * Plays a short burst of star images that fly from the center of a root view toward an offset
 * computed from the course layout size, one star per reward point up to eight. Nothing plays
 * during playback, with a null or Activity context, or in master full screen. Each star is an
 * ImageView added to rootView and animated with its own ObjectAnimator, started 200 ms after the
 * previous one. When its animation ends, the star removes itself from its parent.
 */
package com.sybelio.library.liveroom.os.green.feature.reward;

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

    /**
     * 展示飞星的动画
     *
     * @param context    上下文
     * @param rootView   rootView
     * @param finalCount 最后显示的count
     */
    public static void showFlyStarAnim(Context context, ViewGroup rootView, final int finalCount) {
        //如果是回放，就不执行
        if (LiveCourseGlobalConfig.isPlayback()) {
            return;
        }
        if (context == null) {
            return;
        }

        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }
        // Both start zeroed: location is {0,0} and the Rect is empty, so rect.height() below is 0.
        int[] location = new int[2];
        Rect rect = new Rect();
        //安卓版本好像是不需要的
        if (context instanceof Activity) {
            Activity parent = (Activity) context;
            return;
        }
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        //产出星星的最大个数
        int finalGenerateCount = Math.min(finalCount, 8);
        //添加飞星
        for (int i = 0; i < finalGenerateCount; i++) {
            final ImageView imageView = new ImageView(context);
            ImageSupport.setBackgroundResource(imageView, R.drawable.live_os_common_svga_content_haixing_img);
            imageView.setRotation(30);
            // Stars stay hidden until their delayed animation starts, so queued stars do not
            // appear at the center early.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setScaleX(2);
            imageView.setScaleY(2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The CENTER_IN_PARENT rule only takes effect when rootView is a RelativeLayout.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(imageView, params);
            // Example: device width 2000 and landscape width 1600 with location 0 give 0 − 800 −
            // 200 + 2dp, so the star moves about 1000 px left of center.
            float translationX = location[0] - layoutData.getLandscapeScreenWidth() / 2.f - (layoutData.getDeviceScreenWidth() - layoutData.getLandscapeScreenWidth()) / 2.f + Utils.dip2px(context, 2);
            //如果是刘海屏就去掉刘海屏高度
            if (NotchUtils.hasNotchScreen(context)) {
                // On notched screens the status-bar height is also subtracted from the horizontal
                // offset.
                translationX -= Utils.getStatusBarHeight();
            }
            float translationY = 0;
            //高度是计算的永远是0
            if (rect.height() == 0) {
                translationY = Utils.dip2px(context, 5);
            } else {
                translationY = rect.height() / 2.f;
            }
            // Example: device height 1200 with location 0 gives 600 − 5dp, and it is negated below
            // so the star rises nearly to the top edge.
            float transY = layoutData.getDeviceScreenHeight() / 2.f - location[1] - translationY;
            ObjectAnimator objectAnim = ObjectAnimator.ofPropertyValuesHolder(imageView,
                    PropertyValuesHolder.ofFloat("translationX", 0, translationX),
                    PropertyValuesHolder.ofFloat("translationY", 0, -transY),
                    PropertyValuesHolder.ofFloat("scaleX", 2, 3, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 2, 3, 0.5f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
            );
            objectAnim.setDuration(300);
            objectAnim.setInterpolator(new DecelerateInterpolator());
            objectAnim.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each star detaches itself when done, so repeated bursts do not pile up views
                    // in rootView.
                    imageView.setVisibility(View.GONE);
                    if (imageView.getParent() != null) {
                        ((ViewGroup) imageView.getParent()).removeView(imageView);
                    }
                }
            });
            // With 8 stars, the last one starts at 1400 ms and ends at 1700 ms, given the 300 ms
            // duration.
            objectAnim.setStartDelay(i * 200);
            objectAnim.start();
        }
    }

}
