/*
 * Data holder carrying a single banner URL string, extending BaseObject.
 */
package com.sybenor.sybenor.course.body

import com.sybenor.sybenor.model.BaseObject

data class CourseLiteracyBannerData(
    var bannerUrl: String = ""
) : BaseObject()
