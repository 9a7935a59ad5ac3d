/*
 * Builds and shows a confirmation dialog that the user cannot cancel, with a title, a body text
 * and submit and cancel buttons, using a pad or phone layout depending on
 * LiveCourseGlobalConfig.isPadLayout(). Builder collects optional texts and whether the cancel
 * button is visible. create() then constructs the dialog, whose constructor has already inflated
 * the view and looked up the child views, and fills or hides them. Button taps go through onClick
 * to whichever of the two listener interfaces was registered, and the dialog never dismisses
 * itself there. show() hides the navigation bar, attaches the inflated view and sets the window
 * width before the platform show.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.utils.FontUtils

public class LuckyExitRoomDialog : Dialog,View.OnClickListener {
    var dialogView: View? = null
    var tvDialogTitle: TextView? = null
    var btDialogSubmit: Button? = null
    var btDialogCancel: Button? = null
    var tvDialogContent: TextView? = null
    var cancleListener: OnCancelListener? = null
    var submitListener: OnSubmitListener? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    /**
     * Runs once, from the constructor. The view is only inflated here and not attached, so
     * setContentView happens later in show(). Both layouts must use the same child ids, or the
     * lookups return null and every later use is silently skipped by the safe calls.
     */
    private fun init(mContext: Context) {
        if (LiveCourseGlobalConfig.isPadLayout) {
            dialogView =
                View.inflate(mContext, com.sybelio.library.liveroom.R.layout.live_os_common_open_class_content_dialog_pad, null)
        } else {
            dialogView =
                View.inflate(mContext, com.sybelio.library.liveroom.R.layout.live_os_common_open_class_content_dialog, null)
        }

        tvDialogTitle = dialogView?.findViewById(com.sybelio.library.liveroom.R.id.tv_dialog_open_class_title)
        tvDialogContent =
            dialogView?.findViewById(com.sybelio.library.liveroom.R.id.tv_dialog_open_class_content)
        btDialogSubmit =
            dialogView?.findViewById(com.sybelio.library.liveroom.R.id.bt_dialog_open_class_submit)
        btDialogCancel =
            dialogView?.findViewById(com.sybelio.library.liveroom.R.id.bt_dialog_open_class_cancle)

        btDialogSubmit?.setOnClickListener(this)
        btDialogCancel?.setOnClickListener(this)
        // The back key and taps outside don't close the dialog, so it ends only through the button
        // listeners or an outside dismiss.
        setCancelable(false)
    }

    /**
     * Hides the navigation bar now. Whenever the system UI visibility changes, for example when
     * the user swipes the bar back, it reapplies a fullscreen, immersive-sticky flag set so the
     * bars hide again.
     */
    fun hideNavigationBar(window: Window?) {
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.decorView?.setOnSystemUiVisibilityChangeListener { window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY }
    }

    /**
     * Compares the view by identity with the stored buttons. A tap on a button with no listener
     * set does nothing.
     */
    override fun onClick(v: View?) {

        if (v === btDialogCancel && cancleListener != null) {
            cancleListener?.onClick(v)
        } else if (v === btDialogSubmit && submitListener != null) {
            submitListener?.onClick(v)
        }
    }

    fun setOnCancleClickListener(listener: OnCancelListener) {
        cancleListener = listener
    }

    fun setOnSubmitClickListener(listener: OnSubmitListener) {
        submitListener = listener
    }

    /**
     * The width is written straight into the window's attributes before super.show(), so it takes
     * effect when the window appears. Pads get 386dp and phones get 266dp, converted to pixels for
     * the current screen.
     */
    override fun show() {
        hideNavigationBar(window)

        if (dialogView != null) {
            setContentView(dialogView!!)
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            val params: WindowManager.LayoutParams?=window?.attributes
            params?.width = ScreenUtils.dp2px(context, 386f)
        }else{
            val params: WindowManager.LayoutParams?=window?.attributes
            params?.width=ScreenUtils.dp2px(context, 266f)
        }
        super.show()
    }


    public interface OnCancelListener {
        fun onClick(v: View?)
    }
    public interface OnSubmitListener{
        fun onClick(v: View?)
    }

    /**
     * Holds only plain values and touches no view until create(), so the setters may be called in
     * any order. Each create() returns a new dialog.
     */
    public class Builder(context: Context) {
        val context: Context
        var title: String? = null
        var content: String? = null
        var btCancelText: String? = null
        var btSubmitText: String? = null
        var cancelIsVisibility: Boolean? = true

        /**
         * A null or empty title or content hides its TextView instead of leaving a blank gap.
         * Button texts fall back to fixed defaults when not set. cancelIsVisibility starts as
         * true, so the cancel button shows unless setCancelIsVisibility(false) was called.
         */
        fun create(): LuckyExitRoomDialog {
            val dialog = LuckyExitRoomDialog(context, com.sybelio.library.liveroom.R.style.open_class_dialog)

            //设置对话框标题
            if (!TextUtils.isEmpty(title)) {
                FontUtils.setMediumFont(dialog.tvDialogTitle)
                dialog.tvDialogTitle?.setText(title)
            } else {
                dialog.tvDialogTitle?.setVisibility(View.GONE)
            }

            //设置属性内容
            if (!TextUtils.isEmpty(content)) {

                dialog.tvDialogContent?.setText(content)
            } else {
                dialog.tvDialogContent?.setVisibility(View.GONE)
            }

            FontUtils.setMediumFont(dialog.btDialogSubmit)
            dialog.btDialogSubmit?.setText(btSubmitText ?: "再等等")
            //是否显示取消按钮
            if (cancelIsVisibility as Boolean) {
                FontUtils.setMediumFont(dialog.btDialogCancel)
                dialog.btDialogCancel?.setText(btCancelText ?: "放弃福袋")
            } else {
                dialog.btDialogCancel?.setVisibility(View.GONE)
            }

            return dialog
        }

        init {
            this.context = context
        }

        fun setCancelText(tvCancelText: String): Builder {
            btCancelText = tvCancelText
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
            btSubmitText = btConfirmText
            return this
        }

        fun setCancelIsVisibility(cancelIsVisibility: Boolean): Builder {
            this.cancelIsVisibility = cancelIsVisibility
            return this
        }
    }
}
