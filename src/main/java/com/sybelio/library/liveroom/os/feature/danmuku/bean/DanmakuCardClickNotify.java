/*
 * Marker type that extends MessageNotify without adding any members.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface DanmakuCardClickNotify extends MessageNotify {
}
