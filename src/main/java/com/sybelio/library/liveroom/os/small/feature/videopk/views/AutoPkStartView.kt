/*
 * Shows a full-screen overlay for a two-team PK: first the team-matching animation, then the
 * first-round result animation. show builds the matching animation from the broadcast, and when it
 * finishes, showFirstRound picks a result animation by pk_result and device class. It hands one
 * loader to both team energy panels and then starts that loader. When the result animation ends,
 * removeViewDelayed waits five seconds and dismisses the feature view. A failed load or an
 * unrecognised result dismisses it at once.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.ext.destroySVGAImageView
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.TeamEnergyHelper
import com.sybelio.library.liveroom.os.small.feature.videopk.util.VideoPkAdapter
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.support.svga.SvgaUtils
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 双队PK-开始匹配第一次pk
 */
class AutoPkStartView(context: Context?, feature: IFeature) : CourseConstraintlayout(context, feature) {

    companion object {
        const val MATCH_GROUP_SVGA_PATH = "liveroom_videopk_match_group.svga"
    }

    private fun closeView() {
        feature?.dismissFeatureView(false)
    }

    /**
     * Returns true without calling super, so every touch is consumed here: child views get none,
     * and nothing under the overlay reacts while it is shown.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    var root: ConstraintLayout? = null
    var videoPkMatchGroupSvgaIv: SVGAImageView? = null
    /**
     * Holds the two team energy panels that showFirstRound fills, one for our team and one for the
     * opponent.
     */
    val teamEnergyHelper = TeamEnergyHelper()

    override fun init(context: Context?) {
        super.init(context)
        val rootView = LayoutInflater.from(context).inflate(R.layout.live_os_small_auto_pk_start, this, true)
        root = rootView.findViewById<View>(R.id.root) as ConstraintLayout
        videoPkMatchGroupSvgaIv = rootView.findViewById<View>(R.id.videoPkMatchGroupSvgaIv) as SVGAImageView
        // The CC alpha in this ARGB value dims the screen behind the animation instead of hiding
        // it.
        root?.setBackgroundColor(Color.parseColor("#CC000000"))
    }

    override fun onDestroy() {
        videoPkMatchGroupSvgaIv?.destroySVGAImageView()
        super.onDestroy()
    }

    fun removeViewDelayed(delayed: Long) {
        // Runs in commonLiveScope so the wait does not block the caller; only the dismissal moves
        // to the main thread, where view changes must happen.
        commonLiveScope.launch {
            delay(delayed)
            withContext(Dispatchers.Main) {
                feature?.dismissFeatureView(false)
            }
        }
    }

    fun show(pkBroadcastData: SmallClassAutoStartPkBroadcast?) {
        val builder = SvgaBuilder.create(context, MATCH_GROUP_SVGA_PATH)
        // Lets VideoPkAdapter change the builder using the broadcast before the builder loads into
        // the view.
        VideoPkAdapter.adapterMatchGroupNew(builder, pkBroadcastData)
        builder.callback(object : SvgaBuilder.Callback {
            override fun onAnimationFinished() {
                showFirstRound(pkBroadcastData)
            }

            override fun onLoadFinished(successed: Boolean) {
                if (!successed) {
                    feature?.dismissFeatureView(false)
                }
            }
        })
        builder.into(videoPkMatchGroupSvgaIv)
    }

    /**
     * 第一轮pk
     */
    fun showFirstRound(pkBroadcastData: SmallClassAutoStartPkBroadcast?) {
        // Three spacings converted from dp. The argument order below is leftContentWidth (7 dp),
        // then windowMarginWidth (14 dp), then leftCardWidth (8 dp).
        val leftCardWidth = ScreenUtils.dp2px(context, 8f)
        val windowMarginWidth = ScreenUtils.dp2px(context, 14f)
        val leftContentWidth = ScreenUtils.dp2px(context, 7f)

        //第一轮svga
        var svgaUrl: String? = null
        val pkResult = pkBroadcastData?.team_energy?.pk_result

        // A null team_energy, a null pk_result or any value outside 0 to 2 matches no branch and
        // leaves svgaUrl null.
        when (pkResult) {
            0 -> svgaUrl = "liveroom_os_small_new_pk_first_result_left.svga" //我方胜利
            1 -> svgaUrl =  "liveroom_os_small_new_pk_first_result_mid.svga" //平局
            2 -> svgaUrl = "liveroom_os_small_new_pk_first_result_right.svga" //对方
        }

        // Low-end devices swap in the _small variants for a win or a loss, and a draw plays the
        // same file either way; for example, pk_result 2 on a low device ends with
        // liveroom_os_small_new_pk_first_result_right_small.svga.
        if (SvgaUtils.isLowDevice()) {//低端机
            when (pkResult) {
                0 -> svgaUrl =
                    "liveroom_os_small_new_pk_first_result_left_small.svga" //我方胜利
                1 -> svgaUrl = "liveroom_os_small_new_pk_first_result_mid.svga" //平局
                2 -> svgaUrl =
                    "liveroom_os_small_new_pk_first_result_right_small.svga" //对方
            }
        }

        // With no asset there is nothing to play, so the overlay closes instead of staying on
        // screen.
        if (svgaUrl.isNullOrEmpty()) {
            closeView()
            return
        }
        // Both team panels share this one loader, and it is configured and started only after both
        // have been given it.
        val loader = SvgaLoader.create(context, svgaUrl)

        //我方队伍能量统计
        teamEnergyHelper.myTeamEnergyInfo.show(
            pkBroadcastData?.team_energy?.team_name ?: "",
            pkBroadcastData?.team_energy?.total_energy ?: 0,
            pkBroadcastData?.team_energy?.sign_in ?: 0,
            pkBroadcastData?.team_energy?.playback ?: 0,
            pkBroadcastData?.team_energy?.invitation ?: 0,
            pkBroadcastData?.team_energy?.contract ?: 0,
            pkBroadcastData?.team_energy?.attendance ?: 0,
            leftContentWidth.toFloat(),
            windowMarginWidth.toFloat(),
            leftCardWidth.toFloat(),
            loader
        )
        //对方队伍能量统计
        teamEnergyHelper.opponentTeamEnergyInfo.show(
            pkBroadcastData?.opponent_team_energy?.team_name ?: "",
            pkBroadcastData?.opponent_team_energy?.total_energy ?: 0,
            pkBroadcastData?.opponent_team_energy?.sign_in ?: 0,
            pkBroadcastData?.opponent_team_energy?.playback ?: 0,
            pkBroadcastData?.opponent_team_energy?.invitation ?: 0,
            pkBroadcastData?.opponent_team_energy?.contract ?: 0,
            pkBroadcastData?.opponent_team_energy?.attendance ?: 0,
            leftContentWidth.toFloat(),
            windowMarginWidth.toFloat(),
            leftCardWidth.toFloat(),
            loader
        )
        // When the result animation ends, the overlay stays for 5000 ms before removeViewDelayed
        // dismisses it; a failed load dismisses it at once.
        loader.autoStart(true).clearsAfterStop(false).callback(object : SvgaLoader.Callback {
            override fun onAnimationFinished() {
                removeViewDelayed(5000)
            }

            override fun onLoadFinished(successed: Boolean) {
                if (!successed) {
                    feature?.dismissFeatureView(false)
                }
            }
        }).into(videoPkMatchGroupSvgaIv)
    }
}
