package com.sybelio.library.liveroom.os.feature.newadv

import com.sybelio.library.liveroom.kvo.message.MessageNotify

/**
 * <p>
 *     关闭广告
 * </p>
 */
class NewAdvCloseNotify : MessageNotify
