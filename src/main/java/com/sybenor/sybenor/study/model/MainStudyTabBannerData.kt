/*
 * An empty BaseObject subtype that adds no fields or methods.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class MainStudyTabBannerData : BaseObject() {
}
