/*
 * Holds a user's profile as nested nullable data objects: UserInfoData wraps an optional Profile,
 * and Profile may carry a Location.
 */
package com.sybenor.sybenor.model

class UserInfoData(var profile: Profile? = null) : BaseObject() {
    /**
     * Location pairs a numeric code with a name at province, city and county level, plus a valid
     * flag.
     */
    class Location(
        var cityCode: Int? = null,
        var cityName: String? = null,
        var countyCode: Int? = null,
        var countyName: String? = null,
        var provinceCode: Int? = null,
        var provinceName: String? = null,
        var valid: Boolean? = null
    ) : BaseObject()

    /**
     * Every field defaults to null except schoolNoEdit, which starts as false.
     */
    class Profile(
        var avatar: String? = null,
        var avatarPendant: String? = null,
        var birthday: String? = null,
        var createDatetime: Long? = null,
        var gender: String? = null,
        var grade: String? = null,
        var jsId: Long? = null,
        var mobile: String? = null,
        var name: String? = null,
        var schoolNoEdit: Boolean? = false,
        var seaStarCount: Long? = null,
        var shortName: String? = null,
        var studentId: Long? = null,
        var userRefLocation: Location? = null
    ) : BaseObject()
}
