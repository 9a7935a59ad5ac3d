package com.sybelio.network.https

import com.sybelio.utils.SharedPreferencesManager

/**
 * Whether HTTPS certificates are checked. The switch starts from the stored developer setting
 * ("shared_haha_gogo", on by default); changing it marks the change so HttpManager rebuilds its
 * client before the next request.
 */
object UpdateCertManager {

    @Volatile
    private var httpsCert: Boolean? = null

    @Volatile
    private var certChange = false

    fun isHttpsCert(): Boolean {
        return httpsCert ?: SharedPreferencesManager.getBoolean("shared_preferences_set", "shared_haha_gogo", true)
            .also { httpsCert = it }
    }

    fun setHttpsCert(check: Boolean) {
        if (httpsCert != check) {
            certChange = true
        }
        httpsCert = check
    }

    /** Takes the stored switch again (the splash calls it outside the test environment), so a changed setting rebuilds the client. */
    fun requestUpdate() {
        setHttpsCert(SharedPreferencesManager.getBoolean("shared_preferences_set", "shared_haha_gogo", true))
    }

    fun isCertChange(): Boolean = certChange

    fun setCertChange(change: Boolean) {
        certChange = change
    }
}
