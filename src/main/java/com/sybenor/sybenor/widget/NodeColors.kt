/*
 * Holds four colour ints for one node style: a background, plus the top, left and right faces of a
 * cube.
 */
package com.sybenor.sybenor.widget

data class NodeColors(
        val backgroundColor: Int,
        val cubeTopColor: Int,
        val cubeLeftColor: Int,
        val cubeRightColor: Int
) {
    override fun toString(): String {
        return "NodeColors(backgroundColor=$backgroundColor, cubeTopColor=$cubeTopColor, cubeLeftColor=$cubeLeftColor, cubeRightColor=$cubeRightColor)"
    }
}
