/*
 * Shows a data-bound layout in a Material bottom sheet and sizes the sheet when it appears. The
 * Builder stores the layout, theme, bind callback and dismiss listener. It creates the dialog with
 * that theme, copies the other values into the dialog, then calls inflateContent. That call
 * inflates the binding, hands it to the bind callback and hooks up the dismiss listener, so it has
 * to run before show. Both show and dismiss do nothing unless the host context is an Activity that
 * is neither finishing nor destroyed. They print and swallow any exception they raise.
 */
package com.sybenor.sybenor.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybenor.sybenor.R

open class CommonBottomSheetDialog<VD : ViewDataBinding> : BottomSheetDialog {

    /**
     * Assigned only by inflateContent when the layout id is nonzero, so reading it before then, or
     * when no layout was set, throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VD


    /**
     * Read when the dismiss happens rather than when the dialog is built, so replacing it later
     * through setOnDismissCallback still takes effect.
     */
    protected var dismissListener: (() -> Unit)? = null
    protected var bindCallback: ((VD, CommonBottomSheetDialog<VD>) -> Unit)? = null
    @LayoutRes
    protected var layoutRes: Int = 0
        set(value) {
            field = value
        }
    @StyleRes
    protected var themeRes: Int = R.style.BottomSheetDialogTheme
        set(value) {
            field = value
        }

    /**
     * Checked against Activity in show and dismiss; a plain non-Activity context makes both calls
     * return without doing anything.
     */
    protected var hostContext: Context

    constructor(context: Context) : super(context, R.style.BottomSheetDialogTheme) {
        themeRes = R.style.BottomSheetDialogTheme
        hostContext = context
    }

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
        hostContext = context
        themeRes = themeResId
    }


    /**
     * The dialog argument is ignored. Nothing happens when no listener is set.
     */
    private fun notifyDismiss(owner: CommonBottomSheetDialog<VD>, dialog: DialogInterface?) {
        if (owner.dismissListener != null) {
            owner.dismissListener!!.invoke()
        }
    }

    @LayoutRes
    protected open fun getLayoutResId(): Int {
        return layoutRes
    }

    override fun dismiss() {
        try {
            val activity = hostContext as? Activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            super.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun show() {
        try {
            val activity = hostContext as? Activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            super.show()
            // The container view that the Material library creates for the sheet content. It can
            // be null, and the sizing is then skipped.
            val view = findViewById<View?>(R.id.design_bottom_sheet)

            view?.let { v ->
                val behavior = BottomSheetBehavior.from(v)
                //设置弹窗初始状态的高度为屏幕高度的55%
                val displayMetrics = activity.resources.displayMetrics
                val height = displayMetrics.heightPixels
                // Example: with heightPixels 2000, the collapsed peek height is 1100 px and the
                // full sheet height below is 1760 px.
                val maxHeight = (height * 0.55).toInt()
                behavior.peekHeight = maxHeight

                val layoutParams = v.layoutParams
                // When the sheet has no layout params, the 88% height is not applied and only the
                // peek height changes.
                layoutParams?.let { lp ->
                    lp.height = (height * 0.88).toInt()
                    v.layoutParams = lp
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * The order is inflate, set content, bind, then install the dismiss hook. The layout is
     * inflated without a parent, so the layout_ attributes on the XML root are not applied.
     */
    protected fun inflateContent() {
        val layoutId = getLayoutResId()
        if (layoutId != 0){
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(hostContext), layoutId, null, false)
            setContentView(mBinding.root)
            onBind()
            setOnDismissListener { notifyDismiss(this, it) }
        }
    }

    /**
     * The default only forwards to bindCallback. A subclass can override this to bind mBinding
     * directly, which is safe because it runs right after mBinding is assigned.
     */
    protected open fun onBind() {
        if (bindCallback != null) {
            bindCallback!!.invoke(mBinding, this)
        }
    }

    fun setOnDismissCallback(listener: () -> Unit) {
        dismissListener = listener
    }


    class Builder<VD : ViewDataBinding>(private val context: Context) {

        @LayoutRes
        private var layoutRes: Int = 0
        private var bindCallback: ((VD, CommonBottomSheetDialog<VD>) -> Unit)? = null
        private var dismissListener: (() -> Unit)? = null
        @StyleRes
        private var themeRes: Int = R.style.BottomSheetDialogTheme
            set(value) {
                field = value
            }

        /**
         * The fields must be copied before inflateContent, because inflateContent reads layoutRes
         * through getLayoutResId and onBind reads bindCallback.
         */
        fun build(): CommonBottomSheetDialog<VD> {
            val dialog = CommonBottomSheetDialog<VD>(context,themeRes)
            dialog.layoutRes = layoutRes
            dialog.bindCallback = bindCallback
            dialog.dismissListener = dismissListener
            dialog.inflateContent()
            return dialog
        }

        fun setLayoutRes(@LayoutRes layoutRes: Int): Builder<VD> {
            this.layoutRes = layoutRes
            return this
        }

        fun setBindCallback(block: (VD, CommonBottomSheetDialog<VD>) -> Unit): Builder<VD> {
            bindCallback = block
            return this
        }

        fun setDismissListener(block: () -> Unit): Builder<VD> {
            dismissListener = block
            return this
        }

        fun setThemeRes(@StyleRes themeRes: Int): Builder<VD> {
            this.themeRes = themeRes
            return this
        }

        /**
         * Returns the dialog even if show returned early because the host activity was gone.
         */
        fun show(): CommonBottomSheetDialog<VD> {
            val dialog = build()
            dialog.show()
            return dialog
        }

    }

}
