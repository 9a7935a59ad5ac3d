/*
 * An integer rectangle given as position x, y and size w, h.
 */
package app.ixdavio.preview

data class RegionBox(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
)
