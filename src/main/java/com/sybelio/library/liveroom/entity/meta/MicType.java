/*
 * The kind of microphone connection the room uses.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum MicType {
    NORMAL,
    SMALL_STOVE
}
