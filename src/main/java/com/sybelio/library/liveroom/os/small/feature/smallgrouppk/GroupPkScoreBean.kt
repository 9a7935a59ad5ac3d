/*
 * Holds own and opposing team PK scores, both starting at zero.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

/**
 * 班级PK 分数
 */

class GroupPkScoreBean {
    @JvmField
    var team_score = 0
    @JvmField
    var opponent_team_score = 0
}
