/*
 * Flies reward icons from a start point to a target view in the current window. The Builder
 * collects the parent, an optional start view, a count, and a sprite and target id chosen by
 * energy() or star(); fly() hands it to showFlyAnim. showFlyAnim turns window positions into
 * margins relative to the parent and adds up to eight ImageViews at the start point. Each one is
 * animated toward the target on a 200 ms stagger and removed from its parent when its animation
 * ends.
 */
package com.sybelio.library.liveroom.os.small.feature.reward;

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
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.utils.Utils;

/**
 * 奖励飞行动画效果处理
 */
public class RewardFlyAnim {

    /**
     * Call energy() or star() before fly(); otherwise endResourceId and itemResourceId stay 0.
     */
    public static class Builder {

        private final ViewGroup parentView;
        /**
         * Optional start view. When it is null, the animation starts from the parent's visible
         * centre.
         */
        private View startItemView;

        /**
         * showFlyAnim caps this at 8. A count of zero or less creates no icons.
         */
        private int count;
        private int itemResourceId;
        private int endResourceId;

        public Builder(final ViewGroup parentView) {
            this.parentView = parentView;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder startItemView(View view) {
            startItemView = view;
            return this;
        }

        public Builder energy() {
            endResourceId = R.id.liveroom_energy_num_label_img;
            this.itemResourceId = R.drawable.live_os_small_energy;
            return this;
        }

        public Builder star() {
            if (LiveCourseGlobalConfig.isLiving()) {
                // The star target is looked up under a different id while the class is live than
                // during playback.
                endResourceId = R.id.liveroom_starred_num_label_img;
            } else {
                endResourceId = R.id.img_haixing;
            }
            this.itemResourceId = R.drawable.live_os_common_svga_content_haixing_img;
            return this;
        }

        public void fly() {
            showFlyAnim(this);
        }
    }

    /**
     * Returns without drawing in old playback, when there is no parent, when the teacher is shown
     * full screen, or when the target id is not found in the activity's decor view.
     */
    private static void showFlyAnim(final Builder builder) {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }
        if (builder.parentView == null) {
            return;
        }
        //直播小班课全屏显示老师，学生不显示海星飞行动画
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }

        // 获取渲染的父View的位置
        int[] parentViewLocation = new int[2];
        Rect parentViewRect = new Rect();
        builder.parentView.getLocationInWindow(parentViewLocation);
        builder.parentView.getLocalVisibleRect(parentViewRect);

        LiveLog.d("showFlyAnim", "parentLocation x:" + parentViewLocation[0] + " y:" + parentViewLocation[1] + " parentViewRect:" + parentViewRect);

        // 获取起始View的位置，没有起始View时从父View中心开始
        int[] startViewLocation = new int[2];
        Rect startViewRect = new Rect();
        if (builder.startItemView != null) {
            builder.startItemView.getLocationInWindow(startViewLocation);
            builder.startItemView.getLocalVisibleRect(startViewRect);
        } else {
            // Without a start view, half the width and height of the parent's visible rect, added
            // to the parent's window position, are used as the start location.
            startViewLocation[0] = parentViewLocation[0] + parentViewRect.width() / 2;
            startViewLocation[1] = parentViewLocation[1] + parentViewRect.height() / 2;
        }

        LiveLog.d("showFlyAnim", "startLocation x:" + startViewLocation[0] + " y:" + startViewLocation[1] + " startViewRect:" + startViewRect);

        // 获取结尾目标View
        int[] endViewLocation = new int[2];
        Rect endViewRect = new Rect();
        Context context = builder.parentView.getContext();
        // If the parent's context is not an Activity, the end location stays at (0,0) and the end
        // rect stays empty, so the offsets fall back to 5dp.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View endView = activity.getWindow().getDecorView().findViewById(builder.endResourceId);
            if (endView == null) {
                return;
            }
            endView.getLocationInWindow(endViewLocation);
            endView.getLocalVisibleRect(endViewRect);
        }

        LiveLog.d("showFlyAnim", "endLocation x:" + endViewLocation[0] + " y:" + endViewLocation[1] + " endViewRect:" + endViewRect);

        // Start and end points become offsets from the parent's window position. For a parent at
        // (100,200), a start view at (300,500) and a target at (700,250), the start margins are
        // (200,300) and the end margins are (600,50).
        int startLeftMargin = startViewLocation[0] - parentViewLocation[0];
        int startTopMargin = startViewLocation[1] - parentViewLocation[1];

        LiveLog.d("showFlyAnim", "startLeftMargin:" + startLeftMargin + " startTopMargin:" + startTopMargin);

        int endLeftMargin = endViewLocation[0] - parentViewLocation[0];
        int endTopMargin = endViewLocation[1] - parentViewLocation[1];

        LiveLog.d("showFlyAnim", "endLeftMargin:" + endLeftMargin + " endTopMargin:" + endTopMargin);

        // Both offsets come from the target's height. With a 40 px tall target, each offset is 20,
        // so the example gives transX 600-200-20=380 and transY 50-300-20=-270.
        float transXOffset = (endViewRect.height() == 0) ? Utils.dip2px(context, 5) : (endViewRect.height() / 2.0f);
        float transYOffset = (endViewRect.height() == 0) ? Utils.dip2px(context, 5) : (endViewRect.height() / 2.0f);
        float transX = endLeftMargin - startLeftMargin - transXOffset;
        float transY = endTopMargin - startTopMargin - transYOffset;

        LiveLog.d("showFlyAnim", "transX:" + transX + " transY:" + transY);

        int number = Math.min(builder.count, 8);

        for (int i = 0; i < number; i++) {
            // 获取星星的宽高度
            int itemSize = Utils.dip2px(context, 28);
            ImageView ivStar = new ImageView(context);
            ImageSupport.setBackgroundResource(ivStar, builder.itemResourceId);
            ivStar.setRotation(30);
            // Each icon stays invisible until its delayed animation starts. It begins at the 1.5
            // scale of the first keyframe so that the jump into the animation does not show.
            ivStar.setVisibility(View.INVISIBLE);
            ivStar.setScaleX(1.5f);
            ivStar.setScaleY(1.5f);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // All icons are placed at the same start margins inside RelativeLayout params; only
            // the translation moves them.
            layoutParams.leftMargin = startLeftMargin;
            layoutParams.topMargin = startTopMargin;

            builder.parentView.addView(ivStar, layoutParams);

            // translationX 0 -> transX, translationY 0 -> transY
            // scaleX / scaleY 1.5 -> 2.0 -> 0.5
            // alpha 0 -> 1
            // 时长300毫秒
            PropertyValuesHolder pa1 = PropertyValuesHolder.ofFloat("translationX", 0, transX);
            PropertyValuesHolder pa2 = PropertyValuesHolder.ofFloat("translationY", 0, transY);
            PropertyValuesHolder pa3 = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 2f, 0.5f);
            PropertyValuesHolder pa4 = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 2f, 0.5f);
            PropertyValuesHolder pa5 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

            final ImageView finalIvStar = ivStar;
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(ivStar, pa1, pa2, pa3, pa4, pa5);
            // Over 300 ms with deceleration, the scale passes through 1.5, 2 and 0.5 while alpha
            // rises from 0 to 1.
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (finalIvStar != null) {
                        finalIvStar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each icon detaches itself when it finishes, so repeated rewards do not leave
                    // views piling up in the parent.
                    finalIvStar.setVisibility(View.GONE);
                    if (finalIvStar.getParent() != null) {
                        ((ViewGroup) finalIvStar.getParent()).removeView(finalIvStar);
                    }
                }
            });

            // Icon i starts i*200 ms late. With 8 icons, the last one starts at 1400 ms and
            // finishes at 1700 ms.
            objectAnimator.setStartDelay(i * 200);
            objectAnimator.start();
        }
    }

}
