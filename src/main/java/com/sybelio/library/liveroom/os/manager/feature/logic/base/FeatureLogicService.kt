package com.sybelio.library.liveroom.os.manager.feature.logic.base

/**
 * Feature逻辑服务的标签接口
 *
 */
interface FeatureLogicService
