/*
 * Service the agent implements, fetched through FeatureHelper for testMethod.
 */
package com.sybelio.library.liveroom.os.feature.demo2

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureLogicService

interface DemoLogicService:FeatureLogicService {

    fun testMethod();
}
