/*
 * Common entry point for builders that apply a replacement to an SVGA entity.
 */
package com.sybelio.library.liveroom.support.svga.replace

import android.content.Context

import com.opensource.svgaplayer.SVGADynamicEntity

interface SvgaItem {
    fun into(dynamicEntity: SVGADynamicEntity, context: Context?)
}
