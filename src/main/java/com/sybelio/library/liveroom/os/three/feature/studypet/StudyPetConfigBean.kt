/*
 * Holds a commodity id plus an inner channel with a name and added value.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet

class StudyPetConfigBean {
    var commodity_id = 0

    inner class Channel {
        var channel_name: String? = null
        var add_value = 0
    }
}
