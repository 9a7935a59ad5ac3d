/*
 * Mutable record of a bound device's state: binding time, id, mac, online flag, battery, speaker
 * and screen levels, version strings, upgrade flags and four URLs. The Boolean fields are nullable
 * but start false, and all other fields start null.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotPetInfo : BaseObject() {

    /**
     * 宠物绑定时间
     */
    var bindTime: Long? = null

    /**
     * The four URL fields start null, so a page that reads them must handle a missing link.
     */
    var helpCeterUrl: String? = null

    var parentalCareUrl: String? = null

    var messageRemindUrl: String? = null

    var deviceControlUrl: String? = null

    /**
     * 是否存在该设备
     */
    var existDevice: Boolean? = false

    /**
     * 设备ID
     */
    var deviceId: String? = null

    /**
     * mac地址
     */
    var mac: String? = null

    /**
     * 设备是否在线
     */
    var online: Boolean? = false

    /**
     * 电量
     */
    var battery: Int? = null

    /**
     * 扬声器声音大小
     */
    var speaker: Int? = null

    /**
     * 屏幕亮度
     */
    var lcd: Int? = null

    /**
     * 用户版本号
     */
    var userApkVersion: String? = null

    /**
     * 资源版本号
     */
    var userResourceVersion: String? = null

    /**
     * 是否可升级
     */
    var isUpgrade : Boolean? = false

    /**
     * Tracks a resource upgrade separately from isUpgrade, so the two flags can differ.
     */
    var isResourceUpgrade: Boolean? = false
}
