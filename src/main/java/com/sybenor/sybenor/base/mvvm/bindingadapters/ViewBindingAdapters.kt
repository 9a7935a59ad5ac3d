/*
 * Data-binding adapters for plain Views: click handling with an optional double-tap guard, sizing
 * through ConstraintLayout and layout params, margins in dp, a grayscale filter, background alpha,
 * a global-layout callback and SVGA animation loading. Clicks go through invokeClick or
 * invokeThrottledClick, and the throttle keeps a two-slot timestamp array created for each
 * binding. SVGA asset strings go to SvgaManager with a SvgaReadyCallback, which attaches the
 * animation and starts it once loaded. The layout adapters edit whatever params the view holds
 * when binding runs.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybenor.sybenor.common.titlebar.dpToPxApp
import com.sybenor.sybenor.helper.SvgaCallback
import com.sybenor.sybenor.helper.SvgaManager

class ViewBindingAdapters {

    /**
     * Receives the view on every global layout pass once it is registered through
     * viewGlobalLayoutListener.
     */
    interface LayoutCallback {
        fun onLaidOut(v: View)
    }

    companion object {


        private fun invokeClick(clickListener: View.OnClickListener, view: View) {
            clickListener.onClick(view)
        }

        // Only passes the click on when the previous one was more than 230 ms ago
        private fun invokeThrottledClick(
            mHits: LongArray,
            clickListener: View.OnClickListener,
            view: View
        ) {
            // The previous tap moves into slot 0 and this tap goes in the last slot. A fresh array
            // holds 0, so the first tap always passes. The time is stored even for a dropped tap.
            // For example, taps at 1000 and 1100 ms give [1000, 1100], and 1000 is not below 870,
            // so the second tap is dropped. Taps every 100 ms keep being dropped.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            if (mHits[0] < SystemClock.uptimeMillis() - 230) {
                clickListener.onClick(view)
            }
        }

        @JvmStatic
        @BindingAdapter("view_constraintWidth_percent")
        fun setConstraintWidthPercent(view: View, liveData: MutableLiveData<Float>?) {
            liveData?.let { data ->
                data.value?.let {
                    val layoutParams = view.layoutParams
                    val params = layoutParams as? ConstraintLayout.LayoutParams
                    // The width is the parent's current width times the value, for example 1080 ×
                    // 0.5 = 540. The value is read once per binding, and a parent not yet measured
                    // gives 0.
                    params?.apply {
                        (view.parent as View).let { parent ->
                            width = (parent.width * it).toInt()
                        }
                    }
                    view.layoutParams = params
                }
            }
        }

        @JvmStatic
        @BindingAdapter("viewDimensionRatio")
        fun setDimensionRatio(v: View, ratio: String) {
            (v.parent as? ConstraintLayout)?.let {
                // Copies all of the parent's constraints, changes only the ratio for this view's
                // id, then applies the set back to the parent.
                ConstraintSet().run {
                    clone(it)
                    setDimensionRatio(v.id, ratio)
                    applyTo(it)
                }
            }

        }

        @JvmStatic
        @BindingAdapter("viewGlobalLayoutListener")
        fun setGlobalLayoutListener(v: View, listener: LayoutCallback) {

            // Each binding adds another listener, and it fires on every layout pass, not only the
            // first.
            v.viewTreeObserver.addOnGlobalLayoutListener(LayoutListenerAdapter(listener, v))

        }


        @JvmStatic
        @BindingAdapter(value = ["android:onClick", "isNoNeedClickLock"], requireAll = false)
        fun setOnClick(view: View, clickListener: View.OnClickListener?, isNoNeedClickLock: Boolean = false) {
            // The bindings pass null while their view model or item is not set yet: the view then takes no taps (they
            // reach the views under it), as one without android:onClick.
            if (clickListener == null) {
                view.setOnClickListener(null)
                view.isClickable = false
                return
            }
            // With isNoNeedClickLock, every tap goes straight through. Otherwise each bound view
            // gets its own history array, so separate views do not throttle each other.
            if (isNoNeedClickLock) {
                view.setOnClickListener {
                    invokeClick(clickListener, it)
                }
            } else {
                val mHits = LongArray(2)
                view.setOnClickListener {
                    invokeThrottledClick(mHits, clickListener, it)
                }
            }

        }

        @JvmStatic
        @BindingAdapter("svgaImgRes")
        fun setSvgaImageRes(v: SVGAImageView, res: Any?){
            try {
                if(res != null){
                    // Before a String is passed to SvgaManager, the current animation is stopped
                    // and cleared so the old frame does not show while loading. An Int is set as a
                    // drawable resource. Other types are ignored.
                    if (res is String) {
                        v.stopAnimation()
                        v.setImageDrawable(null)
                        SvgaManager.playSvga(res, SvgaReadyCallback(v))
                    } else if (res is Int) {
                        v.setImageResource(res)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }



        @JvmStatic
        @BindingAdapter("isFilterColor")
        fun setFilterColor(v: View, isFilterColor: Boolean) {

            // Saturation 0 draws the view and its children in grey through a hardware layer. The
            // false branch keeps the hardware layer but uses a plain paint, which drops the
            // filter.
            if (isFilterColor) {
                //新建一个画笔
                val paint = Paint()
                //创建颜色矩阵，设置饱和度为0
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f) //饱和度设置为0
                //设置给画笔颜色过滤器
                paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
                //将画笔附加到控件上
                v.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            } else {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
            }
        }

        @JvmStatic
        @BindingAdapter("viewBackgroundAlpha")
        fun setBackgroundAlpha(v: View, ratio: Float) {
            // Ratios outside 0..1 are ignored, and 0.5 gives alpha 127. mutate keeps the change
            // off other views that share the drawable's state.
            if (!(0.0 <= ratio && ratio <= 1.0)) return
            v.background.mutate().alpha = (255 * ratio).toInt()
        }

        @JvmStatic
        @BindingAdapter("marginBottom")
        fun setMarginBottom(v: View, dimen: Float) {
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The dp value is converted by dpToPxApp. Views whose params are not
                // MarginLayoutParams are left unchanged.
                it.bottomMargin = dpToPxApp(dimen)
            }
        }

        @JvmStatic
        @BindingAdapter("marginEnd")
        fun setMarginEnd2(v: View, dimen: Float) {
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginEnd = dpToPxApp(dimen)
            }
        }

        @JvmStatic
        @BindingAdapter("marginStart")
        fun setMarginStart2(v: View, dimen: Float) {
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = dpToPxApp(dimen)
            }
        }

        @JvmStatic
        @BindingAdapter("marginTop")
        fun setMarginTop(v: View, dimen: Float) {
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = dpToPxApp(dimen)
            }
        }

        @JvmStatic
        @BindingAdapter("viewHeight")
        fun setHeight(v: View, viewHeight: Int) {
            val params = v.layoutParams
            // Unlike the margin adapters, this value is raw pixels. Assigning the params back
            // requests a new layout.
            params.height = viewHeight
            v.layoutParams = params
        }

        @JvmStatic
        @BindingAdapter("viewWidth")
        fun setWidth(v: View, viewWidth: Int) {
            val params = v.layoutParams
            params.width = viewWidth
            v.layoutParams = params
        }


        class LayoutListenerAdapter(private val listener: LayoutCallback, private val view: View) :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                listener.onLaidOut(view)
            }
        }

        class SvgaReadyCallback(private val view: SVGAImageView) : SvgaCallback() {
            /**
             * Runs after SvgaManager has loaded the entity. It wraps the entity in a drawable,
             * sets it on the view and starts playback.
             */
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.setImageDrawable(SVGADrawable(videoItem))
                view.startAnimation()
            }
        }
    }
}
