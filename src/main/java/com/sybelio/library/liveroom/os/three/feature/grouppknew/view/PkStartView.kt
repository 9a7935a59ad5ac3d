/*
 * Plays a chain of three SVGA animations in the shared svgaImageView from PkBaseView: an opponent
 * search, a match screen with both group names, and a first-result screen with each team's energy
 * breakdown. Each step starts the next from its onAnimationFinished callback, so only
 * showSearchOpponent is called from outside and the order is fixed. Data comes from one
 * AutoStartPkBroadcast passed down the chain, and every field may be null. The last step keeps its
 * final frame and then calls removeViewDelayed(5000).
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.graphics.Color
import android.text.Layout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast
import com.sybelio.library.liveroom.os.support.svga.SvgaUtils
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaImage
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText

/**
 * pk开始view
 */
class PkStartView(feature: NewGroupPkFeature) : PkBaseView(feature) {
    /**
     * Calls initSVGAView before loading, because every later step draws into the svgaImageView it
     * prepares; a null broadcast is allowed and is forwarded unchanged.
     */
    fun showSearchOpponent(startPkBroadcast: AutoStartPkBroadcast?) {
        initSVGAView()
        val builder = SvgaLoader.create(context, "liveroom_three_new_pk_search.svga")
        builder.autoStart(true).clearsAfterStop(true).callback(object : SvgaLoader.Callback {
            override fun onLoadSuccess() {
                // stopAnimation(false) stops whatever is still playing without clearing it; the
                // same call appears in each step.
                svgaImageView?.stopAnimation(false)
            }

            override fun onAnimationFinished() {
                showPKStart(startPkBroadcast)
            }
        }).into(svgaImageView)
    }


    private fun showPKStart(startPkBroadcast: AutoStartPkBroadcast?) {
        val loader = SvgaLoader.create(context, "liveroom_three_new_pk_match.svga")

        val svgaTextSize = ScreenUtils.dp2px(context, 8f)
        val color = Color.WHITE
        val textWidth = 200

         // Each replacement is keyed to a layer name inside the SVGA file. The opponent name uses
         // ALIGN_NORMAL and the own group uses ALIGN_OPPOSITE, so the two names line up toward
         // opposite edges. A missing broadcast or group gives an empty name.
         loader.replace(SvgaText.Builder("img_2103121103").text(startPkBroadcast?.opponent_group_energy?.group_name ?: "")
                .textSize(svgaTextSize.toFloat())
                .color(color)
                .width(textWidth)
                .textAlign(Layout.Alignment.ALIGN_NORMAL)
                .build())
                .replace(SvgaText.Builder("img_2103121093").text(startPkBroadcast?.group_energy?.group_name ?: "")
                        .textSize(svgaTextSize.toFloat())
                        .color(color)
                        .width(textWidth)
                .textAlign(Layout.Alignment.ALIGN_OPPOSITE)
                        .build())
                .replace(SvgaImage.Builder("opponent_team_img").defaultResId(R.drawable.live_os_three_pk_left_team_icon).build())
                .replace(SvgaImage.Builder("my_team_img").defaultResId(R.drawable.live_os_three_pk_right_team_icon).build())
                .autoStart(true)
                .clearsAfterStop(true)
                .callback(object : SvgaLoader.Callback {
                    override fun onLoadSuccess() {
                        svgaImageView?.stopAnimation(false)
                    }

                    override fun onAnimationFinished() {
                        showFirstResult(startPkBroadcast)
                    }

                    // Logs the frame index and percentage on every step while still running the
                    // default onStep.
                    override fun onStep(frame: Int, percentage: Double) {
                        super.onStep(frame, percentage)
                        LiveLog.d("SvgaLoader", "===onPause===" + frame + " " + percentage)
                    }
                })
                .into(svgaImageView)

    }


    private fun showFirstResult(startPkBroadcast: AutoStartPkBroadcast?) {

        val textSize = ScreenUtils.dp2px(context, 8f)
        val nameMarginTop = ScreenUtils.dp2px(context, 14f)
        val valueLeft = ScreenUtils.dp2px(context, 7f)
        // pk_result picks the layout: 0 gives left, 1 gives mid, 2 gives right. Any other value,
        // or null anywhere in the chain, returns here, so no result is shown and the view is
        // removed without delay.
        val groupResultSvga = when (startPkBroadcast?.group_energy?.pk_result) {
            0 -> {
                "liveroom_three_new_pk_first_result_left.svga"
            }
            1 -> {
                "liveroom_three_new_pk_first_result_mid.svga"
            }
            2 -> {
                "liveroom_three_new_pk_first_result_right.svga"
            }
            else -> {
                removeViewDelayed(0)
                return
            }
        }

        // Low devices get the _small files for results 0 and 2. Result 1 uses the same mid file
        // either way. For example, pk_result 2 on a low device loads
        // liveroom_three_new_pk_first_result_right_small.svga.
        val resultSvga = if (SvgaUtils.isLowDevice()) {
            when (startPkBroadcast?.group_energy?.pk_result) {
                0 -> {
                    "liveroom_three_new_pk_first_result_left_small.svga"
                }
                1 -> {
                    "liveroom_three_new_pk_first_result_mid.svga"
                }
                2 -> {
                    "liveroom_three_new_pk_first_result_right_small.svga"
                }
                else -> {
                    return
                }
            }
        } else {
            groupResultSvga
        }

        val builder = SvgaLoader.create(context, resultSvga)
        // Both teams' show calls receive the same builder before into() is called on it. Missing
        // energy fields default to 0 and names default to empty.
        val myTeamInfo = teamEnergyHelper.myTeamEnergyInfo
        myTeamInfo.show(startPkBroadcast?.group_energy?.group_name ?: "",
                startPkBroadcast?.group_energy?.total_energy ?: 0,
                startPkBroadcast?.group_energy?.sign_in ?: 0,
                startPkBroadcast?.group_energy?.playback ?: 0,
                startPkBroadcast?.group_energy?.invitation ?: 0,
                startPkBroadcast?.group_energy?.contract ?: 0,
                startPkBroadcast?.group_energy?.attendance ?: 0, valueLeft.toFloat(), nameMarginTop.toFloat(), textSize.toFloat(), builder)

        val opponentTeamInfo = teamEnergyHelper.opponentTeamEnergyInfo
        opponentTeamInfo.show(startPkBroadcast?.opponent_group_energy?.group_name ?: "",
                startPkBroadcast?.opponent_group_energy?.total_energy ?: 0,
                startPkBroadcast?.opponent_group_energy?.sign_in ?: 0,
                startPkBroadcast?.opponent_group_energy?.playback ?: 0,
                startPkBroadcast?.opponent_group_energy?.invitation ?: 0,
                startPkBroadcast?.opponent_group_energy?.contract ?: 0,
                startPkBroadcast?.opponent_group_energy?.attendance
                        ?: 0, valueLeft.toFloat(), nameMarginTop.toFloat(), textSize.toFloat(), builder)

        // clearsAfterStop(false), unlike the earlier steps, leaves the final result frame on
        // screen until removeViewDelayed(5000) runs from the finish callback.
        builder.autoStart(true)
                .clearsAfterStop(false)
                .callback(object : SvgaLoader.Callback {
                    override fun onAnimationFinished() {
                        removeViewDelayed(5000)

                    }
                })
                .into(svgaImageView)
    }

}
