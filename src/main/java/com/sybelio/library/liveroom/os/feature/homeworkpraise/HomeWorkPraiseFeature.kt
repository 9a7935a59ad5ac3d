/*
 * Declares the homework-praise feature as a logic feature identified by HOME_WORK_PRAISE. Its
 * factory overrides supply a HomeWorkPraiseLogicAgent bound to this feature and an empty
 * HomeWorkPraiseModel. The three constructors only forward to the base class, taking either a
 * context and parent enum (optionally with a level) or a parent feature and a level.
 */
package com.sybelio.library.liveroom.os.feature.homeworkpraise

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * 功能: 作业表扬功能
 **/
class HomeWorkPraiseFeature : AbstractLogicFeature {
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    constructor(parent: IFeature?, level: Int) : super(parent, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.HOME_WORK_PRAISE
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        // Each call creates a new agent that holds a reference to this feature.
        return HomeWorkPraiseLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel? {
        return HomeWorkPraiseModel()
    }
}
