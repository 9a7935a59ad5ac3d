/*
 * Overlay view that plays a praise animation for one student or a group and then asks to be
 * closed. Static, WebP and GIF drawables go into the gif ImageView. SVGA assets play in the svga
 * view, and a mask fades in once loading finishes. Every show method records a statistic, sets
 * isGroup and restarts a delayed event 70057, and the observer dismisses the overlay on that
 * event. SVGA completion posts 70057 early, child sizes follow this view's measured height, and
 * onDestroy releases drawables once.
 */
package com.sybelio.library.liveroom.os.three.feature.praise

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.image.ImageGifSupport
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import kotlin.math.roundToInt

class PraiseView : CourseRelativeLayout {

    /**
     * These views are looked up in init and stay null until it runs.
     */
    private var liveroom_praise_svga: SVGAImageView? = null
    private var liveroom_praise_root: RelativeLayout? = null
    private var liveroom_praise_gif: ImageView? = null
    private var mMaskView: View? = null

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?) : super(context)

    /**
     * Set by the last show call and read only by onDestroy to choose the close statistic name.
     */
    private var isGroup: Boolean = false
    /**
     * Guards onDestroy so drawables are released and the close statistic is sent at most once.
     */
    private var isDestroy: Boolean = false

    /**
     * Used on three-screen layouts: scalePercent is landscape height divided by 670, so the width
     * comes back out as roughly that height. Example: height 1080 gives a scale of about 1.612 and
     * a width near 1080, a square area sized to the screen height.
     */
    private fun fitSVGASize() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val scalePercent: Float =
            data.getLandscapeScreenHeight() * 1.0f / SVGA_WIDTH_3S

        liveroom_praise_svga?.layoutParams?.run {
            width = (scalePercent * SVGA_WIDTH_3S).toInt()
            height = data.getLandscapeScreenHeight()
        }

        // Reassigning the same params object calls setLayoutParams, which requests a new layout so
        // the changed width and height take effect.
        liveroom_praise_svga?.layoutParams = liveroom_praise_svga?.layoutParams

    }

    /**
     * Fades the mask from transparent to opaque over 150 ms; called when SVGA loading ends.
     */
    private fun startMaskShowAnim() {
        ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f).setDuration(150).start()
    }

    override fun init(context: Context?) {
        super.init(context)
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // freshly inflated children.
        LayoutInflater.from(context).inflate(R.layout.live_os_three_praise_view, this, true)
            .apply {
                mMaskView = findViewById(R.id.liveroom_praise_svga_mask_bg)
                liveroom_praise_gif = findViewById(R.id.liveroom_praise_gif)
                liveroom_praise_svga = findViewById(R.id.liveroom_praise_svga)
                liveroom_praise_root = findViewById(R.id.liveroom_praise_root)
            }
    }

    /**
     * super.onDestroy runs on every call; only the first call past the guard clears the drawables
     * and logs the close event.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isDestroy) return
        isDestroy = true
        liveroom_praise_gif?.setImageDrawable(null)
        liveroom_praise_svga?.setImageDrawable(null)
        LiveRoomSdkStatisticsManager.onEventAnyInfo(if (isGroup) "close_praise_group" else "close_praise_personal")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)

        // Runs for each added child, but the sizing is posted so it happens after layout, when
        // measuredHeight is set. Example: height 1000 gives a 420 by 420 gif view. Off
        // three-screen, the svga gets 1000 high by 1300 wide on phones, or 900 by 1170 on pads.
        post {
            liveroom_praise_gif?.apply {

                (layoutParams).apply {
                    val pixel = (this@PraiseView.measuredHeight * 0.42f).roundToInt()
                    width = pixel
                    height = pixel
                }.also {

                    layoutParams = it
                }
            }

            if (LiveCourseGlobalConfig.isThreeScreen) {
                fitSVGASize()
            } else {
                liveroom_praise_svga?.apply {

                    (layoutParams).apply {

                        val pixel = if (LiveCourseGlobalConfig.isPadLayout) {
                            (this@PraiseView.measuredHeight * 0.9f).roundToInt()
                        } else {
                            (this@PraiseView.measuredHeight * 1f).roundToInt()
                        }

                        height = pixel
                        width = (pixel * 1.3).roundToInt()
                    }.also {

                        layoutParams = it
                    }
                }
            }
        }
    }

    /**
     * Static images close after 3 seconds. Removing any pending 70057 first keeps a single close
     * timer, which each show call restarts.
     */
    fun showGroupPraiseViewDrawable(drawable: BitmapDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group", url, 0, 1)
        isGroup = true
        liveroom_praise_gif?.setImageDrawable(drawable)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 3000)
        }
    }

    /**
     * Animated WebP and GIF get 4 seconds instead of the 3 used for static images.
     */
    fun showGroupPraiseViewWebp(drawable: WebpDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group", url, 0, 1)
        isGroup = true
        ImageGifSupport.loadWebp(liveroom_praise_gif!!, drawable, -1)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }
    }

    fun showGroupPraiseViewGif(drawable: GifDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group", url, 0, 1)
        isGroup = true
        ImageGifSupport.loadGif(liveroom_praise_gif!!, drawable, -1)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }
    }

    /**
     * The SVGA variant reports 1 where the drawable variants report 0, and passes 0 instead of 1
     * when isRequestFail is true.
     */
    fun showGroupPraiseViewSvga(
        group_name: String?,
        url: String,
        isRequestFail: Boolean
    ) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group", url, 1, if (isRequestFail) 0 else 1)
        isGroup = true

        //处理group名称，group内容超过8个字时，截取前7个字
        val GroupName = if (StringUtil.isEmpty(group_name)) {
            "你的班组棒棒哒"
        } else if ((group_name?.length ?: 0) > 8) {
            // Example: a 10-character name becomes its first 7 characters plus ..., while a name
            // of exactly 8 characters is kept whole; null or empty uses the fixed default text.
            group_name?.substring(0, 7) + "..."
        } else {
            group_name
        }

        val showAsset =
            if (LiveCourseGlobalConfig.isThreeScreen) "liveroom_praise_group_three_new.svga" else "liveroom_praise_group.svga"
        // The three-screen check picks the asset name, and below it also picks the text size and
        // the last replaceText argument.
        val builder = SvgaBuilder.create(context, showAsset)
        LiveCourseGlobalConfig.isThreeScreen
        builder
            .replaceText(
                "img_name",
                GroupName,
                if (LiveCourseGlobalConfig.isThreeScreen) 35 else ScreenUtils.dp2px(context, 10f),
                Color.parseColor("#743A00"),
                LiveCourseGlobalConfig.isThreeScreen
            ).callback(object : SvgaBuilder.Callback {
                // The mask fades in whether or not the asset loaded.
                override fun onLoadFinished(isLoaded: Boolean) {
                    startMaskShowAnim()
                }

                // When playback ends, the children are removed and 70057 is sent with no delay,
                // replacing the pending timer so the overlay closes without waiting.
                override fun onAnimationFinished() {
                    liveroom_praise_root?.removeAllViews()
                    CourseMessageDispatch.withEvent().run {
                        removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                        sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                    }
                }
            })
            .into(liveroom_praise_svga, true, true)

        // Scheduled after playback starts as a fallback: the overlay closes after 4 seconds even
        // if onAnimationFinished never fires.
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }

    }

    /**
     * The personal variants mirror the group ones with isGroup false and the same 3 and 4 second
     * close delays.
     */
    fun showPersonalPraiseViewDrawable(bitmapDrawable: BitmapDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal", url, 0, 1)
        isGroup = false
        liveroom_praise_gif?.setImageDrawable(bitmapDrawable)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 3000)
        }
    }

    fun showPersonalPraiseViewWebp(drawable: WebpDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal", url, 0, 1)
        isGroup = false
        ImageGifSupport.loadWebp(liveroom_praise_gif!!, drawable, -1)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }
    }

    fun showPersonalPraiseViewGif(drawable: GifDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal", url, 0, 1)
        isGroup = false
        ImageGifSupport.loadGif(liveroom_praise_gif!!, drawable, -1)
        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }
    }

    /**
     * Same flow as the group SVGA path, without the group-name text replacement.
     */
    fun showPersonalPraiseViewSvga(url: String, isRequestFail: Boolean) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal", url, 1, if (isRequestFail) 0 else 1)
        isGroup = false
        val showAsset =
            if (LiveCourseGlobalConfig.isThreeScreen) "liveroom_praise_personal_three_new.svga" else "liveroom_praise_personal.svga"
        SvgaBuilder.create(context, showAsset)
            .callback(object : SvgaBuilder.Callback {

                override fun onLoadFinished(isLoaded: Boolean) {
                    startMaskShowAnim()
                }

                override fun onAnimationFinished() {
                    liveroom_praise_root?.removeAllViews()
                    CourseMessageDispatch.withEvent().run {
                        removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                        sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                    }
                }
            })
            .into(liveroom_praise_svga, true, true)

        CourseMessageDispatch.withEvent().run {
            removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
            sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000)
        }
    }

    companion object {
        private const val SVGA_WIDTH_3S = 670.0f
        private const val SVGA_HEIGHT_3S = 670.0f
    }
}
