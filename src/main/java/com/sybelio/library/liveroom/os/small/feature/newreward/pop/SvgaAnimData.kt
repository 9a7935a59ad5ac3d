/*
 * Holds one reward pop animation choice: the SVGA asset path, the title drawable and the type
 * code.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

data class SvgaAnimData(val svgaPath: String, val title: Int, val type: Int) {

}
