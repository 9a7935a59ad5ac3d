/*
 * Carries a PK id and whether the deep PK eligibility check passed.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.data

/**
 * 校验深度pk参与资格 信息
 */
class CheckDeepReward {
    var pkId: String? = null
    var result: Boolean = false
}
