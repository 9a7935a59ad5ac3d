/*
 * Only nests NotifyDisMissEnter, the notification CardLogicAgent subscribes to for closing the
 * card entry.
 */
package com.sybelio.library.liveroom.os.feature.card

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class CardObserver{
    interface NotifyDisMissEnter : MessageNotify {
    }
}
