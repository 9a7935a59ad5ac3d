/*
 * Shows a dismissible contract bet card inside a logic-feature layout. init inflates the layout
 * into this view and caches its children. showBetView starts the SVGA animation, sets auto-sized
 * description and time text, and wires the join and close buttons to callbacks from the caller.
 * dismissBetView sets mIsClose and detaches the view from its parent. onDestroy clears the
 * children before the base class tears down.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicConstraintLayout
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

class BetView(feature: AbstractLogicFeature?) :
    AbstractLogicConstraintLayout<ContractLogicAgent>(feature) {

    private var mRootView: View? = null
    private var liveroom_small_bet_left_img: SVGAImageView? = null
    private var liveroom_small_bet_desc: TextView? = null
    private var liveroom_small_bet_time: TextView? = null
    private var liveroom_small_bet_right_join: View? = null
    private var liveroom_small_bet_close: View? = null
    var mIsClose = false

    init {
        initView()
    }

    override fun init(context: Context?) {
        super.init(context)
        // attachToRoot is true, so inflate returns this view itself, and the lookups below search
        // its children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_bet_view, this, true)
        liveroom_small_bet_left_img = mRootView?.findViewById(R.id.liveroom_small_bet_left_img)
        liveroom_small_bet_desc = mRootView?.findViewById(R.id.liveroom_small_bet_desc)
        liveroom_small_bet_time = mRootView?.findViewById(R.id.liveroom_small_bet_time)
        liveroom_small_bet_right_join = mRootView?.findViewById(R.id.liveroom_small_bet_right_join)
        liveroom_small_bet_close = mRootView?.findViewById(R.id.liveroom_small_bet_close)
    }

    fun initView() {

    }

    override fun onDestroy() {
        removeAllViews()
        super.onDestroy()
    }

    fun showBetView(count: Int, time: String?, onClickBet: (() -> Unit), onFinish: () -> Unit) {
        SvgaBuilder.create(context, "liveroom_3screen_bet.svga").into(
            liveroom_small_bet_left_img,
            true, false
        )
        liveroom_small_bet_desc?.setText("签约成功，准时参加直播能量可加倍！再加${count}海星还可获得瓜分直播奖池资格哦！")

        // The description shrinks or grows uniformly between 6 and 50 sp in 1 sp steps so the long
        // sentence fits its bounds. The time text uses the same scheme, capped at 30 sp.
        liveroom_small_bet_desc?.let { TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 50, 1, TypedValue.COMPLEX_UNIT_SP) }

        liveroom_small_bet_time?.text = time

        liveroom_small_bet_time?.let { TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 30, 1, TypedValue.COMPLEX_UNIT_SP) }

        // Each call replaces the click listeners, so only the latest callbacks fire.
        liveroom_small_bet_right_join?.setOnClickListener {
            onClickBet()
        }
        liveroom_small_bet_close?.setOnClickListener {
            onFinish()
        }
    }

    fun dismissBetView() {
        // mIsClose is set even when the view has no ViewGroup parent, in which case nothing is
        // removed.
        mIsClose = true
        (parent as? ViewGroup)?.let {
            it.removeView(this@BetView)
        }
    }

}
