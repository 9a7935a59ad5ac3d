package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * <p>
 * Title:LiveRoomOpenMouthBottomAnimNotify
 * </p>
 * <p>
 * Description:上下动画
 * </p>
 */

public class LiveRoomOpenMouthBottomAnimNotify implements MessageNotify {
}
