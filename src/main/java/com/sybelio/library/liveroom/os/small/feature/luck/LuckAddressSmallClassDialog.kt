/*
 * A dialog that shows a winner's name, phone and address, with cancel and submit buttons. The
 * Builder collects the texts, and create() builds the dialog. Its constructor inflates the layout
 * and finds the views at once, so create() can fill or hide each field before the dialog is shown.
 * The button clicks are sent to listeners given through the LuckyAddressDialog setters. show()
 * attaches the inflated view and sets the window width, then shows the dialog.
 */
package com.sybelio.library.liveroom.os.small.feature.luck

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.loader.FeatureView
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressClickListener
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialog
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialogBuilder
import com.sybelio.library.liveroom.support.widget.dialog.LiveRoomBaseDialog

class LuckAddressSmallClassDialog(context: Context?, themeResId: Int)
    : LiveRoomBaseDialog(context!!, themeResId), View.OnClickListener, LuckyAddressDialog {

    var cancleListener: LuckyAddressClickListener? = null
    var submitListener: LuckyAddressClickListener? = null

    var tvDialogTitle: TextView? = null
    var tvDialogName: TextView? = null
    var tvDialogTel: TextView? = null
    var tvDialogAdd: TextView? = null
    var btDialogCancel: Button? = null
    var btDialogSubmit: Button? = null
    var dialogView: View? = null


    init {
        // Throws if the context is null, because the layout needs a real context to inflate.
        init(context!!)
    }

    private fun init(context: Context) {

        // The pad layout and the phone layout must both contain the same view ids; any id that is
        // missing leaves its field null, and the later ?. calls then skip it.
        if (LiveCourseGlobalConfig.isPadLayout) {
            dialogView = View.inflate(context, R.layout.live_os_small_luck_dialog_small_class_pad, null)
        } else {
            dialogView = View.inflate(context, R.layout.live_os_small_luck_dialog_small_class, null)
        }

        tvDialogTitle = dialogView?.findViewById(R.id.tv_dialog_luck_small_class_title)
        tvDialogName = dialogView?.findViewById(R.id.tv_dialog_luck_small_class_name)
        tvDialogTel = dialogView?.findViewById(R.id.tv_dialog_luck_small_class_tel)
        tvDialogAdd = dialogView?.findViewById(R.id.tv_dialog_luck_small_class_address)
        btDialogSubmit = dialogView?.findViewById(R.id.bt_dialog_open_class_submit)
        btDialogCancel = dialogView?.findViewById(R.id.bt_dialog_open_class_cancle)

        btDialogSubmit?.setOnClickListener(this)
        btDialogCancel?.setOnClickListener(this)

        // The dialog cannot be cancelled with Back or an outside touch, so the buttons are the
        // only way out.
        setCancelable(false)
    }


    /**
     * Clicks are matched by reference to the two buttons. A click on any other view is ignored,
     * and so is a click whose listener is not set.
     */
    override fun onClick(v: View?) {
        if (v == btDialogCancel) {
            cancleListener?.onClick(v)
        }

        if (v == btDialogSubmit) {
            submitListener?.onClick(v)
        }
    }

    override fun setOnCancleClickListener(listener: LuckyAddressClickListener) {
        this.cancleListener = listener
    }

    override fun setOnSubmitClickListener(listener: LuckyAddressClickListener) {
        this.submitListener = listener
    }

    /**
     * The content view is attached here and not in init. The width is then set to 450dp on pad and
     * 300dp otherwise, before super.show() puts the window on screen.
     */
    override fun show() {
        setContentView(dialogView!!)
        if (LiveCourseGlobalConfig.isPadLayout) {
            val attrs = getWindow()?.attributes
            attrs?.width = ScreenUtils.dp2px(getContext(), 450f)
        } else {
            val attrs = getWindow()?.attributes
            attrs?.width = ScreenUtils.dp2px(getContext(), 300f)
        }
        super.show()
    }


    class Builder(val context: Context?) : LuckyAddressDialogBuilder {

        /**
         * Defaults to true, so the cancel button stays visible unless it is turned off.
         */
        var cancelIsVisibility: Boolean? = true
        var title: String? = null
        var tvDialogName: String? = null
        var tvDialogTel: String? = null
        var tvDialogAdd: String? = null
        var btCancelText: String? = null
        var btSubmitText: String? = null

        override fun build(): FeatureView {
            return create()
        }

        override fun setDialogTitle(title: String): Builder {
            this.title = title
            return this
        }

        override fun setDialogName(content: String?): Builder {
            this.tvDialogName = content
            return this
        }

        override fun setDialogTel(content: String?): Builder {
            this.tvDialogTel = content
            return this
        }

        override fun setDialogAddress(content: String?): Builder {
            this.tvDialogAdd = content
            return this
        }

        override fun setCancelText(tvCancelText: String): Builder {
            this.btCancelText = tvCancelText
            return this
        }

        override fun setSubmitText(btConfirmText: String): Builder {
            this.btSubmitText = btConfirmText
            return this
        }

        override fun setCancelIsVisibility(cancelIsVisibility: Boolean): Builder {
            this.cancelIsVisibility = cancelIsVisibility
            return this
        }

        /**
         * Each text that is null or empty hides its view instead of showing a blank row. The name
         * and the phone get a label in front, and the address is shown as it is.
         */
        fun create(): LuckAddressSmallClassDialog {
            val dialog = LuckAddressSmallClassDialog(context, R.style.open_class_dialog)


            if (!title.isNullOrEmpty()) {
                dialog.tvDialogTitle?.text = title
            } else {
                dialog.tvDialogTitle?.visibility = View.GONE
            }

            if (!tvDialogName.isNullOrEmpty()) {
                dialog.tvDialogName?.text = "姓名: $tvDialogName"
            } else {
                dialog.tvDialogName?.visibility = View.GONE
            }

            if (!tvDialogTel.isNullOrEmpty()) {
                dialog.tvDialogTel?.text = "电话: $tvDialogTel"
            } else {
                dialog.tvDialogTel?.visibility = View.GONE
            }

            if (!tvDialogAdd.isNullOrEmpty()) {
                dialog.tvDialogAdd?.text = tvDialogAdd
            } else {
                dialog.tvDialogAdd?.visibility = View.GONE
            }

            if (!cancelIsVisibility!!) {
                dialog.btDialogCancel?.visibility = View.GONE
            }

            if (!btCancelText.isNullOrEmpty()) {
                dialog.btDialogCancel?.text = btCancelText
            }

            if (!btSubmitText.isNullOrEmpty()) {
                dialog.btDialogSubmit?.text = btSubmitText
            }

            return dialog
        }

    }


}
