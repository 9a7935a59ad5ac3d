/*
 * Runs the image verification step of sign-up. An image and its token are requested from the
 * shared view model in onCreate; the image becomes the background of the image view and the token
 * is stored for the check. The next button is enabled only while the code field reports complete,
 * and tapping it sends the stored token and the typed code to checkImageToken. A true check result
 * navigates to the verify-code screen with the mobile and clears the field, while a false one does
 * nothing here. The refresh button requests a new image and token.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.model.BaseObject
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.widget.VerifyCodeEditText

/**
 * 需要图片输入的注册页面
 */
class SignUpVerifyImgFragment : SignBasicFragment(), View.OnClickListener {
    private var verifyCodeEdit: VerifyCodeEditText? = null
    private var authImgView: View? = null
    private var nextBtn: View? = null
    /**
     * Set only by applyImageToken; while it is null, a submit shows a loading toast instead of
     * running the check.
     */
    private var imageToken: String? = null
    private var mobile: String? = null
    /**
     * 协调布局中的可移动的view
     */
    override fun getMoveViewId() = R.id.main_content

    override fun getAnchorViewId() = R.id.verify_code_edit

    override fun getTitle() = getStringById(R.string.reg_image_token_title)

    override fun getContentLayoutId(): Int {
        return R.layout.reg_auth_fragment
    }

    private val textStateListener = object : VerifyCodeEditText.OnTextStateListener {
        /**
         * 验证码完成
         */
        override fun onCompleteChanged(complete: Boolean) {
            onVerifyStateChanged(complete)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobile = arguments?.getString("mobile")
    }

    private fun submitImageCode(token: String?) {
        // Covers both a token not yet delivered and one delivered as null; in either case no check
        // is sent.
        if (imageToken == null) {
            showToast(getStringById(R.string.reg_image_token_loading))
            return
        }
        val realToken = imageToken
        viewModel.checkImageToken(realToken, token)
    }

    /**
     * Pairs an image with the token issued with it; both fields can be null, and a null token
     * keeps submission blocked.
     */
    data class ImageToken(var bitmap: Bitmap? = null, var token: String? = null) : BaseObject()

    private fun refreshImageToken() {
        viewModel.refreshImageToken()
    }

    /**
     * 设置验证图片和令牌
     */
    private fun applyImageToken(imgAndToken: ImageToken) {
        // Image and token are replaced together on each delivery, so the stored token always
        // belongs to the image on screen.
        ViewUtils.setBackgroundBitmap(authImgView, imgAndToken.bitmap)
        imageToken = imgAndToken.token
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        verifyCodeEdit = view.findViewById(R.id.verify_code_edit)
        verifyCodeEdit?.setKeyBoardListener(this);
        verifyCodeEdit?.setOnTextStateListener(textStateListener)
        authImgView = view.findViewById(R.id.reg_auth_img)
        nextBtn = view.findViewById(R.id.regVerifyNextBtn)
        nextBtn?.setOnClickListener(this)
        val refreshVerifyCodeButton = view.findViewById<ImageView>(R.id.refresh_view)
        refreshVerifyCodeButton.setOnClickListener(this)
        // A plain Observer rather than EventObserver, so LiveData hands the latest image and token
        // to a recreated view again.
        viewModel.imageTokenLiveData
            .observe(viewLifecycleOwner, Observer<ImageToken> { imgAndToken -> applyImageToken(imgAndToken) })
        // Wrapped in EventObserver, and only a true value leads anywhere.
        viewModel.imageTokenCheck
            .observe(viewLifecycleOwner, EventObserver<Boolean>() { it ->
                run {
                    if (it) {
                        val bundle = Bundle()
                        bundle.putString("mobile", mobile)
                        navigateWithAnim(R.id.regVerifyCodeFragment, bundle)
                        // Cleared after navigating so that coming back shows an empty field.
                        verifyCodeEdit?.setVerifyCode("")//清除输入
                    }
                }

            })

    }

    /**
     * 只有当输入完成的时候，下一步才可以点击
     */
    private fun onVerifyStateChanged(verifyCodeComplete: Boolean) {
        // Follows the completion state, so the button is clickable only while the code is
        // complete.
        nextBtn?.isEnabled = verifyCodeComplete
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.refresh_view ->
                refreshImageToken()
            R.id.regVerifyNextBtn -> {
                // The button is enabled only while the field reports complete, so the code sent
                // here is normally the full entry.
                submitImageCode(verifyCodeEdit?.getText())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested in onCreate rather than onViewReady, so recreating the view reuses the
        // delivered image instead of requesting a new one.
        refreshImageToken()
    }

}
