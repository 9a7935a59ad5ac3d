/*
 * Full-screen overlay that plays the team-matching SVGA once and then closes itself through the
 * feature. init binds the views, dims the background and sizes the animation, and show starts
 * playback. Both a load failure and the end of the animation dismiss the feature view, and all
 * touches are swallowed while it is shown.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.ext.destroySVGAImageView
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.VideoPkAdapter
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout

class MatchGroupView(context: Context?, feature: IFeature) : CourseConstraintlayout(context, feature) {


    var root: ConstraintLayout? = null
    var videoPkMatchGroupSvgaIv: SVGAImageView? = null
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context)
            .inflate(R.layout.live_os_small_videopk_match_group, this, true).apply {
                root = findViewById<View>(R.id.root) as ConstraintLayout
                videoPkMatchGroupSvgaIv = findViewById(R.id.videoPkMatchGroupSvgaIv)
            }
        // mutate gives this view its own drawable state, so the 180-of-255 alpha does not dim
        // other users of the same background.
        root?.background?.mutate()?.alpha = 180
        videoPkMatchGroupSvgaIv?.layoutParams.let {
            if (it is ConstraintLayout.LayoutParams) {
                it
            } else null
        }?.let {
            // The width follows the real screen height at a 1334:750 ratio, so 750 px high gives
            // 1334 px wide; multiplying before dividing keeps integer precision, and other layout
            // param types are left unchanged.
            it.width = SystemUtil.getRealHeight(activity) * 1334 / 750
        }
    }

    override fun onDestroy() {
        videoPkMatchGroupSvgaIv?.destroySVGAImageView()
        super.onDestroy()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = true

    fun show() {
        SvgaBuilder.create(context, MATCH_GROUP_SVGA_PATH)
            .apply { VideoPkAdapter.adapterMatchGroup(this) }
            .callback(object : SvgaBuilder.Callback {
                override fun onLoadFinished(successed: Boolean) {
                    if (!successed) {
                        feature?.dismissFeatureView(false)
                    }
                }

                override fun onAnimationFinished() {
                    feature?.dismissFeatureView(false)
                }
            })
            .into(videoPkMatchGroupSvgaIv)
    }
}
