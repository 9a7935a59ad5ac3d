/*
 * Builds a confirmation dialog with a title, a message and submit and cancel buttons, whose layout
 * and width follow the pad-layout flag. The constructor inflates the view, looks up its children
 * and routes both button taps to onClick. onClick hands each tap to the listener registered for
 * that button. show attaches the inflated view and sets the window width before showing. Builder
 * collects texts and a cancel-visibility flag and applies them in create. The dialog cannot be
 * cancelled by the back key or an outside tap, and onClick never dismisses it, so closing it is
 * left to the listeners.
 */
package com.sybelio.library.liveroom.os.support.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.dialog.LiveRoomBaseDialog

class OpenClassDialog(context: Context, themeStyle: Int) : LiveRoomBaseDialog(context, themeStyle), View.OnClickListener {

    /**
     * Inflated once in the constructor but only set as the content view in show, so the child
     * views below already exist when Builder.create fills them in.
     */
    var dialogView: View? = null
    var tvDialogTitle: TextView? = null
    var tvDialogContent: TextView? = null
    var btDialogCancel: Button? = null
    var btDialogSubmit: Button? = null
    /**
     * While null, taps on the cancel button are ignored; submitListener works the same way for the
     * submit button.
     */
    var cancleListener: OnCancelListener? = null
    var submitListener: OnSubmitListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // The pad flag is read again in show to pick the width, so the layout and the width agree
        // only if the flag does not change between construction and show.
        dialogView = if (LiveCourseGlobalConfig.isPadLayout) {
            View.inflate(context, R.layout.live_os_common_open_class_dialog_pad, null)
        } else {
            View.inflate(context, R.layout.live_os_common_open_class_dialog, null)
        }
        tvDialogTitle = dialogView?.findViewById(R.id.tv_dialog_open_class_title)
        tvDialogContent = dialogView?.findViewById(R.id.tv_dialog_open_class_content)
        btDialogSubmit = dialogView?.findViewById(R.id.bt_dialog_open_class_submit)
        btDialogCancel = dialogView?.findViewById(R.id.bt_dialog_open_class_cancle)
        btDialogSubmit?.setOnClickListener(this)
        btDialogCancel?.setOnClickListener(this)
        // The back key and outside taps cannot cancel the dialog.
        setCancelable(false)
    }

    override fun onClick(v: View?) {
        // Each button is matched by equality with the stored button views, and a tap reaches only
        // the listener registered for that button.
        if (v == btDialogCancel && cancleListener != null){
            cancleListener?.onClick(v)
        }else if (v == btDialogSubmit && submitListener != null){
            submitListener?.onClick(v)
        }
    }

    /**
     * 取消的点击事件
     */
    interface OnCancelListener {
        fun onClick(view: View?)
    }

    /**
     * 确定 的 点击事件
     */
    interface OnSubmitListener {
        fun onClick(view: View?)
    }

    /**
     * 取消的点击事件
     */
    fun setOnCancleClickListener(listener: OnCancelListener) {
        cancleListener = listener
    }

    /**
     * 确定 的 点击事件
     */
    fun setOnSubmitClickListener(listener: OnSubmitListener) {
        submitListener = listener
    }

    override fun show() {
        // Deferred until show, so every call to show sets the same inflated view again.
        dialogView?.let {
            setContentView(it)
        }
        // The width is 386 dp on pad layouts and 266 dp otherwise, converted to pixels and written
        // into the window attributes before super.show.
        if (LiveCourseGlobalConfig.isPadLayout) {
            window?.attributes?.apply {
                width = ScreenUtils.dp2px(context, 386f)
            }
        } else {
            window?.attributes?.apply {
                width = ScreenUtils.dp2px(context, 266f)
            }
        }
        super.show()
    }

    /**
     * Dialog创建构建器
     */
    class Builder(val context: Context) {

        var btSubmitText: String? = null
        var btCancelText: String? = null
        var title: String? = null
        var content: String? = null
        /**
         * Defaults to true, so the cancel button stays visible unless it is turned off.
         */
        var cancelIsVisibility: Boolean? = true

        fun setCancelText(tvCancelText: String): Builder {
            this.btCancelText = tvCancelText
            return this
        }

        fun setDialogContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setDialogTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setSubmitText(btConfirmText: String): Builder {
            this.btSubmitText = btConfirmText
            return this
        }

        fun setCancelIsVisibility(cancelIsVisibility: Boolean): Builder {
            this.cancelIsVisibility = cancelIsVisibility
            return this
        }

        /**
         * 使用构造器提供的配置生成自定义对话框
         */
        fun create(): OpenClassDialog {
            // Every call builds a new dialog, and the setters called earlier are applied to it
            // here.
            val dialog = OpenClassDialog(context, R.style.open_class_dialog)
            // TextUtils.isEmpty treats null and "" alike, so a title that was never set hides its
            // view with GONE and the layout closes up the space; the content text is handled the
            // same way.
            if (!TextUtils.isEmpty(title)) {
                FontUtils.setMediumFont(dialog.tvDialogTitle)
                dialog.tvDialogTitle?.text = title
            } else {
                dialog.tvDialogTitle?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(content)) {
                dialog.tvDialogContent?.text = content
            } else {
                dialog.tvDialogContent?.visibility = View.GONE
            }
            FontUtils.setMediumFont(dialog.btDialogSubmit)
            // With no submit text set, the default label is used; the cancel text falls back the
            // same way.
            dialog.btDialogSubmit?.text = btSubmitText ?: "确定"
            // Passing false hides the cancel button entirely, so only the submit button remains.
            if (cancelIsVisibility!!) {
                FontUtils.setMediumFont(dialog.btDialogCancel)
                dialog.btDialogCancel?.text = btCancelText ?: "取消"
            } else {
                dialog.btDialogCancel?.visibility = View.GONE
            }
            return dialog
        }
    }
}
