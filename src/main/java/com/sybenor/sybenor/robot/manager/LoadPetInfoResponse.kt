/*
 * Suspends while ApiRequests.getInstance() loads the robot device info, and hands back its
 * RespBody of XueError and RobotPetInfo as is.
 */
package com.sybenor.sybenor.robot.manager

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.robot.model.RobotPetInfo

suspend fun RobotManager.loadPetInfoResponse(): RespBody<XueError, RobotPetInfo> = ApiRequests.getInstance().getRobotDeviceInfo()
