/*
 * A modal loading dialog that shows a message beside a spinning TakeVideoProgressBar. The dialog
 * cannot be cancelled by touch or back. The spin starts in initView and again in show, and it
 * stops after cancel or dismiss.
 */
package com.sybelio.library.takevideo.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.sybelio.library.takevideo.R
import com.sybelio.view.dialogs.BaseDialog

open class TakeVideoLoadingDialog(context: Context, val mDialogMsg: String?, theme: Int = R.style.takevideo_loading_dialog)
    : BaseDialog(context, theme) {

    val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun cancel() {
        super.cancel()
        findViewById<TakeVideoProgressBar>(R.id.mProgressBar)?.stopLoading()
    }

    override fun dismiss() {
        super.dismiss()
        findViewById<TakeVideoProgressBar>(R.id.mProgressBar)?.stopLoading()
    }

    override fun show() {
        try {
            // Any Throwable from showing is printed and swallowed, so show never throws. In that
            // case the spin is not started here.
            super.show()
            findViewById<TakeVideoProgressBar>(R.id.mProgressBar)?.startLoading()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    open fun initView() {
        setContentView(R.layout.take_video_loading_progress_dialog)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val mProgress = findViewById<com.sybelio.library.takevideo.view.TakeVideoProgressBar>(R.id.mProgressBar)
        // TakeVideoProgressBar also sets this drawable as its background, which is the part the
        // rotate animation turns.
        mProgress.indeterminateDrawable = mContext.resources.getDrawable(R.drawable.take_video_normal_loading)
        findViewById<TextView>(R.id.mLoadingText).text = mDialogMsg
        // The context must be an Activity, or this cast throws when onCreate runs.
        ownerActivity = mContext as Activity
        mProgress?.startLoading()
    }

    open fun setLoadingText(text: String) {
        findViewById<TextView>(com.sybelio.library.takevideo.R.id.mLoadingText)?.text = text
    }
}
