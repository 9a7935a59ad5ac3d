/*
 * Carries a count and posts it asynchronously as message EVENT_NATIVE_HAIXING_UPDATE through the
 * course event dispatcher, so listeners receive it later rather than during add.
 */
package com.sybelio.library.liveroom.os.feature.event;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class NativeHaixingUpdateEvent {
    public int count;
    public NativeHaixingUpdateEvent(int c){
        count = c;
    }
    public static void add(int h){
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE,new NativeHaixingUpdateEvent(h));
    }
}
