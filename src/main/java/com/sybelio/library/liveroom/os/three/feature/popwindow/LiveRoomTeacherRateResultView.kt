/*
 * Plays a one-shot SVGA reward animation whose placeholder images are replaced by a fixed drawable
 * and by a bitmap drawn off-screen from a layout that shows the awarded count. showResultDialog
 * starts two independent jobs: asset decoding through SVGAParserUtil, and a worker thread that
 * renders the content bitmap. Whichever job finishes second inserts that bitmap into the
 * animation. The parse callback reads mViewCacheBitmap if it already exists, and the thread's
 * posted task writes into the dynamic entity of a drawable that is already set. The isDetached
 * flag set by release stops both jobs from touching the view, and the finished callback asks
 * mFeature to remove this view.
 */
package com.sybelio.library.liveroom.os.three.feature.popwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.view.LayoutInflater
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
import com.sybelio.library.liveroom.os.three.feature.popwindow.callback.IBaseFV
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import java.util.Locale

class LiveRoomTeacherRateResultView(context: Context?,private val mFeature: PopWindowFeature) : BaseObserverView(context), IBaseFV {
    private var mSVGAImageView: SVGAImageView? = null
    /**
     * Written by the worker thread in showResultDialog and read by the parse callback, so the
     * content image reaches the animation whichever job ends last.
     */
    private var mViewCacheBitmap: Bitmap? = null
    /**
     * Handler() with no argument uses the looper of the thread that constructs the view; the
     * worker thread posts back through it.
     */
    private val mHandler = Handler()

    override fun init(context: Context?) {
        super.init(context)
        mSVGAImageView = SVGAImageView(context!!)
        // A single pass, so onFinished fires once and removes the view after one play-through.
        mSVGAImageView?.loops = 1
        mSVGAImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.addView(mSVGAImageView)
    }

    override fun updateViewLayout() {

    }

    override fun release() {
        // Both the parse callback and the worker thread check this flag, so neither starts nor
        // updates the animation after release; the callback is cleared first so no later callback
        // event reaches mFeature.
        isDetached = true
        mSVGAImageView?.callback = null
        mSVGAImageView?.stopAnimation()
    }

    override fun releaseView() {

    }

    fun showResultDialog(count: Int) {
        // Large and small classes use different assets and different placeholder keys; the content
        // key chosen here must match the key picked in the posted task below.
        if (!LiveCourseGlobalConfig.isSmallClass) {
            parseSVGAAsset("liveroom_answer_right_3s.svga", "img_bt_sp","img_bg_xd")
        } else {
            parseSVGAAsset("liveroom_reward_pop_answer_right.svga", "img_title1", "img_content")
        }

        // 在子线程中生成内容位图，完成后回到主线程替换到SVGA中
        Thread(Runnable {
            mViewCacheBitmap = buildContentBitmap(count)
            // The check is repeated inside the posted task because release can happen while that
            // task waits in the queue.
            if (isDetached) {
                return@Runnable
            }
            mHandler.post(Runnable {
                if (isDetached) {
                    return@Runnable
                }
                mSVGAImageView?.let { sia ->
                    if (sia.drawable == null) return@Runnable
                    // The cast holds because parseSVGAAsset is the only code shown that sets a
                    // drawable on this view.
                    val drawable = sia.drawable as SVGADrawable
                    val dynamicEntity = drawable.dynamicItem
                    if (dynamicEntity != null) {
                        val key = if (!LiveCourseGlobalConfig.isSmallClass) {
                            "img_bg_xd"
                        } else {
                           "img_content"
                        }
                        mViewCacheBitmap?.let { dynamicEntity.setDynamicImage(it, key) }

                    }
                }
            })
        }).start()
    }

    /**
     * 加载svga
     */
    private fun parseSVGAAsset(name: String, replaceImgKey: String,contentKey:String) {
        // Decoding is asynchronous, so onComplete may arrive before or after the worker thread has
        // stored its bitmap.
        SVGAParserUtil.Default.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) {
                    return
                }
                val dynamicEntity = SVGADynamicEntity()
                dynamicEntity.setClickArea(contentKey)
                var bitmap: Bitmap? = null
                // An OutOfMemoryError here is swallowed, and the animation then plays without
                // replacing the image at replaceImgKey.
                try {
                    bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.live_os_three_teacher_rate_3s)
                } catch (e: OutOfMemoryError) {
                }
                if (bitmap != null) {
                    dynamicEntity.setDynamicImage(bitmap, replaceImgKey)
                }

                if(mViewCacheBitmap != null){
                    mViewCacheBitmap?.let { dynamicEntity.setDynamicImage(it, contentKey) }
                }
                mSVGAImageView?.let { sia ->
                    sia.callback = null
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    sia.setImageDrawable(drawable)
                    setSVGACallback()
                    sia.startAnimation()

                }
            }

            // On a parse failure nothing is shown and no callback is set.
            override fun onError() {

            }
        })
    }

    private fun setSVGACallback() {
        mSVGAImageView?.callback = object : SVGACallback {
            override fun onPause() {

            }

            override fun onFinished() {
                // Removing the view here is what closes the pop-up after the single loop
                // completes.
                mFeature.removeSpecificView(this@LiveRoomTeacherRateResultView)
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }
    }

    /**
     * 根据View，生成位图
     */
    private fun buildContentBitmap(count: Int): Bitmap {
        // The view is inflated against this view only for layout params; attachToRoot false keeps
        // it out of the hierarchy, so it is only drawn into a bitmap.
        val view = LayoutInflater.from(context).inflate(R.layout.live_os_three_teacher_rate_svga_content_view, this, false)
        val tvNum = view.findViewById<TextView>(R.id.liveroom_teacher_rate_svga_num_tv)
        val tvTip = view.findViewById<TextView>(R.id.liveroom_teacher_rate_svga_tip_tv)
        var oldWidth = 0
        var oldHeight = 0
        // Only the large-class variant gets a background shape. Both sizes are raw pixel values
        // passed as EXACTLY specs, so the bitmap is exactly 580x230 or 480x200 whatever the screen
        // density.
        if(!LiveCourseGlobalConfig.isSmallClass){
            view.setBackgroundResource(R.drawable.live_os_three_teacher_rate_3s_shape)
            oldWidth = 580
            oldHeight = 230
        }else{
            oldWidth = 480
            oldHeight = 200
        }
        // For count 3, numText becomes "+3" and the tip sentence carries the same 3; the fixed
        // locale keeps the formatting independent of the device locale.
        val numText = String.format(Locale.SIMPLIFIED_CHINESE, "+%d", count)
        tvNum.text = numText
        val tipText = String.format(Locale.SIMPLIFIED_CHINESE, "恭喜你，获得%d颗海星", count)
        tvTip.text = tipText
        //  测量独立 View，目的是在未显示的情况下能画出
        view.measure(MeasureSpec.makeMeasureSpec(oldWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(oldHeight, MeasureSpec.EXACTLY))
        view.layout(0, 0, view.measuredWidth,
                view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight,
                Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
