/*
 * Keeps the user's current location in memory and as JSON in shared preferences, and falls back to
 * the logged-in profile's location when nothing is stored. getCachedLocation loads the stored JSON
 * on first use and keeps the parsed result in memory. saveLocation writes both copies, and
 * clearLocation empties both and resets the grade. The code and name getters check the stored
 * location first, then the profile, then return 0 or an empty string. formatLocation joins the
 * province, city and county names.
 */
package com.sybenor.sybenor.signin.utils

import android.text.TextUtils
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.model.UserInfoData

object UserLocationUtils {
    private const val locationKey = "key_xue_current_location_info"

    /**
     * Null means nothing is loaded yet, so every read goes back to shared preferences until a
     * parse returns a non-null value.
     */
    private var cachedLocation: UserInfoData.Location? = null

    fun clearLocation() {
        // Clears the grade along with the location, so the two are reset together.
        DealGradeUtil.resetGrade()
        cachedLocation = null
        SharedPreferencesManager.putString(
            "xue_login_prefers",
            locationKey,
            ""
        )
    }

    fun getProvinceCode(): Int {
        // Each field falls back on its own: a stored location with a null provinceCode uses the
        // profile's code, and if that is also null the result is 0.
        return (getCachedLocation()?.provinceCode
            ?: LoginUtils.getProfile()?.location?.provinceCode) ?: 0
    }

    fun getCityCode(): Int {
        return (getCachedLocation()?.cityCode ?: LoginUtils.getProfile()?.location?.cityCode) ?: 0
    }

    fun getCityName(): String {
        return getCachedLocation()?.cityName ?: LoginUtils.getProfile()?.location?.cityName ?: ""
    }

    fun getCachedLocation(): UserInfoData.Location? {
        if (cachedLocation != null) {
            return cachedLocation
        }
        return try {
            val locationStr = SharedPreferencesManager.getString(
                "xue_login_prefers",
                locationKey,
                ""
            )
            // Any parse failure returns null without caching it, so the next call tries
            // preferences again.
            GsonUtils.getGsson().fromJson(locationStr, UserInfoData.Location::class.java).also {
                cachedLocation = it
            }
        } catch (e: Throwable) {
            null
        }
    }
    val formattedLocation: String? get() {
        // Returns "" whenever LoginUtils reports no location, even if a location is stored
        // locally.
        if (!LoginUtils.hasLocation()) {
            return ""
        }
        return if (getCachedLocation() != null) {
            formatLocation(getCachedLocation())
        } else {
            formatLocation(LoginUtils.getProfile()?.location)
        }
    }
    val profileLocationName: String? get() {
        if (!LoginUtils.hasLocation()) {
            return ""
        }
        return formatLocation(LoginUtils.getProfile()?.location)
    }

    fun formatLocation(location: UserInfoData.Location?): String {
        return location?.let {
            val finalCity = StringBuilder()
            // Skips empty names and the literal text "null". Names are joined with no separator:
            // province "A", city "null", county "C" gives "AC".
            if (!TextUtils.isEmpty(location.provinceName) && location.provinceName != "null") {
                finalCity.append(location.provinceName)
            }
            if (!TextUtils.isEmpty(location.cityName) && location.cityName != "null") {
                finalCity.append(location.cityName)
            }
            if (!TextUtils.isEmpty(location.countyName) && location.countyName != "null") {
                finalCity.append(location.countyName)
            }
            finalCity.toString()
        } ?: ""
    }

    fun saveLocation(location: UserInfoData.Location?) {
        if (location == null) {
            return
        }
        try {
            SharedPreferencesManager.putString(
                "xue_login_prefers",
                locationKey,
                GsonUtils.getGsson().toJson(location, UserInfoData.Location::class.java)
            )
            // The cache is updated only after the write succeeds. If serializing or writing
            // throws, the in-memory copy is left as it was.
            cachedLocation = location
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun saveUserProfile(user: StorageProfile?) {
        // With a null user, saveLocation returns without changing anything, and null is still
        // passed on as the grade.
        saveLocation(user?.location)
        DealGradeUtil.saveGradeToAll(user?.grade)
    }
}
