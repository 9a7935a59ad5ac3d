/*
 * The RTC (Agora) log of the live room: every line goes to LiveLog under the tag "RTC".
 */
package com.sybelio.library.liveroom.os.webrtc;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;

public final class RtcLog {

    private static final String TAG = "RTC";

    private RtcLog() {
    }

    public static void d(String msg) {
        LiveLog.d(TAG, msg);
    }

    public static void i(String msg) {
        LiveLog.i(TAG, msg);
    }
}
