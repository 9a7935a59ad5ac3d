/*
 * Empty MessageNotify type; observers match notifications by class, so the class itself is the
 * signal.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public class LiveRoomOpenMouthBottomAnimNotify implements MessageNotify {
    public LiveRoomOpenMouthBottomAnimNotify() {
    }
}
