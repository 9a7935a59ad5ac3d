/*
 * The stream protocol a player is set up for.
 */
package com.sybelio.library.liveroom.player.media;

public enum MediaType {
    RTMP,
    HLS,
    AUTO
}
