/*
 * Shows a full-screen loading screen on a white background with a message, an image and a back
 * control whose visibility follows supportKeycodeBack. The constructor stores its settings,
 * registers the cancel listener both as the dialog's cancel listener and as
 * onCustomCancelListener, and stretches the window. onCreate finds the views and wires the back
 * control. A tap on that control calls the custom listener if one was given, and otherwise
 * dismisses the dialog and finishes the Activity. The back key does the same dismiss and finish,
 * but only when supportKeycodeBack is set. setSupportKeycodeBack works before or after onCreate.
 */
package com.sybelio.library.liveroom.os.support.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.dialog.CommonBaseDialog
import com.sybelio.logger.YrLogger
import com.sybelio.view.dialogs.DialogPriority

class CustomLoadingDialog(context: Context?, theme: Int, progressDialogMsg: String?, isCancelableOnTouchOut: Boolean, cancelListener: DialogInterface.OnCancelListener?) : CommonBaseDialog(context, theme, DialogPriority.LOW) {
    private var mProgressDialogMsg: String? = null
    private var mIsCancelableOnTouchOut: Boolean = false
    private var mContext: Context? = null
    private var mLoadingDialogMsgTextView: TextView? = null
    private var mLoadingDialogImageView: ImageView? = null
    private var live_loading_btn: RelativeLayout? = null
    /**
     * False by default, so the back control starts invisible and onKeyDown passes keys to the base
     * class.
     */
    private var supportKeycodeBack: Boolean = false
    private var supportHideBar: Boolean = false
    private var onCustomCancelListener: DialogInterface.OnCancelListener? = null

    init {
        mContext = context
        mProgressDialogMsg = progressDialogMsg
        mIsCancelableOnTouchOut = isCancelableOnTouchOut
        // Registered only when given, so a null listener leaves the dialog's cancel listener
        // unchanged.
        if (cancelListener != null) {
            setOnCancelListener(cancelListener)
        }
        onCustomCancelListener = cancelListener
        val window = window
        window?.setBackgroundDrawableResource(android.R.color.white)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onContentChanged() {
        super.onContentChanged()
        val window = window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_os_custom_loading_progress_dialog)
        // When outside taps are allowed to cancel, the cancel listener registered in the
        // constructor receives that cancel.
        setCanceledOnTouchOutside(mIsCancelableOnTouchOut)
        mLoadingDialogMsgTextView = findViewById<View>(R.id.live_loading_view_text) as TextView
        live_loading_btn = findViewById<View>(R.id.live_loading_btn) as RelativeLayout
        mLoadingDialogImageView = findViewById<View>(R.id.live_loading_view) as ImageView
        // A null message leaves the text view as the layout defines it.
        if (mProgressDialogMsg != null) {
            mLoadingDialogMsgTextView?.setText(mProgressDialogMsg)
        }
        if (live_loading_btn != null) {
            live_loading_btn!!.setOnClickListener {
                // With a custom listener, the tap only reports a cancel on this dialog and does
                // not dismiss it. Without one, the dialog is dismissed and the Activity finished
                // only while mContext is still an Activity, so between detachment and the next
                // attach the tap does nothing.
                if (onCustomCancelListener != null) {
                    onCustomCancelListener?.onCancel(this@CustomLoadingDialog)
                } else {
                    if (mContext is Activity) {
                        val activity = mContext as Activity
                        this@CustomLoadingDialog.dismiss()
                        activity.finish()
                    }
                }
            }
        }
        // INVISIBLE hides the control but keeps its space in the layout.
        if (supportKeycodeBack) {
            live_loading_btn?.visibility = View.VISIBLE
        } else {
            live_loading_btn?.visibility = View.INVISIBLE
        }
        ImageSupport.setBackgroundBitmapResource(mLoadingDialogImageView, R.drawable.live_os_common_temp_leave_image)
        // Requires an Activity context; the cast fails on anything else.
        setOwnerActivity(mContext as Activity)
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores what onDetachedFromWindow dropped when the same dialog is shown again.
        if (mContext == null) {
            mContext = ownerActivity
        }
        if (onCustomCancelListener != null) {
            setOnCancelListener(onCustomCancelListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing these after detachment makes the tap handler and the back-key handler skip
        // their Activity branch until the dialog is attached again.
        mContext = null
        mLoadingDialogMsgTextView = null
        setOnCancelListener(null)
    }

    override fun cancel() {
        YrLogger.i("DIALOG FACTORY", "CANCELING PROGRESS DIALOG")
        super.cancel()
    }

    override fun dismiss() {
        YrLogger.i("DIALOG FACTORY", "DISMISSING PROGRESS DIALOG")
        super.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key's ACTION_DOWN is handled here. It is consumed (returns true) even when
        // mContext is no longer an Activity, in which case nothing else happens.
        if (supportKeycodeBack && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (mContext is Activity) {
                val activity = mContext as Activity
                dismiss()
                activity.finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setSupportKeycodeBack(supportKeycodeBack: Boolean) {
        this.supportKeycodeBack = supportKeycodeBack
        // Before onCreate the control is still null, so only the flag is stored here and onCreate
        // applies the visibility later.
        if (live_loading_btn != null) {
            if (supportKeycodeBack) {
                live_loading_btn?.visibility = View.VISIBLE
            } else {
                live_loading_btn?.visibility = View.INVISIBLE
            }
        }
    }
}
