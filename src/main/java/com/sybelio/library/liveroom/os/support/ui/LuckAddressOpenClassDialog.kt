/*
 * Shows a non-cancelable dialog with a title, a name, a phone number and an address, plus submit
 * and cancel buttons. It implements the LuckyAddressDialog contract so a loader can obtain it
 * through LuckyAddressDialogBuilder. The Builder gathers values through chained setters, and
 * create() constructs the dialog, then fills each text view or hides it when its value is null or
 * empty. show() attaches the inflated view and sets only the window width by pad or phone layout
 * before displaying. Taps reach the listener registered for the tapped button, which is matched by
 * view reference.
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
import com.sybelio.library.liveroom.os.feature.loader.FeatureView
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressClickListener
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialog
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialogBuilder
import com.sybelio.library.liveroom.support.widget.dialog.LiveRoomBaseDialog

class LuckAddressOpenClassDialog : LiveRoomBaseDialog, View.OnClickListener, LuckyAddressDialog {
    var cancleListener: LuckyAddressClickListener? = null
    var submitListener: LuckyAddressClickListener? = null
    var dialogView: View? = null
    var tvDialogTitle: TextView? = null
    var tvDialogName: TextView? = null
    var tvDialogTel: TextView? = null
    var tvDialogAdd: TextView? = null
    var btDialogSubmit: Button? = null
    var btDialogCancel: Button? = null

    /**
     * The context is declared nullable but is force-unwrapped, so passing null throws here before
     * anything is inflated.
     */
    constructor(context: Context?, themeStyle: Int) : super(context!!, themeStyle) {
        init(context!!)
    }

    private fun init(context: Context) {
        dialogView = if (LiveCourseGlobalConfig.isPadLayout) {
            View.inflate(context, R.layout.live_os_luck_dialog_open_class_pad, null)
        }else{
            View.inflate(context, R.layout.live_os_luck_dialog_open_class, null)
        }
        dialogView?.apply {
            tvDialogTitle = findViewById(R.id.tv_dialog_luck_three_screen_title) as TextView?
            tvDialogName = findViewById(R.id.tv_dialog_luck_three_screen_name) as TextView?
            tvDialogTel = findViewById(R.id.tv_dialog_luck_three_screen_tel) as TextView?
            tvDialogAdd = findViewById(R.id.tv_dialog_luck_three_screen_address) as TextView?
            btDialogSubmit = findViewById(R.id.bt_dialog_open_class_submit) as Button?
            btDialogCancel = findViewById(R.id.bt_dialog_open_class_cancle) as Button?
        }
        // Both buttons report to this class's onClick, which dispatches by comparing against these
        // fields.
        btDialogSubmit?.setOnClickListener(this)
        btDialogCancel?.setOnClickListener(this)
        // The back key cannot cancel it, so the dialog closes only when code dismisses it.
        setCancelable(false)
    }

    override fun setOnCancleClickListener(listener: LuckyAddressClickListener) {
        cancleListener = listener
    }

    override fun setOnSubmitClickListener(listener: LuckyAddressClickListener) {
        submitListener = listener
    }

    /**
     * Only the width is set: 386dp on pad, 266dp on phone. The height comes from the layout.
     */
    override fun show() {
        dialogView?.let {
            setContentView(it)
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            window?.apply {
                attributes?.let {
                    it.width = ScreenUtils.dp2px(context, 386f)
                }
            }
        }else{
            window?.apply {
                attributes?.let {
                    it.width = ScreenUtils.dp2px(context, 266f)
                }
            }
        }

        super.show()
    }

    override fun onClick(v: View?) {
        // If no listener is registered for the tapped button, the tap is dropped.
        if (v == btDialogCancel && cancleListener != null) {
            cancleListener?.onClick(v)
        }else if (v == btDialogSubmit && submitListener != null) {
            submitListener?.onClick(v)
        }
    }

    /**
     * All text fields start null, which hides the matching line or selects the default button
     * label in create(). cancelIsVisibility starts true, so the cancel button shows unless it is
     * turned off.
     */
    class Builder(val context: Context?) : LuckyAddressDialogBuilder {
        var tvDialogName: String? = null
        var tvDialogTel: String? = null
        var tvDialogAdd: String? = null
        var title: String? = null
        var btSubmitText: String? = null
        var btCancelText: String? = null
        var cancelIsVisibility : Boolean? = true

        /**
         * Returns the same dialog create() makes, typed as FeatureView for the loader.
         */
        override fun build(): FeatureView {
            return create()
        }

        fun create(): LuckAddressOpenClassDialog {
            // The context must be non-null here, or the force-unwrap throws before any field is
            // applied.
            val dialog = LuckAddressOpenClassDialog(context!!, R.style.open_class_dialog)
            if (!TextUtils.isEmpty(title)) {
                dialog.tvDialogTitle?.text = title
            } else {
                dialog.tvDialogTitle?.visibility = View.GONE
            }

            // The name and the phone number get a fixed label in front, so a name "Li" shows as
            // the label followed by "Li". The address is shown without a label.
            if (!TextUtils.isEmpty(tvDialogName)) {
                dialog.tvDialogName?.text = "姓名: ${tvDialogName}"
            } else {
                dialog.tvDialogName?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(tvDialogTel)) {
                dialog.tvDialogTel?.text = "电话: ${tvDialogTel}"
            } else {
                dialog.tvDialogTel?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(tvDialogAdd)) {
                dialog.tvDialogAdd?.text = tvDialogAdd
            } else {
                dialog.tvDialogAdd?.visibility = View.GONE
            }
            // The submit button is never hidden. It uses ?:, so only a null text falls back to the
            // default label, unlike the isEmpty checks above.
            dialog.btDialogSubmit?.apply {
                text = btSubmitText ?: "确定"
            }
            // The force-unwrap holds as long as nothing assigns null to the public var directly,
            // because the setter only takes a non-null Boolean.
            if (cancelIsVisibility!!) {
                dialog.btDialogCancel?.apply {
                    text = btCancelText ?: "取消"
                }
            } else {
                dialog.btDialogCancel?.apply {
                    visibility = View.GONE
                }
            }
            return dialog
        }

        /**
         * Each setter stores one value and returns this for chaining, and nothing reaches the
         * dialog until create() runs.
         */
        override fun setCancelText(tvCancelText: String): Builder {
            btCancelText = tvCancelText
            return this
        }

        /**
         * A null or empty address later hides the address line instead of showing a blank one.
         */
        override fun setDialogAddress(content: String?): Builder {
            tvDialogAdd = content
            return this
        }

        override fun setDialogName(content: String?): Builder {
            tvDialogName = content
            return this
        }

        override fun setDialogTel(content: String?): Builder {
            tvDialogTel = content
            return this
        }

        override fun setDialogTitle(title: String): Builder {
            this.title = title
            return this
        }
        override fun setSubmitText(btConfirmText: String): Builder {
            btSubmitText = btConfirmText
            return this
        }

        override fun setCancelIsVisibility(cancelIsVisibility: Boolean): Builder {
            this.cancelIsVisibility = cancelIsVisibility
            return this
        }
    }
}
