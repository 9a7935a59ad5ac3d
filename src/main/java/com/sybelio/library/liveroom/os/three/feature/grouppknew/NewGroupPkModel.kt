/*
 * Holds one group PK's state: id, end time, result broadcast and previous group status. reset
 * restores an empty id, the current time as end time and null payloads, dropping data from an
 * earlier PK.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo

class NewGroupPkModel : FeatureModel() {
    var pkId: String = ""

    /**
     * pk结束时间
     */
    var pkEndTime: Long = System.currentTimeMillis()

    /**
     * pk结果信息
     */
    var pkResult: AutoStopPkBroadcast? = null

    /**
     * 团队pk状态信息
     */
    var preGroupPKInfo: GroupPKInfo? = null

    override fun reset() {
        pkId = ""
        pkEndTime = System.currentTimeMillis()
        pkResult = null
        preGroupPKInfo = null
    }
}
