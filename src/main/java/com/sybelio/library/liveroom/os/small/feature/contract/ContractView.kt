/*
 * Plays the contract-signing SVGA animation with caller text drawn into it and sends the user's
 * taps back through callbacks. showContractAnim loads the asset, fills its text slot and wires the
 * click and close views. onStep records each frame in mCurSvgaFram, and the click area reacts only
 * while that frame lies in 60..150. Playback holds on frame 150 until contractSuccess resumes it,
 * and onStep stops it at frame 165; dismissContractAnim tears the animation down and detaches this
 * view.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText
import com.sybelio.logger.YrLogger
import com.sybelio.utils.Utils

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * 建立契约
 */
class ContractView(feature: AbstractLogicFeature?) :
    AbstractLogicConstraintLayout<ContractLogicAgent>(feature) {

    /**
     * Inflating into this layout with attachToRoot true returns this view itself, and the three
     * children below are looked up through it.
     */
    private var mRootView: View? = null
    private var liveroom_small_contract_svga: SVGAImageView? = null
    private var liveroom_small_contract_click: View? = null
    private var liveroom_small_contract_close: View? = null

    /**
     * Reset to 0 on each showContractAnim so that a frame left over from an earlier run cannot
     * open the click window.
     */
    var mCurSvgaFram = 0

    /**
     * Set to true when the asset fails to load or when dismissContractAnim runs.
     */
    var mIsClose = false

    init {
        initView()
    }

    // The parameter is ignored; the view's own context is used.
    override fun init(ontext: Context?) {
        super.init(context)
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_contract_view,
            this, true)
        liveroom_small_contract_svga = mRootView?.findViewById(R.id.liveroom_small_contract_svga)
        liveroom_small_contract_click= mRootView?.findViewById(R.id.liveroom_small_contract_click)
        liveroom_small_contract_close= mRootView?.findViewById(R.id.liveroom_small_contract_close)

    }

    fun initView() {

    }

    fun showContractAnim(
        content: String,
        onClickContract: () -> Unit,
        onFinish: () -> Unit
    ) {
        mCurSvgaFram = 0
        var svgaLoader = SvgaLoader.create(context, "liveroom_smallclass_contract.svga")
        // Fills the slot keyed "contract_text" with the caller's content: black, 7dp,
        // left-aligned, with a line setting of 5.
        svgaLoader.replace(
            SvgaText.Builder(
                "contract_text"
            )
                .textSize(
                    Utils.dip2px(
                        svgaLoader.context, 7f
                    ).toFloat()
                )
                .textAlign(Layout.Alignment.ALIGN_NORMAL)
                .line(5)
                .color(
                    Color.parseColor(
                        "#000000"
                    )
                )
                .text(content)
                .build()
        )
            .autoStart(true)
            .clearsAfterStop(false)

        svgaLoader.callback(object : SvgaLoader.Callback {
            override fun onAnimationFinished() {
                YrLogger.e(
                    "liveroom_smallclass_contract ",
                    "onfinish"
                )
            }

            // A failed load calls onFinish at once, so the caller is not left waiting for an
            // animation that never plays.
            override fun onLoadFinished(successed: Boolean) {
                if (!successed) {
                    mIsClose = true
                    onFinish()
                }


            }

            override fun onLoadSuccess() {
                super.onLoadSuccess()

            }

            override fun onPause() {
                super.onPause()
            }

            override fun onRepeat() {
                super.onRepeat()
            }

            override fun onStep(frame: Int, percentage: Double) {
                super.onStep(frame, percentage)

                mCurSvgaFram = frame
                YrLogger.e(
                    "liveroom_smallclass_contract",
                    "onStep frame $frame"
                )
                // Pausing and stepping to frame 150 freezes the picture at the end of the click
                // window. Frame 165 marks the end of the segment that contractSuccess plays.
                if (frame == 150) {
                    liveroom_small_contract_svga?.pauseAnimation()
                    liveroom_small_contract_svga?.stepToFrame(150, false)
                }else if(frame == 165){
                    liveroom_small_contract_svga?.stopAnimation()
                }

            }
        })

        svgaLoader.into(liveroom_small_contract_svga)

        liveroom_small_contract_click?.setOnClickListener {
            // A tap at frame 40, or one after contractSuccess has moved playback past 150, does
            // nothing.
            if (mCurSvgaFram in 60..150) {
                onClickContract()
            }
        }

        liveroom_small_contract_close?.setOnClickListener {
            onFinish()
        }

    }

    /**
     * Resumes after the held frame 150 with FrameRange(151,15); onStep then stops playback when
     * frame 165 arrives.
     */
    fun contractSuccess(){
        liveroom_small_contract_svga?.pauseAnimation()
        liveroom_small_contract_svga?.startAnimation(FrameRange(151,15))
    }

    /**
     * The view is removed only when its parent is a ViewGroup.
     */
    fun dismissContractAnim(){
        mIsClose = true
        liveroom_small_contract_svga?.setOnClickListener(null)
        liveroom_small_contract_svga?.stopAnimation()
        liveroom_small_contract_svga?.clear()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onDestroy() {
        removeAllViews()
        super.onDestroy()
    }

}
