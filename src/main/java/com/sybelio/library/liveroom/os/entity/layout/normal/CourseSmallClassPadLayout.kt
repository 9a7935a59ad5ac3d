/*
 * Computes pixel sizes and margins for a small-class tablet layout from the screen size.
 * CheckLayoutData takes the device width and height. Its compute() fits an area of fixed aspect
 * ratio inside the screen, less a 16dp gap on each side. That area is split vertically into a live
 * video whose height is 9/16 of its width, a thin gap, and a second area below. Separately,
 * compute() fits a 16:9 full-screen area. initLayout builds one CheckLayoutData, calls compute()
 * and copies the outputs into the overridden fields, which hold zeros or empty Rects until then.
 */
package com.sybelio.library.liveroom.os.entity.layout.normal

import android.graphics.Rect
import com.sybelio.library.liveroom.entity.layout.BaseCourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.utils.Utils

/**
 * 小班课平板布局
 */
class CourseSmallClassPadLayout(screenWidth: Int, screenHeight: Int) :
    BaseCourseLayout(screenWidth, screenHeight) {
    companion object {
        private const val LAYOUT_SIZE = 1.7777778f//16：9
        /**
         * Width over height of the whole video-plus-second area; compute() fits this ratio inside
         * the padded screen.
         */
        private const val ALL_LAYOUT_SIZE = 1.3913044f//整体布局宽高比
        private const val VIDEO_LAYOUT_SIZE = 0.5625f//9:16
        /**
         * Fraction of the overall layout height left empty between the video and the second area.
         */
        private const val LAYOUT_SMALL_CLASS_BOARD_MARGIN_SIZE = 0.014492754f//分屏间隔

        // 小屏时高度
        const val SMALL_HEIGHT: Float = 84f
    }
    /**
     * initLayout assigns courseVideoMarin and secondVideoMarin; the other margins keep their
     * initial empty Rect here.
     */
    override var masterFullScreenMarin: Rect = Rect()
    override var courseVideoMarin: Rect = Rect()
    override var teacherVideoMarin: Rect? = Rect()
    override var secondVideoMarin: Rect = Rect()

    override var courseVideoWidth: Int = 0
    override var courseVideoHeight: Int = 0
    override var secondVideoWidth: Int = 0
    override var secondVideoHeight: Int = 0
    override var teacherVideoWidth: Int = 0
    override var teacherVideoHeight: Int = 0
    override var splitScreenWidth: Int = 0
    override var splitScreenHeight: Int = 0
    override var splitTeacherWidth: Int = 0
    override var splitTeacherHeight: Int = 0
    override var courseWidth: Int = 0
    override var courseHeight: Int = 0
    override var masterFullScreenWidth: Int = 0
    override var masterFullScreenHeight: Int = 0

    /**
     * The constructor arguments are copied into the same-named properties by the init block; all
     * outputs stay zero until compute() runs.
     */
    class CheckLayoutData(inDeviceScreenWidth: Int, inDeviceSreenHeight: Int) {
        var inDeviceScreenWidth = 0//设备宽
        var inDeviceSreenHeight = 0//设备高
        var outScreenWidth = 0//整个布局的大小
        var outScreenHeight = 0
        var outFullScreenWidth = 0//全屏教师大小
        var outFullScreenHeight = 0
        var outVideoWidth = 0//直播视频大小
        var outVideoHeight = 0
        var outSecondHeight = 0//第二个屏幕大小
        var outSecondWidth = 0
        var outFullScreenMargin = Rect()//全屏边距
        var outSecondMargin = Rect()//第二屏边距
        var outVideoMargin = Rect()//直播边距

        fun reset() {
            outScreenWidth = 0;
            outScreenHeight = 0;
            outSecondWidth = 0;
            outSecondHeight = 0;
        }


        init {
            this.inDeviceScreenWidth = inDeviceScreenWidth
            this.inDeviceSreenHeight = inDeviceSreenHeight

        }

        fun compute() {
            // The 16dp gap is converted with the activity's density, so the pixel padding differs
            // by device.
            val widgetGap = Utils.dip2px(LiveCourseGlobalConfig.activcity, 16f)
            "inDeviceScreenWidth:$inDeviceScreenWidth inDeviceSreenHeight:$inDeviceSreenHeight"
            val width = inDeviceScreenWidth - widgetGap * 2
            val height = inDeviceSreenHeight - widgetGap * 2
            // Float conversion keeps the ratio from being truncated by integer division.
            val size = (width * 1f / (height * 1f));
            "width:$width height:$height"
            "size:$size ${ALL_LAYOUT_SIZE}"
            // A padded area narrower than ALL_LAYOUT_SIZE is limited by width, otherwise by
            // height, so the result fits both sides. Example: padded 1600x1000 gives 1.6, so
            // height 1000 and width (1000*1.3913044).toInt()=1391.
            if (size<ALL_LAYOUT_SIZE){
                outScreenWidth= width;
                outScreenHeight=(width/ALL_LAYOUT_SIZE).toInt()
            }else{
                outScreenHeight= height;
                outScreenWidth=(height*ALL_LAYOUT_SIZE).toInt()
            }
            "outScreenWidth:$outScreenWidth outScreenHeight:$outScreenHeight"
            // Centres the area with half the leftover; with a 32px gap the device is 1664 wide, so
            // (1664-1391)/2=136 on each side.
            val rectLeftAndRight = (inDeviceScreenWidth - outScreenWidth)/2
            val rectTopAndBottom = (inDeviceSreenHeight - outScreenHeight)/2
            // This local holds the gap between video and second area, not a screen height, and
            // shadows the property inside compute().
            val inDeviceScreenHeight = (outScreenHeight * LAYOUT_SMALL_CLASS_BOARD_MARGIN_SIZE).toInt()
            // The video's bottom margin is 0 because the second area sits directly below it,
            // offset by the gap as its top margin.
            outVideoMargin=Rect(rectLeftAndRight,rectTopAndBottom,rectLeftAndRight,0)
            outSecondMargin=Rect(rectLeftAndRight,inDeviceScreenHeight,rectLeftAndRight,rectTopAndBottom)
            outVideoWidth=outScreenWidth;
            // Width 1391 gives (1391*0.5625).toInt()=782.
            outVideoHeight=(outVideoWidth* VIDEO_LAYOUT_SIZE).toInt()
            "outVideoWidth:$outVideoWidth outVideoHeight:$outVideoHeight"

            outSecondWidth=outScreenWidth
            // The second area takes the remaining height: with height 1000 the gap is 14, so
            // 1000-782-14=204.
            outSecondHeight=outScreenHeight-outVideoHeight-inDeviceScreenHeight
            // The full-screen area uses the raw device size without the 16dp padding; narrower
            // than 16:9 means width-limited.
            if (LAYOUT_SIZE >
                (inDeviceScreenWidth * 1f)/(inDeviceSreenHeight * 1f)
            ) {
                outFullScreenWidth =inDeviceScreenWidth;
                outFullScreenHeight = (outFullScreenWidth /LAYOUT_SIZE).toInt()
            }else{
                outFullScreenHeight =inDeviceSreenHeight;
                outFullScreenWidth = (outFullScreenHeight *LAYOUT_SIZE).toInt()
            }
            // Example: a 2000x1000 device gives width 1777, so left/right margins 111 and
            // top/bottom 0.
            val fullRectLeftAndRight =( inDeviceScreenWidth -outFullScreenWidth)/2
            val fullRectTopAndBottom =( inDeviceSreenHeight -outFullScreenHeight)/2
            outFullScreenMargin=Rect(fullRectLeftAndRight,fullRectTopAndBottom,fullRectLeftAndRight,fullRectTopAndBottom)
        }

    }
    /**
     * Runs compute() once and copies only the video and second-area sizes and margins into this
     * layout's fields.
     */
    override fun initLayout(){

        val data=
            CheckLayoutData(screenWidth, screenHeight)

        data.compute()

        courseVideoWidth=data.outVideoWidth;
        courseVideoHeight=data.outVideoHeight;

        secondVideoWidth=data.outSecondWidth
        secondVideoHeight=data.outSecondHeight

        secondVideoMarin=data.outSecondMargin
        courseVideoMarin=data.outVideoMargin

        // Course size is the whole screen, not the fitted layout area.
        courseWidth= screenWidth
        courseHeight = screenHeight
        "courseVideoWidth:$courseVideoWidth courseVideoHeight:$courseVideoHeight secondVideoWidth:$secondVideoWidth secondVideoHeight:$secondVideoHeight courseWidth:$courseWidth courseHeight:$courseHeight secondVideoMarin:${secondVideoMarin.left} ${secondVideoMarin.top} ${secondVideoMarin.right} ${secondVideoMarin.bottom} courseVideoMarin:${courseVideoMarin.left} ${courseVideoMarin.top} ${courseVideoMarin.right} ${courseVideoMarin.bottom}"
    }
}
