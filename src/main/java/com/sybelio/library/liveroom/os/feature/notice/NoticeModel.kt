/*
 * Feature model for the notice board; it adds no state beyond FeatureModel.
 */
package com.sybelio.library.liveroom.os.feature.notice

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class NoticeModel : FeatureModel()
