/*
 * Names the kinds of data a sync-file line can be parsed as.
 */
package com.sybelio.yqpen.jinshu.manager

object DataSyncConstants {

    /**
     * 数据类型枚举
     */
    enum class DataType {
        PEN_STROKE_DATA,        // 笔触数据
        QUESTION_SCORE_DATA,    // 题目分数数据
        SYSTEM_LOG_DATA        // 系统日志数据
    }
}
