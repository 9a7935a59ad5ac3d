/*
 * Shows a dialog offering to pick an image, pick a video or cancel. The init block inflates the
 * layout and routes all three buttons to this class's onClick. onCreate later installs that view
 * and sizes the window by layout type. Every button dismisses the dialog, and the two pick buttons
 * first call the listener given through the chainable setImagePickerListener.
 */
package com.sybelio.library.liveroom.os.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.dialog.CommonBaseDialog
import com.sybelio.logger.YrLogger
import com.sybelio.view.dialogs.DialogPriority

class SelectImageDialog(context: Context?) : CommonBaseDialog(context, R.style.live_os_common_dialog, DialogPriority.LOW), View.OnClickListener {

    var dialogView: View? = null
    private var imagePickerListener: SelectImageDialog.ImagePickerListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialogView is filled in init, which runs while the object is built and before onCreate.
        // The assertion holds unless the public dialogView is set to null from outside.
        setContentView(dialogView!!)
        // The width is written onto the window's current attributes object: 386dp for pad layouts
        // and 266dp otherwise.
        if (LiveCourseGlobalConfig.isPadLayout) {
            var wl: WindowManager.LayoutParams? = window?.attributes
            wl?.width = context?.let {
                ScreenUtils.dp2px(it, 386f)
            }!!
        }else{
            var wl: WindowManager.LayoutParams? = window?.attributes
            wl?.width = context?.let {
                ScreenUtils.dp2px(it, 266f)
            }!!
        }
        // Back presses and outside taps do not close the dialog, so one of the three buttons must
        // be used.
        setCancelable(false)
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START")
    }

    init {
        dialogView = View.inflate(context, R.layout.live_os_select_image_gallery, null)
        dialogView?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(this) //取消打开画廊
        dialogView?.findViewById<View>(R.id.tv_select_image)?.setOnClickListener(this)
        dialogView?.findViewById<View>(R.id.tv_select_video)?.setOnClickListener(this)
    }

    /**
     * Returns the dialog itself so the call can be chained after construction. With a null
     * listener the pick buttons only dismiss.
     */
    fun setImagePickerListener(imagePickerListener: SelectImageDialog.ImagePickerListener?): SelectImageDialog {
        this.imagePickerListener = imagePickerListener
        return this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                this.dismiss()
            }
            R.id.tv_select_image -> {
                // The listener runs before dismiss, while the dialog is still showing. The video
                // button calls openCapture.
                this.imagePickerListener?.openImage()
                this.dismiss()
            }
            R.id.tv_select_video -> {
                this.imagePickerListener?.openCapture()
                this.dismiss()
            }
        }
    }

    interface ImagePickerListener {
        fun openImage()
        fun openCapture()
    }
}
