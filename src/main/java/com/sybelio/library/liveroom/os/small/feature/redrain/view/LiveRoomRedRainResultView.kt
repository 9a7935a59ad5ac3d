/*
 * Shows the red rain result board: a one-shot SVGA animation whose dynamic slots are filled with
 * up to five students' names, score texts and rank images, with live RTC video views or avatar
 * images placed over the avatar areas. showResult drives the sequence. It scales the video size
 * from the parent height, pads the result list with other channel students, and detaches their RTC
 * video views. It then either plays a given drawable or loads the bundled SVGA file. Both paths
 * fill the dynamic entity and send each animation step to animOnStep, which places videos and
 * avatars from frame 47 on and holds playback between frames 60 and 117. Detaching from the window
 * stops the animation and hands the video views back.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainView
import com.sybelio.library.liveroom.os.small.feature.redrain.RedRainResultInfo
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallVideoView
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserSubmitInfo
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import kotlin.math.max

/**
 * All three constructors run initView, so the SVGA child exists before showResult can be called.
 */
class LiveRoomRedRainResultView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private val tag = LiveRoomRedRainResultView::class.java.simpleName

    /**
     * Slots 1 to 5 of the animation read this list by position; it is the caller's own list, so
     * padding added by supplyAllUser shows up there too.
     */
    private var resultList: ArrayList<RedRainResultInfo>? = null

    private val svgaName = "liveroom_redrain_result.svga"

    private var svgaView: SVGAImageView? = null

    /**
     * Set by showResult; its height drives scaling and it is told when the SVGA file fails to
     * load.
     */
    private var parent: LiveRoomRedRainView? = null

    /**
     * Set on the first locateVideoView call and never cleared, so views are placed only once per
     * instance even though every step from frame 47 on calls it.
     */
    private var isLocatedRTCView = false

    /**
     * RTC views taken from the preview feature; removeRTC resets each one and empties the list.
     */
    private val videoViewList = ArrayList<SmallVideoView>()

    private val videoSlotList = ArrayList<Int>()

    private val defaultName = "网校学员"

    private val textPaint = TextPaint().apply {
        color = Color.parseColor("#f2f2f2")
        textAlign = Paint.Align.LEFT
    }

    /**
     * Score paint; fillData passes a new copy of it to each slot's StaticLayout.
     */
    private val textPaint3 = TextPaint().apply {
        color = Color.parseColor("#f2f2f2")
        textAlign = Paint.Align.LEFT
    }

    /**
     * Copied from textPaint when the field is created, then made bold in initView and given size
     * 26 in initSize; used only for the "+0" text of empty slots.
     */
    private val textPaint2 = TextPaint(textPaint)

    /**
     * Pixel width used both for cutting names in ellipsizeText and for the name StaticLayout;
     * unlike the video size it is not scaled.
     */
    private var nameMaxWidth = 102

    private val unscaleTextSize1 = 24f

    private val unscaleTextSize3 = 17f

    private val unscaleTextSize2 = 26f


    /**
     * Side length of each placed RTC view, recomputed by initSize on every showResult.
     */
    private var sizeRtcVideoView = 0

    private fun initView() {
        svgaView = SVGAImageView(context).apply {
            loops = 1
        }
        // Keeps the last frame after the single loop ends; onDetachedFromWindow flips this back so
        // the final stop clears it.
        svgaView?.clearsAfterStop = false
        svgaView?.fillMode = SVGAImageView.FillMode.Forward
        addView(svgaView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        textPaint.isFakeBoldText = false
        textPaint3.isFakeBoldText = false
        textPaint2.isFakeBoldText = true
    }

    override fun onDetachedFromWindow() {
        // Turned on before stopping so the stop clears what was drawn; removeRTC then returns the
        // video views to the preview.
        svgaView?.clearsAfterStop = true
        svgaView?.stopAnimation(true)
        removeRTC()
        super.onDetachedFromWindow()
    }

    //TODO 是不是可以用状态机？ init -> fetch -> playing -> end
    fun showResult(rainView: LiveRoomRedRainView, resultList: ArrayList<RedRainResultInfo>, svgaDrawable: SVGADrawable? = null, rainId: String) {
        // Order matters: parent must be set before initSize reads its height, the list must be
        // padded before initVideoView and fillData read it, and video views must be collected
        // before animation steps try to place them.
        LiveRoomLog.d(tag, "showResult() $svgaDrawable")
        parent = rainView
        initSize()
        this.resultList = resultList
        supplyAllUser()

        initVideoView()

        if (svgaDrawable == null) {
            startAnim()
        } else {
            playAnim(svgaDrawable)
        }

        LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_RED_RAIN_PAGE_RANK", rainId)

    }

    private fun initSize() {
        sizeRtcVideoView = 136
        textPaint.textSize = unscaleTextSize1
        textPaint3.textSize = unscaleTextSize3
        textPaint2.textSize = unscaleTextSize2

        parent?.let {
            // Example: a parent 1500 px tall gives scale 2.0 and a 272 px video size; a parent
            // with height 0 gives size 0.
            val scale = 1.0f * it.height / 750
            sizeRtcVideoView = (sizeRtcVideoView * scale).toInt()
        }

        LiveRoomLog.d(tag, "svgaView  rtc: ${sizeRtcVideoView} name: $nameMaxWidth")
    }

    private fun initVideoView() {
        // Outside a live session no video views are taken, so only avatar images appear.
        if (!LiveCourseGlobalConfig.isLiving) {
            return
        }
        resultList?.forEachIndexed { slot, user ->
            val feature = CourseFeatureManager.with(parent).loadFeature(FeatureEnum.SMALL_PREVIEW.name)
            val smallPreviewFeature = feature as? SmallPreviewFeature
            val playView = smallPreviewFeature?.smallPreviewView
            val rtcView = playView?.fetchRTCView(user.info.user_id ?: "")
            // Users without a preview feature, view or RTC video view are skipped, so this list
            // can be shorter than resultList.
            val rtcPlayView = rtcView?.rtcVideoView ?: return@forEachIndexed
            // The video is detached and its text hidden; removeRTC later undoes both with
            // resetVideoView and showContentText(true).
            rtcView.removeVideoView()
            rtcPlayView.showContentText(false)
            videoViewList.add(rtcView)
            videoSlotList.add(slot)
        }
    }

    // 用频道内其他学员补足5人
    private fun supplyAllUser() {

        // count is taken before padding, so the loop below adds at most 5 - count users.
        val count = resultList?.size ?: 0

        // A copy, so the removals below leave the channel list itself untouched; a null channel
        // list gives no padding.
        val chooseList = ArrayList<ChannelUserInfo>(LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList ?: emptyList())
        // 去重
        resultList?.forEach {
            for (user in chooseList) {
                if (it.info.user_id == user.user_id) {
                    chooseList.remove(user)
                    break
                }
            }
        }
        // 最多5人
        if (count < 5) {
            // Example: with 2 results and 4 remaining channel students, i runs 2 to 4 and index 0
            // to 2, adding three for five in all; with only 1 remaining, just one is added. A list
            // already at 5 or more is left as is.
            for (i in count until 5) {
                val index = i - count
                if (index < chooseList.size) {
                    resultList?.add(convertBean(chooseList[index]))
                }
            }
        }
        LiveRoomLog.d(tag, "supplyAllUser() result: ${resultList?.size}")
    }

    /**
     * Padding users get zero stars and zero pet score, so fillData gives each its own slot number
     * as rank.
     */
    private fun convertBean(info: ChannelUserInfo): RedRainResultInfo {
        LiveRoomLog.d(tag, "convertBean() name:${info.nickname}, info:$info")
        val smallbuilder = SmallClassRedRainUserSubmitInfo.Builder()
        smallbuilder.user_id = info.user_id
        smallbuilder.avatar_url = info.avatar_url
        smallbuilder.nickname = info.nickname
        smallbuilder.total_star_num = 0
        return RedRainResultInfo(smallbuilder.build(), 0)
    }

    private fun playAnim(svgaDrawable: SVGADrawable) {
        // Slots are filled before the drawable is shown so the first frame already carries the
        // texts and images.
        fillData(svgaDrawable.dynamicItem)
        svgaView?.setImageDrawable(svgaDrawable)
        svgaView?.setCallback(object : SVGACallback {
            override fun onFinished() {
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                animOnStep(frame)
            }

        })
        svgaView?.startAnimation()
    }


    private fun startAnim() {
        val builder = SvgaBuilder.create(context, svgaName)
        builder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {
                LiveRoomLog.d(tag, "debugSVGA complete parse SVGA $successed")
                if (!successed) {
                    // A parse failure is reported to the parent and the slots stay unfilled.
                    parent?.resultSvgaLoadError()
                    return
                }
                svgaView?.let {
                    // Fills the entity attached to svgaView; if none is attached nothing is
                    // filled.
                    fillData(it.dynamicEntity ?: return)
                }
            }

            override fun onLoadSuccess() {
            }

            override fun onAnimationFinished() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                LiveRoomLog.d(tag, "onStep() frame: $frame ($percentage")
                animOnStep(frame)
            }
        })
        LiveRoomLog.d(tag, "debugSVGA start parse SVGA")
        builder.into(svgaView)
    }

    private fun animOnStep(frame: Int) {
        LiveRoomLog.d(tag, "animOnStep() frame: $frame")
        // From frame 117 playback jumps back to 60, so frames 60 to 116 repeat until the view is
        // detached.
        if (frame >= 117) {
            svgaView?.stepToFrame(60, true)
            return
        }
        if (frame >= 47) {
            locateVideoView()
        }
    }

    private fun removeRTC() {
        videoViewList.forEach {
            it.resetVideoView()
            it.rtcVideoView?.showContentText(true)
        }
        videoViewList.clear()
        videoSlotList.clear()
    }

    private fun locateVideoView() {
        LiveRoomLog.d(tag, "locateVideoView() ${videoViewList.size}")
        if (isLocatedRTCView) {
            return
        }
        isLocatedRTCView = true

        if (LiveCourseGlobalConfig.isLiving) {
            videoViewList.forEachIndexed { index, smallVideoView ->
                val rtcVideoView = smallVideoView.rtcVideoView ?: return@forEachIndexed
                // Each video view takes the entry keyed "img_tx_zuo" plus its user's result slot
                // (1-based); its first two values become the left and top margins, and a view with
                // no entry is skipped.
                val rect = svgaView?.dynamicEntity?.mClickMap?.get("img_tx_zuo${videoSlotList[index] + 1}") ?: return@forEachIndexed
                // 把view加到最下面，被动画盖住，想要正常加载svga里的图片
                if (rtcVideoView.parent == null) {
                    // Only views without a parent are added; their size comes from initSize, not
                    // from the entry.
                    val params = FrameLayout.LayoutParams(sizeRtcVideoView, sizeRtcVideoView)
                    params.leftMargin = rect[0]
                    params.topMargin = rect[1]
                    addView(rtcVideoView, 0, params)
                }
            }
        }

        // Avatars are placed for all five slots whether live or not, and are also inserted at
        // index 0, so they sit below the RTC views added above.
        for (i in 0 until 5) {
            val info = svgaView?.dynamicEntity?.mClickMap?.get("img_tx_zuo${i + 1}")
            info?.let {
                LiveRoomLog.d(tag, "locate: ${it[0]},${it[1]}   ${it[2]}, ${it[3]}")
                // Example: an entry [10, 20, 110, 140] gives max(100, 120) = 120, a square
                // covering the larger side.
                val size = max(it[2] - it[0], it[3] - it[1])
                locateVideoViewBackAvatar(it[0], it[1], size, i)
            }
        }
    }

    private fun locateVideoViewBackAvatar(x: Int, y: Int, target: Int, index: Int) {
        LiveRoomLog.d(tag, "locateVideoViewBackAvatar() size: $target")
        val avatarImage = ImageView(context)
        avatarImage.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = FrameLayout.LayoutParams(target, target)
        addView(avatarImage, 0, params)
        // Placed through x and y translation, unlike the margins used for video views.
        avatarImage.x = x.toFloat()
        avatarImage.y = y.toFloat()
        val count = resultList?.size ?: 0
        // Slots beyond the list pass a null URL to the loader.
        val bean = if (count > index) resultList?.get(index) else null
        LiveRoomLog.d(tag, "locateVideoViewBackAvatar() avatar: ${bean?.info?.avatar_url}")
        ImageLoader.with(context).url(bean?.info?.avatar_url)
                .placeHolder(R.drawable.live_os_small_liveroom_redrain_avatar_default)
                .error(R.drawable.live_os_small_liveroom_redrain_avatar_default)
                .into(avatarImage)
    }

    private fun fillData(dynamicItem: SVGADynamicEntity) {
        // Ranks come from one pass: a slot keeps the previous rank when its stars are not lower,
        // and takes its own position when they drop or are zero.
        var minStar: Int = 0
        var minIndex = 1
        // Example: stars 10, 10, 5, 0, 0 give ranks 1, 1, 3, 4, 5.
        for (i in 1 until 6) {
            if ((resultList?.size ?: 0) < i) {
                fillNullUser(dynamicItem, i)
                continue
            }
            val it = resultList?.get(i - 1)
            if (it == null) {
                fillNullUser(dynamicItem, i)
                continue
            }

            if (it.info.total_star_num < minStar || it.info.total_star_num == 0) {
                minIndex = i
            }
            fillData(dynamicItem, it, i, minIndex, TextPaint(textPaint3))
            minStar = it.info.total_star_num
        }
    }

    private fun fillData(dynamicItem: SVGADynamicEntity, bean: RedRainResultInfo, index: Int, rank: Int, textPaint: TextPaint) {
        // A null nickname leaves this slot's name text unset.
        bean.info.nickname?.let { name ->
            var showName: String = name
            // Names over four characters are cut to four plus "..." before fillName's pixel-width
            // check.
            if (name.length > 4) {
                showName = name.substring(0, 4) + "..."
            }
            if (showName.isEmpty()) {
                showName = defaultName
            }
            fillName(showName, dynamicItem, index)
        }

        // 有宠物的，两行排列：上面是总数，下面是宠物分数
        val intFeed = "+${bean.info.total_star_num}"
        // Example: 12 total and 3 pet stars give "+12\n+3"; pet 0 gives "+12".
        val feedNum = if (bean.pet_star_num > 0) {
            "+${bean.info.total_star_num}\n" +
                    "+${bean.pet_star_num}"
        } else {
            intFeed
        }
        dynamicItem.setDynamicText(StaticLayout(
                feedNum, 0, feedNum.length,
                textPaint, 400, Layout.Alignment.ALIGN_CENTER,
                0.0f, 0.0f, false), "img_js_xxs${index}")
        // Rank image and avatar decoration both follow the computed rank, so tied slots share
        // them.
        dynamicItem.setDynamicImage(BitmapFactory.decodeResource(resources, getRankTextDrawableId(rank)), "img_js_pm${index}")
        dynamicItem.setDynamicImage(BitmapFactory.decodeResource(resources, getAvatarDecorationDrawableId(rank)), "img_js_zwtx${index}")
    }

    private fun fillName(name: String, dynamicItem: SVGADynamicEntity, index: Int) {
        LiveRoomLog.d(tag, "fillName() name:$name, index:$index")
        // Reset before measuring, since ellipsizeText and the layout both read this paint.
        textPaint.textSize = unscaleTextSize1
        // The layout's TruncateAt.END applies a second limit at the same width.
        val ellipsizeName = ellipsizeText(textPaint, name, nameMaxWidth)
        dynamicItem.setDynamicText(StaticLayout(
                ellipsizeName, 0, ellipsizeName.length,
                textPaint, nameMaxWidth, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false, TextUtils.TruncateAt.END, nameMaxWidth), "img_js_mz${index}")
    }

    private fun fillNullUser(dynamicItem: SVGADynamicEntity, index: Int) {
        fillName(defaultName, dynamicItem, index)
        // An empty slot takes its decoration and rank image from its slot number.
        dynamicItem.setDynamicImage(BitmapFactory.decodeResource(resources, getAvatarDecorationDrawableId(index)), "img_js_zwtx${index}")
        dynamicItem.setDynamicImage(BitmapFactory.decodeResource(resources, getRankTextDrawableId(index)), "img_js_pm${index}")
        dynamicItem.setDynamicText("+0", textPaint2, "img_js_xxs${index}")
    }

    private fun ellipsizeText(textPaint: TextPaint, content: String, maxWidth: Int): String {
        LiveRoomLog.d(tag, "ellipsizeText() $content")
        val contentWidth = textPaint.measureText(content)
        // Prefixes grow one character at a time until prefix plus "..." exceeds maxWidth, and the
        // one before is kept. Example: if "ABC..." fits but "ABCD..." does not, "ABC..." is
        // returned; if one character plus "..." is already too wide, only "..." is returned.
        if (contentWidth > maxWidth) {
            for (i in 1..content.length) {
                val subString = content.substring(0, i)
                val widthSubString = textPaint.measureText("$subString...")
                LiveRoomLog.d(tag, "measure($i): ${widthSubString.toInt()}")
                if (widthSubString > maxWidth) {
                    val result = "${content.substring(0, i - 1)}..."
                    LiveRoomLog.d(tag, "ellipsizeText() return: $result")
                    return result
                }
            }
            LiveRoomLog.d(tag, "ellipsizeText() return: ${content}... (could not happen)")
            return "${content}..."
        }

        LiveRoomLog.d(tag, "ellipsizeText() return: $content (not change)")
        return content
    }

    private fun getAvatarDecorationDrawableId(rank: Int): Int {
        // Ranks 1 to 3 have their own decoration; every other value uses the shared one.
        return when (rank) {
            1 -> R.drawable.live_os_small_liveroom_redrain_avatar_deco_rank_1
            2 -> R.drawable.live_os_small_liveroom_redrain_avatar_deco_rank_2
            3 -> R.drawable.live_os_small_liveroom_redrain_avatar_deco_rank_3
            else -> R.drawable.live_os_small_liveroom_redrain_avatar_deco_rank_other
        }
    }

    private fun getRankTextDrawableId(rank: Int): Int {
        // Only ranks 1 to 5 map to an image; any other value returns 0.
        return when (rank) {
            1 -> R.drawable.live_os_small_liveroom_redrain_rank_1
            2 -> R.drawable.live_os_small_liveroom_redrain_rank_2
            3 -> R.drawable.live_os_small_liveroom_redrain_rank_3
            4 -> R.drawable.live_os_small_liveroom_redrain_rank_4
            5 -> R.drawable.live_os_small_liveroom_redrain_rank_5
            else -> 0// 不需要贴图
        }
    }

}
