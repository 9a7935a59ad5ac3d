/*
 * The direction of a flip (swipe) between panels.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum FlipEvent {
    RIGHT,
    LEFT
}
