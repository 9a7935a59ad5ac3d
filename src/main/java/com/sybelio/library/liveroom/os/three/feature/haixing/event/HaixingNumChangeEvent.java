/*
 * Holds one public int count, set by the constructor, for passing as an event.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.event;

public class HaixingNumChangeEvent {
    public int count;

    public HaixingNumChangeEvent(int count) {
        this.count = count;
    }
}
