/*
 * Ends a cancelled bind by calling the view model's postShowAddFailed.
 */
package com.sybenor.sybenor.robot.viewmodel

internal fun RobotAddFragmentViewModel.cancelBindDone() {
    postShowAddFailed()
}
