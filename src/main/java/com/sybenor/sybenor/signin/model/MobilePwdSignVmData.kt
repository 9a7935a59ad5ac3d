package com.sybenor.sybenor.signin.model

/**
 * Both fields default to null, so an instance built with no arguments carries neither an error nor
 * a password.
 */
data class MobilePwdSignVmData(
    val errorMsg: String? = null,

    val pwd: String? = null
)
