/*
 * A suspend wrapper that forwards to the given model's postShowAddFailed.
 */
package com.sybenor.sybenor.robot.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.unbindShowAddFailed(model: RobotAddFragmentViewModel) {
    model.postShowAddFailed()
}
