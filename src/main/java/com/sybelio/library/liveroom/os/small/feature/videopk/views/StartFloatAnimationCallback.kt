/*
 * Ties a view animation to the PK view. The banner team info is adapted when the animation starts,
 * and the ready-go SVGA plays with the voice data once it finishes.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.small.feature.videopk.util.ViewAnimationHelper
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead

class StartFloatAnimationCallback(
    private val voiceRead: VoiceRead?,
    private val owner: MatchVideoAndPKView
) : ViewAnimationHelper.Callback {
    override fun onAnimationFinished() {
        LiveLog.d("videopk", "===onAnimationFinished 2===")
        // With a null voiceRead, finishing only logs and nothing is played.
        voiceRead?.let {
            owner.playReadyGoSvga(it)
        }
    }

    override fun onAnimationStart() {
        owner.adapterBannerTeamInfo()
    }
}
