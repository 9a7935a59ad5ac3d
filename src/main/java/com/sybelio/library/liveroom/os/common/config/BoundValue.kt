/*
 * Where a design canvas sits on the screen once fitted: its offset (x, y) and its scale.
 */
package com.sybelio.library.liveroom.os.common.config

data class BoundValue(val x: Float, val y: Float, val scale: Float)
