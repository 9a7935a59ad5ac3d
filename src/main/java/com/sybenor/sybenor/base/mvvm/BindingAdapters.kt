/*
 * Data binding adapters for layout attributes: one starts or stops a CustomProgressBar, the others
 * rewrite a view's constraints in its ConstraintLayout parent.
 */
package com.sybenor.sybenor.base.mvvm

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import com.sybelio.library.views.CustomProgressBar

class BindingAdapters {

    companion object {

        @BindingAdapter("progressIsLoading")
        @JvmStatic
        fun setProgressLoading(v: CustomProgressBar, isLoading: Boolean) {
            if (isLoading) {
                v.startLoading()
            } else {
                v.stopLoading()
            }
        }

        @BindingAdapter("viewHeightPercent")
        @JvmStatic
        fun setViewHeightPercent(v: View, viewHeightPercent: Float) {
            // Only acts when the direct parent is a ConstraintLayout; clone copies its current
            // constraints, this view's height percent is set, and applyTo writes them back.
            val cl = v.parent
            if (cl is ConstraintLayout) {
                val set = ConstraintSet().apply {
                    clone(cl)
                    constrainPercentHeight(v.id, viewHeightPercent)
                    applyTo(cl)
                }
            }
        }

        @BindingAdapter("viewHorizontalBias")
        @JvmStatic
        fun setViewHorizontalBias(v: View, viewHorizontalBias: Float) {
            val cl = v.parent
            // Same clone, change and apply steps; a bias of 0 pulls the view to the start side, 1
            // to the end, 0.5 centres it.
            if (cl is ConstraintLayout) {
                val set = ConstraintSet().apply {
                    clone(cl)
                    setHorizontalBias(v.id, viewHorizontalBias)
                    applyTo(cl)
                }
            }
        }
    }
}
