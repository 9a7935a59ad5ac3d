/*
 * The texture adapter of a course player: a surface given to it becomes the output of the player's
 * view-less YQPlayerView (GLES rendering), so the picture shows in the TextureSurfaceView.
 */
package com.sybelio.library.liveroom.player.core;

import android.view.Surface;
import android.view.View;

import com.sybelio.library.liveroom.player.YQPlayerView;
import com.sybelio.library.liveroom.player.texture.adapter.TexturePlayerAdapter;

public class YQMediaPlayerTexture implements TexturePlayerAdapter {

    private final YQBaseMediaPlayer mediaPlayer;

    public YQMediaPlayerTexture(YQBaseMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void setSurface(Surface surface) {
        View view = mediaPlayer.getPlayerView();
        if (view instanceof YQPlayerView) {
            ((YQPlayerView) view).setExternalSurface(surface);
        }
    }
}
