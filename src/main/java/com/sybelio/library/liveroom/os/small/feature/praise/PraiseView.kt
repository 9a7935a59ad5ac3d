/*
 * Shows a praise animation for one student or a group through one of four renderers: a bitmap, GIF
 * or WebP drawable set on the image view, or an SVGA asset played in the SVGA view. Each show call
 * logs a statistic, records whether the praise was for a group and reschedules event 70057, which
 * PraiseObserver turns into a dismiss call. When children are added, the view sizes the image and
 * SVGA views from its own measured height or, on three-screen layouts, from the landscape screen
 * height. onDestroy releases the drawables and logs the matching close statistic once.
 */
package com.sybelio.library.liveroom.os.small.feature.praise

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
     * Guards onDestroy so the drawables are cleared and the close statistic is logged only on the
     * first call.
     */
    private var isDestroy = false
    private var liveroom_praise_root: RelativeLayout? = null
    private var mMaskView : View? = null
    private var liveroom_praise_gif:ImageView?=null
    private var liveroom_praise_svga:SVGAImageView?=null
    /**
     * Every show call sets this flag, and onDestroy reads it to choose the group or personal close
     * statistic, so it reflects the most recent show.
     */
    private var isGroup = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    /**
     * The layout is inflated with attachToRoot set to true, which adds it to this view and so
     * triggers the sizing in onViewAdded. The four view references stay null until this runs.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view = LayoutInflater.from(context).inflate(R.layout.live_os_small_praise_view, this, true)
        mMaskView = view.findViewById(R.id.liveroom_praise_svga_mask_bg)
        liveroom_praise_gif = view.findViewById(R.id.liveroom_praise_gif)
        liveroom_praise_svga = view.findViewById(R.id.liveroom_praise_svga)
        liveroom_praise_root = view.findViewById(R.id.liveroom_praise_root)
    }


    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy still runs on every call; only the cleanup below is limited to the first
        // call.
        if (isDestroy) return
        isDestroy = true
        liveroom_praise_gif?.setImageDrawable(null)
        liveroom_praise_svga?.setImageDrawable(null)
        LiveRoomSdkStatisticsManager.onEventAnyInfo(if (isGroup) "close_praise_group" else "close_praise_personal")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // The sizing is posted so it runs after layout, when measuredHeight holds a real value. It
        // is posted again for every child added.
        post {
            liveroom_praise_gif?.also {
                val layoutParams = it.layoutParams
                // The image view becomes a square 42% of this view's height. For example, a height
                // of 1000 gives 420 by 420.
                val round = (measuredHeight * 0.42f).roundToInt()
                layoutParams.width = round
                layoutParams.height = round
                it.layoutParams = layoutParams
            }
            if (LiveCourseGlobalConfig.isThreeScreen) {
                fitSVGASize()
            } else {
                liveroom_praise_svga?.also {
                    val layoutParams = it.layoutParams

                    // The SVGA view takes 90% of the height on pad layouts and the full height
                    // elsewhere, with a width 1.3 times that height. A height of 1000 gives 900 by
                    // 1170 on pad and 1000 by 1300 elsewhere.
                    val height = if (LiveCourseGlobalConfig.isPadLayout) {
                        (measuredHeight*0.9f).roundToInt()
                    }else{
                        (measuredHeight*1.0f).roundToInt()
                    }

                    layoutParams.height = height
                    layoutParams.width = (height*1.3).roundToInt()
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    private fun fitSVGASize() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Scales the 670 by 670 design size to the landscape screen height, so the width comes out
        // equal to the height, up to float truncation. A height of 1340 gives f = 2.0 and a size
        // of 1340 by 1340.
        val f = data.landscapeScreenHeight / SVGA_HEIGHT_3S
        val params = liveroom_praise_svga?.layoutParams
        params?.width = (f * SVGA_WIDTH_3S).toInt()
        params?.height = data.landscapeScreenHeight
        liveroom_praise_svga?.layoutParams = params
    }


    /**
     * removeMessages first drops any pending close, so only this 3000 ms countdown dismisses the
     * view, and each new praise restarts the timer.
     */
    fun showGroupPraiseViewDrawable(drawable:BitmapDrawable, url:String){
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group","$url",0,1)
        isGroup = true
        liveroom_praise_gif?.setImageDrawable(drawable)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 3000L)
    }

    /**
     * The GIF and WebP variants differ from the bitmap ones only in loading through
     * ImageGifSupport and in a 4000 ms close delay.
     */
    fun showGroupPraiseViewGif(drawable:GifDrawable, url:String){
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group","$url",0,1)
        isGroup = true
        ImageGifSupport.loadGif(liveroom_praise_gif!!,drawable,-1)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }

    /**
     * Fades the mask in over 150 ms. The SVGA load callback calls it whether or not loading
     * succeeded.
     */
    private fun startMaskShowAnim() {
        ObjectAnimator.ofFloat(
            mMaskView,
            "alpha",
            0f, 1f
        ).setDuration(150).start()
    }

    /**
     * Statistic arguments: the third is 1 on the SVGA paths and 0 elsewhere, and the fourth is 0
     * only when isRequestFail is true.
     */
    fun showGroupPraiseViewSvga(group_name:String?, url:String, isRequestFail: Boolean){
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group","$url",1,if (!isRequestFail) 1 else 0)
        isGroup = true
        var mGroupName = group_name
        // An empty or null name falls back to a fixed default phrase before it is truncated.
        if (StringUtil.isEmpty(mGroupName))
            mGroupName = "你的班组棒棒哒"
        // Names longer than 8 characters keep their first 7 plus "...", so a 10-character name
        // shows 7 characters and an ellipsis, while an 8-character name stays whole.
        var textName:String? = mGroupName
        //名字过长时截断
        if ((mGroupName?.length ?: 0) > 8) {
            textName = mGroupName?.substring(0, 7) + "..."

        }
        val assetName = if (LiveCourseGlobalConfig.isThreeScreen) "liveroom_praise_group_three_new.svga" else "liveroom_praise_group.svga"
        val builder = SvgaBuilder.create(context,assetName)
        LiveCourseGlobalConfig.isThreeScreen
        // Writes the name into the asset's img_name text slot, at size 35 on three-screen layouts
        // or 10 dp converted to pixels otherwise, in a fixed brown colour.
        builder
            .replaceText("img_name",textName,if(LiveCourseGlobalConfig.isThreeScreen){35}else{ScreenUtils.dp2px(context,10f)},Color.parseColor("#743A00"),LiveCourseGlobalConfig.isThreeScreen)
            .callback(object :SvgaBuilder.Callback{
                override fun onLoadFinished(successed: Boolean) {
                    startMaskShowAnim()
                }

                // When the animation ends, the praise layout's children are removed and the close
                // event is sent at once, after the pending 4000 ms timer is cancelled.
                override fun onAnimationFinished() {
                    liveroom_praise_root?.removeAllViews()
                    CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                }
            })
            .into(liveroom_praise_svga, true, true)
        // This is the fallback close: if the animation has not finished within 4000 ms, this timer
        // dismisses the view first.
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }

    fun showGroupPraiseViewWebp(drawable: WebpDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_group","$url",0,1)
        isGroup = true
        ImageGifSupport.loadWebp(liveroom_praise_gif!!,drawable,-1)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }


    /**
     * The personal variants mirror the group ones, but they set isGroup to false and use the
     * personal statistic names.
     */
    fun showPersonalPraiseViewDrawable(bitmapDrawable: BitmapDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal","$url",0,1)
        isGroup = false
        liveroom_praise_gif?.setImageDrawable(bitmapDrawable)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 3000L)
    }

    fun showPersonalPraiseViewGif(drawable: GifDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal","$url",0,1)
        isGroup = false
        ImageGifSupport.loadGif(liveroom_praise_gif!!,drawable,-1)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }

    /**
     * The personal SVGA uses its own asset and has no text slot to fill; its callbacks and its
     * 4000 ms fallback match the group SVGA path.
     */
    fun showPersonalPraiseViewSvga(url: String, isRequestFail: Boolean){
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal","$url",1,if (!isRequestFail) 1 else 0)
        isGroup = false
        val assetName = if (LiveCourseGlobalConfig.isThreeScreen) "liveroom_praise_personal_three_new.svga" else "liveroom_praise_personal.svga"
        SvgaBuilder.create(context,assetName)
            .callback(object :SvgaBuilder.Callback{
                override fun onLoadFinished(successed: Boolean) {
                    startMaskShowAnim()
                }

                override fun onAnimationFinished() {
                    liveroom_praise_root?.removeAllViews()
                    CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_PRAISE_VIEW)
                }
            })
            .into(liveroom_praise_svga, true, true)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }

    fun showPersonalPraiseViewWebp(drawable: WebpDrawable, url: String) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("show_praise_personal","$url",0,1)
        isGroup = false
        ImageGifSupport.loadWebp(liveroom_praise_gif!!,drawable,-1)
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_PRAISE_VIEW)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_PRAISE_VIEW, 4000L)
    }

    /**
     * Design width and height of the three-screen SVGA asset; only fitSVGASize reads them.
     */
    companion object {
        private const val SVGA_HEIGHT_3S = 670f
        private const val SVGA_WIDTH_3S = 670f
    }
}
