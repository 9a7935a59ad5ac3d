/*
 * Shows a panel with the open-mouth count and this session's duration, then plays a slide, pop and
 * fade sequence of about 3.1 seconds over it. init inflates the layout and creates the first
 * AnimatorSet. showOpenMouthAnimal writes the text first and then plays the animation. When the
 * set ends, resetViewProperty registers, in a new set that the next run uses, short animators that
 * move the view and its panels back toward their starting offsets.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.utils.Utils;

public class StudentOpenMouthAnimView extends BaseObserverView {

    //容器父view
    private RelativeLayout llContent;

    //文案部分
    private LinearLayout llContentText;
    private TextView tvOpenNum;
    private TextView tvDuration;
    //bottom部分
    private ImageView ivContent;
    private FrameLayout ivAnimate;
    //动画
    private AnimatorSet animatorSet;

    public StudentOpenMouthAnimView(Context context) {
        super(context);
    }

    public void showOpenMouthAnimal(long openWordNum, long openTime) {
        showOpenMouthTotalTimeAndCount(openWordNum, openTime);
        playAnimation(llContentText, ivContent, ivAnimate);
    }

    /**
     * 显示统计信息
     */
    public void showOpenMouthTotalTimeAndCount(long openNum, long openTime) {
        // openTime is split into whole minutes and remaining seconds, each padded to two digits.
        // For example, 125 gives 02:05, and 6000 gives 100:00 because minutes are not capped.
        int totalMinute = (int) (openTime / 60);
        int totalSecond = (int) (openTime - totalMinute * 60);
        String strMinute = totalMinute < 10 ? ("0" + totalMinute) : ("" + totalMinute);
        String strSecond = totalSecond < 10 ? ("0" + totalSecond) : ("" + totalSecond);

        tvOpenNum.setText("开口次数 " + openNum);
        tvDuration.setText("本次时长 +" + strMinute + ":" + strSecond);
    }

    /**
     * 播放动画
     */
    private void playAnimation(LinearLayout llContentText, ImageView ivContent,
                               FrameLayout ivAnimate) {

        //先结束之前的动画
        animatorSet.cancel();

        // The parameters shadow the fields of the same names. Because showOpenMouthAnimal passes
        // the fields, this.llContentText and llContentText are the same view.
        ObjectAnimator oa51 = ObjectAnimator.ofFloat(this.llContentText, "alpha", 0, 1);
        oa51.setDuration(50);

        // Phase one starts at 0 ms: the panel slides in from 276dp to the left over 300 ms while
        // the text fades in.
        ObjectAnimator oa41 = ObjectAnimator.ofFloat(llContent, "translationX", -Utils.dip2px(llContent.getContext(), 276), 0);
        oa41.setDuration(300);

        ObjectAnimator oa21 = ObjectAnimator.ofFloat(llContentText, "alpha", 0, 1);
        oa21.setDuration(300);

        ObjectAnimator oa32 = ObjectAnimator.ofFloat(this.ivContent, "alpha", 0, 1);
        oa32.setDuration(50);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(ivAnimate, "alpha", 0, 1);
        oa3.setDuration(50);

        int width = Utils.dip2px(llContentText.getContext(), 240);

        // The animate frame travels three quarters of 240dp. For example, 480 px at density 2
        // gives 480 - 120 = 360 px.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(ivAnimate, "translationX", 0, width - width / 4.0F);
        oa2.setDuration(300);

        ObjectAnimator oa33 = ObjectAnimator.ofFloat(ivContent, "scaleY", 1, 0.8f, 1);
        oa33.setDuration(200);
        ObjectAnimator oa34 = ObjectAnimator.ofFloat(ivContent, "scaleX", 1, 0.8f, 1);
        oa34.setDuration(200);

        // oa0 and oa1 keep alpha at 1 and act only as timed pauses of 100 ms and 2000 ms.
        ObjectAnimator oa0 = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        oa0.setDuration(100);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        oa1.setDuration(2000);

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(this, "translationY", 0, -100);
        oa5.setDuration(200);

        ObjectAnimator oa6 = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        oa6.setDuration(200);

        // The timeline runs as follows. Phase one ends at 300 ms, and the frame fades in and moves
        // until 600 ms. After a 100 ms pause, ivContent fades in and pulses to 0.8 scale until 900
        // ms. It holds for 2000 ms, then rises 100 px while fading out, ending near 3100 ms.
        animatorSet.play(oa41).with(oa21).with(oa51);
        animatorSet.play(oa3).with(oa2).after(oa21);

        animatorSet.play(oa0).after(oa2);
        animatorSet.play(oa32).with(oa34).with(oa33).after(oa0);


        animatorSet.play(oa1).after(oa34);
        animatorSet.play(oa5).with(oa6).after(oa1);

        animatorSet.start();
        // Added after start, this listener calls resetViewProperty when the set ends. AnimatorSet
        // also reports an end after cancel, so a cancelled run triggers it too.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                resetViewProperty(StudentOpenMouthAnimView.this.llContentText, StudentOpenMouthAnimView.this.ivContent, StudentOpenMouthAnimView.this.ivAnimate);
            }
        });
    }

    /**
     * 恢复view 的初始状态
     */
    private void resetViewProperty(LinearLayout llContentText, ImageView ivContent, FrameLayout ivAnimate) {

        // These 20 ms animators return the whole view to translationY 0 and alpha 1, and shift the
        // panel and frame to negative offsets. They are added to a new animatorSet but not started
        // here.
        ObjectAnimator oa8 = ObjectAnimator.ofFloat(this, "translationY", -100, 0);
        oa8.setDuration(20);

        ObjectAnimator oa9 = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        oa9.setDuration(20);

        ObjectAnimator oa71 = ObjectAnimator.ofFloat(llContent, "translationX", 0, -400);
        oa71.setDuration(20);

        ObjectAnimator oa7 = ObjectAnimator.ofFloat(ivAnimate, "translationX", 280, -200);
        oa7.setDuration(20);

        animatorSet = new AnimatorSet();
        animatorSet.play(oa71).with(oa7).with(oa8).with(oa9);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout is attached to this view, and animatorSet is created below, so playAnimation
        // depends on init having run.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_mouth_anim_view, this, true);
        llContent = view.findViewById(R.id.open_mouth_anim_ll_content);
        llContentText = view.findViewById(R.id.open_mouth_anim_ll_content_text);
        tvOpenNum = view.findViewById(R.id.open_mouth_anim_tv_num);
        tvDuration = view.findViewById(R.id.open_mouth_anim_tv_duration);
        ivContent = view.findViewById(R.id.open_mouth_anim_iv_content);
        ivAnimate = view.findViewById(R.id.open_mouth_anim_animatate);

        //init animationSet
        animatorSet = new AnimatorSet();
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void updateViewLayout() {

    }


}
