/*
 * Immutable holder for a password form's state: an optional error message and an optional
 * password, both null unless given.
 */
package com.sybenor.sybenor.signin.model

data class MobilePwdSignVmData(
    val errorMessage: String? = null,

    val password: String? = null
)
