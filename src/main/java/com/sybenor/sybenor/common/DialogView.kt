/*
 * Shows a data-binding layout as a full-screen overlay inside the current activity's content view
 * instead of a separate window. inflateBinding inflates the layout into this view, then looks up
 * the hosting activity and its content view. show adds the view to that parent and dismiss removes
 * it, with mIsShow making repeated calls do nothing. inflateBinding must run before show, since
 * until then mParentView is null and show would only set the flag. setCancelable and
 * setCanceledOnTouchOutside add back-key and click handlers that end in dismiss.
 */
package com.sybenor.sybenor.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.ContentViewHelper

class DialogView<T : ViewDataBinding> : ConstraintLayout {

    lateinit var mBinding: T
    var mActivity: Activity? = null
    /**
     * Null until inflateBinding runs; show and dismiss do nothing to the hierarchy while it is
     * null.
     */
    var mParentView: ViewGroup? = null
    var mIsShow = false

    constructor(context: Context) : super(context) {

    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {

    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Runs onDismiss before the view is removed, and only if the view is currently shown.
     */
    fun dismiss(onDismiss: (() -> Unit)? = null) {
        if (!mIsShow) {
            return
        } else {
            onDismiss?.invoke()
            mIsShow = false
            mParentView?.removeView(this)
        }
    }

    fun setCancelable(isCan: Boolean, onBack: (() -> Unit)? = null) {
        if (isCan) {
            this.isFocusableInTouchMode = true
            // The view must hold focus to receive the back key through its OnKeyListener.
            this.requestFocus()
            this.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.action == KeyEvent.ACTION_UP
                ) {
                    if (isCan) {
                        onBack?.invoke()
                        dismiss()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener super.onKeyDown(keyCode, event)
                    }
                }
                // Other keys, and the back key's down event, take the result of the superclass's
                // onKeyDown.
                return@setOnKeyListener super.onKeyDown(keyCode, event)
            }
        }
    }

    fun setCanceledOnTouchOutside(isCan: Boolean) {
        if (isCan) {
            // Fires on taps that reach this full-screen view itself, not on children that consume
            // their own clicks.
            this.setOnClickListener {
                dismiss()
            }
        }
    }

    fun isShow() = mIsShow

    fun inflateBinding(@LayoutRes resId: Int): DialogView<T> {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), resId, this, true)
        // Taps on the overlay are consumed here rather than reaching views underneath.
        isClickable = true
        mActivity = ActivityUtils2.getActivity(context)
        mParentView = ContentViewHelper.getContentView(mActivity)
        return this
    }

    fun show() {
        if (mIsShow) {
            return
        } else {
            mIsShow = true
            // The two -1 values are MATCH_PARENT for width and height, so the overlay covers the
            // parent; it is appended last and drawn on top.
            mParentView?.addView(this, -1, -1)
        }
    }

}
