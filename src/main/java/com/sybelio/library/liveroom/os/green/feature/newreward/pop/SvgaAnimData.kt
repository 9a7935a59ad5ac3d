/*
 * Holds one popup animation choice: SVGA asset name, title drawable id and type.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

data class SvgaAnimData(val svgaPath: String, val title: Int, val type: Int)
