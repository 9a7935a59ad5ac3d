/*
 * Shows a full-screen loading message over a transparent background at low dialog priority. The
 * constructor stores the context and message and stretches the window, onContentChanged repeats
 * that sizing, and onCreate inflates the layout and shows the message. Touches the dialog does not
 * consume are forwarded to the context Activity, so the screen below can still react. After
 * detachment the context and cancel listener are dropped, which also ends the forwarding.
 */
package com.sybelio.library.liveroom.os.support.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.widget.dialog.CommonBaseDialog
import com.sybelio.logger.YrLogger
import com.sybelio.view.dialogs.DialogPriority

class CoursewareLoadingDialog(context: Context?, textStr: String?) : CommonBaseDialog(context, R.style.live_loading_dialog, DialogPriority.LOW) {
    private var mProgressDialogMsg: String? = null
    private var mContext: Context? = null
    private var mLoadingDialogMsgTextView: TextView? = null

    init {
        mContext = context
        mProgressDialogMsg = textStr
        // The window gets a transparent background, bottom gravity, no padding and match-parent
        // size before any content is set.
        val window = window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    /**
     * Runs after each content change, including the setContentView in onCreate, and reapplies the
     * match-parent size.
     */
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
        setContentView(R.layout.live_os_courseware_loading_dialog)
        // Outside taps never close this dialog.
        setCanceledOnTouchOutside(false)
        mLoadingDialogMsgTextView = findViewById<View>(R.id.live_loading_view_text) as TextView
        mLoadingDialogMsgTextView?.setText(mProgressDialogMsg)
        // The context must be an Activity, since the cast fails on anything else.
        setOwnerActivity(mContext as Activity)
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once mContext is null, dispatchTouchEvent fails its Activity check and stops forwarding
        // touches.
        mContext = null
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
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If the dialog's views do not handle the event (ret is false), the same event is passed
        // to the Activity, but the dialog still returns its own result.
        val ret = super.dispatchTouchEvent(ev)
        if (!ret) {
            if (mContext is Activity) {
                val activity = mContext as Activity
                activity.dispatchTouchEvent(ev)
            }
        }
        return ret
    }
}
