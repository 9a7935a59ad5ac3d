/*
 * Plays the animations for a group PK round in a live room. The observer feeds it socket
 * broadcasts. startPk stores the PK id and shows the opponent search. showScoreProgress compares
 * stage scores against the stored previous PK info. pkOver shows the ending and clears that info.
 * Each animation gets its own GroupPK3ScreenAnimView added to this feature, which
 * releaseCurrentView later removes and destroys.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen

import android.content.Context
import android.os.Handler
import android.view.ViewGroup

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpdatePkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify

class GroupPk3ScreenFeature : AbstractOpenFeature {

    /**
     * Previous PK info. It is set from a user-and-group push while the PK is processing, defaulted
     * in showScoreProgress, and reset to null in pkOver.
     */
    private var mPreGroupPKInfo: GroupPKInfo? = null

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * feature.
     */
    private val mHandler = Handler()

    /**
     * Stays empty until a start or stop broadcast carries a non-null pk_id.
     */
    var pkId = ""
        private set

    private fun showBoxRejoin(groupPK: GroupPKInfo) {
        // Skips the rejoin box when the feature already holds views, so it does not stack over a
        // running animation.
        if (currents.isNotEmpty()) return
        parent?.also {
            val view = GroupPK3ScreenAnimView(it.context, this)
            addView(view)
            view.showBoxRejoin(groupPK.pk_result)
        }
    }

    override fun dismissFeatureView(isAll: Boolean) {
        super.dismissFeatureView(isAll)
    }

    fun exclusBoad() {
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun feature() = FeatureEnum.PK_3SCREEN

    fun initPreScoreResult(userAndGroupInfo: UserAndGroupInfo) {
        userAndGroupInfo.group_pk_info?.also {
            if (GroupPKStatus.GROUP_PK_HAS_IN_PROCESSING == it.pk_status) {
                mPreGroupPKInfo = it
            }
            // A finished PK whose reward was not taken shows the rejoin box after 1000 ms. This
            // branch never overlaps the one above, because they test different statuses.
            if (GroupPKStatus.GROUP_PK_HAS_OVER == it.pk_status && !it.has_get_reward) {
                mHandler.postDelayed({
                    showBoxRejoin(it)
                }, 1000L)
            }
        }
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(GroupPk3ScreenObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    fun pkOver(stopPkBroadcast: StopPkBroadcast) {
        // An id already set by startPk is kept. A null pk_id also leaves it unchanged.
        if (pkId.isEmpty()) {
            pkId = stopPkBroadcast.pk_id ?: pkId
        }
        parent?.also {
            val view = GroupPK3ScreenAnimView(it.context, this)
            addView(view)
            LiveRoomSdkStatisticsManager.onEventInfo("show_stop_pk_animation")
            view.showPkOver(stopPkBroadcast)
            CourseMessageDispatch.withNotify(it.context).sendMessage(
                I3ScreenPKNotify::class.java,
                stopPkBroadcast
            )
        }
        // Reset even when parent is null, so the next round's score progress starts from a fresh
        // default.
        mPreGroupPKInfo = null
    }

    fun releaseCurrentView(view: GroupPK3ScreenAnimView) {
        removeView(view)
        view.onDestroy()
    }

    override fun releaseFeature() {
        super.releaseFeature()
        // Drops a pending delayed rejoin box so it cannot run after release.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun showScoreProgress(updatePkResultBroadcast: UpdatePkResultBroadcast) {
        // Builds and stores a default when nothing is known, so later updates reuse that same
        // instance until pkOver.
        val preGroupPKInfo = mPreGroupPKInfo ?: GroupPKInfo.Builder().build()
        mPreGroupPKInfo = preGroupPKInfo
        parent?.also { featurePanel ->
            val view = GroupPK3ScreenAnimView(featurePanel.context, this)
            addView(view)
            LiveRoomSdkStatisticsManager.onEventInfo("show_stage_score_animation")
            view.showScoreProgress(preGroupPKInfo, updatePkResultBroadcast)
        }
    }

    fun startPk(startPkBroadcast: StartPkBroadcast) {
        // Unlike pkOver, this always replaces the id when the broadcast carries one.
        pkId = startPkBroadcast.pk_id ?: pkId
        parent?.also { featurePanel ->
            val view = GroupPK3ScreenAnimView(featurePanel.context, this)
            addView(view)
            LiveRoomSdkStatisticsManager.onEventInfo("show_start_pk_animation")
            view.showSearchOpponent(startPkBroadcast)
            CourseMessageDispatch.withNotify(featurePanel.context).sendMessage(
                I3ScreenPKNotify::class.java,
                startPkBroadcast
            )
        }
    }

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(
        context: Context?,
        parentFeature: FeatureEnum?,
        level: Int
    ) : super(context, parentFeature, level)
}
