/*
 * Kinds of pen activity, chosen by the agent according to the incoming message type.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

enum class HandwritingType {
    // 习题收集报活
    COLLECT_NOTE,

    // 习题收集答题
    COLLECT_QUESTION,

    // 题目
    QUESTION,

    // 笔记
    NOTE,
}
