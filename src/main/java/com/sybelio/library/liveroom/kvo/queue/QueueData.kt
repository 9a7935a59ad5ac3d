/*
 * Holds one queued message, its sent and finished flags, and a random token.
 */
package com.sybelio.library.liveroom.kvo.queue

import java.util.UUID

class QueueData(var type:QueueDataType?,var key:Any?,var data:Any?) {
    var execute = false
    var expire = false
    var token = UUID.randomUUID().toString();
}
