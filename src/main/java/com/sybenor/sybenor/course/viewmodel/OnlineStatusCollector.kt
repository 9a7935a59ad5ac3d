/*
 * Takes each online-status value emitted by a flow and hands it to the model's info item. Null
 * values are skipped, so the last known status stays in place.
 */
package com.sybenor.sybenor.course.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class OnlineStatusCollector(private val model: MainCourseTabFragmentViewModel) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        value?.let {
            // the message is built but never written anywhere
            "onlineStatusFlow changed: $it"
            model.infoItem.updateOnlineStatus(it)
        }
    }
}
