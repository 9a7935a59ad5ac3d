/*
 * A source of media bytes that a player can read from instead of a path or URI.
 */
package com.sybelio.library.liveroom.player.misc;

public interface IMediaDataSource {
}
