package com.sybenor.sybenor.widget

import android.graphics.Color

/**
 * Colors are parsed once when the enum first loads; a malformed hex string would throw there, not
 * at draw time.
 */
enum class NodeType(val colors: NodeColors) {
    RED(
        NodeColors(
            bgStart = Color.parseColor("#FFEEF0"),
            bgEnd = Color.parseColor("#FFD8DD"),
            barStart = Color.parseColor("#FFBCC5"),
            barEnd = Color.parseColor("#FFA3AF")
        )
    ),
    BLUE(
        NodeColors(
            bgStart = Color.parseColor("#E6F0FF"),
            bgEnd = Color.parseColor("#C9E0FF"),
            barStart = Color.parseColor("#A3C8FF"),
            barEnd = Color.parseColor("#8CB8FF")
        )
    ),
    GREEN(
        NodeColors(
            bgStart = Color.parseColor("#EBF9F0"),
            bgEnd = Color.parseColor("#C3F0D3"),
            barStart = Color.parseColor("#A1E6B9"),
            barEnd = Color.parseColor("#80DBA1")
        )
    ),
    GREY(
        NodeColors(
            bgStart = Color.parseColor("#F0F0F0"),
            bgEnd = Color.parseColor("#FFFFFF"),
            barStart = Color.parseColor("#E0E0E0"),
            barEnd = Color.parseColor("#D0D0D0")
        )
    ),
    ORANGE(
        NodeColors(
            bgStart = Color.parseColor("#FFF3E6"),
            bgEnd = Color.parseColor("#FFE0C2"),
            barStart = Color.parseColor("#FFCC99"),
            barEnd = Color.parseColor("#FFB870")
        )
    ),
    PURPLE(
        NodeColors(
            bgStart = Color.parseColor("#F3E6FF"),
            bgEnd = Color.parseColor("#E0C2FF"),
            barStart = Color.parseColor("#CC99FF"),
            barEnd = Color.parseColor("#B870FF")
        )
    );

    companion object {
        /**
         * Depths 1 to 5 each get their own palette; 0, negatives and anything above 5 all fall to
         * PURPLE, e.g. depth 7 gives PURPLE.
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
