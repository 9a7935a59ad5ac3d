/*
 * Shows a lucky-bag badge that the user can drag around the course layout, with a countdown label
 * on it. init inflates the layout, places the inner bag container at a saved or default position
 * through its margins, and registers this view as its own touch listener. onInterceptTouchEvent
 * claims gestures that land on the bag. onTouch then records the start point and the global rects,
 * turns each move into clamped left and top margins through moveLocation, and stores them per user
 * and live id. On up or cancel without movement the gesture counts as a click on the bag, and
 * resetMoveData clears the drag state.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.GifImageView

class LuckyBagStatusView : CourseRelativeLayout, View.OnTouchListener {
    var rlStatusRoot: RelativeLayout? = null
    var rlBagStatusRoot: RelativeLayout? = null
    var tvBagStatusImg: GifImageView? = null
    var tvBagStatusTime: TextView? = null

    /**
     * Latches true once any move event differs from the previous position; only resetMoveData
     * clears it, and a gesture ending with it false is treated as a tap.
     */
    private var hasMove: Boolean = false
    /**
     * The -1 values mark "not yet computed". resetMoveData never resets maxX and maxY, so the
     * bounds from the first drag are kept for the life of the view.
     */
    private var maxX = -1
    private var maxY = -1
    private var currentPreX = -1
    private var currentPreY = -1
    private var startX = -1
    private var startY = -1

    /**
     * rect holds the bag's global visible rect and prect holds this view's rect, both captured
     * when a gesture starts; moveLocation uses them to convert finger coordinates into margins.
     */
    var rect: Rect? = null
    var prect: Rect? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(
        context,
        feature,
        messageData
    )

    /**
     * Only the first change matters: once hasMove is true, later calls return at once.
     */
    private fun checkMove(currentX: Int, currentY: Int) {
        if (hasMove) return

        hasMove = currentX != currentPreX || currentY != currentPreY
    }

    /**
     * Adds the finger's travel since startX to the bag's starting left edge, measured relative to
     * this view. Example: prect.left 100, rect.left 300, startX 250, currentX 270 gives 270 + 300
     * - 250 - 100 = 220, that is, the original 200 plus 20 of drag. The bag is 90dp wide and 95dp
     * high, so limiting maxX and maxY to the parent size minus those amounts keeps it fully
     * inside.
     */
    private fun moveLocation(currentX: Int, currentY: Int) {
        if (maxX == -1 || maxY == -1) {
            maxX = (prect?.width() ?: 0) - ScreenUtils.dp2px(getContext(), 90f)
            maxY = (prect?.height() ?: 0) - ScreenUtils.dp2px(getContext(), 95f)
        }

        var newX = currentX + (rect?.left ?: 0) - startX - (prect?.left ?: 0)
        var newY = currentY + (rect?.top ?: 0) - startY - (prect?.top ?: 0)

        val layoutParams = (rlBagStatusRoot?.layoutParams ?: null) as? RelativeLayout.LayoutParams

        if (newX < 0) {
            newX = 0
        }

        if (newX > maxX) {
            newX = maxX
        }

        if (newY < 0) {
            newY = 0
        }

        if (newY > maxY) {
            newY = maxY
        }

        layoutParams?.leftMargin = newX
        layoutParams?.topMargin = newY

        rlBagStatusRoot?.layoutParams = layoutParams

        // The keys combine userId and liveId, so each user and lesson restores its own position;
        // resetLocation reads the same keys back.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(
            "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-LUCK-BAG-X",
            newX
        )

        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt(
            "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-LUCK-BAG-Y",
            newY
        )
    }

    /**
     * Picks a default spot 4dp from the left and 210dp above the bottom of the device screen. In
     * three-screen mode it is instead placed 94dp left of the second panel's edge, and pad layouts
     * also take Y from the landscape height.
     */
    private fun resetLocation() {
        var layoutParams = (rlBagStatusRoot?.layoutParams ?: null) as? RelativeLayout.LayoutParams

        var bagX = ScreenUtils.dp2px(getContext(), 4f)
        var bagY =
            LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.getDeviceScreenHeight() - ScreenUtils.dp2px(
                getContext(),
                210f
            )

        if (LiveCourseGlobalConfig.isThreeScreen) {
            bagX =
                LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.getLandscapeScreenWidth() - LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.getLandscapeSecondWidth() - ScreenUtils.dp2px(
                    getContext(),
                    94f
                )

            if (LiveCourseGlobalConfig.isPadLayout) {
                bagY =
                    LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.getLandscapeScreenHeight() - ScreenUtils.dp2px(
                        getContext(),
                        210f
                    )
            }
        }

        // getInt returns -1 when nothing is stored, and moveLocation stores values clamped at 0 or
        // more, so only non-negative values override the defaults.
        var savedX = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(
            "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-LUCK-BAG-X",
            -1
        )

        var savedY = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt(
            "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${LiveCourseGlobalConfig.COURSE_DATA.liveId}-LUCK-BAG-Y",
            -1
        )

        if (savedX >= 0) bagX = savedX
        if (savedY >= 0) bagY = savedY

        layoutParams?.leftMargin = bagX
        layoutParams?.topMargin = bagY

        rlBagStatusRoot?.layoutParams = layoutParams
    }

    /**
     * Returns the drag state to the "no gesture" values, so the next down event captures fresh
     * start coordinates and rects.
     */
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
     * Shifts the view's global rect by this view's left and top, so it is local to this view. It
     * then tests the event point against that rect, and a null view always
     * gives false.
     */
    private fun touchEventInView(view: View?, eventX: Float, eventY: Float): Boolean {
        if (view == null) {
            return false
        }
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val prect = Rect()
        getGlobalVisibleRect(prect)
        prect.let {
            rect.set(
                rect.left - it.left,
                rect.top - it.top, rect.right - it.left, rect.bottom - it.top
            )
        }
        return rect.contains(eventX.toInt(), eventY.toInt())
    }

    /**
     * The child views must be looked up before resetLocation, because it writes margins through
     * rlBagStatusRoot; the safe calls would otherwise skip the placement silently.
     */
    override fun init(context: Context?) {
        super.init(context)
        var view: View =
            View.inflate(context, R.layout.live_os_common_lucky_bag_status_view, null)
        rlStatusRoot = view.findViewById(R.id.rl_status_root)
        rlBagStatusRoot = view.findViewById(R.id.rl_bag_status_root)
        tvBagStatusImg = view.findViewById(R.id.tv_bag_status_img)
        tvBagStatusTime = view.findViewById(R.id.tv_bag_status_time)

        addView(view)

        resetLocation()

        tvBagStatusImg?.setImageDrawable(resources.getDrawable(R.drawable.live_os_common_lucky_bag_img))

        setOnTouchListener(this)
    }

    /**
     * Checks every pointer and intercepts as soon as one lands on the bag, so bag gestures reach
     * onTouch while touches elsewhere still go to the children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var actionMasked = event.pointerCount
        for (i in 0 until actionMasked) {
            var eventX = event.getX(i)
            var eventY = event.getY(i)
            var isInView = touchEventInView(rlBagStatusRoot, eventX, eventY)
            if (isInView) {
                return true
            }
        }
        return false
    }

    /**
     * Always returns true for handled actions so the rest of the gesture keeps arriving. Returning
     * false on a down outside the bag gives the gesture up.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        var currentX = event.x.toInt()
        var currentY = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false

                // startX is only taken while it is unset, that is, for the first down of a
                // gesture.
                if (startX == -1 || startY == -1) {
                    var isInView =
                        touchEventInView(rlBagStatusRoot, event.getX(), event.getY())
                    if (isInView) {
                        startX = currentX
                        startY = currentY
                    } else {
                        return false
                    }

                }

                currentPreX = currentX
                currentPreY = currentY

                rect = Rect()
                rect?.let { rlBagStatusRoot?.getGlobalVisibleRect(it) }

                prect = Rect()
                prect?.let { getGlobalVisibleRect(it) }
            }
            MotionEvent.ACTION_MOVE -> {
                // If the gesture did not begin with a down on the bag, the first move inside the
                // bag becomes the start point. The rects are then captured lazily below.
                if (startX == -1 || startY == -1) {
                    var isInView =
                        touchEventInView(rlBagStatusRoot, event.getX(), event.getY())
                    if (isInView) {
                        startX = currentX
                        startY = currentY
                    } else {
                        return false
                    }

                }

                if (rect == null) {
                    rect = Rect()
                    rect?.let { rlBagStatusRoot?.getGlobalVisibleRect(it) }

                    prect = Rect()
                    prect?.let { getGlobalVisibleRect(it) }
                }

                checkMove(currentX, currentY)

                // An unchanged position skips the margin update and the two preference writes.
                if (currentX == currentPreX && currentY == currentPreY) {
                    return true
                }

                moveLocation(currentX, currentY)

                currentPreX = currentX
                currentPreY = currentY
            }
            // A gesture with no position change fires the bag's click listener through
            // callOnClick; either way the drag state is cleared for the next gesture.
            MotionEvent.ACTION_UP -> {
                if (!hasMove) {
                    rlBagStatusRoot?.callOnClick()
                }

                resetMoveData()
            }
            // Cancel is handled the same way as up, so an interrupted tap still counts as a click.
            MotionEvent.ACTION_CANCEL -> {
                if (!hasMove) {
                    rlBagStatusRoot?.callOnClick()
                }

                resetMoveData()
            }
        }
        return true
    }

    fun startShake() {

    }

    fun stopShake() {

    }

    /**
     * A time of zero or less clears the text and shows the revert background. A positive time
     * shows the value formatted by CourseTimeExecutor.showRecordTime on the countdown background.
     */
    fun showDownTime(time: Int) {

        if (time <= 0) {
            tvBagStatusTime?.text = ""
            tvBagStatusTime?.setBackgroundResource(R.drawable.live_os_common_lucky_revert_times)
        } else {
            tvBagStatusTime?.setBackgroundResource(R.drawable.live_os_common_lucky_bag_times)
            tvBagStatusTime?.text = CourseTimeExecutor.showRecordTime(time)
        }
    }
}
