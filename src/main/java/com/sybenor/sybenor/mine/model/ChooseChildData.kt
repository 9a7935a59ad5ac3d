/*
 * Holds a chosen student's profile and a token. Every field is nullable and defaults to null.
 */
package com.sybenor.sybenor.mine.model

import com.sybenor.sybenor.model.BaseObject

class ChooseChildData(
    var currentUser: CurrentUser? = null,
    var token: String? = null
) : BaseObject() {
    class CurrentUser(
        var avatar: String? = null,
        var gender: String? = null,
        var grade: Int? = null,
        var mobile: String? = null,
        var realName: String? = null,
        var studentId: Int? = null
    ) : BaseObject()
}
