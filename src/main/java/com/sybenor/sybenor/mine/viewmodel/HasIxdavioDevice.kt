package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.ixdavio.IxdavioDeviceApi

/**
 * 检测用户是否绑定 Ixdavio 设备
 *
 * 请求成功且设备列表非空时返回 true。
 * 异常会被吞掉，fallback 为 false。
 */
internal fun hasIxdavioDevice(): Boolean = runCatching {
    // A null response, a failed request or an empty list all yield false.
    IxdavioDeviceApi.listDevices()?.let { response ->
        response.success && !response.devices.isNullOrEmpty()
    } ?: false
}.getOrElse { false }
