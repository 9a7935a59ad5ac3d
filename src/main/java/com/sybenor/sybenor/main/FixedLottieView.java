/*
 * Lottie animation view that always renders in software mode and, in every constructor, swaps the
 * parent's private failureListener by reflection for a FailureListener that blanks the cached tab
 * version and icons when loading fails. It accepts only the first non-empty animation source,
 * whether an asset name or a URL. It drops any progress above zero, so only values of zero or
 * below reach the parent.
 */
package com.sybenor.sybenor.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;

import java.lang.reflect.Field;

public class FixedLottieView extends LottieAnimationView {

    /**
     * Holds the first non-empty source given; while it is set, later setAnimation and
     * setAnimationFromUrl calls return early.
     */
    private String animationSource;

    public FixedLottieView(Context context) {
        super(context);
        installFailureListener();
        setRenderMode(RenderMode.SOFTWARE);
    }

    // Replaces the parent's private failure listener via reflection
    public void installFailureListener() {
        try {
            // Any failure, such as the field not existing, is printed and swallowed, and the
            // parent's own listener then stays in place.
            FixedLottieView.setSuperField(this, "failureListener", new FailureListener());
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void setAnimation(String assetName) {
        // Null or empty sources do not lock the view: after setAnimation("") a later call still
        // loads, but after setAnimation("a.json") a following setAnimationFromUrl is ignored as
        // well.
        if (!TextUtils.isEmpty(this.animationSource))
            return;
        this.animationSource = assetName;

        super.setAnimation(assetName);
    }

    @Override
    public void setAnimationFromUrl(String url) {
        if (!TextUtils.isEmpty(this.animationSource))
            return;
        this.animationSource = url;

        super.setAnimationFromUrl(url);
    }

    @Override
    public void setProgress(float progress) {
        // Example: 0.5f and 1f are dropped here, while 0f and -1f are passed on to the parent.
        if (progress > 0)
            return;

        super.setProgress(progress);
    }

    public static class FailureListener implements LottieListener {
        @Override
        public void onResult(Object o) {

            // The cached tab config is blanked, so the tabs are built from a fresh config. Errors
            // are printed and swallowed, so a load failure never throws out of the listener.
            try {
                TabCachePrefs.saveTabVersion("");
                TabCachePrefs.saveTabIcons("");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public FixedLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        installFailureListener();
        setRenderMode(RenderMode.SOFTWARE);
    }

    public FixedLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installFailureListener();
        setRenderMode(RenderMode.SOFTWARE);
    }

    private static void setSuperField(Object bean, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // Looks the field up on the direct superclass of the runtime class, which for a
        // FixedLottieView instance is LottieAnimationView.
        Class aClass = bean.getClass().getSuperclass();
        Field field = aClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
