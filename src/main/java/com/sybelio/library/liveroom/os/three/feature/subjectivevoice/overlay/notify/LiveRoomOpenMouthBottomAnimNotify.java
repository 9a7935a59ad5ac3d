/*
 * Marker message type with no members; implements MessageNotify only.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public class LiveRoomOpenMouthBottomAnimNotify implements MessageNotify {
}
