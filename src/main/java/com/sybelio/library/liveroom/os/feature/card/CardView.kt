/*
 * Hosts a card feature as a stack of child views: an entry view at index 0, a web page built on
 * demand at index 1, and a one-shot SVGA praise animation added on top. Clicking the entry root
 * builds and shows the web page. The page's JS messages are handled on the main thread, and a
 * "disMissView" message closes it. Closing the page or the entry removes that view, and once no
 * children remain the logic agent is asked to dismiss the main view. The agent's model supplies
 * the page URL and ids, and it records which alerts have already played.
 */
package com.sybelio.library.liveroom.os.feature.card

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.webkit.CommonWebCall
import com.sybelio.library.liveroom.os.webkit.CommonWebData
import com.sybelio.library.liveroom.os.webkit.CommonWebView
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.utils.Utils

class CardView : AbstractLogicRelativeLayout<CardLogicAgent> {

    constructor(context: Context?, logicAgent: CardLogicAgent) : super(context, logicAgent)
    constructor(feature : AbstractLogicFeature?) : super(feature)
    constructor(feature : AbstractLogicFeature?,messageData: MessageData<*>?):super(feature,messageData)
    constructor(context: Context?,messageData: MessageData<*>?,logicAgent: CardLogicAgent):super(context,messageData,logicAgent)

    companion object {
        const val TAG = "CardView";
    }

    var webView: CommonWebView<CardWebData>? = null
    var enterView: View? = null
    /**
     * Bound to the main looper, so posted JS message handling always runs on the UI thread,
     * whatever thread the bridge calls from.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Every child counts, the praise animation included. Closing the page while the entry view is
     * still attached keeps the main view open.
     */
    private fun checkDismiss() {
        if (childCount == 0) {
            logicAgent?.dismissMainView()
        }
    }

    fun buildWebView() {
        webView = object : CommonWebView<CardWebData>(context) {
            // Adds a low_device flag from the gray config, using "&" if a query already exists.
            // Example: "a.html?x=1" with low_performance on gives "a.html?x=1&low_device=true". A
            // null URL gives "?low_device=false" or "?low_device=true".
            protected override fun buildURL(url: String?): String {
                var url = url
                if (url == null) {
                    url = ""
                }
                return if (url!!.contains("?")) {
                    url + "&low_device=" + if (LiveCourseGlobalConfig.grayConfig.low_performance) "true" else "false"
                } else {
                    url + "?low_device=" + if (LiveCourseGlobalConfig.grayConfig.low_performance) "true" else "false"
                }
            }

            // Pins the refresh button to the parent's right edge; both END and RIGHT are added so
            // it sits there whatever the layout direction.
            override fun init(context: Context?) {
                super.init(context)
                val p = tvRefresh.getLayoutParams() as RelativeLayout.LayoutParams
                p.addRule(RelativeLayout.ALIGN_PARENT_END)
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                tvRefresh.setLayoutParams(p)
            }

            // Each load hook reports a "card_fight_*" statistics event keyed by the page URL,
            // gameBaseId and init token, adding timings and the network description where the hook
            // has them.
            override fun loadErrorTag(errorCode: Int, description: String?, failingUrl: String?, initTime: Long, loadTime: Long) {
               LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_load_error", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", initTime, loadTime, errorCode, description + "", failingUrl + "", CourseNetworkManager.getNetworkDesc() + "")
            }

            override fun loadFailTag(initTime: Long, loadTime: Long, url: String?) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_load_fail", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", initTime, loadTime, url + "")
            }

            override fun loadFinishTag(viewURL: String?, initTime: Long, loadTime: Long) {
               LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_load_finished", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", viewURL + "", initTime, loadTime, CourseNetworkManager.getNetworkDesc() + "")
            }

            override fun loadResourceTag() {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_load_resource", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", if (loadLocal) "local" else "online", CourseNetworkManager.getNetworkDesc() + "")
            }

            override fun loadStartTag() {
               LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_start_load", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", CourseNetworkManager.getNetworkDesc() + "")
            }

            override fun loadSuccessTag(initTime: Long, loadTime: Long) {
               LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_load_success", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", if (loadLocal) "local" else "online", initTime, loadTime)
            }

            override fun refreshClickTag() {
                LiveRoomSdkStatisticsManager.onEventInfo("card_fight_refresh_click", webviewURL + "", commonWebData.data.gameBaseId + "", initToken + "")
            }

            override fun webErrorTag(errorDesc: String?) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_webview_error", logURL + "", commonWebData.data.gameBaseId + "", initToken + "", errorDesc + "")
            }

            override fun whiteScreenTag(colorHex: String?) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("card_fight_white_screen", webView.url + "", commonWebData.data.gameBaseId + "", initToken + "", "" + colorHex, CourseNetworkManager.getNetworkDesc() + "")
            }
        }
    }

    /**
     * Builds a fresh web view on every call; it is triggered by a click on the entry root.
     */
    fun show() {
        buildWebView()

        // With the entry view at index 0, inserting at 1 draws the page above the entry.
        if (childCount > 0) {
            addView(this.webView, 1)
        } else {
            addView(this.webView)
        }

        this.webView?.let {
            val webData = CommonWebData<CardWebData>()
            val cardWebData = CardWebData()
            // Missing model values become empty strings, so the page always receives strings for
            // these ids and the URL.
            cardWebData.legendCardId = (this.logicAgent as CardLogicAgent?)?.model?.legendCardId ?: ""
            cardWebData.gameId = (this.logicAgent as CardLogicAgent?)?.model?.gameId ?: ""
            cardWebData.gameBaseId = (this.logicAgent as CardLogicAgent?)?.model?.gameBaseId ?: ""
            webData.data = cardWebData
            webData.url = (this.logicAgent as CardLogicAgent?)?.model?.gameUrl ?: ""
            // Only two message types act: "reactive_init_finished" marks the JS page as loaded,
            // and "disMissView" closes the page. All others are just logged.
            it.showCourseWareView(webData, object : CommonWebCall(this.webView) {
                override fun sendMessage(action: String?, msgType: String?, data: String?) {
                    LiveLog.d(TAG, "receiveJsMsg msgType=" + msgType + " msg=" + action + " data=" + data);
                    // Posted because closeWebView detaches and destroys views, which must happen
                    // on the UI thread.
                    mHandler.post(Runnable {
                        if (Utils.isStringEquals(msgType, "reactive_init_finished")) {
                            webView?.onLoadJSPageFinished();
                        } else if (Utils.isStringEquals(msgType, "disMissView")) {
                            closeWebView();
                        }
                    })
                }
            })
        }
    }


    var imageView: SVGAImageView? = null
    /**
     * Replaces any earlier animation, so at most one overlay exists. It plays once at full size
     * (-1 is MATCH_PARENT). It is removed when the animation finishes or after 4000 ms, whichever
     * comes first.
     */
    fun showGroupPraiseViewSvga() {
        try {
            val parent = imageView?.parent
            if (parent is ViewGroup) (parent as ViewGroup?)!!.removeView(imageView)
            imageView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        imageView = SVGAImageView(context)
        imageView?.loops = 1
        addView(imageView, RelativeLayout.LayoutParams(-1, -1))
        SvgaBuilder.create(context, "liveroom_praise_personal.svga")
                .callback(object : SvgaBuilder.Callback {
                    override fun onLoadFinished(successed: Boolean) {}
                    override fun onAnimationFinished() {
                        // Cancels the fallback timer, since the animation has already ended on its
                        // own.
                        handler.removeCallbacks(runnable)
                        dissMissAlert()
                    }
                })
                .into(imageView, true, true)
        // Clears a timer left over from an earlier call before re-arming it, so an old timer
        // cannot remove this new animation early.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 4000)
    }

    /**
     * Removes only the animation and does not call checkDismiss, so an empty container stays shown
     * after the animation ends.
     */
    fun dissMissAlert() {
        try {
            val parent = imageView?.parent
            if (parent is ViewGroup) (parent as ViewGroup?)!!.removeView(imageView)
            imageView = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Each attach type plays at most once per model: a second "FINISH" returns here.
     * "FINISH_RIGHT" and "FINISH" are tracked separately, so each can trigger the animation once.
     */
    fun showAlert(attachType: String?) {
        if ((this.logicAgent as CardLogicAgent?)?.model?.show?.containsKey(attachType) == true) {
            return
        }
        (this.logicAgent as CardLogicAgent?)?.model?.show?.put(attachType ?: "", attachType ?: "")

        // "REMIND" and unknown types are still recorded in the model's show map, but they display
        // nothing.
        when (attachType) {
            "FINISH_RIGHT",
            "FINISH"
            -> {
                 showGroupPraiseViewSvga()
            }
            "REMIND" -> {
            }
        }
    }

    /**
     * Kept as one shared instance so removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    val runnable: Runnable = Runnable { dissMissAlert() };

    /**
     * Detaches the page, destroys it, then clears the field. A thrown error is caught here, so
     * checkDismiss still runs.
     */
    fun closeWebView() {
        try {
            val parent = webView?.parent
            if (parent is ViewGroup) (parent as ViewGroup?)!!.removeView(webView)
            webView?.onDestroy()
            webView = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        checkDismiss()
    }

    /**
     * Replaces any previous entry view. Inflating with this as parent but without attaching gives
     * it RelativeLayout params, which the margin code below relies on. Index 0 keeps it beneath
     * the page and the animation.
     */
    fun showEnter() {
        try {
            val parent = enterView?.parent
            if (parent is ViewGroup) (parent as ViewGroup?)!!.removeView(enterView)
            enterView = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        this.enterView = LayoutInflater.from(context).inflate(R.layout.live_os_common_card_enter_view, this, false)
        if (childCount > 0) {
            addView(this.enterView, 0)
        } else {
            addView(this.enterView)
        }

        this.enterView?.let {
            val rootLayout = this.enterView?.findViewById<View>(R.id.card_enter_root)
            rootLayout?.setOnClickListener {
                show();
            }

        }
        // The margins confine the entry to the course video area and keep it off the second video.
        // In master full-screen mode the inflated margins are left unchanged.
        val config = LiveCourseGlobalConfig.SESSION_CONFIG
        val courseActivityLayoutData = config.COURSE_LAYOUT_DATA

        val layoutParams = enterView?.layoutParams
        var params: RelativeLayout.LayoutParams? = null
        if (layoutParams is RelativeLayout.LayoutParams) {
            params = layoutParams
        }
        // In three-screen mode the right margin equals the second screen's width and the top
        // margin is 0.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            if (!LiveCourseGlobalConfig.isMasterFullScreen) {
                params?.leftMargin = courseActivityLayoutData.courseVideoMarin.left
                params?.topMargin = 0
                params?.rightMargin = config.COURSE_LAYOUT_DATA.landscapeSecondWidth
                params?.bottomMargin = courseActivityLayoutData.courseVideoMarin.bottom
            }
        } else if (!LiveCourseGlobalConfig.isMasterFullScreen) {
            // On the pad layout the second video sits below the course video. The bottom margin
            // therefore stacks its margins, its height and the course bottom margin, for example
            // 10+200+10+20 = 240.
            if (LiveCourseGlobalConfig.isPadLayout) {
                params?.leftMargin = courseActivityLayoutData.courseVideoMarin.left
                params?.topMargin = courseActivityLayoutData.courseVideoMarin.top
                params?.rightMargin = courseActivityLayoutData.courseVideoMarin.right
                params?.bottomMargin = courseActivityLayoutData.secondVideoMarin.bottom + courseActivityLayoutData.landscapeSecondHeight + courseActivityLayoutData.secondVideoMarin.top + courseActivityLayoutData.courseVideoMarin.bottom
            } else {
                //普通横屏模式
                params?.leftMargin = courseActivityLayoutData.courseVideoMarin.left
                params?.topMargin = courseActivityLayoutData.courseVideoMarin.top
                // In landscape the second video is to the right, so for example 16+300+8+8 gives a
                // right margin of 332.
                params?.rightMargin = courseActivityLayoutData.courseVideoMarin.right + courseActivityLayoutData.landscapeSecondWidth + courseActivityLayoutData.secondVideoMarin.left + courseActivityLayoutData.secondVideoMarin.right
                params?.bottomMargin = courseActivityLayoutData.secondVideoMarin.bottom
            }
        }
        // Reassigning the params makes the new margins take effect in the next layout pass.
        enterView?.layoutParams = params
    }

    /**
     * Mirrors closeWebView: removes the entry view, then dismisses the main view if nothing else
     * is left.
     */
    fun closeEnter() {
        try {
            val parent = enterView?.parent
            if (parent is ViewGroup) (parent as ViewGroup?)!!.removeView(enterView)
            enterView = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        checkDismiss()
    }
}
