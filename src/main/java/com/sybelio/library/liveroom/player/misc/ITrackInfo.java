/*
 * One track (video, audio, text) of the loaded media, as a player lists it.
 */
package com.sybelio.library.liveroom.player.misc;

public interface ITrackInfo {
}
