package com.sybelio.library.liveroom.os.small.feature.smalltag

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

/**
 * 小班课老师标签Model
 */
class SmallTagModel : FeatureModel()
