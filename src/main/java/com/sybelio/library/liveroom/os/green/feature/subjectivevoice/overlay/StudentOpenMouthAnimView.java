/*
 * Renders the open-mouth result banner and plays its timed sequence: the card slides in, an icon
 * slides and pulses, the banner holds, then rises and fades. playAnimation cancels the current
 * AnimatorSet, adds the new steps and starts it. An end listener then queues reset steps into a
 * new set that the next play uses.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay;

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

/**
 * 动画
 */
public class StudentOpenMouthAnimView extends BaseObserverView {
    private RelativeLayout llContent;
    private LinearLayout llContentText;
    private TextView tvOpenNum;
    private TextView tvDuration;
    private ImageView ivContent;
    private FrameLayout ivAnimate;
    /**
     * Created in init and replaced by a new set holding only the reset steps whenever a play ends,
     * so the play and after links of earlier plays do not stay in it.
     */
    private AnimatorSet animatorSet;

    public StudentOpenMouthAnimView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // attachToRoot is true, so the layout is inflated inside this view and the ids below are
        // looked up under it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_green_open_mouth_anim_view, this, true);
        llContent = view.findViewById(R.id.open_mouth_anim_ll_content);
        llContentText = view.findViewById(R.id.open_mouth_anim_ll_content_text);
        tvOpenNum = view.findViewById(R.id.open_mouth_anim_tv_num);
        tvDuration = view.findViewById(R.id.open_mouth_anim_tv_duration);
        ivContent = view.findViewById(R.id.open_mouth_anim_iv_content);
        ivAnimate = view.findViewById(R.id.open_mouth_anim_animatate);
        animatorSet = new AnimatorSet();
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {

    }

    public void showOpenMouthAnimal(long openMouthInfoTime, long openMouthInfoNum) {
        // Text is set before the animation starts, so a replayed banner shows the new numbers from
        // its first frame.
        showOpenMouthTotalTimeAndCount(openMouthInfoTime, openMouthInfoNum);
        playAnimation(llContentText, ivContent, ivAnimate);
    }

    /**
     * 展示时间和次数
     */
    public void showOpenMouthTotalTimeAndCount(long openMouthInfoTime, long openMouthInfoNum) {
        // The second argument is split into minutes and seconds, e.g. 125 gives 2 and 5, shown as
        // 02:05; 6000 gives 100 minutes, shown with three digits.
        int minute = (int) ((openMouthInfoNum) / 60);
        int second = (int) ((openMouthInfoNum) - minute * 60);
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";

        // The first argument is the value shown as the count.
        tvOpenNum.setText("开口次数 " + openMouthInfoTime);
        tvDuration.setText("本次时长 +" + minuteStr + ":" + secondStr);
    }

    private void playAnimation(final LinearLayout llContentText, final ImageView ivContent, final FrameLayout ivAnimate) {
        // Cancelling first stops a banner that is still playing before new steps are added to the
        // same set.
        animatorSet.cancel();
        /**
         * 子view列表进场动画
         */
        ObjectAnimator alphaTexts = ObjectAnimator.ofFloat(this.llContentText, "alpha", 0f, 1f);
        alphaTexts.setDuration(50);

        // The card starts 276 dp to the left of its final place and slides to 0 in 300 ms.
        float translationX = -Utils.dip2px(this.llContent.getContext(), 276);

        ObjectAnimator translationContent = ObjectAnimator.ofFloat(this.llContent, "translationX", translationX, 0);
        translationContent.setDuration(300);
        ObjectAnimator alphaContent = ObjectAnimator.ofFloat(llContentText, "alpha", 0f, 1f);
        alphaContent.setDuration(300);

        ObjectAnimator alphaIcon = ObjectAnimator.ofFloat(this.ivContent, "alpha", 0f, 1f);
        alphaIcon.setDuration(50);

        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(ivAnimate, "alpha", 0f, 1f);
        iconAlpha.setDuration(50);
        float translationXAnima = Utils.dip2px(this.llContentText.getContext(), 240);
        // The icon travels three quarters of 240 dp, i.e. 180 dp, over 300 ms.
        ObjectAnimator iconTranslation = ObjectAnimator.ofFloat(ivAnimate, "translationX", 0, translationXAnima - translationXAnima * 1 / 4);
        iconTranslation.setDuration(300);

        //icon变大变小
        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(ivContent, "scaleY", 1.0f, 0.8f, 1.0f);
        imageScaleY.setDuration(200);

        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(ivContent, "scaleX", 1.0f, 0.8f, 1.0f);
        imageScaleX.setDuration(200);
        //v保持透明度
        ObjectAnimator alphaShort = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "alpha", 1f, 1f);
        alphaShort.setDuration(100);
        ObjectAnimator alphaLong = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "alpha", 1f, 1f);
        alphaLong.setDuration(2000);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "translationY", 0f, -100);
        translationY.setDuration(200);
        ObjectAnimator alphaChange = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "alpha", 1f, 0f);
        alphaChange.setDuration(200);

        // Resulting timeline: slide-in 0 to 300 ms, icon slide to 600, pause to 700, icon fade and
        // pulse to 900, hold to 2900, then rise 100 px and fade out by 3100.
        animatorSet.play(translationContent).with(alphaContent).with(alphaTexts);
        animatorSet.play(iconAlpha).with(iconTranslation).after(alphaContent);
        animatorSet.play(alphaShort).after(iconTranslation);
        animatorSet.play(alphaIcon).with(imageScaleX).with(imageScaleY).after(alphaShort);
        animatorSet.play(alphaLong).after(imageScaleX);
        animatorSet.play(translationY).with(alphaChange).after(alphaLong);

        animatorSet.start();
        // The listener is added after start and also fires when the next play cancels a running
        // set.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                resetViewProperty(StudentOpenMouthAnimView.this.llContentText, StudentOpenMouthAnimView.this.ivContent, StudentOpenMouthAnimView.this.ivAnimate);
            }
        });
    }

    /**
     * Builds 20 ms animators that put the banner back at translationY 0 and alpha 1 and move
     * llContent and ivAnimate left. It adds them to a new animatorSet without starting it, so they
     * run with the set's next start.
     */
    private void resetViewProperty(final LinearLayout llContentText, final ImageView ivContent, final FrameLayout ivAnimate) {
        //父容器还原位置和透明度
        ObjectAnimator translationY = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "translationY", -100f, 0);
        translationY.setDuration(20);
        ObjectAnimator parentAlpha = ObjectAnimator.ofFloat(StudentOpenMouthAnimView.this, "alpha", 0f, 1f);
        parentAlpha.setDuration(20);

        //还原子view的位置

        ObjectAnimator translationContent = ObjectAnimator.ofFloat(llContent, "translationX", 0f, -400);
        translationContent.setDuration(20);

        ObjectAnimator translationAnimate = ObjectAnimator.ofFloat(ivAnimate, "translationX", 280f, -200);
        translationAnimate.setDuration(20);
        animatorSet = new AnimatorSet();
        animatorSet.play(translationContent).with(translationAnimate).with(translationY).with(parentAlpha);
    }
}
