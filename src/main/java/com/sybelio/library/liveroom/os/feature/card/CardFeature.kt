/*
 * Declares the card feature, which plugs CardLogicAgent and CardModel into the
 * AbstractLogicFeature framework through its build hooks and reports itself as FeatureEnum.CARD.
 * During initialisation it names four other features as exclusive with it.
 */
package com.sybelio.library.liveroom.os.feature.card

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class CardFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    constructor(parent: IFeature?, level: Int) : super(parent, level)


    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return CardLogicAgent(this);
    }

    override fun buildFeatureModel(): FeatureModel? {
        return CardModel();
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // The base initialisation runs first, then STAR_ANSWER_LINE_BOARD, SPEECH_RECOGNIZER,
        // RECOMMEND_BOARD and COURSE_WARE are passed to exclusiveFeature.
        exclusiveFeature(
            FeatureEnum.STAR_ANSWER_LINE_BOARD,
            FeatureEnum.SPEECH_RECOGNIZER,
            FeatureEnum.RECOMMEND_BOARD, FeatureEnum.COURSE_WARE
        )
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.CARD;
    }
}
