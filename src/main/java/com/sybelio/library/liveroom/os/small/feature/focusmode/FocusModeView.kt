/*
 * A focus-mode box that shows the local student's camera stream with rounded corners near the
 * top-right of its parent, along with a star count and an avatar fallback. init inflates the
 * layout, places the box, shows the current star total and loads the avatar. startPreview must run
 * before addRtcViewToThisView or removeRtcToThisView, because it fills smallPreviewView from the
 * small-preview feature, and until then every step of those two calls does nothing.
 * addRtcViewToThisView moves the shared video view from the preview into this box, and
 * removeRtcToThisView hands it back with its overlays restored.
 */
package com.sybelio.library.liveroom.os.small.feature.focusmode

import android.Manifest
import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.PermissionUtils
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout
import com.sybelio.utils.Utils

class FocusModeView(context: Context?, feature: IFeature?) :
    CourseConstraintlayout(context, feature), CourseRefreshLayoutObserver {
    var liveroom_os_focus_mode_default_img: ImageView? = null

    var liveroom_os_focus_mode_current_view: View? = null

    var liveroom_os_focus_mode_local_rtcview: RelativeLayout? = null

    var liveroom_os_focus_mode_local_star_count: TextView? = null
    var smallPreviewView: SmallPreviewView? = null

    var view: View? = null
    override fun init(context: Context?) {
        super.init(context)
        bingingObserverHandler(CourseCommonSessionObserver(this))
        // With a root and attachToRoot set to true, inflate returns the root, so view is this
        // container itself.
        view = LayoutInflater.from(context).inflate(R.layout.live_os_small_focus_mode_view, this, true)
        liveroom_os_focus_mode_default_img = view?.findViewById(R.id.liveroom_os_focus_mode_default_img)
        liveroom_os_focus_mode_current_view = view?.findViewById(R.id.liveroom_os_focus_mode_current_view)
        liveroom_os_focus_mode_local_rtcview = view?.findViewById(R.id.liveroom_os_focus_mode_local_rtcview)
        liveroom_os_focus_mode_local_star_count = view?.findViewById(R.id.liveroom_os_focus_mode_local_star_count)
        setLayoutParmets()
        // Shows the total already known when the view is built; later changes arrive through
        // updateStar.
        updateStar(LiveCourseGlobalConfig.LIVE_INFO.classmateStar)
        LiveLog.d("CurrentMoveVIew", "获取屏幕的宽高---width=${ScreenUtils.getScreenWidth(getActivity())}---height=${ScreenUtils.getScreenHeight(getActivity())}")
        isShowHeadUrl()
    }

    /**
     * 设置默认图片，在不能显示本地视频流的地方显示
     */
    private fun isShowHeadUrl() {
        // A null avatar URL becomes an empty string, and the same default drawable serves as both
        // placeholder and error image.
        ImageSupport.loadRoundUrl(
            liveroom_os_focus_mode_default_img,
            LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId).avatar_url.orEmpty(),
            R.drawable.live_os_small_liveroom_1v1pk_default_img,
            R.drawable.live_os_small_liveroom_1v1pk_default_img
        )
    }

    /**
     * 设置布局的位置
     */
    private fun setLayoutParmets() {
        // Example: parent width 1080px, box width 300px and 30dp equal to 90px at density 3 give
        // leftMargin 1080 - 390 = 690 and topMargin 90. With no feature or parent, the width is 0
        // and the left margin goes negative.
        val width = (feature as? FocusModeFeature)?.parent?.width ?: 0
        val params = liveroom_os_focus_mode_current_view?.layoutParams as? RelativeLayout.LayoutParams
        if (params != null) {
            params.leftMargin = width - (params.width + ScreenUtils.dp2px(context, 30f))
            params.topMargin = ScreenUtils.dp2px(context, 30f)
        }
    }

    /**
     * 视频流添加到该视图
     */
    fun addRtcViewToThisView() {
        // Runs before addView because the shared video view must be released from the preview;
        // adding a view that still has a parent throws.
        smallPreviewView?.iv_local_video?.removeVideoView()
        if (smallPreviewView?.iv_local_video?.rtcVideoView != null) {
            // Index 0 puts the video beneath the other children, so the star count and default
            // image draw over it.
            liveroom_os_focus_mode_local_rtcview?.addView(
                smallPreviewView?.iv_local_video?.rtcVideoView,
                0
            )
        }
        smallPreviewView?.iv_local_video?.rtcVideoView?.refreshState(LiveCourseGlobalConfig.COURSE_DATA.userId)
        // The label and shade overlays are hidden only while the video sits here;
        // removeRtcToThisView shows them again.
        smallPreviewView?.iv_local_video?.rtcVideoView?.tv_content?.visibility = View.GONE
        smallPreviewView?.iv_local_video?.rtcVideoView?.liveroom_os_shadle_rtc_view?.visibility = View.GONE
        // The avatar shows when the surface isn't showing or when either the microphone or the
        // camera permission is missing. With no video view, the null result isn't false, so only
        // the permissions decide.
        if (smallPreviewView?.iv_local_video?.rtcVideoView?.surefaceViewIsShow() == false || !PermissionUtils.hasSelfPermissions(
                LiveCourseGlobalConfig.activcity,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            )
        ) {
            liveroom_os_focus_mode_default_img?.visibility = View.VISIBLE
        } else {
            liveroom_os_focus_mode_default_img?.visibility = View.GONE
        }
    }

    /**
     * 视频流添加移出该视图
     */
    fun removeRtcToThisView() {
        // Undoes addRtcViewToThisView, returning the video to the preview and restoring both
        // overlays.
        smallPreviewView?.iv_local_video?.resetVideoView()
        smallPreviewView?.iv_local_video?.rtcVideoView?.tv_content?.visibility =
            View.VISIBLE
        smallPreviewView?.iv_local_video?.rtcVideoView?.liveroom_os_shadle_rtc_view?.visibility =
            View.VISIBLE
        smallPreviewView?.iv_local_video?.rtcVideoView?.refreshState(LiveCourseGlobalConfig.COURSE_DATA.userId)
    }

    /**
     * 设置本地视频流的圆角，并获取预览视图
     */
    fun startPreview() {
        liveroom_os_focus_mode_local_rtcview?.clipToOutline = true
        liveroom_os_focus_mode_local_rtcview?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Without a context, the outline stays unset and no rounding applies.
                context ?: return
                outline.setRoundRect(0, 0, view.width, view.height, Utils.dip2px(context, 5f).toFloat())
            }
        }
        // Stays null if the loaded feature isn't a SmallPreviewFeature, so later add and remove
        // calls do nothing.
        smallPreviewView = (CourseFeatureManager.with(this)
            .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)?.smallPreviewView
    }

    /**
     * 设置星星个数
     */
    fun updateStar(count: Int) {
        // During a video PK or gesture session, the update is dropped and the previous text stays.
        if (LiveCourseGlobalConfig.LIVE_INFO.startvideoPk || LiveCourseGlobalConfig.LIVE_INFO.isStartGesture) {
            return
        }
        // For example, 1000 shows "999+", while 999 shows "999".
        if (count > 999) {
            liveroom_os_focus_mode_local_star_count?.text = "999+"
        } else {
            liveroom_os_focus_mode_local_star_count?.text = count.toString()
        }
    }

    /**
     * Repositions the box on each layout refresh, whatever isRefresh holds.
     */
    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, isRefresh: Boolean) {
        setLayoutParmets()
    }

}
