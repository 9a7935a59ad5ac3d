/*
 * Draws the right-hand part of one large background drawable, scaled so that the image height
 * fills the view height. It never decodes the whole image: init reads only the image size and
 * opens a BitmapRegionDecoder on the raw resource. onMeasure then works out the scale and the
 * source-image rectangle that matches the view width. onDraw decodes just that rectangle and draws
 * it through a matrix holding the same scale.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.log.LiveRoomLog

/**
 * 红包雨背景view
 */
class LiveRoomRedRainBgView : View {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    //原始资源文件宽度
    private var bitmapWidth = 0
    //原始资源文件渲染高度
    private var bitmapHeight = 0

    //当前view实际宽度
    private var viewWidth = 0
    //当前view实际高度
    private var viewHeight = 0

    //以高度为基准的缩放倍数，大于1为放大，小于1为缩小
    private var scale: Float = 1f
        set(value) {
            field = value
            // Keeps canvasMatrix in step with scale, so onDraw only has to pass the matrix to map
            // the decoded pixels, which are at source size, onto the view.
            canvasMatrix.setScale(field, field)
        }

    //绘制区域，基于原图坐标系
    private val drawRect = Rect()

    //屏幕绘制区域，基于屏幕坐标系
    private val screenRect = Rect()

    //局部渲染器
    private var decoder: BitmapRegionDecoder? = null

    /**
     * Turns a length in view pixels into source-image pixels by dividing by scale; with scale 0.5,
     * 1280 view pixels cover 2560 image pixels.
     */
    private fun getBitmapScaledSize(value: Int): Int {
        return (value / scale).toInt()
    }

    private var bitmapOption: BitmapFactory.Options = BitmapFactory.Options()

    private val canvasMatrix = Matrix()

    private val paint = Paint()


    @SuppressLint("ResourceType")
    private fun init() {
        LiveRoomLog.d(TAG, "init()")
        //仅读取图片尺寸
        bitmapOption.inJustDecodeBounds = true
        // The region decoder below reads the file's own pixels, so the size is read unscaled by
        // the screen density as well.
        bitmapOption.inScaled = false
        // Because inJustDecodeBounds is set, this call only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeResource(resources, R.drawable.live_os_common_redrain_bg, bitmapOption)
        bitmapWidth = bitmapOption.outWidth
        bitmapHeight = bitmapOption.outHeight

        //默认按高度绘制
        drawRect.bottom = bitmapHeight

        //初始化读取图片的配置信息
        bitmapOption.inJustDecodeBounds = false


        // If the decoder cannot be created it stays null, and onDraw then draws nothing.
        try {
            //初始化资源读取
            decoder = BitmapRegionDecoder.newInstance(resources.openRawResource(R.drawable.live_os_common_redrain_bg), false)
        } catch (t: Throwable) {
            LiveRoomLog.e(TAG, "openRawResource error: ${t.message}")
        }
        requestLayout()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        LiveRoomLog.d(TAG, "onDraw()")
        canvas?.let {
            // Decodes a new bitmap of drawRect on every draw, in source coordinates. Any decoding
            // error is logged and the frame is left blank.
            try {
                //根据drawRect信息局部渲染指定区域
                decoder?.decodeRegion(drawRect, bitmapOption)?.let { bitmap ->
                    canvas.drawBitmap(bitmap, canvasMatrix, paint)
                }
            } catch (e: Throwable) {
                LiveRoomLog.e("$TAG-", e.message)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // scale and drawRect both come from these measured sizes, so they are recomputed on every
        // measure pass.
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        LiveRoomLog.d(TAG, "onMeasure() $viewWidth*$viewHeight")

        //维护屏幕绘制区域
        screenRect.bottom = viewHeight
        screenRect.right = viewWidth

        //按高度绘制,缩放按比
        scale = viewHeight.toFloat() / bitmapHeight

        //确定渲染区域
        //取原图右侧与屏幕宽度对应的区域
        drawRect.left = bitmapWidth - getBitmapScaledSize(screenRect.width())
        // Example: a 3000x720 image in a 1280x360 view gives scale 0.5, so left = 3000 - 2560 =
        // 440 and right = 3000. The rightmost 2560x720 of the image is then drawn at 1280x360.
        drawRect.right = bitmapWidth
    }

    companion object {
        private const val TAG = "LiveRoomRedRainBgView"
    }
}
