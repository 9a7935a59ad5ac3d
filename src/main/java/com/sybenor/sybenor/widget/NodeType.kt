/*
 * Six colour sets, each with a background colour and three cube-face colours, chosen by depth
 * through fromDepth.
 */
package com.sybenor.sybenor.widget

import android.graphics.Color

/**
 * Each colour is parsed once, when the enum initialises, from a #RRGGBB string into an opaque ARGB
 * int; in every set the top, left and right faces get progressively darker.
 */
enum class NodeType(val colors: NodeColors) {
    RED(
        NodeColors(
            backgroundColor = Color.parseColor("#FFEEF0"),
            cubeTopColor = Color.parseColor("#FFD8DD"),
            cubeLeftColor = Color.parseColor("#FFBCC5"),
            cubeRightColor = Color.parseColor("#FFA3AF")
        )
    ),
    BLUE(
        NodeColors(
            backgroundColor = Color.parseColor("#E6F0FF"),
            cubeTopColor = Color.parseColor("#C9E0FF"),
            cubeLeftColor = Color.parseColor("#A3C8FF"),
            cubeRightColor = Color.parseColor("#8CB8FF")
        )
    ),
    GREEN(
        NodeColors(
            backgroundColor = Color.parseColor("#EBF9F0"),
            cubeTopColor = Color.parseColor("#C3F0D3"),
            cubeLeftColor = Color.parseColor("#A1E6B9"),
            cubeRightColor = Color.parseColor("#80DBA1")
        )
    ),
    GREY(
        NodeColors(
            backgroundColor = Color.parseColor("#F0F0F0"),
            cubeTopColor = Color.parseColor("#FFFFFF"),
            cubeLeftColor = Color.parseColor("#E0E0E0"),
            cubeRightColor = Color.parseColor("#D0D0D0")
        )
    ),
    ORANGE(
        NodeColors(
            backgroundColor = Color.parseColor("#FFF3E6"),
            cubeTopColor = Color.parseColor("#FFE0C2"),
            cubeLeftColor = Color.parseColor("#FFCC99"),
            cubeRightColor = Color.parseColor("#FFB870")
        )
    ),
    PURPLE(
        NodeColors(
            backgroundColor = Color.parseColor("#F3E6FF"),
            cubeTopColor = Color.parseColor("#E0C2FF"),
            cubeLeftColor = Color.parseColor("#CC99FF"),
            cubeRightColor = Color.parseColor("#B870FF")
        )
    );

    companion object {
        /**
         * Depths 1 to 5 map to RED, BLUE, GREEN, GREY and ORANGE in that order. Every other value,
         * including 0, negatives and 6 or more, yields PURPLE, so depth 7 gives PURPLE.
         */
        fun fromDepth(depth: Int): NodeType {
            return when (depth) {
                1 -> RED
                2 -> BLUE
                3 -> GREEN
                4 -> GREY
                5 -> ORANGE
                else -> PURPLE
            }
        }
    }
}
