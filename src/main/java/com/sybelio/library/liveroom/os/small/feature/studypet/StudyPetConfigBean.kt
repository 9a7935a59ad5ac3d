/*
 * Holds a commodity id, plus an inner Channel that pairs a channel name with an added value.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet

class StudyPetConfigBean {
    var commodity_id = 0

    inner class Channel {
        var channel_name: String? = null
        var add_value = 0
    }
}
