/*
 * Callback interface reporting a new target height percentage from a drag view.
 */
package com.sybenor.sybenor.correct.widget

interface DragPercentListener {
    fun onTargetPercentChanged(v: JztCorrectResultBottomDragView, targetPercent: Float)
}
