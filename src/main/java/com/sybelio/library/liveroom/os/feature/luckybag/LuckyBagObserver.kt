/*
 * Groups message-notify marker interfaces for lucky-bag click events: get, users list, rules and
 * address confirmation.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class LuckyBagObserver {
    interface NotifyClickGet : MessageNotify
    interface NotifyClickUsers : MessageNotify
    interface NotifyClickRules : MessageNotify
    interface NotifyClickConfirmAddress : MessageNotify
}
