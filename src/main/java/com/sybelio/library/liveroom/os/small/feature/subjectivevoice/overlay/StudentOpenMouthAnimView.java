/*
 * Draws the open-mouth banner with a count and a duration and plays a roughly 3.1-second intro and
 * exit animation. showOpenMouthAnimal first writes both texts and then runs playAnimation on the
 * current AnimatorSet. When the set ends, resetViewProperty queues short animators on a new set,
 * which the next show uses, to put the views back near their start positions.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay;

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
    private RelativeLayout llContent;
    private LinearLayout llContentText;
    private TextView tvOpenNum;
    private TextView tvDuration;
    private ImageView ivContent;
    private FrameLayout ivAnimate;
    /**
     * Replaced by a new set holding only the reset steps whenever a play ends; playAnimation cancels
     * it before building a new sequence.
     */
    private AnimatorSet animatorSet;

    public StudentOpenMouthAnimView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated with attachToRoot true, so the layout's children belong to this view and are
        // looked up through it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_mouth_anim_view, this,true);
        llContent = view.findViewById(R.id.open_mouth_anim_ll_content);
        llContentText = view.findViewById(R.id.open_mouth_anim_ll_content_text);
        tvOpenNum = view.findViewById(R.id.open_mouth_anim_tv_num);
        tvDuration = view.findViewById(R.id.open_mouth_anim_tv_duration);
        ivContent = view.findViewById(R.id.open_mouth_anim_iv_content);
        ivAnimate = view.findViewById(R.id.open_mouth_anim_animatate);
        animatorSet = new AnimatorSet();
    }

    private void playAnimation(LinearLayout textLayout,
                               ImageView imageView, FrameLayout animateLayout){
        // Cancelling first stops a run already in progress when a new show arrives before the
        // previous one ends.
        animatorSet.cancel();
        ObjectAnimator objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5,
                objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9;
        objectAnimator1 = ObjectAnimator.ofFloat(llContentText, "alpha", 0f, 1f);
        objectAnimator1.setDuration(50);
        // llContent slides in from -276 dp to 0 over 300 ms while the text fades in.
        objectAnimator3 = ObjectAnimator.ofFloat(llContent, "translationX", -Utils.dip2px(llContent.getContext(), 276), 0);
        objectAnimator3.setDuration(300);
        objectAnimator2 = ObjectAnimator.ofFloat(textLayout, "alpha", 0f, 1f);
        objectAnimator2.setDuration(300);
        objectAnimator9 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        objectAnimator9.setDuration(50);
        objectAnimator4 = ObjectAnimator.ofFloat(animateLayout, "alpha", 0, 1);
        objectAnimator4.setDuration(50);
        // The target is 240 dp minus a quarter of it, which is 180 dp.
        objectAnimator5 = ObjectAnimator.ofFloat(animateLayout, "translationX", 0,
                (Utils.dip2px(llContentText.getContext(), 240) - Utils.dip2px(llContentText.getContext(), 240) / 4f));
        objectAnimator5.setDuration(300);
        objectAnimator6 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.8f, 1f);
        objectAnimator6.setDuration(200);
        objectAnimator7 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.8f, 1f);
        objectAnimator7.setDuration(200);
        // Going from alpha 1 to 1 changes nothing visible, so this animator and objectAnimator10
        // act only as 100 ms and 2000 ms pauses.
        objectAnimator8 = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        objectAnimator8.setDuration(100);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        objectAnimator10.setDuration(2000);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(this, "translationY", 0, -100f);
        objectAnimator11.setDuration(200);
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        objectAnimator12.setDuration(200);
        // Timeline: 0–300 ms slide-in and fade; 300–600 ms animateLayout fades and moves; 600–700
        // ms pause; 700–900 ms image fades in and scales 1 → 0.8 → 1; 900–2900 ms hold; 2900–3100
        // ms view rises 100 px and fades out.
        animatorSet.play(objectAnimator3).with(objectAnimator2).with(objectAnimator1);
        animatorSet.play(objectAnimator4).with(objectAnimator5).after(objectAnimator2);
        animatorSet.play(objectAnimator8).after(objectAnimator5);
        animatorSet.play(objectAnimator9).with(objectAnimator7).with(objectAnimator6).after(objectAnimator8);
        animatorSet.play(objectAnimator10).after(objectAnimator7);
        animatorSet.play(objectAnimator11).with(objectAnimator12).after(objectAnimator10);
        animatorSet.start();
        // The listener is attached to the shared set, so it fires when this whole sequence ends,
        // including an end caused by the next call's cancel.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                resetViewProperty(llContentText, ivContent, ivAnimate);
            }
        });
    }

    private void resetViewProperty(LinearLayout textLayout,
                                   ImageView imageView, FrameLayout animateLayout){
        ObjectAnimator objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4;
        // Each animator lasts 20 ms. Together they return the root to translationY 0 and alpha 1
        // and move llContent to -400 and animateLayout to -200.
        objectAnimator1 = ObjectAnimator.ofFloat(this, "translationY", -100f, 0);
        objectAnimator1.setDuration(20);
        objectAnimator2 = ObjectAnimator.ofFloat(this, "alpha", 0, 1f);
        objectAnimator2.setDuration(20);
        objectAnimator3 = ObjectAnimator.ofFloat(llContent, "translationX", 0, -400);
        objectAnimator3.setDuration(20);
        objectAnimator4 = ObjectAnimator.ofFloat(animateLayout, "translationX", 280, -200);
        objectAnimator4.setDuration(20);
        // These animators go into a new set, so the steps of earlier plays do not stay in it.
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator3).with(objectAnimator4).with(objectAnimator1).with(objectAnimator2);
    }

    @Override
    public void updateViewLayout() {

    }

    public void showOpenMouthAnimal(long num, long duration) {
        // The text is set before the animation starts, so the banner slides in already showing
        // this round's values.
        showOpenMouthTotalTimeAndCount(num, duration);
        playAnimation(llContentText, ivContent, ivAnimate);
    }

    public void showOpenMouthTotalTimeAndCount(long num, long duration){
        // The duration is split as duration / 60 and the remainder: 125 gives openDuration 2 and
        // minute 5, shown as "02:05". Values of 6000 or more give three digits, so 6000 shows as
        // "100:00".
        int openDuration = (int) (duration / 60);
        int minute = (int) (duration - openDuration * 60);
        String openTimeM = openDuration < 10 ? "0" + openDuration : "" + openDuration;
        String openTimeS = minute < 10 ? "0" + minute : "" + minute;
        // The count is shown as given after the label, without padding, while both parts of the
        // duration are padded to two digits.
        tvOpenNum.setText("开口次数 " + num);
        tvDuration.setText("本次时长 +" + openTimeM + ":" + openTimeS);

    }

    @Override
    public void releaseView() {

    }
}
