/*
 * Shows a scrolling danmaku layer and lets the user pin a tapped item as a card with a button
 * under it. init builds the DanmakuView 40 dp below the top, an invisible card container holding a
 * snapshot image and a show button, and the OsDanmukuHelper that drives the view. A finger-down is
 * shifted into the danmaku view's coordinates and hit-tested, and the hit item's bitmap is placed
 * over it. Pressing the button hides the card and broadcasts the item's userId. Items reach the
 * screen through the helper's data pool.
 */
package com.sybelio.library.liveroom.os.feature.danmuku

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuCardClickNotify
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout

import master.flame.danmaku.ui.widget.DanmakuView

class DanmukuLogicView : AbstractLogicRelativeLayout<DanmukuLogicAgent> {

    constructor(context: Context?, logicAgent: DanmukuLogicAgent) : super(context, logicAgent)
    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature, messageData)
    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: DanmukuLogicAgent) : super(
        context,
        messageData,
        logicAgent
    )

    /**
     * Null until init runs, so the add, show and hide calls do nothing before then.
     */
    private var danmukuHelper: OsDanmukuHelper? = null
    /**
     * Built on the same DanmakuView as the helper; turns a touch point into the danmaku items
     * under it.
     */
    private var danmakuTouchDelegate: DanmakuTouchDelegate? = null

    private var mDanmakuView: DanmakuView? = null
    /**
     * Card container: starts INVISIBLE, becomes VISIBLE on a hit, and is hidden again by the show
     * button.
     */
    private var mKeepRootView: RelativeLayout? = null
    private var mKeepImageView: ImageView? = null
    private var mShowImageView: ImageView? = null
    /**
     * Item from the most recent hit; the show button sends its userId, or null if nothing has been
     * hit yet.
     */
    private var keepDanmakuItemsBean: DanmakuItemsBean? = null
    override fun init(context: Context?) {
        super.init(context)
        mDanmakuView = DanmakuView(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Leaves a 40 dp band above the danmaku; onTouchEvent subtracts and touchHitDanmaku
        // re-adds this same offset, so the three values must change together.
        params.topMargin = ScreenUtils.dp2px(context!!, 40f)
        mDanmakuView?.let {
            it.layoutParams = params
        }
        addView(mDanmakuView)

        mKeepRootView = RelativeLayout(context)
        mKeepRootView?.let {
            it.visibility = View.INVISIBLE
        }
        addView(mKeepRootView)

        // Sits at the top of the card; its size is set on each hit in touchHitDanmaku.
        mKeepImageView = ImageView(context)
        mKeepRootView?.let {
            it.addView(mKeepImageView)
        }
        mShowImageView = ImageView(context)
        mShowImageView?.let {
            it.setImageResource(R.drawable.live_os_common_show_card)
        }

        mKeepRootView?.let {
            mShowImageView?.let { view ->
                val imageParam = RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60f), ScreenUtils.dp2px(context, 20f))
                // The 60x20 dp button is pinned to the card's bottom edge, below the snapshot,
                // which is why the card height adds 20 dp.
                imageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                it.addView(view, imageParam)
            }
        }

        mShowImageView?.let {
            it.setOnClickListener {
                mKeepRootView?.visibility = View.INVISIBLE
                // Broadcasts through CourseMessageDispatch rather than a direct callback;
                // listeners get the kept item's userId.
                CourseMessageDispatch.withNotify()
                    .sendMessage(DanmakuCardClickNotify::class.java, keepDanmakuItemsBean?.userId)
            }
        }

        // The helper receives the view before prepare and reload run, and the touch delegate is
        // made from that same view.
        danmukuHelper = OsDanmukuHelper(context)
        danmukuHelper?.setDanmakuView(mDanmakuView)
        danmukuHelper?.prepare()
        danmakuTouchDelegate = DanmakuTouchDelegate(mDanmakuView)
        danmukuHelper?.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        danmukuHelper?.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Only the finger-down is hit-tested; moves and ups go straight to the base class,
            // whose result is returned unchanged. Example: a tap at y = 100 px where 40 dp is 120
            // px gives y = -20, above the danmaku area.
            if (event.action == MotionEvent.ACTION_DOWN) {
                val x = event.x
                val y = event.y - ScreenUtils.dp2px(context!!, 40f)
                touchHitDanmaku(x, y)
            }
        }
        return super.onTouchEvent(event)
    }

    private fun touchHitDanmaku(x: Float, y: Float) {
        // Every hit item is handled in turn, so with overlapping hits the last one decides
        // keepDanmakuItemsBean and the card's place, size and image.
        danmakuTouchDelegate?.touchHitDanmaku(x, y)?.collection?.forEach {
            it.setTimer(null)
            keepDanmakuItemsBean = it.tag as DanmakuItemsBean
            // Bitmap export and layout changes sit inside try, so a failure is only printed and
            // the card keeps whatever state it had reached.
            try {
                val bitmap = OsDanmukuHelper.exportBitmap(it);
                val params = mKeepRootView?.layoutParams as? RelativeLayout.LayoutParams
                params?.let { paramNotice ->
                    paramNotice.topMargin = it.top.toInt() + ScreenUtils.dp2px(context!!, 40f)
                    paramNotice.leftMargin = it.left.toInt()
                    paramNotice.width = it.paintWidth.toInt()
                    // Height is the item's paintHeight plus 20 dp for the button, less 10 px, so the button
                    // overlaps the bottom of the snapshot by 10 px.
                    paramNotice.height = it.paintHeight.toInt() + ScreenUtils.dp2px(context!!, 20f) - 10
                    mKeepRootView?.layoutParams = paramNotice
                }

                mKeepRootView?.visibility = View.VISIBLE

                val keepImageParam = mKeepImageView?.layoutParams as? RelativeLayout.LayoutParams
                keepImageParam?.let { imageParam ->
                    imageParam.width = it.paintWidth.toInt()
                    imageParam.height = it.paintHeight.toInt()
                    mKeepImageView?.let { view ->
                        view.layoutParams = keepImageParam
                    }
                }
                mKeepImageView?.setImageBitmap(bitmap)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both add methods feed the helper's pool, self items through addSelfItem; with no helper yet,
     * the item is dropped.
     */
    fun addDanmakuItemsBean(danmakuItemsBean: DanmakuItemsBean?) {
        danmukuHelper?.danmakuDataPool?.addItem(danmakuItemsBean)
    }

    fun addDanmakuItemsSelfBean(danmakuItemsBean: DanmakuItemsBean?) {
        danmukuHelper?.danmakuDataPool?.addSelfItem(danmakuItemsBean)
    }

    fun show() {
        danmukuHelper?.show()
    }

    fun hide() {
        danmukuHelper?.hide()
    }

}
