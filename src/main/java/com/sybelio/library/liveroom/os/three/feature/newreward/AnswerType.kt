/*
 * Marks how a user answered: not at all, wrong, right, or the grouped-team case PARTY_RIGHT.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

enum class AnswerType {
    /**
     * 无作答
     */
    NONE,

    /**
     * 回答错误
     */
    WRONG,

    /**
     * 回答正确
     */
    RIGHT,

    /**
     * 分组睿智队
     */
    PARTY_RIGHT;
}
