/*
 * Holds a nullable list of config entries; each entry has icon, name, url and urlType strings that
 * default to null.
 */
package com.sybenor.sybenor.mine.model

import com.sybenor.sybenor.model.BaseObject

class MineModelsData(
    var configs: ArrayList<Config>? = null
) : BaseObject() {
    class Config(
        var icon: String? = null,
        var name: String? = null,
        var url: String? = null,
        var urlType: String? = null
    ) : BaseObject()
}
