/*
 * A floating image view built from a layout. loadImage requests an image by URL and shows the
 * view. animateTranslationX slides the view horizontally. isOnScreen checks where the view's left
 * edge lies against the screen's short side.
 */
package com.sybenor.sybenor.course.floatview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils

class FloatADView : FrameLayout {
    private var imageView: ImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_main_course_float_view, this)
        imageView = findViewById(R.id.maincourse_float_ad_image)
    }

    fun animateTranslationX(vararg scaleX: Float) {
        // The varargs are used as translationX keyframes in pixels, animated in the order given.
        val translationX = ObjectAnimator.ofFloat(this, "translationX", *scaleX)
        val set = AnimatorSet()
        set.playTogether(translationX)
        // The slide always lasts 1000 ms.
        set.duration = 1000
        set.start()
    }

    fun isOnScreen(): Boolean {
        val locationInt = IntArray(2)
        getLocationOnScreen(locationInt)
        // Only the left edge is checked. The view counts as on screen while its screen x is at
        // most the short side in pixels, so a view slid to x greater than that counts as off
        // screen.
        return locationInt[0] <= DisplayUtils.getScreenShortSide(context)
    }

    fun loadImage(url: String) {
        ImageLoaderHelper.loadSafely(url, imageView, 0)
        // The view is made visible as soon as the load is requested, whether or not the image
        // arrives.
        visibility = View.VISIBLE
    }
}
