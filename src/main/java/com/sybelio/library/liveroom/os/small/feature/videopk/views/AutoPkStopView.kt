/*
 * Shows an overlay with the result of a team PK and dismisses it when done. show() takes the
 * broadcast and preloads the MVP avatars. It then picks an SVGA result animation from pk_result
 * and the device class, and fills the team totals and member slots through TeamEnergyHelper into
 * one shared loader. Last, it plays the animation once into the view set up in init, so init must
 * have run first. After playback it waits five seconds and closes through clearStatus, which uses
 * the shared mPkState and mIsClose.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.utils.AvatarUtil
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.videopk.util.TeamEnergyHelper
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpPkList
import com.sybelio.library.liveroom.os.support.svga.SvgaUtils
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoPkStopView(context: Context?, feature: IFeature) :
    CourseRelativeLayout(context, feature) {

    /**
     * Set by show to 1 when our total energy beats the opponent's and 2 when they are equal;
     * otherwise it keeps its earlier value, starting at 0. clearStatus sends it as the message
     * argument.
     */
    var mPkState = 0
    /**
     * Once true, clearStatus stops sending the delayed message. Only removeViewDelayed sets it,
     * after its own clearStatus call.
     */
    var mIsClose: Boolean = false
    /**
     * Holds the widget info for both teams' totals and member slots. show fills all of it into the
     * same SVGA loader.
     */
    val teamEnergyHelper = TeamEnergyHelper()


    /**
     * Unless already closed, posts message 70036 carrying mPkState after 500 ms, then asks the
     * owning feature to dismiss this view.
     */
    internal fun clearStatus() {
        if (!mIsClose) {
            CourseMessageDispatch.withEventIfNotNull().sendMessageDelayed(CourseMessageEvent.SHOW_REWARD_DIGALOG, mPkState, 500)
        }
        feature?.dismissFeatureView(false)
    }

    private fun closeView() {
        clearStatus()
    }

    /**
     * Rewrites every MVP avatar of both teams with AvatarUtil.fixAvatarRounded, turning a null
     * avatar into the result for an empty string. It then hands the URLs to FileCacheLoader. It
     * runs before show reads the lists, so the member slots get the rewritten avatars.
     */
    private fun repload(data: SmallClassAutoStopPkBroadcast?) {
        data?.team_energy?.mvp_list?.forEach {
            it.avatar = AvatarUtil.fixAvatarRounded(it.avatar ?: "")
        }

        data?.opponent_team_energy?.mvp_list?.forEach {
            it.avatar = AvatarUtil.fixAvatarRounded(it.avatar ?: "")
        }

        // A set, so an avatar URL shared by several members is loaded only once.
        val avatarList = mutableSetOf<String>()
        avatarList.addAll(
            data?.team_energy?.mvp_list?.mapNotNull {
                it.avatar
            } ?: emptyList()
        )

        avatarList.addAll(
            data?.opponent_team_energy?.mvp_list?.mapNotNull {
                it.avatar
            } ?: emptyList()
        )

        FileCacheLoader.startLoad(avatarList.toList())
    }


    /**
     * Waits in commonLiveScope, then does the view and dispatch work on the main thread.
     * clearStatus runs before mIsClose is set, so this close still sends the message and any later
     * clearStatus call does not.
     */
    fun removeViewDelayed(delayed: Long) {
        commonLiveScope.launch {
            delay(delayed)
            withContext(Dispatchers.Main) {
                clearStatus()
                mIsClose = true
                feature?.dismissFeatureView(false)
            }
        }
    }

    /**
     * Inflates the layout directly into this view and looks up the root and the SVGA view. Both
     * stay null if the ids are missing.
     */
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_auto_pk_end, this, true)
        liveroom_os_small_1v1pk_end_root =
            findViewById<View>(R.id.liveroom_os_small_1v1pk_end_root) as? RelativeLayout

        liveroomPKendSvga = findViewById(R.id.liveroomPKendSvga)
        liveroomPKendSvga?.setBackgroundColor(Color.parseColor("#CC000000"))
    }

    /**
     * Drops the SVGA drawable so the animation is not held after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        liveroomPKendSvga?.setImageDrawable(null)
    }

    /**
     * Consumes every touch so taps never reach the views beneath the overlay.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun show(data: SmallClassAutoStopPkBroadcast?) {
        repload(data)

        val teamEnergy = data?.team_energy
        val opponentTeamEnergy = data?.opponent_team_energy

        // Sizes in dp converted to pixels for the text drawn into the animation.
        val canvasTextBitmapWidth =
            ScreenUtils.dp2px(context, 8f).toFloat()
        val canvasTextBitmapPadding =
            ScreenUtils.dp2px(context, 14f).toFloat()
        val userNameFontSize =
            ScreenUtils.dp2px(context, 7f).toFloat()
        val userScoreFontSize =
            ScreenUtils.dp2px(context, 6f).toFloat()

        // Missing totals count as 0. For example, 12 vs 9 sets mPkState to 1, and 9 vs 9 sets it
        // to 2.
        val myEnergy = teamEnergy?.total_energy ?: 0
        val oppositeEnergy = opponentTeamEnergy?.total_energy ?: 0


        if (myEnergy > oppositeEnergy) {
            mPkState = 1
        } else if (myEnergy == oppositeEnergy) {
            mPkState = 2
        }

        var pkSvgaUrl: String? = null
        // The asset follows our team's pk_result, not the comparison of totals above.
        when (teamEnergy?.pk_result) {
            0 -> {
                pkSvgaUrl = "liveroom_os_small_new_pk_last_result_left.svga"
            }

            1 -> {
                pkSvgaUrl = "liveroom_os_small_new_pk_last_result_equal.svga"
            }

            2 -> {
                pkSvgaUrl = "liveroom_os_small_new_pk_last_result_right.svga"
            }
        }

        // On low-end devices the same result uses the _small variant of the asset.
        if (SvgaUtils.isLowDevice()) {
            when (teamEnergy?.pk_result) {
                0 -> {
                    pkSvgaUrl = "liveroom_os_small_new_pk_last_result_left_small.svga"
                }

                1 -> {
                    pkSvgaUrl = "liveroom_os_small_new_pk_last_result_equal_small.svga"
                }

                2 -> {
                    pkSvgaUrl = "liveroom_os_small_new_pk_last_result_right_small.svga"
                }
            }
        }

        // A null pk_result, or any value other than 0 to 2, leaves no asset. The view then closes
        // at once through clearStatus, with no animation.
        if (pkSvgaUrl.isNullOrEmpty()) {
            closeView()
            return
        }

        // One loader takes every show and hide call below, and is only started at the end, once
        // all slots are filled.
        val svgaLoaderCreate = SvgaLoader.create(context, pkSvgaUrl)

        teamEnergyHelper.myTeamEnergyInfo.show(
            teamEnergy?.team_name ?: "",
            teamEnergy?.total_energy ?: 0,
            teamEnergy?.first_round ?: 0,
            teamEnergy?.classroom_performance ?: 0,
            teamEnergy?.participate_duration ?: 0,
            teamEnergy?.continue_right ?: 0,
            teamEnergy?.participate_duration ?: 0,
            userNameFontSize, canvasTextBitmapPadding,
            canvasTextBitmapWidth,
            svgaLoaderCreate
        )

        teamEnergyHelper.opponentTeamEnergyInfo.show(
            opponentTeamEnergy?.team_name ?: "",
            opponentTeamEnergy?.total_energy ?: 0,
            opponentTeamEnergy?.first_round ?: 0,
            opponentTeamEnergy?.classroom_performance ?: 0,
            opponentTeamEnergy?.participate_duration ?: 0,
            opponentTeamEnergy?.continue_right ?: 0,
            opponentTeamEnergy?.participate_duration ?: 0,
            userNameFontSize, canvasTextBitmapPadding,
            canvasTextBitmapWidth,
            svgaLoaderCreate
        )

        val myTeamLList = teamEnergy?.mvp_list ?: emptyList()

        // 能量相同时，当前用户排在前面
        val sortedList = myTeamLList.sortedWith { o1, o2 ->
            if (o1.energy == o2.energy) {
                if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(o1.user_id)) {
                    return@sortedWith -1
                } else if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(o2.user_id)) {
                    return@sortedWith 1
                } else {
                    return@sortedWith 0
                }
            } else {
                if (o1.energy > o2.energy) {
                    return@sortedWith -1
                } else {
                    return@sortedWith 1
                }
            }
        }.toList().filterNotNull()

        // 以myTeamUserEnergyInfo的顺序为准，有对应的数据，就显示，没有就隐藏
        teamEnergyHelper.myTeamUserEnergyInfo.forEachIndexed { index, frameGroupItemWidgetInfo ->
            val memberInfo = sortedList.getOrNull(index)
            if (memberInfo != null) {
                frameGroupItemWidgetInfo.show(
                    memberInfo.name ?: "",
                    memberInfo.avatar,
                    memberInfo.energy,
                    userScoreFontSize, svgaLoaderCreate
                )
            } else {
                frameGroupItemWidgetInfo.hide(svgaLoaderCreate)
            }
        }

        val oppositeTeamLList = opponentTeamEnergy?.mvp_list ?: emptyList()
        // Opponents are sorted by energy only. sortedByDescending is stable, so ties keep the
        // broadcast order.
        val oppositeSortedList = oppositeTeamLList.sortedByDescending { it.energy }.toMutableList().filterNotNull()
        teamEnergyHelper.opponentTeamUserEnergyInfo.forEachIndexed { index, frameGroupItemWidgetInfo ->
            val memberInfo = oppositeSortedList.getOrNull(index)
            if (memberInfo != null) {
                frameGroupItemWidgetInfo.show(
                    memberInfo.name ?: "",
                    memberInfo.avatar,
                    memberInfo.energy,
                    userScoreFontSize, svgaLoaderCreate
                )
            } else {
                frameGroupItemWidgetInfo.hide(svgaLoaderCreate)
            }
        }

        // Plays once and keeps the last frame (clearsAfterStop false). When playback ends, the
        // overlay stays 5000 ms before closing. A failed load dismisses the view at once, without
        // clearStatus.
        svgaLoaderCreate
            .loops(1)
            .autoStart(true)
            .clearsAfterStop(false)
            .callback(object : SvgaLoader.Callback {
                override fun onAnimationFinished() {
                    removeViewDelayed(5000)
                }

                override fun onLoadFinished(successed: Boolean) {
                    if (!successed) {
                        feature?.dismissFeatureView(false)
                    }
                }
            })
            .into(liveroomPKendSvga)
    }

    /**
     * Both are assigned in init and stay null if the lookup fails.
     */
    var liveroom_os_small_1v1pk_end_root: RelativeLayout? = null
    var liveroomPKendSvga: SVGAImageView? = null

}
