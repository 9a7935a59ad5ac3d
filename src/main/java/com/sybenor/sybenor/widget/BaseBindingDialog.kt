/*
 * A dialog whose content comes from a data-binding layout. Its window is sized, placed and made
 * cancelable from fields that are set before it is first shown. Callers run inflateContent to
 * create binding, set the ratios, gravity and the back and outside-touch flags, and then call
 * show. onCreate reads these values when it configures the window. show and dismiss act only while
 * the context field holds a live Activity. Dismissing and touching outside both hide the soft
 * keyboard of the focused view first.
 */
package com.sybenor.sybenor.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.utils.KeyboardUtils

open class BaseBindingDialog<VD : ViewDataBinding> : Dialog {
    lateinit var binding: VD
    //宽高占屏幕的比例：0 为自适应，1 为铺满
    var widthScale = 0.0
    /**
     * Any other value is a fraction of the screen: heightScale of its long side and widthScale of
     * its short side, as worked out in onCreate.
     */
    var heightScale = 0.0
    var canTouchOutside = false
        /**
         * JvmName stops the generated setter from clashing on the JVM with the explicit
         * setCanTouchOutside method; canBack's setter is renamed for the same reason.
         */
        @JvmName("assignCanTouchOutside") set
    /**
     * While this is false, keyListener consumes the Back key.
     */
    var canBack = false
        @JvmName("assignCanBack") set
    private var gravity = Gravity.CENTER
    private lateinit var context: Context

    @StyleRes
    private var styleRes = R.style.DialogCenterStyle
    fun interface DismissListener {
        fun onDismiss()
    }
    /**
     * Called from the dismiss listener set in onCreate, which reads this field at dismiss time, so
     * it can be assigned even after show.
     */
    var dismissListener: DismissListener? = null

    /**
     * Replaces the context used for the Activity check in show and dismiss, for the inflater and
     * for the touch slop; the context handed to super in the constructor stays the same.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    fun setStyleRes(styleRes: Int) {
        this.styleRes = styleRes
    }

    fun setStyleResource(resStyle: Int) {
        this.styleRes = resStyle
    }
    fun setWidthRatio(ratio: Double) {
        this.widthScale = ratio
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, resStyle: Int) : super(context, resStyle) {
        this.context = context
        styleRes = resStyle
    }

    /**
     * Returns true, which consumes the event, for Back key events while canBack is false, so Back
     * neither cancels nor dismisses; every other key falls through to default handling.
     */
    private val keyListener = DialogInterface.OnKeyListener { _, i, _ ->
        i == KeyEvent.KEYCODE_BACK && !canBack
    }

    override fun dismiss() {
        try {
            // 仅在宿主 Activity 仍存活时关闭
            val activity = context as? Activity
            // Nothing happens unless the context is an Activity that is neither finishing nor
            // destroyed; any exception is printed and not rethrown.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                if (isFocusInWindow()) {
                    //关闭软键盘
                    currentFocus?.let { KeyboardUtils.hideKeyboardForView(it) }
                }
                super.dismiss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must already be set by inflateContent, because reading a lateinit property
        // before it is assigned throws.
        setContentView(binding.root)

        setCanceledOnTouchOutside(canTouchOutside)
        setOnKeyListener(keyListener)
        setOnDismissListener { dismissListener?.onDismiss() }
        val mWindow = window
        if (mWindow != null) {
            val layoutParams = mWindow.attributes
            layoutParams.gravity = gravity
            // 0.0 and 1.0 are compared exactly, so any other value is multiplied out; for example
            // heightScale 0.5 on a 2400 px long side gives 1200 px.
            layoutParams.height = if (heightScale == 0.0) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else if (heightScale == 1.0) {
                WindowManager.LayoutParams.MATCH_PARENT
            } else {
                (DisplayUtils.getScreenLongSide(mWindow.context) * heightScale).toInt()
            }
            // Width uses the short side, so widthScale 0.8 with a 1080 px short side gives 864 px.
            layoutParams.width = if (widthScale == 0.0) {
                WindowManager.LayoutParams.WRAP_CONTENT
            } else if (widthScale == 1.0) {
                WindowManager.LayoutParams.MATCH_PARENT
            } else {
                (DisplayUtils.getScreenShortSide(mWindow.context) * widthScale).toInt()
            }
            mWindow.attributes = layoutParams
            // A transparent window background means only the bound layout's own background shows.
            mWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 点击窗口外时收起软键盘
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Checked only on ACTION_DOWN, and before super, so the keyboard is hidden before
            // super handles the touch, which may cancel the dialog on an outside touch.
            if (isTouchOutside(event) && isFocusInWindow()) {
                currentFocus?.let { KeyboardUtils.hideKeyboardForView(it) }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isTouchOutside(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window?.decorView
        // Coordinates are relative to the decor view, and its bounds are widened by the window
        // touch slop. With slop 16 and width 800, x = -10 counts as inside, while x = -20 or x =
        // 817 counts as outside. Returns false when there is no decor view.
        return decorView != null && (x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop)
    }

    /**
     * True only while the dialog is showing, its decor view exists and a focused view is attached
     * to a window; both keyboard-hiding paths check this first.
     */
    private fun isFocusInWindow(): Boolean = this.isShowing
            && window?.peekDecorView() != null
            && currentFocus != null
            && currentFocus?.windowToken != null

    /**
     * Inflates with no parent and stores the result in binding; call this before the first show,
     * because onCreate uses binding.root as the content.
     */
    fun inflateContent(@LayoutRes resView: Int) {
        val binding = DataBindingUtil.inflate<VD>(
            LayoutInflater.from(context), resView, null, false
        )
        this.binding = binding
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    /**
     * Shows only when context is an Activity that is neither finishing nor destroyed; otherwise it
     * returns without showing, and exceptions are printed, not rethrown.
     */
    override fun show() {
        try {
            // 仅在宿主 Activity 仍存活时显示
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                super.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun getHostContext(): Context = context

    fun getGravity(): Int = gravity

    fun setGravityFlag(gravity: Int) {
        this.gravity = gravity
    }

    fun setHeightRatio(ratio: Double) {
        this.heightScale = ratio
    }

    fun isCanBack(): Boolean = canBack

    /**
     * setBackCancelable and setCanBack both write canBack, and keyListener reads it at every key
     * event, so a change takes effect even while the dialog is showing.
     */
    fun setBackCancelable(isCanBack: Boolean) {
        canBack = isCanBack
    }

    fun setCanBack(canBack: Boolean) {
        this.canBack = canBack
    }

    fun isCanTouchOutside(): Boolean = canTouchOutside

    /**
     * Unlike canBack, canTouchOutside is applied only in onCreate, so set it before the first
     * show.
     */
    fun setTouchOutsideCancelable(isCanTouchOutside: Boolean) {
        canTouchOutside = isCanTouchOutside
    }

    fun setCanTouchOutside(canTouchOutside: Boolean) {
        this.canTouchOutside = canTouchOutside
    }

    fun assignDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

    fun getStyleRes(): Int = styleRes
}
