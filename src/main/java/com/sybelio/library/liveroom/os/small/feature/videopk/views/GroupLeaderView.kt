/*
 * Plays the team-leader animation with the signed-in user's avatar and nickname swapped into it,
 * then dismisses the feature view when the animation ends or fails to load. init inflates the
 * layout and finds the SVGA view that show fills, so init must run first. onDestroy clears the
 * drawable before the parent teardown.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.videopk.util.SVGAStringUtil
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.utils.Utils

/**
 * 选举队长
 */
class GroupLeaderView(context: Context?, feature: IFeature, messageData: MessageData<Int>?) : CourseRelativeLayout(context, feature, messageData) {

    var liveroomSmallpreviewLeaderSvga: SVGAImageView? = null
    val TEAM_LEADER_SVGA_PATH = "liveroom_open_small_team_leader.svga"

    /**
     * Consumes every touch without calling super, so neither children nor views underneath respond
     * during the animation.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }


    override fun init(context: Context?) {
        super.init(context)
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.live_os_small_open_smallpreview_team_leader,
            this,
            true
        )
        liveroomSmallpreviewLeaderSvga = rootView.findViewById(R.id.liveroomSmallpreviewLeaderSvga)
    }

    override fun onDestroy() {
        liveroomSmallpreviewLeaderSvga?.setImageDrawable(null)
        super.onDestroy()
    }

    fun show() {
        val builder = SvgaBuilder.create(context, TEAM_LEADER_SVGA_PATH)
        val loginData = LiveCourseGlobalConfig.COURSE_DATA
        // Replaces the image keyed img_head1 with the avatar from COURSE_DATA and passes the
        // default drawable along with it.
        builder.replaceImg("img_head1", loginData.avatarUrl, R.drawable.live_os_small_liveroom_1v1pk_default_img)
        // The nickname goes through SVGAStringUtil.splitText before it replaces the img_name1
        // text, at a 15 dp size converted to pixels.
        builder.replaceText("img_name1", SVGAStringUtil.splitText(loginData.nickname), Utils.dip2px(context, 15f))
        builder.callback(object : SvgaBuilder.Callback {
            override fun onAnimationFinished() {
                // Dismisses only after the full animation has played; a failed load below
                // dismisses at once.
                feature?.dismissFeatureView(false)
            }

            override fun onLoadFinished(successed: Boolean) {
                if (!successed) {
                    feature?.dismissFeatureView(false)
                }
            }
        })
        builder.into(liveroomSmallpreviewLeaderSvga,true,true)
    }
}
