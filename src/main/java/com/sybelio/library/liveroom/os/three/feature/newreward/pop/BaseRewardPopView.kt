/*
 * Declares the callback a reward pop view uses to report closing, passing its question id.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.pop

import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView

class BaseRewardPopView {

    interface OnRewardViewClose {
        fun onCloseView(baseObserverView: BaseObserverView, questionId: String?)
    }
}
