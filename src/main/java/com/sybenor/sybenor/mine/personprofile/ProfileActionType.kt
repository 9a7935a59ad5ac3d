/*
 * Tags telling the profile screen which edit follows an allowed check.
 */
package com.sybenor.sybenor.mine.personprofile

object ProfileActionType {
    const val TYPE_SIGN_IN = 1
    const val TYPE_LIMIT_DIALOG = 2
}
