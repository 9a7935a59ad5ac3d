/*
 * Holds a starfish count and a list of box rewards, each with a commodity id, name, count and
 * image URL as read-only strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseCalendarBoxRewardData : BaseObject() {

    // the getters fall back to defaults when deserialization left the fields null
    val starfishCount: String = ""
        get() {
            return field ?: ""
        }

    /**
     * If the backing field is null, each read returns a new empty list, so additions made to that
     * result are not kept.
     */
    val boxRewards = ArrayList<BoxReward>()
        get() {
            return field ?: ArrayList()
        }

    class BoxReward : BaseObject() {

        val commodityId = ""
            get() {
                return field ?: ""
            }
        val name = ""
            get() {
                return field ?: ""
            }

        val count = ""
            get() {
                return field ?: ""
            }

        val imageUrl = ""
            get() {
                return field ?: ""
            }
    }

}
