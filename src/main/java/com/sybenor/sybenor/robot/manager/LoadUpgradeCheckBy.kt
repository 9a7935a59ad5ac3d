/*
 * Runs fetchUpgradeCheck on the IO dispatcher; runCatching swallows any exception and the result
 * is dropped.
 */
package com.sybenor.sybenor.robot.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RobotManager.loadUpgradeCheckBy() {
  runCatching {
    withContext(Dispatchers.IO) { fetchUpgradeCheck() }
  }
}
