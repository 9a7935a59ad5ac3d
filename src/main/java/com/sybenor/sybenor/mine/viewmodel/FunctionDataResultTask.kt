/*
 * Exposes the repository's function-data request as a top-level suspending call whose response
 * body is typed by XueError and MineFunctionData.
 */
package com.sybenor.sybenor.mine.viewmodel

import app.mine.MineRepository
import com.sybenor.sybenor.mine.model.MineFunctionData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

suspend fun functionDataResult(): RespBody<XueError, MineFunctionData> = MineRepository.getFunctionData()
