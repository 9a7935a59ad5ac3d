/*
 * How video frames are rendered: by the player itself or through GLES.
 */
package com.sybelio.library.liveroom.player;

public enum YQTextureRenderType {
    INNER,
    GLES
}
