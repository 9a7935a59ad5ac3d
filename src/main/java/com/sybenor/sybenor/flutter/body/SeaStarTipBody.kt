package com.sybenor.sybenor.flutter.body

import com.sybenor.sybenor.model.BaseObject

/**
 * What a Flutter profile field shows: the stored value (info) and the sea-star hint beside it.
 */
class SeaStarTipBody : BaseObject() {
    var info: String? = null
    var tip: String? = null
}
