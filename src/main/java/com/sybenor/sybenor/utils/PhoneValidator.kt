package com.sybenor.sybenor.utils

/** Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9. */
object PhoneValidator {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isValid(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)
}
