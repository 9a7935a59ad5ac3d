/*
 * Reacts to each robot pet info value by refreshing the mine items on the main thread.
 */
package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.robot.model.RobotPetInfo

/**
 * 收集机器人宠物信息变化，非空时在主线程刷新 item
 */
internal suspend inline fun collectRobotPetInfo(
    model: MainMineTabFragmentViewModel,
    info: RobotPetInfo?
) {
    // A null value is skipped, so nothing is refreshed.
    info?.let {
        "robotPetInfoFlow changed: ${it}"
        notifyItemsOnMain(model)
    }
}
