package com.sybelio.library.liveroom.os.feature.continueright.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

/**
 * @description:
 *    连续答对
 */
interface TotalRightNotify : MessageNotify {
}
