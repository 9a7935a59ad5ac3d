/*
 * Plays a one-shot SVGA reward animation whose content image is a bitmap rendered off-screen from
 * a layout showing interactSum. showResultDialog starts the asset decode and a background bitmap
 * build together, and either may finish first. Whichever runs later places the bitmap into the
 * animation's dynamic entity. When playback finishes, the view asks mFeature to remove it. release
 * sets isDetached so that late decode or thread results are dropped.
 */
package com.sybelio.library.liveroom.os.small.feature.popwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.small.feature.popwindow.callback.IBaseFV
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import java.util.Locale

class LiveRoomTeacherRateResultView(context: Context?, private val mFeature: PopWindowFeature) : BaseObserverView(context), IBaseFV {

    private var mSVGAImageView: SVGAImageView? = null
    /**
     * Written by the background thread in showResultDialog. It is read by both the parse
     * completion and the posted runnable, whichever runs later.
     */
    private var mViewCacheBitmap: Bitmap? = null
    /**
     * Handler() with no argument binds to the looper of the thread that constructs this view, so
     * posted work runs back on that thread.
     */
    private val mHandler = Handler()

    /**
     * Renders the reward layout off-screen into a bitmap. For interactSum 5, the number view reads
     * "+5" and the tip sentence carries 5. Outside small class the bitmap is 580x230 px with a
     * background shape; in small class it is 480x200 px without one.
     */
    private fun buildContentBitmap(interactSum: Int): Bitmap {
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.live_os_small_teacher_rate_svga_content_view, this, false)
        val width: Int
        val height: Int
        if (!LiveCourseGlobalConfig.isSmallClass) {
            width = 580
            height = 230
            contentView.setBackgroundResource(R.drawable.live_os_small_teacher_rate_3s_shape)
        } else {
            width = 480
            height = 200
        }

        val interactSumTv = contentView.findViewById<TextView>(R.id.liveroom_teacher_rate_svga_num_tv)
        val interactTipTv = contentView.findViewById<TextView>(R.id.liveroom_teacher_rate_svga_tip_tv)
        val interactHaibao = String.format(Locale.SIMPLIFIED_CHINESE, "+%d", interactSum)
        interactSumTv.text = interactHaibao
        val interactTip = String.format(Locale.SIMPLIFIED_CHINESE, "恭喜你，获得%d颗海星", interactSum)
        interactTipTv.text = interactTip

        // The view is never attached, so it must be measured and laid out by hand. Without this
        // its measured size stays 0, and createBitmap would throw for a zero width.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
        val bitmap = Bitmap.createBitmap(contentView.measuredWidth, contentView.measuredHeight, Bitmap.Config.ARGB_4444)
        contentView.draw(Canvas(bitmap))
        return bitmap
    }


    /**
     * The completion callback builds a dynamic entity that swaps two images: the drawable resource
     * under assertReplaceImagKey and the rendered content bitmap under viewBitmapReplaceKey. It
     * then sets the drawable and starts playback.
     */
    private fun parseSVGAAsset(svgaName: String, assertReplaceImagKey: String, viewBitmapReplaceKey: String) {
        SVGAParserUtil.Default.decodeFromAssets(svgaName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) {
                    return
                }
                val dynamicEntity = SVGADynamicEntity()
                dynamicEntity.setClickArea(viewBitmapReplaceKey)
                var assertBitmap: Bitmap? = null
                // An OutOfMemoryError here is swallowed, so the animation still plays without this
                // replacement image.
                try {
                    assertBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.live_os_small_teacher_rate_smlcls)
                } catch (error: OutOfMemoryError) {
                    // do nothing
                }
                if (assertBitmap != null) {
                    dynamicEntity.setDynamicImage(assertBitmap, assertReplaceImagKey)
                }
                // Present only if the bitmap thread finished first; otherwise the runnable posted
                // from showResultDialog adds the bitmap later.
                if (mViewCacheBitmap != null) {
                    dynamicEntity.setDynamicImage(mViewCacheBitmap!!, viewBitmapReplaceKey)
                }
                if (mSVGAImageView != null) {
                    mSVGAImageView?.callback = null
                    val svgaDrawable = SVGADrawable(videoItem, dynamicEntity)
                    mSVGAImageView?.setImageDrawable(svgaDrawable)
                    setSVGACallback()
                    mSVGAImageView?.startAnimation()
                }
            }

            // A failed decode sets no drawable and no callback, so onFinished never fires and
            // nothing is shown.
            override fun onError() {

            }
        })
    }

    /**
     * Since init sets loops to 1, onFinished comes after a single playback and removes this view
     * through the feature.
     */
    private fun setSVGACallback() {
        mSVGAImageView?.callback = object : SVGACallback {

            override fun onFinished() {
                mFeature.removeSpecificView(this@LiveRoomTeacherRateResultView)
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }
    }

    override fun init(context: Context) {
        super.init(context)
        mSVGAImageView = SVGAImageView(context).apply {
            loops = 1
        }
        mSVGAImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mSVGAImageView)
    }

    /**
     * isDetached makes the parse completion and the showResultDialog thread return early. Clearing
     * the callback before stopping keeps later SVGA callbacks from reaching removeSpecificView.
     */
    override fun release() {
        isDetached = true
        mSVGAImageView?.callback = null
        mSVGAImageView?.stopAnimation()
    }

    override fun releaseView() {
    }

    override fun updateViewLayout() {

    }


    /**
     * The decode and the bitmap build run at once, so each side checks for the other's result. The
     * asset name and replacement keys depend on small-class mode.
     */
    fun showResultDialog(interactSum: Int) {
        if (!LiveCourseGlobalConfig.isSmallClass) {
            parseSVGAAsset("liveroom_answer_right_3s.svga", "img_bt_sp", "img_bg_xd")
        } else {
            parseSVGAAsset("liveroom_reward_pop_answer_right.svga", "img_title1", "img_content")
        }
        // The content bitmap is built off the main thread, then pushed into the running animation
        Thread(Runnable {
            mViewCacheBitmap = buildContentBitmap(interactSum)
            if (isDetached) {
                return@Runnable
            }
            mHandler.post {
                if (isDetached) {
                    return@post
                }
                val svgaImageView = mSVGAImageView
                if (svgaImageView != null) {
                    // The drawable stays null until the parse completion sets it; in that case the
                    // completion itself picks up mViewCacheBitmap.
                    val svgaDrawable = svgaImageView.drawable
                    if (svgaDrawable != null) {
                        val dynamicEntity = (svgaDrawable as SVGADrawable).dynamicItem
                        if (dynamicEntity != null && mViewCacheBitmap != null) {
                            if (!LiveCourseGlobalConfig.isSmallClass) {
                                dynamicEntity.setDynamicImage(mViewCacheBitmap!!, "img_bg_xd")
                            } else {
                                dynamicEntity.setDynamicImage(mViewCacheBitmap!!, "img_content")
                            }
                        }
                    }
                }
            }
        }).start()
    }

}
