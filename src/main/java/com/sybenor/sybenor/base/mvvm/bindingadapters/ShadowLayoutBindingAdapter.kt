/*
 * Lets layouts set a ShadowLayout's background color through shadowLayoutBackground by passing the
 * Int to setLayoutBackground.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import androidx.databinding.BindingAdapter
import com.lihang.ShadowLayout

class ShadowLayoutBindingAdapter {
    companion object {
        @BindingAdapter("shadowLayoutBackground")
        @JvmStatic
        fun setShadowBackground(view: ShadowLayout, color: Int) {
            view.setLayoutBackground(color)
        }
    }
}
