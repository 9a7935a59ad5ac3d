/*
 * Plays the deep-participation PK reward: it picks a gold or silver SVGA animation for a sea-star
 * or pass-card reward, fills in the button text and the reward count, plays it once, then loops
 * its tail. showPkDeepRewardAnim is the entry point: it maps the result and reward type to a
 * PK_REWARD, re-initialises the SVGA view and hands off to showPKRewardAnim. showPKRewardAnim
 * decodes the asset asynchronously and, after 500 ms, updates the NativeHaixingNumFeature count
 * and runs RewardFlyAnim. Tapping the button area removes the view. The notice flag is stored
 * during playback and used once by showNotice.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.widget.RelativeLayout

import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARange
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.svga.SVGADynamicEntityExt
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.utils.UiUtils
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFlyAnim
import com.sybelio.library.liveroom.support.CourseSVGASupport
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import kotlin.annotation.AnnotationRetention.SOURCE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述：PK 深度参与奖励视图
 */
class PkDeepView(feature: NewGroupPkFeature) : PkBaseView(feature) {

    /**
     * Set on every showPKRewardAnim call and cleared by showNotice, so each reward shows the
     * notice at most once.
     */
    private var mIsShowNotice: Boolean = false
    private var mPassCardNoticeView: PassCardNoticeView? = null

    /**
     * startLoop is the first frame of the looping tail that plays after the first full pass;
     * svgaPath is an asset file name; btnText is drawn into the "img_buttontext1" layer.
     */
    enum class PK_REWARD(val startLoop: Int, val svgaPath: String, val btnText: String) {
        GOLD_SEA_START_FULL(30, "grouppk_gold_coin_full.svga", "完成"),
        SILVER_SEA_START_FULL(30, "grouppk_silver_coin_full.svga", "完成"),
        GOLD_CONNET_PASS_CARD(37, "grouppk_gold_connect_pass_card.svga", "完成"),
        SILVER_CONNET_PASS_CARD(37, "grouppk_silver_connect_pass_card.svga", "完成")
    }

    /**
     * These type values are compared against the rewardType argument; any value other than 2 falls
     * back to the sea-star animations.
     */
    enum class PK_REWARD_TYPE(val type: Int) {
        SEA_STAR(1), PASS_CARD(2)
    }

    override fun initSVGAView() {
        super.initSVGAView()
    }

    /**
     * Source-only IntDef that limits annotated Int fields or parameters to the three constants
     * below.
     */
    @Retention(SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(SVGAAnimType.SVGA_TYPE_BOX_SHOW, SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP, SVGAAnimType.SVGA_TYPE_BOX_OPEN)
    private annotation class SVGAAnimType {
        companion object {
            const val SVGA_TYPE_BOX_SHOW = 1
            const val SVGA_TYPE_BOX_SHOW_LOOP = 2
            const val SVGA_TYPE_BOX_OPEN = 3
        }
    }

    /**
     * frames is shared by the decode callback and the finish callback; it stays 0 until decoding
     * completes, which stops the looping restart.
     */
    private fun showPKRewardAnim(pkReward: PK_REWARD, rewardType: Int, count: Int = 0, petrRewardCount: Int = 0, isShowNotice: Boolean) {
        mIsShowNotice = isShowNotice
        var frames = 0
        SVGAParserUtil.Default.decodeFromAssets(pkReward.svgaPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding is asynchronous, so the view may already be detached from its activity
                // when the result arrives.
                if (activity == null) return
                svgaImageView?.isVisible = true
                // The first pass plays exactly once; onFinished then switches to the infinite tail
                // loop.
                svgaImageView?.loops = 1
                frames = videoItem.frames
                val dynamicEntity = SVGADynamicEntityExt(videoItem)
                val entity = dynamicEntity.dynamicEntity
                entity.setClickArea("img_buttontext1")
                val size = kotlin.run {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the button text is 13 sp.
                    TypedValue.applyDimension(2, 13f, context.resources.displayMetrics)
                }
                //文字内容
                CourseSVGASupport.buildNormalDynamicText(entity, pkReward.btnText, size, R.color.live_white, "img_buttontext1")
                // With a zero count the number layer is left untouched; count 5 with
                // petrRewardCount 3 gives "+5+3", and with 0 it gives "+5".
                if (count != 0) {
                    var rewardCountText = "+$count"
                    if (petrRewardCount > 0) {
                        rewardCountText = "+$count+$petrRewardCount"
                    }
                    val paint = TextPaint()
                    paint.color = ContextCompat.getColor(activity!!, R.color.live_os_three_seastart_reward_text_color)
                    paint.textSize = TypedValue.applyDimension(2, 11f, context.resources.displayMetrics)
                    paint.textAlign = Paint.Align.LEFT
                    paint.typeface = Typeface.DEFAULT_BOLD
                    paint.isFakeBoldText = true
                    val stat = StaticLayout(rewardCountText, 0, rewardCountText.length, paint, 0, Layout.Alignment.ALIGN_CENTER, 0f, 0f, true)
                    dynamicEntity.setDynamicText(stat, "img_number1")
                }
                val drawable = dynamicEntity.getSVGADrawable()
                svgaImageView?.setImageDrawable(drawable)
                svgaImageView?.startAnimation()
                // Keeps the last frame drawn when playback stops, so nothing flashes between the
                // first pass and the loop restart.
                svgaImageView?.clearsAfterStop = false
                svgaImageView?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                    override fun onClick(clickKey: String) {
                        // Debounces quick repeated taps so the click event is logged and the close
                        // runs only once.
                        if (UiUtils.isRepeatClick()) {
                            return
                        }
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END")
                        close(count)
                    }

                })
            }

            override fun onError() {
            }
        })
        // The callback is registered right away, but it only acts after onComplete has recorded
        // the frame count.
        svgaImageView?.setCallback(object : SVGACallback {
            override fun onFinished() {
                if (frames == 0) {
                    return
                }
                // For example, a pass-card animation of 60 frames first plays in full, then
                // repeats frames 37 to 60; loops set to 0 makes the SVGA player repeat with no
                // end.
                val range = SVGARange(pkReward.startLoop, frames)
                svgaImageView?.loops = 0
                svgaImageView?.startAnimation(range, true)
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                if (frame < (pkReward.startLoop)) {
                    return
                }
            }
        })
        // 飞星星
        commonLiveScope.launch {
            // Waits 500 ms after decoding starts before updating the counter and flying stars,
            // then switches to the main thread because both touch views.
            delay(500)
            withContext(Dispatchers.Main){
                try {
                    // The feature may be null or the cast may fail; any such failure is only
                    // printed and never stops the reward.
                    val feature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?
                    feature?.updateHaixingNum(count + petrRewardCount, true)
                    RewardFlyAnim.Builder(this@PkDeepView)
                        .count(count + petrRewardCount).star().fly()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * Called from the button click area; removal goes through the base view's removeView.
     */
    fun close(count: Int) {
        removeView()
    }

    /**
     * 展示提示弹窗
     */
    fun showNotice() {
        // The flag is cleared before the notice is built, so repeated calls add only one notice
        // view.
        if (mIsShowNotice) {
            mIsShowNotice = false
            mPassCardNoticeView = PassCardNoticeView(context)
            addView(mPassCardNoticeView)
            // The sizing is applied only when the parent supplies RelativeLayout params; otherwise
            // the defaults from addView are kept.
            val layoutParams = mPassCardNoticeView?.layoutParams as? RelativeLayout.LayoutParams
            if (layoutParams != null) {
                // The notice is 280 dp wide and sits 5 dp above the bottom edge.
                layoutParams.width = ScreenUtils.dp2px(context, 280f)
                layoutParams.bottomMargin = ScreenUtils.dp2px(context, 5f)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                mPassCardNoticeView?.layoutParams = layoutParams
            }
            mPassCardNoticeView?.showFullLiveNotice()
        }
    }

    /**
     * A true result picks the gold animations and a false result picks silver; rewardType 2
     * selects pass card, and every other value selects sea star.
     */
    fun showPkDeepRewardAnim(rewardType: Int, result: Boolean, rewardCount: Int, petrRewardCount: Int,isShowNotice: Boolean) {
        val reward = if (result) {
            when (rewardType) {
                PK_REWARD_TYPE.PASS_CARD.type -> {
                    PK_REWARD.GOLD_CONNET_PASS_CARD
                }
                else -> {
                    PK_REWARD.GOLD_SEA_START_FULL
                }
            }
        } else {
            when (rewardType) {
                PK_REWARD_TYPE.PASS_CARD.type -> {
                    PK_REWARD.SILVER_CONNET_PASS_CARD
                }
                else -> {
                    PK_REWARD.SILVER_SEA_START_FULL
                }
            }
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD", 1)
        // The SVGA view is reset before each new reward so the previous animation's state does not
        // carry over.
        initSVGAView()
        showPKRewardAnim(reward, rewardType, rewardCount, petrRewardCount,isShowNotice)
    }
}
