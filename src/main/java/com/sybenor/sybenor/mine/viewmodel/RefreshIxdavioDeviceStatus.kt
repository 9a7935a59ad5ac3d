package com.sybenor.sybenor.mine.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 刷新"管理 Ixdavio 设备" item 的绑定状态：在 IO 线程拉接口，主线程切 UI。
 */
internal suspend fun refreshIxdavioDeviceStatus(item: MainMineTabFragmentViewModel.MineFunctionItem) {
    // Errors already become false, so a failed check shows the item as unbound.
    val hasDevice = withContext(Dispatchers.IO) { hasIxdavioDevice() }
    withContext(Dispatchers.Main) { updateIxdavioDeviceStatus(item, hasDevice) }
}
