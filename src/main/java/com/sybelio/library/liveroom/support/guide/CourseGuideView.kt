/*
 * A CourseRelativeLayout used as a guide step view, whose constructors all forward unchanged to
 * the parent layout and which adds loadData, taking the previous and the current step data.
 */
package com.sybelio.library.liveroom.support.guide

import android.content.Context
import android.util.AttributeSet

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class CourseGuideView : CourseRelativeLayout {
    /**
     * CourserGuideLoader looks up the one-argument Context constructor by reflection and calls it
     * with the target's context, so this constructor must keep its signature.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    fun loadData(preGuideData: CourseGuideData, guideData: CourseGuideData) {}
}
