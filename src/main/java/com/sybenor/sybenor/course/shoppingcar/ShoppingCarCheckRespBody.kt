/*
 * Holds the shopping-cart check result. Every field is nullable, and only whetherData defaults to
 * false.
 */
package com.sybenor.sybenor.course.shoppingcar

import com.sybenor.sybenor.base.bean.BaseResponseBody

data class ShoppingCarCheckRespBody(
    val whetherShowShoppingCart: Boolean?,

    var whetherData: Boolean? = false,

    val url: String?,

    var action: Boolean?

) : BaseResponseBody()
