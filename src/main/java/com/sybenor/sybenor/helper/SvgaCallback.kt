/*
 * Gives both parse callbacks empty bodies, so subclasses override only the ones they need.
 */
package com.sybenor.sybenor.helper

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

abstract class SvgaCallback : SVGAParser.ParseCompletion {
    override fun onError() {}
    override fun onComplete(videoItem: SVGAVideoEntity) {}
}
