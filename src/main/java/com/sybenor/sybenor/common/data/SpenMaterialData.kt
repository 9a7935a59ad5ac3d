/*
 * Wraps the list of SpenMaterial entries; the list may be null.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class SpenMaterialData: BaseObject() {

    var spenMaterial: List<SpenMaterial>? = null
}
