/*
 * Shows the signing SVGA animation over a mask and reports the user's choice through callbacks. A
 * tap on the animation or on the mask reports true. If loading fails, onFinish runs instead. Once
 * the animation ends, false is reported 10 seconds later. dismissSigningAnim stops and clears the
 * animation, detaches the view and sets mIsClose. mIsClose is the only thing that suppresses that
 * delayed false report.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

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

open class
SigningView(
    feature: AbstractLogicFeature?
) : AbstractLogicConstraintLayout<SigningLogicAgent>(feature) {
    // This flag is set only by dismissSigningAnim. The delayed callback in showSigningAnim reads
    // it before reporting false.
    var mIsClose: Boolean = false
    private var liveroom_three_signing_svga: SVGAImageView? = null
    private var mRootView: View? = null
    private var liveroom_three_signing_svga_mask_bg: View? = null
    private var mPendingFinish: Runnable? = null
    private var mPendingHandler: Handler? = null
    override fun onDestroy() {
        mPendingFinish?.let { mPendingHandler?.removeCallbacks(it) }
        mPendingFinish = null
        mPendingHandler = null
        // Child views are removed before the base class tears down.
        removeAllViews()
        super.onDestroy()
    }

    override fun init(context: Context?) {
        super.init(context)
        // The layout is inflated with attachToRoot true, so the returned root is this view. The
        // SVGA view and the mask are then found inside it.
        val rootView =
            LayoutInflater.from(context).inflate(
                R.layout.live_os_three_signing_view,
                this,
                true
            )
        rootView.run {
            mRootView = this
            liveroom_three_signing_svga = findViewById(R.id.liveroom_three_signing_svga)
            liveroom_three_signing_svga_mask_bg =
                findViewById(R.id.liveroom_three_signing_svga_mask_bg)
        }

    }

    init {
        initView()
    }

    fun initView() {

    }

    fun dismissSigningAnim() {
        // mIsClose is set first, so a pending 10 s callback sees it and stays silent.
        mIsClose = true
        liveroom_three_signing_svga?.stopAnimation()
        liveroom_three_signing_svga?.clear()
        (parent as? ViewGroup)?.removeView(this)
    }

    fun showSigningAnim(onSign: (Boolean) -> Unit, onFinish: () -> Unit) {
        SvgaBuilder.create(
            context,
            "liveroom_3screen_signing.svga"
        )
            .callback(object : SvgaBuilder.Callback {
                override fun onAnimationFinished() {
                    // Report a non-click result 10s after the animation ends, unless closed meanwhile
                    val pending = Runnable {
                        if (!mIsClose) {
                            onSign.invoke(false)
                        }
                    }
                    mPendingFinish = pending
                    mPendingHandler = handler
                    handler.postDelayed(pending, 10000)
                }

                override fun onLoadFinished(successed: Boolean) {
                    // On a failed load, only onFinish is called. onSign is never reported for that
                    // attempt.
                    if (!successed) {
                        onFinish.invoke()
                    }
                }
            })
            .into(
                liveroom_three_signing_svga,
                true,
                false
            )
        // The animation and the mask behind it report the same positive result, so a tap anywhere
        // on the overlay counts. A tap does not set mIsClose.
        liveroom_three_signing_svga?.setOnClickListener {
            onSign.invoke(true)
        }
        liveroom_three_signing_svga_mask_bg?.setOnClickListener {
            onSign.invoke(true)
        }
    }
}
