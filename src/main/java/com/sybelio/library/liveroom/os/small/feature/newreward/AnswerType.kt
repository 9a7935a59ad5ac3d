/*
 * Possible outcomes of an answer: NONE, WRONG, RIGHT and PARTY_RIGHT.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

enum class AnswerType{
    NONE,
    WRONG,
    RIGHT,
    PARTY_RIGHT
}
