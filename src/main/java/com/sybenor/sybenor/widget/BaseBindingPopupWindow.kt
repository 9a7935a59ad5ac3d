/*
 * A PopupWindow whose content is a data-binding layout. Its size, focus, outside-touch behaviour,
 * animation and background are all applied in one step. Callers inflate or set the binding, set
 * the ratios, flag, style and listener, and then call applyLayoutParams before showing it. The
 * setters on their own only store values. Size ratios follow the dialog's rule: 0 means wrap
 * content, 1 means match parent, and any other value is a fraction of the screen.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.common.titlebar.DisplayUtils

class BaseBindingPopupWindow<VD : ViewDataBinding>(context: Context) : PopupWindow(context) {
    private var context: Context = context
    /**
     * getBinding and applyLayoutParams throw if neither inflateContent nor setBinding has run.
     */
    private lateinit var binding: VD
    @StyleRes
    private var styleRes = 0
    private var widthScale = 0.0
    private var heightScale = 0.0
    private var canTouchOutside = false

    interface DismissListener {
        fun onDismiss()
    }
    private var dismissListener: DismissListener? = null


    fun setHeightRatio(ratio: Double) {
        this.heightScale = ratio
    }

    fun setOutsideTouchEnabled(isCanTouchOutside: Boolean) {
        this.canTouchOutside = isCanTouchOutside
    }

    fun setDismissListener(onDismissListener: DismissListener?) {
        this.dismissListener = onDismissListener
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setStyleRes(styleRes: Int) {
        this.styleRes = styleRes
    }

    fun setWidthScale(widthScale: Double) {
        this.widthScale = widthScale
    }

    fun assignDismissListener(onDismissListener: DismissListener) {
        this.dismissListener = onDismissListener
    }

    fun setStyleResource(@StyleRes resStyle: Int) {
        this.styleRes = resStyle
    }

    fun setWidthRatio(ratio: Double) {
        this.widthScale = ratio
    }

    fun setCanTouchOutside(isCanTouchOutside: Boolean) {
        this.canTouchOutside = isCanTouchOutside
    }


    /**
     * Requires binding to be set. The dismiss lambda reads dismissListener when the popup closes,
     * so the listener can be replaced later.
     */
    fun applyLayoutParams() {
        setOnDismissListener { dismissListener?.onDismiss() }
        contentView = getBinding().root
        isOutsideTouchable = canTouchOutside
        // A single flag controls both settings: when canTouchOutside is true, the popup becomes
        // focusable and also outside-touchable.
        isFocusable = canTouchOutside
        height = if (heightScale == 0.0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (heightScale == 1.0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (DisplayUtils.getScreenLongSide(context) * heightScale).toInt()
        }
        width = if (widthScale == 0.0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (widthScale == 1.0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (DisplayUtils.getScreenShortSide(context) * widthScale).toInt()
        }
        if (styleRes != 0) {
            animationStyle = styleRes
        }
        // A transparent background lets the content's own shape show through.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun inflateContent(@LayoutRes resView: Int) {
        val binding = DataBindingUtil.inflate<VD>(
            LayoutInflater.from(context), resView, null, false
        )
        this.setBinding(binding)
    }

    fun setBinding(binding: VD) {
        this.binding = binding
    }

    fun getWidthScale(): Double = widthScale

    fun setHeightScale(heightScale: Double) {
        this.heightScale = heightScale
    }

    fun getContext(): Context = context

    fun getBinding(): VD = binding

    fun getHeightScale(): Double = heightScale

    fun isCanTouchOutside(): Boolean = canTouchOutside

    fun getDismissListener(): DismissListener? = dismissListener

    fun getStyleRes(): Int = styleRes

}
