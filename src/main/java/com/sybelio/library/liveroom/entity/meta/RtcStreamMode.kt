/*
 * Lists three stream modes and gives each one a predicate that checks whether this constant is
 * that mode.
 */
package com.sybelio.library.liveroom.entity.meta

enum class RtcStreamMode {
    /**
     * 普通模式
     */
    NORMAL,

    /**
     * 限流模式
     */
    LIMIT,

    /**
     * 平滑模式
     */
    SMOOTH;

    /**
     * Each enum constant is a single instance, so exactly one of these three predicates is true
     * for any value.
     */
    fun isNormalStreamMode(): Boolean {
        return NORMAL == this
    }

    fun isLimitStreamMode(): Boolean {
        return LIMIT == this
    }

    fun isSmoothStreamMode(): Boolean {
        return SMOOTH == this
    }
}
