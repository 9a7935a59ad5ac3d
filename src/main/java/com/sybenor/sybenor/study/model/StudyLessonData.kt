/*
 * Holds one lesson's identifiers, subject, times and status, plus underscore-prefixed display
 * fields such as colors and drawables.
 */
package com.sybenor.sybenor.study.model

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.sybenor.sybenor.model.BaseObject

class StudyLessonData : BaseObject() {
    var scheduleId: String? = null
    var resourceType: String? = null
    var segmentLessonId: String? = null
    var resourcePackageId: String? = null
    var orderId: String? = null
    var subject: String? = null//学科
    var timeLabel: String? = null
    var lessonStatus: String? = null
    var name: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var openTime: Long? = null
    var openText: String? = null
    var _isGroupEndData = false
    /**
     * Starts at -1, outside any valid list position.
     */
    var _index = -1
    var _tagStr: String? = null
    var _statusStr: String? = null
    var segmentId: String? = null
    var recentLesson: Boolean? = null

    /**
     * Drawables are marked transient, so serializers honoring the JVM transient flag skip them.
     */
    @Transient
    var _tagBg: Drawable? = null//标签背景

    @Transient
    var _subjectBg: Drawable? = null//学科背景

    @Transient
    var _statusBg: Drawable? = null//状态背景

    var _selected = false

    /**
     * Color.parseColor reads #AARRGGBB, so FF means fully opaque, and these defaults are set at
     * construction.
     */
    var _tagColor = Color.parseColor("#FFD9E3FF")

    var _titleColor = Color.parseColor("#FF333333")

    var _descColor = Color.parseColor("#FF666666")
}
