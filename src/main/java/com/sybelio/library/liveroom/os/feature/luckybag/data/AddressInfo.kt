/*
 * Holds a name, a phone and the province, city, county and detail address for an address form, all
 * as nullable strings.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.data

/**
 * 地址填写model
 */
class AddressInfo {
    var userName: String? = null
    var detailAddress:String?=null
    var provinceName: String? = null
    var cityName: String? = null
    var countyName: String? = null
    var phone: String? = null
}
