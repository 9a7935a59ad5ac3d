/*
 * The YQ_VIDEO (IjkPlayer-based) player context. IjkPlayer is not available to this build, so this
 * context hands on to the ExoPlayer one: YQ_VIDEO courses play through ExoMediaPlayer.
 */
package com.sybelio.library.liveroom.player.adapter.ijk.context;

import com.sybelio.library.liveroom.player.adapter.exo.context.ExoMediaPlayerContext;

public class IjkMediaPlayerContext extends ExoMediaPlayerContext {
}
