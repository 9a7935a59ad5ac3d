/*
 * Builds an overlay gift panel with a three-column grid of at most three gifts, a balance label,
 * and send and close buttons. `init` inflates the views and wires the adapter callback. It then
 * positions the panel from the session layout data, fetches the balance over HTTP, disables
 * sending, and registers an observer so later layout refreshes reposition it. Selecting a gift
 * compares its price with `remainCount` to enable or disable send. Pressing send checks the
 * model's `checkOverflow` and then passes `selectedData` to `callback`. Closing removes the view
 * from its parent.
 */
package com.sybelio.library.liveroom.os.feature.gift.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.gift.GiftLogicAgent
import com.sybelio.library.liveroom.os.feature.gift.adapter.GiftListAdapter
import com.sybelio.library.liveroom.os.feature.gift.data.GiftData
import com.sybelio.library.liveroom.os.http.CommodityHttpUtils
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import org.json.JSONObject

class GiftListView : AbstractLogicRelativeLayout<GiftLogicAgent>, CourseRefreshLayoutObserver {

    private var rv_gifts_layout: RelativeLayout? = null
    private var tv_gift_value_count: AppCompatTextView? = null

    private var gridLayoutManager: GridLayoutManager? = null
    private var mRecycleView: RecyclerView? = null
    private var mAdapter: GiftListAdapter? = null

    private var tv_gift_send: AppCompatTextView? = null

    /**
     * This holds the last gift reported by the adapter and is cleared on every attach, so
     * `onSendGift` can receive null.
     */
    private var selectedData: GiftData? = null
    var callback: GiftListCallback? = null
    /**
     * The balance, set by `reloadSeaStar` or `resetSeaStar`, which `onCheckGift` compares against
     * a gift's `gift_price`.
     */
    var remainCount = 0

    constructor(context: Context?, logicAgent: GiftLogicAgent) : super(context, logicAgent)
    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: GiftLogicAgent) : super(
        context,
        messageData,
        logicAgent)

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature,
        messageData)

    /**
     * 设置容纳层的位置
     */
    private fun resetLocation() {
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The base margins come from the course video margin, and the right margin also reserves
        // the landscape second width.
        var leftMargin = layoutData.getCourseVideoMarin().left
        var rightMargin = layoutData.getCourseVideoMarin().right + layoutData.getLandscapeSecondWidth()
        var bottomMargin = layoutData.getCourseVideoMarin().bottom
        // In small class on pad, the panel is raised above the second video block (its height plus
        // both vertical margins) and the right margin drops back to the course margin. On phone,
        // the right margin also adds the second video's horizontal margins.
        if (LiveCourseGlobalConfig.isSmallClass) {
            if (LiveCourseGlobalConfig.isPadLayout) {
                bottomMargin =
                    layoutData.getCourseVideoMarin().bottom + layoutData.getSecondVideoMarin().bottom + layoutData.getSecondVideoMarin().top + layoutData.getLandscapeSecondHeight()
                rightMargin = layoutData.getCourseVideoMarin().right
            } else {
                rightMargin =
                    layoutData.getCourseVideoMarin().right + layoutData.getLandscapeSecondWidth() + layoutData.getSecondVideoMarin().right + layoutData.getSecondVideoMarin().left
            }
        } else if (LiveCourseGlobalConfig.isMasterFullScreen) {
            // In master full screen, half the second width moves from the right margin to the
            // left; with a second width of 200, left gains 100 and right loses 100.
            leftMargin += layoutData.getLandscapeSecondWidth() / 2
            rightMargin -= layoutData.getLandscapeSecondWidth() / 2
        }
        // Margins are only changed when the container's params are this layout's `LayoutParams`
        // type.
        val params = rv_gifts_layout?.layoutParams as? LayoutParams
        if (params != null) {
            params.leftMargin = leftMargin
        }
        if (params != null) {
            params.rightMargin = rightMargin
        }
        if (params != null) {
            params.bottomMargin = bottomMargin
        }
        rv_gifts_layout?.layoutParams = params

        // Pads the grid so three 120dp cells are spread across the first width. For example, a
        // width of 1280px with 120dp = 240px gives (1280 - 720) / 8 = 70px on each side.
        val left =
            (layoutData.getLandscapeFirstWidth() - 3 * ScreenUtils.dp2px(context!!,
                120f)) / 8
        mRecycleView?.setPadding(left, 0, left, 0)
    }

    override fun init(context: Context?) {
        super.init(context)
        val view = inflate(context, R.layout.live_os_common_gift_list_view, null)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        rv_gifts_layout = view.findViewById(R.id.rv_gifts_layout)
        tv_gift_value_count = view.findViewById(R.id.tv_gift_value_count)
        tv_gift_send = view.findViewById(R.id.tv_gift_send)
        view.findViewById<AppCompatImageView>(R.id.tv_gift_close).setOnClickListener {
            dissmissAnima()
        }
        // The overflow is checked again at click time because the model can overflow after the
        // button was enabled.
        tv_gift_send?.setOnClickListener {
            val model = logicAgent?.model
            val timeSpanOver =
                model != null && model.checkOverflow()
            if (timeSpanOver) {
                // 本轮献礼次数已用完
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "本轮献礼次数已全部用完")
            } else {
                callback?.onSendGift(selectedData)
            }
        }
        visibility = VISIBLE

        mRecycleView = view.findViewById<View>(R.id.rv_gifts) as RecyclerView
        // Three columns match the cap of three items in `setGiftList`, so all gifts fit on one
        // row.
        gridLayoutManager = GridLayoutManager(context, 3)
        mRecycleView?.layoutManager = gridLayoutManager

        mAdapter = GiftListAdapter(context)
        mAdapter?.callback = object : GiftListAdapter.GiftListAdapterCallback {
            override fun onCheckGift(giftData: GiftData?) {
                // A repeat tap on the current gift is ignored, so the balance check and its
                // warning are not repeated.
                if (selectedData == giftData) {
                    return
                }
                selectedData = giftData
                // A null gift or null `deatil` counts as price 0 and enables send. With
                // `remainCount` 50, a price of 30 enables the button, while 80 disables it and
                // posts a notice.
                if (remainCount >= (if (giftData == null || giftData.deatil == null) 0 else giftData.deatil.gift_price)) {
                    setSendBtn(true)
                } else {
                    setSendBtn(false)
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "海星不足")
                }
            }
        }
        mRecycleView?.adapter = mAdapter

        // `resetLocation` needs `rv_gifts_layout` and `mRecycleView`, so it must run after they
        // are looked up above.
        resetLocation()

        reloadSeaStar()

        setSendBtn(false)

        // Registers the observer that delivers `onRefreshLayout`, so layout changes reposition the
        // panel after init.
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Each time the panel is attached, the send button starts disabled and no gift is considered
     * chosen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setSendBtn(false)
        selectedData = null
    }

    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, refreshChat: Boolean) {
        resetLocation()
    }

    /**
     * Detaches this view from its parent if the parent is a `ViewGroup`; any exception is only
     * printed.
     */
    fun dissmissAnima() {
        try {
            val parent = parent
            (parent as? ViewGroup)?.removeView(this)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Reads `data.balance` from the response, using 0 when either field is missing. On failure,
     * `remainCount` and the label are left unchanged.
     */
    fun reloadSeaStar() {
        CommodityHttpUtils.getRemaincount(object : HttpCallback<String> {
            override fun onFailure(exception: Exception?) {
            }

            override fun onSuccess(string: String?) {
                try {
                    val json = JSONObject(string)
                    val dArr =
                        json.optJSONObject("data")
                    remainCount = dArr?.optInt("balance", 0) ?: 0
                    tv_gift_value_count?.text = remainCount.toString()
                } catch (throwable: Exception) {
                    throwable.printStackTrace()
                }

            }
        })
    }

    /**
     * Sets the balance without a request; the send button state is not re-evaluated here.
     */
    fun resetSeaStar(count: Int) {
        remainCount = count
        tv_gift_value_count?.text = count.toString()
    }

    /**
     * Only the first three gifts are shown; `subList` is a view backed by the caller's list.
     */
    fun setGiftList(list: List<GiftData>) {
        if (list.size > 3) {
            mAdapter?.setList(list.subList(0, 3))
        } else {
            mAdapter?.setList(list)
        }
        mAdapter?.notifyDataSetChanged()
    }

    interface GiftListCallback {
        fun onSendGift(giftData: GiftData?)
    }

    /**
     * When the model has overflowed, the button is only dimmed and `isEnabled` is left as it was,
     * so the send click handler's own check is what blocks sending.
     */
    fun setSendBtn(isShow: Boolean) {
        val model = logicAgent?.model
        val timeSpanOver =
            model != null && model.checkOverflow()
        if (timeSpanOver) {
            tv_gift_send?.alpha = 0.4f
            return
        }

        if (isShow) {
            tv_gift_send?.isEnabled = true
            tv_gift_send?.alpha = 1f
        } else {
            tv_gift_send?.isEnabled = false
            tv_gift_send?.alpha = 0.4f
        }
    }
}
