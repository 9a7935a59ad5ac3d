/*
 * Marker interface for the answer panel's logic service, adding nothing to FeatureLogicService.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureLogicService

interface AnswerPanelLogicService : FeatureLogicService {

}
