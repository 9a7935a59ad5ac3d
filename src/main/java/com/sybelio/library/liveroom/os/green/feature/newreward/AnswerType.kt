/*
 * Lists the possible answer outcomes: empty, personal wrong, personal right, and PARTY_RIGHT.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

enum class AnswerType {
    /**
     * 空答案
     */
    NONE,

    /**
     * 个人错题
     */
    WRONG,

    /**
     * 个人答对
     */
    RIGHT,

    PARTY_RIGHT
}
