/*
 * Shows the signing SVGA animation and reports whether the student signed. init inflates the
 * layout into this view and finds the animation view and the mask view, which showSigningAnim then
 * uses. Tapping either view calls onSign(true), and a failed load calls onFinish. Ten seconds
 * after the animation finishes, onSign(false) fires unless dismissSigningAnim has set mIsClose.
 * dismissSigningAnim stops and clears the animation and detaches this view from its parent.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

/**
 * 类说明:签到组件
 */
open class SigningView(feature: AbstractLogicFeature?) :
    AbstractLogicConstraintLayout<SigningLogicAgent>(feature) {
    private var mRootView: View? = null
    private var liveroom_small_signing_svga: SVGAImageView? = null
    private var liveroom_small_signing_svga_mask_bg: View? = null
    /**
     * Set only by dismissSigningAnim and never reset, so after a dismissal this view's pending
     * timeout never reports.
     */
    var mIsClose = false
    private var mPendingFinish: Runnable? = null
    private var mPendingHandler: Handler? = null

    init {
        initView()
    }

    fun initView() {

    }

    override fun init(context: Context?) {
        super.init(context)
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_signing_view, this, true)
        liveroom_small_signing_svga = mRootView?.findViewById(R.id.liveroom_small_signing_svga)
        liveroom_small_signing_svga_mask_bg = mRootView?.findViewById(R.id.liveroom_small_signing_svga_mask_bg)
    }

    fun showSigningAnim(onSign: (Boolean) -> Unit, onFinish: () -> Unit) {
        SvgaBuilder.create(context, "liveroom_smallclass_signing.svga")
            .callback(object : SvgaBuilder.Callback {
                override fun onLoadFinished(successed: Boolean) {
                    // A successful load does nothing here; only a failed load ends the flow early,
                    // through onFinish and without calling onSign.
                    if (!successed) {
                        onFinish.invoke()
                    }
                }

                override fun onAnimationFinished() {
                    // A tap calls onSign(true) without setting mIsClose, so this 10 s timer still
                    // calls onSign(false) unless dismissSigningAnim has run first.
                    val pending = Runnable {
                        if (!mIsClose)
                            onSign.invoke(false)
                    }
                    mPendingFinish = pending
                    mPendingHandler = handler
                    handler.postDelayed(pending, 10 * 1000)
                }
            })
            .into(liveroom_small_signing_svga, true, false)
        // Both views report a tap as signing, and every tap calls onSign(true) again; nothing here
        // stops repeated calls.
        liveroom_small_signing_svga?.setOnClickListener {
            onSign.invoke(true)
        }
        liveroom_small_signing_svga_mask_bg?.setOnClickListener {
            onSign.invoke(true)
        }
    }

    fun dismissSigningAnim() {
        mIsClose = true
        liveroom_small_signing_svga?.stopAnimation()
        liveroom_small_signing_svga?.clear()
        // If parent is null or not a ViewGroup, the cast yields null and the removal is skipped.
        val viewGroup = parent as? ViewGroup
        viewGroup?.removeView(this@SigningView)
    }

    override fun onDestroy() {
        mPendingFinish?.let { mPendingHandler?.removeCallbacks(it) }
        mPendingFinish = null
        mPendingHandler = null
        removeAllViews()
        super.onDestroy()
    }
}
