/*
 * Shows a gift-bag icon that can be dragged within this view and tapped. The bag's position is
 * held as the left and top margins of its container, restored in init from preferences keyed by
 * user and live ids, and saved on every drag step. Touches on the bag are intercepted so this
 * view's own listener handles them: down records the start point and rects, move shifts the
 * margins, and up or cancel without movement becomes a click on the bag root.
 */
package com.sybelio.library.liveroom.os.feature.gift.view

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.GifImageView

class GiftStatusView(context: Context?) : CourseRelativeLayout(context), View.OnTouchListener {
    var rlStatusRoot: RelativeLayout? = null
    var rlBagStatusRoot: RelativeLayout? = null
    var tvBagStatusImg: GifImageView? = null

    override fun init(context: Context?) {
        super.init(context)

        val rootView = inflate(context, R.layout.live_os_common_gift_status_view, null)
        rlStatusRoot = rootView.findViewById(R.id.rl_status_root)
        rlBagStatusRoot = rootView.findViewById(R.id.rl_gift_status_root)
        tvBagStatusImg = rootView.findViewById(R.id.tv_gift_status_img)
        addView(rootView)
        resetLocation()
        tvBagStatusImg?.setImageDrawable(resources.getDrawable(R.drawable.live_os_common_gift_icon))

        setOnTouchListener(this)
    }


    //moving....
    var prect: Rect? = null
    /**
     * rect is the bag root's global visible rect and prect is this view's. Both are taken when a
     * drag starts and cleared by resetMoveData, and moveLocation uses them to turn finger
     * displacement into margins.
     */
    var rect: Rect? = null
    /**
     * These are the largest margins: this view's width and height less 50dp. They are computed on
     * the first moveLocation call and never cleared, so later drags keep the size measured then.
     */
    private var maxX: Int = -1
    private var maxY: Int = -1
    private var startX: Int = -1
    private var startY: Int = -1
    private var currentPreX: Int = -1
    private var currentPreY: Int = -1
    private var hasMove = false

    /**
     * hasMove latches: it stays true until the next down or resetMoveData, and an up or cancel
     * without it counts as a tap. A down at (10,10) followed by a move to (10,10) leaves it false,
     * while a move to (11,10) sets it.
     */
    private fun checkMove(currentX: Int, currentY: Int) {
        if (hasMove) {
            return
        }
        hasMove = currentX != currentPreX || currentY != currentPreY
    }

    private fun moveLocation(currentX: Int, currentY: Int) {
        if (maxX == -1 || maxY == -1) {
            maxX = (prect?.width() ?: 0) - ScreenUtils.dp2px(context, 50f)
            maxY = (prect?.height() ?: 0) - ScreenUtils.dp2px(context, 50f)
        }

        // The margin is the displacement since the start point plus the bag's offset inside this
        // view. For example, prect.left 0, rect.left 100, startX 120 and currentX 150 give x = 150
        // + 100 - 120 - 0 = 130.
        var x = (currentX + (rect?.left ?: 0) - startX) - (prect?.left ?: 0)
        var y = (currentY + (rect?.top ?: 0) - startY) - (prect?.top ?: 0)
        val relaLayoutParam =
            rlBagStatusRoot?.layoutParams as? RelativeLayout.LayoutParams
        // Clamp to 0..maxX and 0..maxY, so a finger dragged past an edge pins the bag at that
        // edge.
        if (x < 0) {
            x = 0
        }
        if (x > maxX) {
            x = maxX
        }
        if (y < 0) {
            y = 0
        }

        if (y > maxY) {
            y = maxY

        }
        relaLayoutParam?.leftMargin = x
        relaLayoutParam?.topMargin = y
        rlBagStatusRoot?.layoutParams = relaLayoutParam
        // The position is saved on every step under the keys resetLocation reads, so it survives
        // even a gesture that ends in cancel.
        var preference = LiveCourseGlobalConfig.SHARED_REFERENCES
        var liveData = LiveCourseGlobalConfig.COURSE_DATA
        preference.putInt(liveData.userId + "-" + liveData.liveId + "-GIFT-X", x)
        preference.putInt(liveData.userId + "-" + liveData.liveId + "-GIFT-Y", y)

    }

    private fun resetLocation() {
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The defaults are 4dp from the left and 210dp above the bottom of the device screen.
        var defaultX = ScreenUtils.dp2px(context, 4f)
        var defaultY: Int = layoutData.deviceScreenHeight - ScreenUtils.dp2px(context, 210f)
        // Three-screen layouts put the default x 94dp left of the second area (landscape width
        // minus its width), and pad layouts also measure y from the landscape height.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            defaultX =
                (layoutData.landscapeScreenWidth - layoutData.landscapeSecondWidth) - ScreenUtils.dp2px(
                    context,
                    94f
                )
            if (LiveCourseGlobalConfig.isPadLayout) {
                defaultY =
                    layoutData.landscapeScreenHeight - ScreenUtils.dp2px(
                        context,
                        210f
                    )
            }
        }
        val preference = LiveCourseGlobalConfig.SHARED_REFERENCES
        val liveData = LiveCourseGlobalConfig.COURSE_DATA
        // -1 means nothing is saved. Each axis falls back to its default on its own, so a saved x
        // can pair with a default y.
        val x = preference.getInt(liveData.userId + "-" + liveData.liveId + "-GIFT-X", -1)
        val y = preference.getInt(liveData.userId + "-" + liveData.liveId + "-GIFT-Y", -1)
        if (x >= 0) {
            defaultX = x
        }
        if (y >= 0) {
            defaultY = y
        }
        val relaLayoutParam =
            rlBagStatusRoot?.layoutParams as? RelativeLayout.LayoutParams
        relaLayoutParam?.leftMargin = defaultX
        relaLayoutParam?.topMargin = defaultY
        rlBagStatusRoot?.layoutParams = relaLayoutParam
    }


    private fun resetMoveData() {
        currentPreX = -1
        currentPreY = -1
        hasMove = false
        rect = null
        prect = null
        startX = -1
        startY = -1
    }

    /**
     * Tests a point in this view's coordinates against the view's global rect. The left and right
     * edges are shifted by this view's left edge, and top and bottom by this view's top edge.
     * Returns false for a null view.
     */
    private fun touchEventInView(view: View?, x: Float, y: Float): Boolean {

        view?.apply {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            val localRect = Rect()
            this@GiftStatusView.getGlobalVisibleRect(localRect)
            rect.set(
                rect.left - localRect.left, rect.top - localRect.top,
                rect.right - localRect.left, rect.bottom - localRect.top
            )
            return rect.contains(x.toInt(), y.toInt())
        }

        return false

    }

    /**
     * Claims the gesture when any pointer is on the bag root, so the events reach onTouch. Other
     * touches pass through to the children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        for (index in 0 until event.pointerCount) {
            val x = event.getX(index)
            val y = event.getY(index)
            if (touchEventInView(rlBagStatusRoot, x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * Consumes every event it reaches except a down or move that starts outside the bag. action is
     * compared unmasked, so secondary-pointer down and up events match no branch.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                if (startX == -1 || startY == -1) {
                    if (touchEventInView(rlBagStatusRoot, event.x, event.y)) {
                        startX = x
                        startY = y
                    } else {
                        return false
                    }
                }
                currentPreX = x
                currentPreY = y
                // Rects are taken at down so that every move is measured against where the bag was
                // when the drag began.
                rect = Rect()
                rlBagStatusRoot?.getGlobalVisibleRect(rect)
                prect = Rect()
                this@GiftStatusView.getGlobalVisibleRect(prect)
                val sb = StringBuilder().append("ACTION_DOWN: x").append(x).append(" y:").append(y)
                sb.append(" first left:")
                    .append(rect?.left)
                    .append(" top:")
                    .append(rect?.top)
                    .append(" right:")
                    .append(rect?.right)
                    .append(" bottom:")
                    .append(rect?.bottom)
                sb.append(" first p left:")
                    .append(prect?.left)
                    .append(" top:")
                    .append(prect?.top)
                    .append(" right:")
                    .append(prect?.right)
                    .append(" bottom:")
                    .append(prect?.bottom)

            }
            MotionEvent.ACTION_UP -> {
                StringBuilder().append("ACTION_UP: x").append(x).append(" y:").append(y)
                // With no movement, the gesture is forwarded as a click on the bag root, and
                // cancel below does the same.
                if (!hasMove) {
                    rlBagStatusRoot?.callOnClick()

                }
                resetMoveData()
            }

            MotionEvent.ACTION_MOVE -> {
                // Covers a drag whose down was not seen here, such as one intercepted mid-gesture.
                // The first move inside the bag becomes the start point, and the rects are taken
                // just below.
                if (startX == -1 || startY == -1) {
                    if (touchEventInView(rlBagStatusRoot, event.x, event.y)) {
                        startX = x
                        startY = y
                    } else {
                        return false
                    }

                }
                if (rect == null) {
                    rect = Rect()
                    rlBagStatusRoot?.getGlobalVisibleRect(rect)
                    prect = Rect()
                    this@GiftStatusView.getGlobalVisibleRect(prect)
                }

                StringBuilder().append("ACTION_MOVE: x").append(x).append(" y:")
                    .append(y)
                checkMove(x, y)
                if (x != currentPreX || y != currentPreY) {
                    moveLocation(x, y)
                }

                currentPreX = x
                currentPreY = y

            }

            MotionEvent.ACTION_CANCEL -> {
                StringBuilder().append("ACTION_CANCEL: x").append(x).append(" y:")
                    .append(y)
                if (!hasMove) {
                    rlBagStatusRoot?.callOnClick()

                }
                resetMoveData()
            }


        }

        return true

    }
}
