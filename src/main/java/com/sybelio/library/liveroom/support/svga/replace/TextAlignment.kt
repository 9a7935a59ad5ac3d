/*
 * Layout alignment choices that SvgaTextBuilder maps to platform values.
 */
package com.sybelio.library.liveroom.support.svga.replace

/**
 * Svga替换字符串时，指定字符串的对齐方式
 */
enum class TextAlignment {
    ALIGN_NORMAL,
    ALIGN_OPPOSITE,
    ALIGN_CENTER,
    ALIGN_LEFT,
    ALIGN_RIGHT
}
