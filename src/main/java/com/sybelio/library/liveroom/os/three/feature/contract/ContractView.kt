/*
 * Plays an SVGA contract animation with caller-supplied text, accepts taps on a click area only
 * during a window of frames, and removes itself from its parent when dismissed. init inflates the
 * layout into this view and looks up the player, the click area and the close button. The other
 * methods reach these only through safe calls, so they do nothing if a lookup found no view.
 * showContractAnim loads the file and records each frame in mCurSvgaFram. onStep pauses the player
 * on frame 150 until contractSuccess resumes it, and stops it at frame 165.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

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

class ContractView constructor(
        feature: AbstractLogicFeature?
) : AbstractLogicConstraintLayout<ContractLogicAgent>(feature) {

    private var mRootView: View? = null
    /**
     * Last frame reported by onStep, reset to 0 on each showContractAnim; the click area reads it
     * to decide whether a tap counts.
     */
    var mCurSvgaFram = 0
    /**
     * Set to true on dismissal or when the animation fails to load.
     */
    var mIsClose = false
    private var liveroom_three_contract_svga: SVGAImageView? = null
    private var liveroom_three_contract_click: View? = null
    private var liveroom_three_contract_close: View? = null

    init {
        initView()
    }

    override fun init(context: Context?) {
        // Passes the view's own context to the parent, not the argument.
        super.init(getContext())
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_contract_view, this, true)

        liveroom_three_contract_svga = mRootView?.findViewById<SVGAImageView>(R.id.liveroom_three_contract_svga)
        liveroom_three_contract_click = mRootView?.findViewById(R.id.liveroom_three_contract_click)
        liveroom_three_contract_close = mRootView?.findViewById(R.id.liveroom_three_contract_close)

    }

    fun initView() {

    }

    override fun onDestroy() {
        // Children are detached before the parent's teardown runs.
        removeAllViews()
        super.onDestroy()
    }

    //显示约课成功动画
    fun contractSuccess(){
        // Pausing first lets the player restart cleanly after frame 150, where onStep left it held.
        liveroom_three_contract_svga?.pauseAnimation();
        liveroom_three_contract_svga?.startAnimation(FrameRange(151, 15))
    }

    /**
     * Drops the player's click listener, stops and clears it, then detaches this view; the safe
     * cast makes the last step a no-op when there is no ViewGroup parent.
     */
    fun dismissContractAnim() {
        mIsClose = true;
        liveroom_three_contract_svga?.setOnClickListener(null)
        liveroom_three_contract_svga?.stopAnimation();
        liveroom_three_contract_svga?.clear()
        (this.parent as? ViewGroup)?.removeView(this)
    }

    fun showContractAnim(content: String,
                         onClickContract: () -> Unit,
                         onFinish: () -> Unit) {
        // Stops a frame value from an earlier run from opening the click window before onStep
        // reports new frames.
        mCurSvgaFram = 0
        val loader = SvgaLoader.create(context, "liveroom_3screen_contract.svga")
        // Fills the "contract_text" layer with up to 5 black lines at 7dp, starts playing as soon
        // as it loads, and keeps the last frame visible after a stop.
        loader.replace(
                SvgaText.Builder("contract_text")
                        .textSize(Utils.dip2px(loader.context, 7f).toFloat())
                        .textAlign(Layout.Alignment.ALIGN_NORMAL)
                        .line(5)
                        .color(Color.parseColor("#000000"))
                        .text(content)
                        .build()
        )
                .autoStart(true)
                .clearsAfterStop(false)
        loader.callback(object : SvgaLoader.Callback {
            override fun onAnimationFinished() {
                YrLogger.e("liveroom_3screen_contract ", "onfinish");
            }

            // Only a failed load is handled: the view is marked closed and the caller's onFinish
            // runs so it can tear the view down.
            override fun onLoadFinished(successed: Boolean) {
                if (!successed) {
                    mIsClose = true;
                    onFinish.invoke()
                }
            }

            override fun onStep(frame: Int, percentage: Double) {
                super.onStep(frame, percentage)
                mCurSvgaFram = frame;
                YrLogger.e("liveroom_3screen_contract","onStep frame $frame")
                // Frame 150 is held with pauseAnimation and stepToFrame until contractSuccess.
                // Frame 165 stops playback.
                when(frame){
                    150 ->{
                        liveroom_three_contract_svga?.pauseAnimation()
                        liveroom_three_contract_svga?.stepToFrame(150,false);
                    }
                    165 ->{
                        liveroom_three_contract_svga?.stopAnimation();
                    }
                }
            }

        })
        loader.into(liveroom_three_contract_svga)
        // For example, a tap at frame 59 is ignored, taps at frames 60 to 150 call
        // onClickContract, and frame 151 or later is ignored.
        liveroom_three_contract_click?.setOnClickListener {
            // only react while the contract frames are on screen
            if (mCurSvgaFram >= 60&&mCurSvgaFram < 151) {
                onClickContract.invoke()
            }
        }
        // Close works at any frame. It only notifies the caller and does not dismiss this view, so
        // the caller must call dismissContractAnim.
        liveroom_three_contract_close?.setOnClickListener {
            onFinish.invoke()
        }
    }
}
