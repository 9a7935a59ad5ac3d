/*
 * A laser-pen point the teacher's board sends (socket free packet LASERPEN): its x and y.
 */
package com.sybelio.library.liveroom.entity.cmd

data class LaserpenInfo(val x: Int, val y: Int)
