/*
 * Shows an ad banner in the live room and a side panel that slides in from the left edge to show a
 * web page. `init` inflates the layout and wires the click handlers. It also sizes the web
 * container to one third of the screen width, parks it off-screen and subscribes to the resume
 * notification. `showAdv` places the banner from the shared course layout data, then draws it
 * collapsed or expanded according to the agent model's `collapse` flag. Tapping the image slides
 * the panel in, and tapping the dim background or calling `close` slides it out. `isOpen` is the
 * shared state that gates these taps and web reloads.
 */
package com.sybelio.library.liveroom.os.feature.newadv

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.recommend.newfree.FreeAdvertisingWebView
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.notify.OnResumeFreeWebNotify
import com.sybelio.library.liveroom.support.image.CourseImageLoader

/**
 * Layout-driven view bound to a `NewAdvLogicAgent`, whose model supplies the ad info and the
 * collapse state; it also observes `MessageNotify` classes.
 */
@SuppressLint("ViewConstructor")
class NewAdvView : AbstractLogicRelativeLayout<NewAdvLogicAgent>,
    CourseNotifyObserver {

    private var rlNewAdvRoot: RelativeLayout? = null //总layout
    private var rlNewAdv: RelativeLayout? = null //最外层layout
    private var ivNewAdvImg: ImageView? = null //中间图像
    private var ivNewAdvClose: ImageView? = null //关闭按钮

    private var liveroom_os_free_ad_move_webview_container: RelativeLayout? = null
    private var liveroom_os_free_ad_move_webview_container_error: RelativeLayout? = null
    private var liveroom_os_free_ad_move_bg: RelativeLayout? = null
    private var webView: FreeAdvertisingWebView? = null

    private var liveroom_videopk_coureseview_tv_refresh: TextView? = null

    /**
     * Becomes true only when the slide-in animation ends, and false only when the slide-out
     * animation ends; it stays false while the slide-in is still running.
     */
    private var isOpen: Boolean = false
    private var isOpening: Boolean = false

    /**
     * Start and end `translationX` values for the panel: `start` is 0 and `end` becomes one third
     * of the screen width in `init`. Both stay 0 if the container's params are not
     * `RelativeLayout.LayoutParams`.
     */
    private var start = 0
    private var end = 0

    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, logicAgent: NewAdvLogicAgent) : super(context, logicAgent)
    constructor(
        context: Context?,
        messageData: MessageData<*>?,
        logicAgent: NewAdvLogicAgent
    ) : super(context, messageData, logicAgent)

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(
        feature, messageData
    )

    /**
     * 接收消息通知
     */
    override fun handleMessage(
        what: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // Only `OnResumeFreeWebNotify` is handled and other notifications are ignored. The page is
        // reloaded only while the panel is open, because `webView` is created only during a
        // slide-in.
        when (what) {
            OnResumeFreeWebNotify::class.java -> {
                if (isOpen) {
                    webView?.reLoadWebView()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 绑定消息通知
     */
    private fun handBindObserver() {
        // Registers for the resume notification so that `handleMessage` receives it; `init` calls
        // this as its last step.
        bindingNotify(OnResumeFreeWebNotify::class.java)
    }


    override fun init(context: Context?) {
        super.init(context)
        // Inflates into this view itself, so the `findViewById` lookups below search this layout.
        val view = View.inflate(context, R.layout.live_os_common_new_adv, this)
        rlNewAdvRoot = view?.findViewById(R.id.rl_new_adv_root)
        rlNewAdv = view?.findViewById(R.id.rl_new_adv)
        ivNewAdvImg = view?.findViewById(R.id.iv_new_adv_img)
        ivNewAdvClose = view?.findViewById(R.id.iv_new_adv_close)
        liveroom_os_free_ad_move_webview_container =
            view?.findViewById(R.id.liveroom_os_free_ad_move_webview_container)
        liveroom_os_free_ad_move_webview_container_error =
            view?.findViewById(R.id.liveroom_os_free_ad_move_webview_container_error)
        liveroom_videopk_coureseview_tv_refresh =
            view?.findViewById(R.id.liveroom_videopk_coureseview_tv_refresh)
        liveroom_os_free_ad_move_bg = view?.findViewById(R.id.liveroom_os_free_ad_move_bg)

        ivNewAdvClose?.setOnClickListener {
            // Flips the flag, where a null flag counts as not collapsed, so the first tap from
            // null sets it to true. It then redraws the banner in the new state.
            logicAgent?.model?.collapse = logicAgent?.model?.collapse != true
            showAdv()
        }

        ivNewAdvImg?.setOnClickListener {
            // Needs an ad URL and a closed panel. The background overlay shown here catches the
            // tap that later closes the panel.
            if (logicAgent?.model?.adInfo?.ad_url != null && !isOpen && !isOpening) {
                isOpening = true
                liveroom_os_free_ad_move_bg?.visibility = View.VISIBLE
                LiveRoomSdkStatisticsManager.onEventAnyInfo("advertisingentrance_click")
                moveLeftToRight(start, end)
            }
        }
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val params =
            liveroom_os_free_ad_move_webview_container?.layoutParams as? RelativeLayout.LayoutParams
        if (params != null) {
            // With a screen width of 1080 the container is 360 wide with leftMargin -360, which
            // puts it fully off-screen on the left. Translating it by `end` = 360 brings its left
            // edge to x = 0.
            params.leftMargin = -layoutData.deviceScreenWidth / 3
            params.width = layoutData.deviceScreenWidth / 3
            params.height = layoutData.deviceScreenHeight
            start = 0
            end = layoutData.deviceScreenWidth / 3
            liveroom_os_free_ad_move_webview_container?.layoutParams = params
        }


        liveroom_videopk_coureseview_tv_refresh?.setOnClickListener {
            liveroom_os_free_ad_move_webview_container_error?.visibility = View.GONE
            webView?.reLoadWebView()
        }
        liveroom_os_free_ad_move_bg?.setOnClickListener {
            if (isOpen) {
                // Blocks further background taps until the slide-out finishes, where
                // `moveRightToLeft` makes the background clickable again.
                liveroom_os_free_ad_move_bg?.isClickable = false
                moveRightToLeft(end, start)
            }
        }
        handBindObserver()
    }


    private fun moveLeftToRight(
        start: Int,
        end: Int,
    ) {
        // Made visible before the slide so it is drawn during the animation; it is never hidden
        // again and simply rests off-screen after a slide-out.
        liveroom_os_free_ad_move_webview_container?.visibility = View.VISIBLE
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            liveroom_os_free_ad_move_webview_container, "translationX", start.toFloat(), end.toFloat()
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                // Every slide-in builds a new `FreeAdvertisingWebView` and adds it to the
                // container, so the page starts loading while the panel moves.
                initWebInfo()
            }

            override fun onAnimationEnd(p0: Animator?) {
                isOpen = true
                isOpening = false
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
        // Both slides last 150 ms.
        animator.duration = 150
        animator.start()
    }

    /**
     * Callers pass `(end, start)`, so the panel moves from one third of the screen width back to
     * 0, which is off-screen again because of the negative left margin.
     */
    private fun moveRightToLeft(start: Int, end: Int) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            liveroom_os_free_ad_move_webview_container, "translationX", start.toFloat(), end.toFloat()
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // Restores the background's clickability that was removed on tap, hides the
                // overlay, and only then marks the panel closed.
                liveroom_os_free_ad_move_bg?.isClickable = true
                liveroom_os_free_ad_move_bg?.visibility = View.GONE
                isOpen = false
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        })
        animator.duration = 150
        animator.start()
    }

    fun close() {
        // Like the background tap, this runs the slide-out only while `isOpen` is true.
        if (isOpen) {
            moveRightToLeft(end, start)
        }
    }

    private fun initWebInfo() {
        webView?.let { liveroom_os_free_ad_move_webview_container?.removeView(it); it.onDestroy() }
        liveroom_os_free_ad_move_webview_container_error?.visibility = View.GONE
        webView = FreeAdvertisingWebView(context)
        // Without an ad URL the literal string "blank" is passed to the loader.
        webView?.LoadWebView(logicAgent?.model?.adInfo?.ad_url ?: "blank")
        liveroom_os_free_ad_move_webview_container?.addView(webView)
        // A timeout and a load error both reveal the error layer, whose refresh text calls
        // `reLoadWebView`.
        webView?.setFreeWebViewLoadListener(object : FreeAdvertisingWebView.FreeWebViewLoadListener {
            override fun loadTimeOut() {
                liveroom_os_free_ad_move_webview_container_error?.visibility = View.VISIBLE
            }

            override fun loadError() {
                liveroom_os_free_ad_move_webview_container_error?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * 展示广告内容
     */
    fun showAdv() {
        // Root margins are set first, then the inner sizes for the current collapse state.
        resetLocation()
        if (logicAgent?.model?.collapse == true) {
            showCollapseAd()
        } else {
            showExpandAd()
        }
    }

    /**
     * 展示收缩广告在
     */
    private fun showCollapseAd() {
        rlNewAdv?.apply {
            layoutParams?.apply {
                // Collapsed state: the banner is 100×74 dp and the image is 67×74 dp, which leaves
                // a strip at the right for the button. The button is pushed 28 dp down and 5 dp in
                // from the right.
                width = ScreenUtils.dp2px(context, 100.0f)
                height = ScreenUtils.dp2px(context, 74.0f)
                rlNewAdv?.layoutParams = this
            }
        }
        ivNewAdvImg?.apply {
            val params = layoutParams as? RelativeLayout.LayoutParams
            params?.width = ScreenUtils.dp2px(context, 67.0f)
            params?.height = ScreenUtils.dp2px(context, 74.0f)
            if (params != null) {
                layoutParams = params
            }
        }
        ivNewAdvClose?.setImageResource(R.drawable.live_os_common_new_adv_collapse)
        (ivNewAdvClose?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            topMargin = ScreenUtils.dp2px(context, 28.0f)
            rightMargin = ScreenUtils.dp2px(context, 5.0f)
            ivNewAdvClose?.layoutParams = this
        }
        // The collapsed state loads `ad_cover` with the small drawable ids, while the expanded
        // state below loads `ad_image`.
        loadURL(
            ivNewAdvImg,
            logicAgent?.model?.adInfo?.ad_cover,
            R.drawable.live_os_common_new_adv_img_small,
            R.drawable.live_os_common_new_adv_img_small
        )

    }

    /**
     * 展示展开广告页
     */
    private fun showExpandAd() {
        rlNewAdv?.apply {
            layoutParams?.apply {
                // Expanded state: the banner and the image are both 220×100 dp, and the button
                // margins are reset to 0 so it returns to its plain layout position.
                width = ScreenUtils.dp2px(context, 220.0f)
                height = ScreenUtils.dp2px(context, 100.0f)
                rlNewAdv?.layoutParams = this
            }
        }
        ivNewAdvImg?.apply {
            layoutParams?.apply {
                width = ScreenUtils.dp2px(context, 220.0f)
                height = ScreenUtils.dp2px(context, 100.0f)
                ivNewAdvImg?.layoutParams = this
            }
        }
        ivNewAdvClose?.setImageResource(R.drawable.live_os_common_new_adv_expand)
        (ivNewAdvClose?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            topMargin = ScreenUtils.dp2px(context, 0.0f)
            rightMargin = ScreenUtils.dp2px(context, 0.0f)
            ivNewAdvClose?.layoutParams = this
        }
        loadURL(
            ivNewAdvImg,
            logicAgent?.model?.adInfo?.ad_image,
            R.drawable.live_os_common_new_adv_img,
            R.drawable.live_os_common_new_adv_img
        )
    }

    /**
     * 加载网络图片
     * @param target ImageView 网络加载图片ImageView
     * @param url String? 图片地址
     */
    fun loadURL(
        target: ImageView?,
        url: String?,
        placeholderId: Int,
        errorId: Int,
    ) {
        // Nothing is loaded without a target, or when `CourseImageLoader` reports that the
        // target's context is invalid.
        if (target == null || target.context == null) {
            return
        }
        if (CourseImageLoader.isContextInviladate(target.context)) {
            return
        }
        // Both the memory cache and the disk cache are skipped, so every call fetches the image
        // again.
        val options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        options.fitCenter()
        // The suffix check runs on the lowercased URL, so ".GIF" also matches. Matching URLs load
        // through `asGif()` so they animate, and a null URL takes the plain branch.
        val gif = (url != null && url.lowercase().endsWith(".gif"))
        if (gif) {
            Glide.with(target.context).asGif().load(url).apply(options).into(target)
        } else {
            Glide.with(target.context).load(url).apply(options).into(target)
        }
    }

    /**
     * 计算广告展示位置,这里要考虑多种场景

     */
    private fun resetLocation() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Default placement: left and top follow the main video margins, the right margin equals
        // the landscape second-view width, and the bottom margin is 0.
        var rightMargin = data.landscapeSecondWidth
        val leftMargin = data.courseVideoMarin.left
        val topMargin = data.courseVideoMarin.top
        // 这里需要计算广告的底部距离, 用户基于小班课是需要偏移的, 不能正常计算
        var bottomMargin = 0
        // Small class: the second view's left and right margins are added to the right margin, and
        // the bottom margin is the main video's bottom plus 2 dp. In playback the right margin is
        // 0.
        if (LiveCourseGlobalConfig.isSmallClass) {
            // 延空两个像素

            rightMargin += (data.secondVideoMarin.right + data.secondVideoMarin.left)
            bottomMargin = data.courseVideoMarin.bottom + ScreenUtils.dp2px(context, 2.0f)
            if(LiveCourseGlobalConfig.isPlayback){
                rightMargin = 0
            }
        }
        //当pad小班课的时候,广告显示在学生头像上层，
        if (LiveCourseGlobalConfig.isPadLayout && LiveCourseGlobalConfig.isSmallClass) {
            rightMargin = 0
            bottomMargin = (data.secondVideoMarin.bottom
                    + data.secondVideoMarin.top
                    + data.landscapeSecondHeight)
            if (LiveCourseGlobalConfig.isPlayback) {
                bottomMargin = data.courseVideoMarin.bottom
            }
        }
        (rlNewAdvRoot?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            this.bottomMargin = bottomMargin
            this.topMargin = topMargin
            rlNewAdvRoot?.layoutParams = this
        }
    }

}
