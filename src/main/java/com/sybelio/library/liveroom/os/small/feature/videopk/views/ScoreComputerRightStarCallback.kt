/*
 * An SVGA callback that does nothing when loading finishes or when the animation ends.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import com.sybelio.library.liveroom.support.svga.SvgaBuilder

class ScoreComputerRightStarCallback : SvgaBuilder.Callback {
    override fun onLoadFinished(successed: Boolean) {
    }

    override fun onAnimationFinished() {
    }
}
