/*
 * Mirrors the paging and filter state of a season tab list, with grade, subject, coupon code and
 * page counters, plus an optional list of SeasonTab entries; String properties read as "" when
 * their backing field is null.
 */
package com.sybenor.sybenor.visitor.model

import com.sybenor.sybenor.model.BaseObject

class VisitorCourseSeasonClassTabData: BaseObject() {
    var grade: String = ""
        get() = field ?: ""
    var subject: String = ""
        get() = field ?: ""
    var first: Boolean = false
    var couponCode: String = ""
        get() = field ?: ""
    var isOld: Boolean = false
    var openCourse: String = ""
        get() = field ?: ""
    var numberOfElements: Int = 0
    var last: Boolean = false
    var size: Int = 0
    var totalElements: Int = 0
    var totalPages: Int = 0
    var number: Int = 0
    var type: String = ""
        get() = field ?: ""
    var page: Int = 0
    var sort: String = ""
        get() = field ?: ""
    /**
     * Null until assigned, which is distinct from an empty list.
     */
    var seasons: List<SeasonTab>? = null

    class SeasonTab: BaseObject() {
        var selected: Boolean = false
        var season: String = ""
            get() = field ?: ""
        var desc: String = ""
            get() = field ?: ""
        var hasMore: Boolean = false
        var moreUrl: String = ""
            get() = field ?: ""
    }
}
