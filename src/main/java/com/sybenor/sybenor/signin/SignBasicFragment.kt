/*
 * Base for sign-in screens that share an activity-scoped SignInViewModel, whose progressLoading
 * events show or hide the loading indicator. Subclasses name an anchor view and a view to move.
 * When the keyboard appears, the moving view slides up so the anchor's bottom clears the keyboard
 * top, and restoreLayout slides it back. The visible flag, set on resume, pause and hidden
 * changes, and isShifted pair each shift with one restore. Password show/hide toggling, error
 * underlines and a customer-service phone line are shared here too.
 */
package com.sybenor.sybenor.signin

import android.graphics.Rect
import android.text.Html
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.getDrawableById
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.signin.viewmodel.SignInViewModel
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.BuriedPointUtil
import com.sybenor.sybenor.widget.CustomEditText

abstract class SignBasicFragment : SignInTitleBarFragment(), View.OnClickListener, CustomEditText.KeyboardListener {

    /**
     * Scoped to the activity, so every fragment of the sign-in flow shares one instance.
     */
    protected val viewModel: SignInViewModel by activityViewModels()

    // 是否可见
    private var visible: Boolean = false
    private var anchorView: View? = null
    private var animatedView: View? = null
    private var serviceTel: String? = null
    /**
     * True from a keyboard shift until the next restore, so a second keyboard event cannot stack
     * another shift.
     */
    private var isShifted: Boolean = false
    /**
     * Starts false, so the first toggle masks the text; after that, each toggle flips it.
     */
    private var passwordVisible = false

    override fun shouldShowLine(): Boolean {
        return false
    }

    override fun onBackAction() {
        navigateUpOrFinish()
    }

    override fun onRightAction() {
    }

    /**
     * Overridden by subclasses with the id of the view to slide up when the keyboard shows.
     */
    protected open fun getMoveViewId(): Int {
        return 0
    }

    protected open fun getAnchorViewId(): Int {
        return 0
    }

    override fun onKeyboardShown(visibleY: Int) {
        if (visible && !isShifted) {
            isShifted = true
            //如果界面可见情况只进行处理
            val anchorRect = Rect()
            anchorView?.getGlobalVisibleRect(anchorRect)
            //需要滚动的高度
            val offset = anchorRect.bottom - visibleY
            if (isAdded) {
                //预留一些空间，避免错位
                val separation = requireActivity().resources.getDimensionPixelSize(R.dimen.common_10)
                if (offset > 0) {
                    animatedView?.animate()?.setDuration(300)?.translationY((-offset - separation).toFloat())?.start()
                }
            }
        }
    }

    fun setLineIndicator(error: Boolean?, lineView: View?) {
        // A null error state or a missing line view leaves the background unchanged.
        if (error != null && lineView != null) {
            lineView.background = if (error) {
                getDrawableById(R.drawable.login_reg_bottom_line_indicator_red_bg)
            } else {
                getDrawableById(R.drawable.login_reg_bottom_line_indicator_gray_bg)
            }
        }
    }

    /**
     * Empty or whitespace-only text is left alone. Otherwise the masking and the icon are swapped,
     * and the cursor goes to the end of the trimmed text.
     */
    fun togglePasswordVisibility(editText: EditText?, showIconImageView: ImageView? = null) {
        if (TextUtils.isEmpty(editText?.text?.trim())) {
            return
        }
        if (passwordVisible) {
            editText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            showIconImageView?.setImageResource(R.drawable.sign_in_pwd_show_icon)
        } else {
            editText?.transformationMethod = PasswordTransformationMethod.getInstance()
            showIconImageView?.setImageResource(R.drawable.sign_in_pwd_hide_icon)
        }
        passwordVisible = !passwordVisible
        editText?.postInvalidate()
        editText?.setSelection(editText.text.trim().length)
    }

    override fun onClick(v: View) {
        if (!isAdded) {
            return
        }
        // Only reachable off pad devices, since the listener is attached only there.
        if(v.id == R.id.customer_service_tel) {
            ActivityUtils.dialPhone(requireActivity(), serviceTel)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden fragments must not react to keyboard events meant for the screen in front.
        visible = !hidden
    }

    override fun onPause() {
        super.onPause()
        visible = false
    }

    override fun onResume() {
        super.onResume()
        visible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.customer_service_tel)?.also {
            // On pads the number is still filled in, but tapping it does not dial.
            if (!DisplayUtils.isPad(requireActivity())) {
                it.setOnClickListener(this)
            }
            serviceTel = getStringById(R.string.login_service_tel_num)
            it.text = Html.fromHtml(requireActivity().getString(R.string.login_service_tel_title, BuriedPointUtil.formatTelNumber(serviceTel)))
            // Hidden after setup, so the phone line stays out of view unless something shows it
            // later.
            it.visibility = View.GONE
        }
        anchorView = view.findViewById(getAnchorViewId())
        animatedView = view.findViewById(getMoveViewId())
        viewModel.progressLoading.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })
    }

    override fun restoreLayout() {
        // Restores only a shift that actually happened while visible, clearing the flag so the
        // next keyboard show can shift again.
        if (visible && isShifted) {
            isShifted = false
            //还原
            animatedView?.animate()?.setDuration(250)?.translationY(0F)?.start()
        }
    }

}
