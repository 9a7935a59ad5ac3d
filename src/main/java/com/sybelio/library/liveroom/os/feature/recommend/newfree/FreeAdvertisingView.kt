/*
 * Builds a floating advertising icon over the course video, with a web panel that slides in from
 * the left when the icon is tapped. init inflates the layout, caches child views, sizes them from
 * the course layout data, loads the icon image, wires clicks and binds to OnResumeFreeWebNotify,
 * in that order. start and end, set during sizing, are the panel's translationX range. isOpen,
 * changed only at animation ends and in onDestroy, gates opening, closing and reloads. The web
 * view is created when an opening animation starts, and the refresh view and resume message reload
 * it.
 */
package com.sybelio.library.liveroom.os.feature.recommend.newfree

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.notify.OnResumeFreeWebNotify
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout

class FreeAdvertisingView(context: Context?) : CourseConstraintlayout(context), View.OnClickListener,
        FreeAdCurrentMoveView.addItemOnClickListener, CourseNotifyObserver {
    /**
     * True only from the end of an opening animation until the end of a closing one, or until
     * onDestroy resets it.
     */
    private var isOpen = false
    private var isOpening = false
    /**
     * translationX of the closed panel. setLayoutParameter sets it to 0.
     */
    private var start = 0
    /**
     * translationX of the open panel. setLayoutParameter sets it to one third of the device
     * screen width.
     */
    private var end = 0
    private var isFirst = false
    private var webView: FreeAdvertisingWebView? = null

    private var liveroom_os_free_ad_move_icon_iv: ImageView? = null

    private var liveroom_os_free_ad_move_icon: View? = null

    private var liveroom_os_free_ad_move_webview_container: RelativeLayout? = null

    private var liveroom_os_free_ad_move_bg: View? = null

    private var liveroom_os_free_ad_move_rooot: FreeAdCurrentMoveView? = null

    private var liveroom_os_free_ad_move_webview_container_error: View? = null

    private var liveroom_videopk_coureseview_tv_refresh: View? = null

    private var view: View? = null


    /**
     * Sizing must come before initData and initClick, because it fills start and end, which the
     * click handlers later use for the slide animations.
     */
    override fun init(context: Context?) {
        super.init(context)
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the whole inflated tree.
        view = LayoutInflater.from(context).inflate(R.layout.live_os_common_free_advertising, this, true)
        liveroom_os_free_ad_move_icon_iv = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_icon_iv)
        liveroom_os_free_ad_move_icon = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_icon)
        liveroom_os_free_ad_move_webview_container = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_webview_container)
        liveroom_os_free_ad_move_bg = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_bg)
        liveroom_os_free_ad_move_rooot = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_rooot)
        liveroom_videopk_coureseview_tv_refresh = if (view == null) null else view!!.findViewById(R.id.liveroom_videopk_coureseview_tv_refresh)
        liveroom_os_free_ad_move_webview_container_error = if (view == null) null else view!!.findViewById(R.id.liveroom_os_free_ad_move_webview_container_error)
        setLayoutParameter()
        initData()
        initClick()
        handBindObserver()
    }

    private fun handBindObserver() {
        // This subscribes the view to the resume message, which handleMessage turns into a web
        // reload.
        bindingNotify(OnResumeFreeWebNotify::class.java)
    }

    /**
     * Every click target is null-checked, so a layout without one of these views just leaves it
     * inert.
     */
    private fun initClick() {
        if (liveroom_os_free_ad_move_bg != null) {
            liveroom_os_free_ad_move_bg!!.setOnClickListener(this)
        }
        if (liveroom_os_free_ad_move_rooot != null) {
            liveroom_os_free_ad_move_rooot!!.setChildViewClickListener(this)
        }
        if (liveroom_videopk_coureseview_tv_refresh != null) {
            liveroom_videopk_coureseview_tv_refresh!!.setOnClickListener(this)
        }
    }

    /**
     * The icon image is loaded only when recommendImg is not empty, with the bundled free-ad icon
     * passed for both drawable arguments. Otherwise the layout's own image stays.
     */
    private fun initData() {
        val loginCourseData = LiveCourseGlobalConfig.COURSE_DATA
        if (StringUtil.isNotEmpty(loginCourseData.recommendImg)) {
            ImageSupport.loadURL(liveroom_os_free_ad_move_icon_iv!!, loginCourseData.recommendImg, R.drawable.live_os_common_free_ad_icon, R.drawable.live_os_common_free_ad_icon)
        }
    }

    /**
     * This runs at the start of each opening animation. With an empty recommendUrl, no web view is
     * created, and refresh and resume do nothing.
     */
    private fun initWebInfo() {
        val loginCourseData = LiveCourseGlobalConfig.COURSE_DATA
        if (StringUtil.isNotEmpty(loginCourseData.recommendUrl)) {
            webView?.let { liveroom_os_free_ad_move_webview_container?.removeView(it); it.onDestroy() }
            liveroom_os_free_ad_move_webview_container_error?.visibility = View.GONE
            webView = FreeAdvertisingWebView(context)
            webView!!.LoadWebView()
            liveroom_os_free_ad_move_webview_container?.addView(webView)
            // A timeout and a load error both reveal the same error view, which holds the refresh
            // control handled in onClick.
            webView?.setFreeWebViewLoadListener(object : FreeAdvertisingWebView.FreeWebViewLoadListener {
                override fun loadTimeOut() {
                    liveroom_os_free_ad_move_webview_container_error?.visibility = View.VISIBLE
                }

                override fun loadError() {
                    liveroom_os_free_ad_move_webview_container_error?.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * A tap on the open panel's item is ignored. Otherwise the dim background is shown, the
     * entrance click is logged and the panel slides from start to end.
     */
    override fun onItemClick(v: View?) {
        if (isOpen || isOpening) {
            return
        }
        isOpening = true
        if (liveroom_os_free_ad_move_bg != null) {
            liveroom_os_free_ad_move_bg!!.visibility = View.VISIBLE
        }

        LiveRoomSdkStatisticsManager.onEventAnyInfo("advertisingentrance_click")
        moveLeftToRight(start, end)
    }

    /**
     * The container is made visible before animating, so it slides into view instead of appearing
     * at the end.
     */
    private fun moveLeftToRight(start: Int, end: Int) {
        if (liveroom_os_free_ad_move_webview_container != null) {
            liveroom_os_free_ad_move_webview_container!!.visibility = View.VISIBLE
        }
        val animator = ObjectAnimator.ofFloat(liveroom_os_free_ad_move_webview_container, "translationX", start.toFloat(), end.toFloat())
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {}
            // isOpen turns true only once the slide finishes, so onClick cannot start a close
            // while the panel is still opening.
            override fun onAnimationEnd(animator: Animator?) {
                isOpen = true
                isOpening = false
            }

            override fun onAnimationCancel(animator: Animator?) {}
            override fun onAnimationStart(animator: Animator?) {
                initWebInfo()
            }
        })
        animator.duration = 150
        animator.start()
    }

    /**
     * This is the reverse slide, called with (end, start). When it finishes, it re-enables and
     * hides the background and clears isOpen.
     */
    private fun moveRightToLeft(start: Int, end: Int) {
        val animator = ObjectAnimator.ofFloat(liveroom_os_free_ad_move_webview_container, "translationX", start.toFloat(), end.toFloat())
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {}
            override fun onAnimationEnd(animator: Animator?) {
                if (liveroom_os_free_ad_move_bg != null) {
                    // This restores clickability, which onClick turned off to block repeated close
                    // taps during the animation.
                    liveroom_os_free_ad_move_bg!!.isClickable = true
                }
                if (liveroom_os_free_ad_move_bg != null) {
                    liveroom_os_free_ad_move_bg!!.visibility = View.GONE
                }
                isOpen = false
            }

            override fun onAnimationCancel(animator: Animator?) {}
            override fun onAnimationStart(animator: Animator?) {}
        })
        animator.duration = 150
        animator.start()
    }

    /**
     * Like the background tap, this slides the panel back only while isOpen is true.
     */
    fun close() {
        if (isOpen) {
            moveRightToLeft(end, start)
        }
    }

    /**
     * This positions and sizes the icon and the web container from COURSE_LAYOUT_DATA, and it sets
     * the slide range. Each part is skipped when that view's layout params are not
     * RelativeLayout.LayoutParams.
     */
    private fun setLayoutParameter() {
        var viewParams: ViewGroup.LayoutParams?
        var relativeLayoutParams: RelativeLayout.LayoutParams?
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        viewParams = if (liveroom_os_free_ad_move_icon == null) null else liveroom_os_free_ad_move_icon!!.layoutParams
        relativeLayoutParams = if (viewParams is RelativeLayout.LayoutParams) viewParams else null
        if (relativeLayoutParams != null) {
            // In playback of a small class on a pad layout, the icon sits 10 px from the left,
            // just above the bottom of the first landscape area. Otherwise it is offset by the
            // course video margins.
            if (LiveCourseGlobalConfig.isPlayback && LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.isPadLayout) {
                relativeLayoutParams!!.leftMargin = 10
                // The margins use the icon's height from the inflated layout, because the
                // dp size is applied only after this step. For example, with landscapeFirstHeight
                // 600 and a layout height of 96, the topMargin is 600 - 96 - 10 = 494, plus
                // courseVideoMarin.top in the non-pad branch.
                relativeLayoutParams!!.topMargin = data.landscapeFirstHeight - relativeLayoutParams!!.height - 10
            } else {
                relativeLayoutParams!!.leftMargin = data.courseVideoMarin.left + 10
                relativeLayoutParams!!.topMargin = data.courseVideoMarin.top + data.landscapeFirstHeight - relativeLayoutParams!!.height - 10
            }
            if (LiveCourseGlobalConfig.isPadLayout) {
                // The icon is sized to 60dp on pads and 48dp elsewhere, converted to px with
                // ScreenUtils.
                relativeLayoutParams!!.width = ScreenUtils.dp2px(context, 60f)
                relativeLayoutParams!!.height = ScreenUtils.dp2px(context, 60f)
            } else {
                relativeLayoutParams!!.width = ScreenUtils.dp2px(context, 48f)
                relativeLayoutParams!!.height = ScreenUtils.dp2px(context, 48f)
            }
            if (liveroom_os_free_ad_move_icon != null) {
                liveroom_os_free_ad_move_icon!!.layoutParams = relativeLayoutParams
            }
        }
        viewParams = if (liveroom_os_free_ad_move_webview_container == null) null else liveroom_os_free_ad_move_webview_container!!.layoutParams
        relativeLayoutParams = if (viewParams is RelativeLayout.LayoutParams) viewParams else null
        if (relativeLayoutParams != null) {
            // The panel is one third of the screen wide and starts fully off-screen to the left.
            // On a 1920 px wide screen, leftMargin is -640 and width is 640, so translationX 0 to
            // 640 slides it fully into view.
            relativeLayoutParams!!.leftMargin = -(data.deviceScreenWidth / 3)
            relativeLayoutParams!!.width = data.deviceScreenWidth / 3
            relativeLayoutParams!!.height = data.deviceScreenHeight
            start = 0
            end = data.deviceScreenWidth / 3
            if (liveroom_os_free_ad_move_webview_container != null) {
                liveroom_os_free_ad_move_webview_container!!.layoutParams = relativeLayoutParams
            }
        }
    }

    /**
     * A background tap closes the panel only when it is fully open. The refresh control reloads
     * the web view if one has been created.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.liveroom_os_free_ad_move_bg) {
            if (!isOpen) {
                return
            }
            if (liveroom_os_free_ad_move_bg != null) {
                liveroom_os_free_ad_move_bg!!.isClickable = false
            }
            moveRightToLeft(end, start)
        } else if (id == R.id.liveroom_videopk_coureseview_tv_refresh) {
            liveroom_os_free_ad_move_webview_container_error?.visibility = View.GONE
            if (webView != null) {
                webView!!.reLoadWebView()
            }
        }
    }

    /**
     * This resets the flags so that no later message sees the panel as open.
     */
    override fun onDestroy() {
        super.onDestroy()
        isOpen = false
        isFirst = false
    }

    /**
     * A resume message reloads the page only while the panel is open and a web view exists.
     */
    override fun handleMessage(what: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify?>>?) {
        if (OnResumeFreeWebNotify::class.java == what) {
            if (isOpen) {
                if (webView != null) {
                    webView!!.reLoadWebView()
                }
            }
        }
    }
}
