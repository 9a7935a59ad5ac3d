/*
 * The kind of room a feature or observer is meant for; ANY fits all of them.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum LiveRoomLayoutType {
    SMALL_CLASS,
    GREEN_SCREEN,
    THREE_SCREEN,
    ANY
}
