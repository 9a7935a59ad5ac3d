/*
 * Keeps app and resource updates apart, each with its own description, version and flag, so one
 * can be pending without the other. Text fields start null and both flags start false.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotUpdateInfo : BaseObject() {
    var description: String? = null
    var resourceDesc: String? = null
    var apkVersion: String? = null
    var resourceVersion: String? = null
    var apkVerUpdate: Boolean? = false
    var resourceUpdate: Boolean? = false
}
