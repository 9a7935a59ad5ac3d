/*
 * Flies a burst of reward icons from a start view, or the parent's centre, to a counter view that
 * is looked up by id in the activity window. Each icon is an ImageView added to the parent and
 * animated with its own delay. Builder collects the parent, start view and count, and star() or
 * energy() picks both the target view id and the icon drawable; fly() runs showFlyAnim once with
 * those settings. Without star() or energy(), both ids stay 0.
 */
package com.sybelio.library.liveroom.os.three.feature.reward;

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

public class RewardFlyAnim {
    
    /**
     * Returns without drawing anything in old playback, with no parent, in master full screen, or
     * when the target view is missing. All positions are window coordinates turned into offsets
     * from the parent's top-left corner.
     */
    private static void showFlyAnim(Builder builder) {
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }

        if (builder.parentView == null) {
            return;
        }

        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            return;
        }

        int[] parentLocation = new int[2];
        Rect parentViewRect = new Rect();
        builder.parentView.getLocationInWindow(parentLocation); //获取在当前窗口内的绝对坐标
        // The visible rect is only logged for the parent, but its size is used below when there is
        // no start view.
        builder.parentView.getLocalVisibleRect(parentViewRect);

        LiveLog.d("showFlyAnim", "parentLocation x:" + parentLocation[0] + " y:" + parentLocation[1] + " parentViewRect:" + parentViewRect);

        int[] startLocation = new int[2];
        Rect startViewRect = new Rect();

        if (builder.startItemView != null) {
            builder.startItemView.getLocationInWindow(startLocation); //获取在当前窗口内的绝对坐标
            builder.startItemView.getLocalVisibleRect(startViewRect);
        } else {
            // With no start view, the parent's visible centre, in window coordinates, is used as
            // the start point.
            startLocation[0] = parentLocation[0] + parentViewRect.width() / 2;
            startLocation[1] = parentLocation[1] + parentViewRect.height() / 2;
        }

        LiveLog.d("showFlyAnim", "startLocation x:" + startLocation[0] + " y:" + startLocation[1] + " startViewRect:" + startViewRect);

        int[] endLocation = new int[2];
        Rect endViewRect = new Rect();

        Context context = builder.parentView.getContext();
        // The target is only searched when the context is an Activity; otherwise endLocation stays
        // (0,0).
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View endView = activity.getWindow().getDecorView().findViewById(builder.endResourceId);
            if (endView == null) {
                return;
            }

            endView.getLocationInWindow(endLocation); //获取在当前窗口内的绝对坐标
            endView.getLocalVisibleRect(endViewRect);
        }

        LiveLog.d("showFlyAnim", "endLocation x:" + endLocation[0] + " y:" + endLocation[1] + " endViewRect:" + endViewRect);

        // Example: start at window (100,500) and parent at (0,200) give margins 100 and 300.
        int startLeftMargin = startLocation[0] - parentLocation[0];
        int startTopMargin = startLocation[1] - parentLocation[1];

        LiveLog.d("showFlyAnim", "startLeftMargin:" + startLeftMargin + " startTopMargin:" + startTopMargin);

        // Example: target at window (300,50) and parent at (0,200) give margins 300 and -150, so a
        // target above the parent gets a negative offset.
        int endLeftMargin = endLocation[0] - parentLocation[0];
        int endTopMargin = endLocation[1] - parentLocation[1];

        LiveLog.d("showFlyAnim", "endLeftMargin:" + endLeftMargin + " endTopMargin:" + endTopMargin);

        // Pulls the landing point back by half the target's visible height, or by 5dp when the
        // target has no visible height. Example: height 40 gives margin 20, so with the margins
        // above transX = 300-100-20 = 180 and transY = -150-300-20 = -470.
        float margin = 0;
        if (endViewRect.height() == 0) {
            margin = Utils.dip2px(context, 5);
        } else {
            margin = endViewRect.height() / 2f;
        }
        final float transX = endLeftMargin - startLeftMargin - margin;
        final float transY = endTopMargin - startTopMargin - margin;
        LiveLog.d("showFlyAnim", "transX:" + transX + " transY:" + transY);
        // At most 8 icons are drawn. A count of zero or less, which is the default when count() is
        // never called, draws none.
        int count = Math.min(builder.count, 8);
        for (int i = 0; i < count; i++) {
            int xxhdpi_dp30 = Utils.dip2px(context, 28);

            final ImageView imageView = new ImageView(context);
            ImageSupport.setBackgroundResource(imageView, builder.itemResourceId);

            // Icons start hidden and tilted. They only appear when their own animation starts, so
            // delayed icons do not sit visible at the start point while they wait.
            imageView.setRotation(30);
            imageView.setVisibility(View.INVISIBLE);

            imageView.setScaleX(1.5f);
            imageView.setScaleY(1.5f);

            // Every icon is a 28dp square placed at the start offset; movement comes only from
            // translation, so layout stays fixed.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(xxhdpi_dp30, xxhdpi_dp30);
            layoutParams.leftMargin = startLeftMargin;
            layoutParams.topMargin = startTopMargin;

            builder.parentView.addView(imageView, layoutParams);

            // Over 300ms each icon moves by (transX, transY), grows from 1.5 to 2 and then shrinks
            // to 0.5, and fades in from transparent.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                    PropertyValuesHolder.ofFloat("translationX", 0f, transX),
                    PropertyValuesHolder.ofFloat("translationY", 0f, transY),
                    PropertyValuesHolder.ofFloat("scaleX",1.5f, 2, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY",1.5f, 2, 0.5f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));

            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the icon from its parent when it lands, so repeated rewards do not
                    // leave old views behind.
                    imageView.setVisibility(View.GONE);
                    if (imageView.getParent() != null) {
                        ((ViewGroup)imageView.getParent()).removeView(imageView);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Staggers the icons by 200ms each. Example: count 3 starts them at 0, 200 and 400ms,
            // and the last one lands at 700ms.
            objectAnimator.setStartDelay(200 * i);

            objectAnimator.start();
        }
    }

    /**
     * Fluent setup for one fly animation. Setters return this so calls can be chained before
     * fly().
     */
    public static class Builder {

        /**
         * Icons are added to this group and offsets are measured from it; when it is null, fly()
         * does nothing.
         */
        private final ViewGroup parentView;
        private View startItemView;

        private int itemResourceId;
        private int endResourceId;
        private int count;

        public Builder(ViewGroup parentView) {
            this.parentView = parentView;
        }

        public Builder startItemView(View startItemView) {
            this.startItemView = startItemView;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /**
         * Targets the starred counter label and flies the star drawable.
         */
        public Builder star() {
            this.endResourceId = R.id.liveroom_starred_num_label_img;
            this.itemResourceId = R.drawable.live_os_common_svga_content_haixing_img;
            return this;
        }

        /**
         * Targets the energy counter label and flies the energy drawable.
         */
        public Builder energy() {
            this.endResourceId = R.id.liveroom_energy_num_label_img;
            this.itemResourceId = R.drawable.live_os_three_energy;
            return this;
        }

        public void fly() {
            RewardFlyAnim.showFlyAnim(this);
        }
    }
}
