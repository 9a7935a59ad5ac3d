/*
 * Runs an AnimationDrawable set as the image: startLoading restarts it from its beginning and
 * stopLoading halts it, while any other drawable, or none, makes both calls do nothing.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose frame animation (an animation-list drawable) runs between startLoading and
 * stopLoading.
 */
public class CustomAnimationList extends AppCompatImageView {

    public CustomAnimationList(Context context) {
        super(context);
    }

    public CustomAnimationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnimationList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) d;
            // Stopping first makes a call on an animation that is already running restart it,
            // since AnimationDrawable.start does nothing while it runs.
            animation.stop();
            animation.start();
        }
    }

    /** Stops on the first frame. */
    public void stopLoading() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) d;
            animation.stop();
            // Stop alone would leave whichever frame was showing when it was called.
            animation.selectDrawable(0);
        }
    }
}
