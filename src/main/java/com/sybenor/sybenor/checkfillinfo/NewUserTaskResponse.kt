/*
 * Holds flags for whether location, grade, name and school are done, plus a per-item Int for each.
 */
package com.sybenor.sybenor.checkfillinfo

import com.sybenor.sybenor.model.BaseObject

class NewUserTaskResponse(var location: Boolean, var grade: Boolean, var name: Boolean, var school: Boolean,var currencyIncrMap: CurrencyIncrMap) : BaseObject() {
   inner class CurrencyIncrMap(var location:Int, var grade:Int, var name:Int,var school: Int) : BaseObject()
}
