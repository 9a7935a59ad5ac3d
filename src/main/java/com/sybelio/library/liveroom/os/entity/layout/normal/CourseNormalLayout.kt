/*
 * Computes the pixel sizes of a normal course screen by fitting a 1280x720 design with a 320x240
 * teacher video into the device size given to the constructor. initLayout fills a CheckLayoutData
 * with the design sizes, runs compute and copies its outputs into the overridden size fields,
 * leaving the margin Rects empty. compute reduces the design sizes to aspect ratios, fits the
 * course area into the device, derives the teacher column from it, and also sizes a centred 4:3
 * full-screen box.
 */
package com.sybelio.library.liveroom.os.entity.layout.normal

import android.graphics.Rect
import com.sybelio.library.liveroom.entity.layout.BaseCourseLayout

class CourseNormalLayout(screenWidth: Int, screenheight: Int)  : BaseCourseLayout(screenWidth,screenheight){
    override var courseWidth: Int = 0
    override var courseHeight: Int = 0
    override  var teacherVideoWidth: Int = 0
    override  var teacherVideoHeight: Int = 0
    override  var splitScreenWidth: Int = 0
    override  var splitScreenHeight:Int = 0
    override  var splitTeacherWidth:Int = 0
    override  var splitTeacherHeight:Int = 0
    override  var courseVideoWidth: Int = 0
    override  var courseVideoHeight: Int = 0


    override var secondVideoHeight: Int = 0
    override var  secondVideoWidth: Int = 0
    override var masterFullScreenWidth: Int = 0
    override var masterFullScreenHeight: Int = 0
    override var secondVideoMarin: Rect =  Rect()
    override var masterFullScreenMarin: Rect=  Rect()
    override var teacherVideoMarin: Rect? =  Rect()
    override var courseVideoMarin: Rect =  Rect()

    companion object {
        // These are the default ratios: 4:3 for the teacher video and the full-screen box, 16:9
        // for the course area, and 4 for how many teacher widths span the course width.
        private const val LAYOUT_HEADER_SIZE = 1.3333334f
        private const val LAYOUT_SIZE = 1.7777778f
        private const val LAYOUT_TEACHER_SIZE = 4.0f
    }

    /**
     * 初始化布局数据
     */
    override fun initLayout() {
        // Only the ratios of these design sizes reach compute's outputs: 1280/720 = 16:9, 320/240
        // = 4:3 and 1280/320 = 4.
        var checkLayout = CheckLayoutData(screenWidth,screenHeight)
        checkLayout.inScreenWidth = 1280
        checkLayout.inSreenHeight = 720
        checkLayout.inTeacherWidth = 320
        checkLayout.inTeacherHeight = 240
        checkLayout.compute()
        courseWidth = checkLayout.outScreenWidth
        courseHeight = checkLayout.outSreenHeight
        courseVideoHeight = courseHeight
        secondVideoHeight = courseHeight
        secondVideoWidth = checkLayout.outSecondWidth
        // The teacher video shares the second column's width, so the courseware width is whatever
        // remains. On a 2340x1080 device this is 1920 - 480 = 1440.
        teacherVideoWidth = secondVideoWidth
        teacherVideoHeight = checkLayout.outTeacherHeight
        // Split-screen sizes are the raw design values and are not scaled: 960x720 for the screen
        // and 320x240 for the teacher.
        splitScreenWidth  = checkLayout.inScreenWidth - checkLayout.inTeacherWidth
        splitScreenHeight = checkLayout.inSreenHeight
        splitTeacherWidth = checkLayout.inTeacherWidth
        splitTeacherHeight = checkLayout.inTeacherHeight
        //课件布局宽度
        this.courseVideoWidth = courseWidth - teacherVideoWidth
        "courseVideoWidth:$courseVideoWidth courseVideoHeight:$courseVideoHeight " +
                "secondVideoWidth:$secondVideoWidth secondVideoHeight:$secondVideoHeight courseWidth:$courseWidth courseHeight:$courseHeight secondVideoMarin:${secondVideoMarin.left} ${secondVideoMarin.top} ${secondVideoMarin.right} ${secondVideoMarin.bottom} " +
                "courseVideoMarin:${courseVideoMarin.left} ${courseVideoMarin.top} ${courseVideoMarin.right} ${courseVideoMarin.bottom}"
    }

    class CheckLayoutData(var inDeviceScreenWidth: Int,var inDeviceSreenHeight: Int){
        var screenSize = LAYOUT_SIZE
        var teacherPortraitScreenSize= LAYOUT_HEADER_SIZE
        var screenTeacherPortraitScreenSize= LAYOUT_TEACHER_SIZE
        public var outFullScreenHeight: Int = 0
        public var outFullScreenWidth: Int = 0
        public  var outScreenWidth:Int = 0
        public  var outSreenHeight:Int = 0
        public  var outSecondWidth:Int = 0
        public  var outTeacherWidth:Int = 0
        public var outTeacherHeight:Int = 0
        public  var outFullScreenMargin:Rect = Rect()

        public var inScreenWidth = 0
        public var inSreenHeight = 0
        public var inTeacherWidth = 0
        public var inTeacherHeight = 0
        /**
         * 重置
         */
        fun reset(){
            inScreenWidth = 0
            inSreenHeight = 0
            inTeacherWidth = 0
            inTeacherHeight = 0
            outSecondWidth = 0
            outSreenHeight = 0
            outScreenWidth = 0
            outTeacherWidth = 0
            outTeacherHeight = 0
            screenSize = 16f / 9f
            teacherPortraitScreenSize = 16f / 9f
            screenTeacherPortraitScreenSize = 4f
        }

        /**
         * 校验布局
         */
        fun compute(){
            val inputDeviceSize = inDeviceScreenWidth * 1.0f / (inDeviceSreenHeight * 1.0f)
            // A ratio is replaced only when both of its inputs are above 1, so zero inputs keep
            // the current ratio and never divide by zero.
            if (inScreenWidth > 1 &&inSreenHeight > 1) {
                screenSize = inScreenWidth * 1.0f / (inSreenHeight * 1.0f)
            }
            if(inTeacherWidth > 1 && inTeacherHeight > 1){
                teacherPortraitScreenSize = inTeacherWidth * 1.0f / (inTeacherHeight * 1.0f)
            }
            if(inScreenWidth > 1 && inTeacherWidth > 1){
                screenTeacherPortraitScreenSize = inScreenWidth * 1.0f / (inTeacherWidth * 1.0f)
            }
            //界面等比例缩放
            if(screenSize > inputDeviceSize){
                // When the design is wider than the device, the area fills the device width;
                // otherwise it fills the height. A 2340x1080 device has a ratio of about 2.17, so
                // the area is 1080 tall and 1080 * 16/9 = 1920 wide.
                outScreenWidth = inDeviceScreenWidth
                outSreenHeight = (inDeviceScreenWidth / screenSize).toInt()
            }else{
                outSreenHeight = inDeviceSreenHeight
                outScreenWidth = (inDeviceSreenHeight * screenSize).toInt()
            }
            // With a ratio of 4 the second column is 1920 / 4 = 480 wide. The teacher height is
            // 480 divided by the 4:3 ratio, truncated to an Int.
            outSecondWidth = (outScreenWidth / screenTeacherPortraitScreenSize).toInt()
            outTeacherHeight = (outSecondWidth / teacherPortraitScreenSize).toInt()
            outTeacherWidth = outSecondWidth
            // The full-screen box is always 4:3 whatever the inputs. On 2340x1080 it is 1080 tall
            // and 1440 wide.
            val fullScreenSize = LAYOUT_HEADER_SIZE
            if (fullScreenSize > inputDeviceSize) {
                outFullScreenWidth = inDeviceScreenWidth
                outFullScreenHeight = (inDeviceScreenWidth / fullScreenSize).toInt()
            } else {
                outFullScreenHeight = inDeviceSreenHeight
                outFullScreenWidth = (inDeviceSreenHeight * fullScreenSize).toInt()
            }
            // The box is centred: (2340 - 1440) / 2 = 450 on the left and right, and 0 on the top
            // and bottom. The Rect repeats the same pair as its right and bottom values.
            var leftMargin = (inDeviceScreenWidth - outFullScreenWidth) / 2
            var topMargin = (inDeviceSreenHeight - outFullScreenHeight) / 2
            outFullScreenMargin = Rect(leftMargin,topMargin,leftMargin,topMargin)
        }

    }


}
