/*
 * loadRobotInfo runs this refresh step on Dispatchers.Main, and it delegates to refreshList.
 */
package com.sybenor.sybenor.robot.viewmodel

internal fun RobotDetailFragmentViewModel.refreshOnMain() {
    refreshList()
}
