/*
 * Written for the build (no source survived): a feature view that holds resources (players, timers,
 * animations) which its feature releases before removing it.
 */
package com.sybelio.library.liveroom.os.common;

public interface IFVView {
    void release();
}
