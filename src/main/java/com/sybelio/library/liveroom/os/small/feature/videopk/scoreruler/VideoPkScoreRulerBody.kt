/*
 * Holds the single line of text that one score-rule row displays.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.scoreruler

data class VideoPkScoreRulerBody(val content: String)
