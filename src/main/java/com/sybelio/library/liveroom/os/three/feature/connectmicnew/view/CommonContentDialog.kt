/*
 * Defines a modal dialog with an optional title, optional content and submit/cancel buttons,
 * configured through the nested Builder. The constructor inflates the pad or phone layout and
 * finds the four views right away, so Builder.create can fill in or hide them before the dialog is
 * shown. When the dialog is created, onCreate installs that inflated view, sets the window width,
 * routes both buttons to onClick, and turns off cancelling with the back key. Clicks go to the
 * listeners set through setOnSubmitClickListener and setOnCancleClickListener. Nothing in this
 * class dismisses the dialog, so a listener must do that.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmicnew.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.dialog.CommonBaseDialog
import com.sybelio.logger.YrLogger
import com.sybelio.view.dialogs.DialogPriority

/**
 * 开课中心弹窗，统一封装样式
 * */
class CommonContentDialog: CommonBaseDialog, View.OnClickListener {
    /**
     * Submit and cancel get separate single-method callbacks, so each button can have its own
     * handler.
     */
    interface OnSubmitListener {
        fun onClick(view: View?)
    }

    interface OnCancelListener {
        fun onClick(view: View?)
    }

    var tvDialogTitle: TextView? = null //标题文字
    var tvDialogContent: TextView? = null  //内容
    var btDialogSubmit: Button? = null //确定按钮
    var btDialogCancel: Button? = null //取消按钮
    var dialogView: View? = null
    /**
     * While this is null, a click on the cancel button is silently ignored, and the same holds for
     * submitListener and the submit button.
     */
    var cancleListener: OnCancelListener? = null
    var submitListener: OnSubmitListener? = null

    /**
     * Inflation happens here rather than in onCreate, so the view fields are already set when
     * Builder.create writes to them.
     */
    constructor(context: Context?) : super(context, R.style.live_os_dialog, DialogPriority.LOW) {
        dialogView = if (LiveCourseGlobalConfig.isPadLayout) {
            View.inflate(context, R.layout.live_os_open_class_dialog_pad, null)
        } else {
            View.inflate(context, R.layout.live_os_open_class_dialog, null)
        }
        tvDialogTitle = dialogView?.findViewById(R.id.tv_dialog_open_class_title)
        tvDialogContent = dialogView?.findViewById(R.id.tv_dialog_open_class_content)
        btDialogSubmit = dialogView?.findViewById(R.id.bt_dialog_open_class_submit)
        btDialogCancel = dialogView?.findViewById(R.id.bt_dialog_open_class_cancle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialogView was always assigned in the constructor, so the non-null assertion holds here.
        setContentView(dialogView!!)
        if (LiveCourseGlobalConfig.isPadLayout) {
            // The window width is 386 dp on pad layouts and 266 dp otherwise, converted to pixels
            // for the current context.
            val params = window?.attributes
            params?.width = ScreenUtils.dp2px(context, 386f)
        } else {
            val params = window?.attributes
            params?.width = ScreenUtils.dp2px(context, 266f)
        }
        btDialogSubmit?.setOnClickListener(this)
        btDialogCancel?.setOnClickListener(this)
        setCancelable(false)
        YrLogger.i("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START")
    }

    /**
     * Routes a click by comparing which button was pressed; a click with no matching listener has
     * no effect.
     */
    override fun onClick(v: View?) {
        if (v == btDialogCancel && cancleListener != null) {
            cancleListener?.onClick(v)
        } else if (v == btDialogSubmit && submitListener != null) {
            submitListener?.onClick(v)
        }
    }

    fun setOnCancleClickListener(listener: OnCancelListener) {
        cancleListener = listener
    }

    fun setOnSubmitClickListener(listener: OnSubmitListener) {
        submitListener = listener
    }

    class Builder(val context: Context) {
        var title: String? = null //标题文字
        var content: String? = null  //内容
        var btSubmitText: String? = null    //确定文字
        var btCancelText: String? = null//取消文字
        /**
         * Defaults to true, so the cancel button is shown unless the caller turns it off.
         */
        var cancelIsVisibility: Boolean? = true //取消按钮是否显示

        fun setDialogTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setDialogContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setSubmitText(btConfirmText: String): Builder {
            this.btSubmitText = btConfirmText
            return this
        }

        fun setCancelText(tvCancelText: String): Builder {
            this.btCancelText = tvCancelText
            return this
        }

        fun setCancelIsVisibility(cancelIsVisibility: Boolean): Builder {
            this.cancelIsVisibility = cancelIsVisibility
            return this
        }

        /**
         * Example: Builder(ctx).setDialogContent("x").setCancelIsVisibility(false).create() hides
         * the unset title, shows "x", labels submit with the default "确定" and hides cancel. Null
         * and empty strings are treated alike and hide their view.
         */
        fun create(): CommonContentDialog {
            val dialog = CommonContentDialog(context)
            if (!TextUtils.isEmpty(title)) {
                FontUtils.setMediumFont(dialog.tvDialogTitle)
                dialog?.tvDialogTitle?.text = title
            } else {
                dialog?.tvDialogTitle?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(content)) {
                dialog?.tvDialogContent?.text = content
            } else {
                dialog?.tvDialogContent?.visibility = View.GONE
            }
            FontUtils.setMediumFont(dialog.btDialogSubmit)
            dialog?.btDialogSubmit?.text = btSubmitText ?: "确定"
            // Only true shows the cancel button, which falls back to "取消" when no text was given.
            if (cancelIsVisibility!!) {
                FontUtils.setMediumFont(dialog.btDialogCancel)
                dialog?.btDialogCancel?.text = btCancelText ?: "取消"
            } else {
                dialog?.btDialogCancel?.visibility = View.GONE
            }
            return dialog
        }
    }

}
