/*
 * Two drawing business modes, each carrying the string value held in type.
 */
package com.sybelio.yqpen.jinshu

enum class DrawBusinessType(val type:String) {
    LIVE("live"),
    NORMAL("pen_first")
}
