/*
 * Shows the prompt that follows a successful contract signing and invites the user to add a stake.
 * The view inflates its layout into itself and caches the child views it needs. `showBetView` then
 * fills in the animation and text and hands the two buttons to the caller's callbacks.
 * `dismissBetView` detaches the view and sets the closed flag. Every update uses safe calls, so
 * `showBetView` changes nothing until `init` has filled the view fields.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

/**
 * 签约成功后的加注提示View
 */
class BetView constructor(feature: AbstractLogicFeature?) :
    AbstractLogicConstraintLayout<ContractLogicAgent>(feature) {


    private var mRootView: View? = null

    private var liveroom_three_bet_left_img: SVGAImageView? = null
    private var liveroom_three_bet_desc: TextView? = null
    private var liveroom_three_bet_time: TextView? = null
    private var liveroom_three_bet_right_join: View? = null
    private var liveroom_three_bet_close: View? = null

    /**
     * Only `dismissBetView` sets this to true, and nothing here resets it, so it stays true once
     * the prompt has been dismissed.
     */
    var mIsClose = false


    init {
        initView()
    }

    override fun init(context: Context?) {
        super.init(context)
        // With `attachToRoot` true, the layout's children are added to this view and `inflate`
        // returns this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_os_three_bet_view, this, true)
        liveroom_three_bet_left_img =
            mRootView?.findViewById(R.id.liveroom_three_bet_left_img)
        liveroom_three_bet_desc = mRootView?.findViewById(R.id.liveroom_three_bet_desc)
        liveroom_three_bet_time = mRootView?.findViewById(R.id.liveroom_three_bet_time)
        liveroom_three_bet_right_join =
            mRootView?.findViewById(R.id.liveroom_three_bet_right_join)
        liveroom_three_bet_close =
            mRootView?.findViewById(R.id.liveroom_three_bet_close)

    }

    fun initView() {

    }


    fun showBetView(
        count: Int,
        time: String?,
        onClickBet: () -> Unit,
        onFinish: () -> Unit
    ) {

        // Loads the bundled SVGA asset into the left image each time the prompt is shown.
        SvgaBuilder.create(
            context,
            "liveroom_3screen_bet.svga"
        ).into(liveroom_three_bet_left_img, true, false)

        // The stake count is inserted into the message; for example, a count of 5 produces
        // "再加5海星".
        liveroom_three_bet_desc?.text = "签约成功，准时参加直播能量可加倍！再加${count}海星还可获得瓜分直播奖池资格哦！"
        liveroom_three_bet_time?.text = time


        // Each call replaces the earlier listeners, so only the callbacks from the latest call
        // will fire.
        liveroom_three_bet_right_join?.setOnClickListener {
            onClickBet()
        }
        // The close button only calls `onFinish` and does not remove the view; the caller decides
        // whether to call `dismissBetView`.
        liveroom_three_bet_close?.setOnClickListener {
            onFinish()
        }


    }

    fun dismissBetView() {
        // The flag is set even when the view has no parent, in which case nothing is removed.
        mIsClose = true
        (parent as? ViewGroup)?.removeView(this@BetView)
    }


    override fun onDestroy() {
        // Child views are removed before the base class runs its own teardown.
        removeAllViews()
        super.onDestroy()
    }


}
