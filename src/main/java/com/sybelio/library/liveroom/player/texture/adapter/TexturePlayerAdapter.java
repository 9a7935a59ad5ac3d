/*
 * Lets a render view outside the player (TextureSurfaceView) hand its surface to the player, or
 * take it back with null.
 */
package com.sybelio.library.liveroom.player.texture.adapter;

import android.view.Surface;

public interface TexturePlayerAdapter {
    void setSurface(Surface surface);
}
