/*
 * Registers the SMALL_PREVIEW feature and, for open-class live courses only, creates a
 * SmallPreviewView and inserts it at index 0. initialFeature must run first. onRefreshLayout and
 * updateStarCount forward to that view and do nothing when it was never created. The PK seek-bar
 * methods act only on seekBarView and do nothing while it is null.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.preview.live.OpenClassLivePreviewView
import com.sybelio.library.liveroom.os.support.widget.SeekBarView

import java.math.BigDecimal

class SmallPreviewFeature : AbstractOpenFeature {

    private var seekBarView: SeekBarView? = null
    var smallPreviewView: SmallPreviewView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.SMALL_PREVIEW
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(SmallPreviewObserver(this))
        parent?.let {
            // For any other course type, smallPreviewView stays null and the forwarding methods
            // below become no-ops.
            if (LiveCourseGlobalConfig.courseVideoType == CourseVideoType.OPEN_CLASS_LIVE) {
                for (i in 0 until it.childCount) {
                    var child: View? = it.getChildAt(i)
                    if (child is OpenClassLivePreviewView) {
                        break
                    }
                }
                smallPreviewView = SmallPreviewView(it.context)
                addView(smallPreviewView, 0)
            }
        }

    }

    fun onRefreshLayout() {
        smallPreviewView?.let { it.onRefreshLayout() }

    }

    fun refreshPKSeekBar(my_group_score: Int, opponent_group_score: Int) {
        if (seekBarView != null) {
            seekBarView?.let {
                seekBarView!!.setUserScore(my_group_score, opponent_group_score)
            }
            // A 0-0 score animates to the midpoint, 50. This branch also avoids dividing by zero
            // below, where a NaN ratio would make BigDecimal throw.
            if (my_group_score == 0 && opponent_group_score == 0) {
                seekBarView?.let { it.startCusAnimation(50) }
            } else {
                // This is my share of the total, rounded half up to two decimals and then scaled
                // to a whole percent. Example: 2 against 1 gives 0.666…, then 0.67, then 67.
                var showScore = my_group_score.toDouble() / (my_group_score + opponent_group_score)
                var show_value =
                    BigDecimal(showScore).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .movePointRight(2).toDouble()
                seekBarView?.let {
                    it.startCusAnimation(show_value.toInt())
                }
            }
        }
    }

    /**
     * Updates the displayed scores without starting the animation that refreshPKSeekBar runs.
     */
    fun showSeekBar(myScore: Int, opponentScore: Int) {
        seekBarView?.let {
            it.setUserScore(myScore, opponentScore)

        }

    }

    fun updateStarCount(total: Int) {
        smallPreviewView?.let { it.updateStarCount(total) }
    }
}
