/*
 * Holds homework-praise state: a photo wall id and an insertion-ordered string map, both emptied
 * after the base cleanup on reset and on destroy.
 */
package com.sybelio.library.liveroom.os.feature.homeworkpraise

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class HomeWorkPraiseModel : FeatureModel() {
    var photo_wall_id: String? = null
    var show: MutableMap<String, String> = LinkedHashMap()

    override fun reset() {
        super.reset()
        photo_wall_id = null
        show.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        photo_wall_id = null
        show.clear()
    }

}
