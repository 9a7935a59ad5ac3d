/*
 * Adapts a SeekBar's single change listener into two optional data-binding callbacks, one for
 * progress and one for touch start and stop. The binding adapter wraps both listeners in a
 * forwarder and installs it, so each rebinding replaces whatever listener the bar had before.
 * Either attribute may be omitted, and the forwarder skips a null listener. It always passes the
 * bound bar rather than the callback's nullable argument, and it puts fromUser before progress.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import android.widget.SeekBar
import androidx.databinding.BindingAdapter

class SeekBarBindingAdapter2 {
    interface OnSeekBarProgressChangedListener {
        fun onProgressChanged(view: SeekBar, fromUser: Boolean, progress: Int)
    }

    interface OnSeekBarTouchStateListener {
        fun onTouchStateChanged(view: SeekBar, isTouchOn: Boolean)
    }

    companion object {
        @BindingAdapter(value = ["seekBarOnSeekBarChangeListener", "seekBarOnSeekBarStartOrStopTrackingTouchListener"], requireAll = false)
        @JvmStatic
        fun setSeekBarListeners(
            view: SeekBar,
            progressListener: OnSeekBarProgressChangedListener?,
            touchListener: OnSeekBarTouchStateListener?
        ) {
            // Either listener may be null because requireAll is false; a new forwarder is built on
            // every call, and setOnSeekBarChangeListener keeps only the latest one.
            val listener = SeekBarChangeForwarder(progressListener, view, touchListener)
            view.setOnSeekBarChangeListener(listener)
        }

        private class SeekBarChangeForwarder(
            private val progressListener: OnSeekBarProgressChangedListener?,
            private val bar: SeekBar,
            private val touchListener: OnSeekBarTouchStateListener?
        ) : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                progressListener?.onProgressChanged(bar, fromUser, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                touchListener?.onTouchStateChanged(bar, true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                touchListener?.onTouchStateChanged(bar, false)
            }
        }
    }
}
