/*
 * Computes pixel sizes and margins for a small-class course layout, where a 16:9 main video and a
 * second view sit side by side inside the device screen. The constructor hands the screen size to
 * the base class and creates empty margin rects. initLayout must then be called: it builds a
 * CheckLayoutData from the screen size, runs compute, copies the video and second-view sizes and
 * margins into the overridden properties, and makes the course area the whole screen. Teacher,
 * split-screen and master full-screen values are not assigned by initLayout.
 */
package com.sybelio.library.liveroom.os.entity.layout.normal

import android.graphics.Rect
import com.sybelio.library.liveroom.entity.layout.BaseCourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.utils.Utils

class CourseSmallClassLayout : BaseCourseLayout {

    override var courseWidth = 0
    override var courseHeight = 0
    override var courseVideoWidth = 0
    override var courseVideoHeight = 0
    override var teacherVideoWidth = 0
    override var teacherVideoHeight = 0
    override var secondVideoWidth = 0
    override var secondVideoHeight = 0
    override var splitScreenWidth = 0
    override var splitScreenHeight = 0
    override var splitTeacherWidth = 0
    override var splitTeacherHeight = 0
    /**
     * The margin rects have no initializer, so the constructor must assign each one before any
     * use.
     */
    override var secondVideoMarin: Rect
    override var courseVideoMarin: Rect
    override var teacherVideoMarin: Rect?
    override var masterFullScreenWidth = 0
    override var masterFullScreenHeight = 0
    override var masterFullScreenMarin: Rect

    constructor(screenWidth: Int, screenHeight: Int) : super(screenWidth, screenHeight) {
        this.secondVideoMarin = Rect()
        this.courseVideoMarin = Rect()
        this.teacherVideoMarin = Rect()
        this.masterFullScreenMarin = Rect()
    }

    override fun initLayout() {
        // A new CheckLayoutData is built on every call, so no results carry over from an earlier
        // layout pass.
        val data = CourseSmallClassLayout.CheckLayoutData(this.screenWidth, this.screenHeight)
        data.compute()
        this.courseVideoWidth = data.outVideoWidth
        this.courseVideoHeight = data.outVideoHeight
        this.secondVideoWidth = data.outSecondWidth
        this.secondVideoHeight = data.outSecondHeight
        this.secondVideoMarin = data.outSecondMargin
        this.courseVideoMarin = data.outVideoMargin
        // The course area is the whole screen, while the video and second view fill a smaller
        // centered area whose offsets are held in their margins.
        this.courseWidth = this.screenWidth
        this.courseHeight = this.screenHeight
        val message = StringBuilder()
        message.append("courseVideoWidth:").append(this.courseVideoWidth).append(" courseVideoHeight:")
                .append(this.courseVideoHeight).append(" secondVideoWidth:").append(this.secondVideoWidth)
                .append(" secondVideoHeight:").append(this.secondVideoHeight).append(" courseWidth:")
                .append(this.courseWidth).append(" courseHeight:").append(this.courseHeight)
                .append(" secondVideoMarin:").append(this.secondVideoMarin.left).append(' ')
                .append(this.secondVideoMarin.top).append(' ').append(this.secondVideoMarin.right).append(' ')
                .append(this.secondVideoMarin.bottom).append(" courseVideoMarin:").append(this.courseVideoMarin.left)
                .append(' ').append(this.courseVideoMarin.top).append(' ').append(this.courseVideoMarin.right)
                .append(' ').append(this.courseVideoMarin.bottom)
    }

    /**
     * Holds the device size as input and the layout results as output. The results stay zero or
     * empty until compute runs.
     */
    class CheckLayoutData {

        var outScreenWidth = 0

        var outSecondWidth = 0

        var outFullScreenWidth = 0

        var inDeviceSreenHeight = 0

        var outScreenHeight = 0

        var inDeviceScreenWidth = 0

        var outSecondHeight = 0

        var outVideoHeight = 0

        var outFullScreenHeight = 0

        var outVideoWidth = 0

        var outFullScreenMargin: Rect

        var outSecondMargin: Rect

        var outVideoMargin: Rect

        constructor(inDeviceScreenWidth: Int, inDeviceSreenHeight: Int) {
            this.outFullScreenMargin = Rect()
            this.outSecondMargin = Rect()
            this.outVideoMargin = Rect()
            this.inDeviceScreenWidth = inDeviceScreenWidth
            this.inDeviceSreenHeight = inDeviceSreenHeight
        }

        /**
         * Clears only the screen and second-view sizes; the video sizes, full-screen sizes and all
         * margins keep the values from the last compute.
         */
        fun reset() {
            this.outScreenWidth = 0
            this.outScreenHeight = 0
            this.outSecondWidth = 0
            this.outSecondHeight = 0
        }

        // Fits the course area (video plus second view) into the screen minus an 8dp border,
        // then computes the full-screen 16:9 area centered on the device screen.
        fun compute() {
            // The border is 8dp converted to pixels for the activity's density, so the usable area
            // shrinks by that amount on each side.
            val margin = Utils.dip2px(LiveCourseGlobalConfig.activcity, 8.0F)
            val width = this.inDeviceScreenWidth - 2 * margin
            val height = this.inDeviceSreenHeight - 2 * margin
            val widthF = width.toFloat()
            val heightF = height.toFloat()
            // If the height is zero, the ratio is infinite and the else branch runs, which gives a
            // zero-height area.
            val ratio = 1.0F * widthF / (1.0F * heightF)
            val sizeMessage = StringBuilder()
            sizeMessage.append("width:").append(width).append(" height:").append(height)
            val ratioMessage = StringBuilder()
            ratioMessage.append("size:").append(ratio).append(" 2.0507936")
            // For a 2000x1000 screen with a 24px border, the usable area is 1952x952 and the ratio
            // is 2.0504. That is below the limit, so the width 1952 is kept and the height becomes
            // 951.
            if (ratio < 2.0507936F) {
                this.outScreenWidth = width
                this.outScreenHeight = (widthF / 2.0507936F).toInt()
            } else {
                this.outScreenHeight = height
                this.outScreenWidth = (2.0507936F * heightF).toInt()
            }
            // Both margins center the fitted area, and integer division drops an odd pixel. In the
            // example above, (1000-951)/2 gives 24.
            val horizontalMargin = (this.inDeviceScreenWidth - this.outScreenWidth) / 2
            val verticalMargin = (this.inDeviceSreenHeight - this.outScreenHeight) / 2
            // The gap between the video and the second view scales with the fitted width: 1952
            // gives 18.
            val boardMargin = (this.outScreenWidth.toFloat() * 0.009287925F).toInt()
            // The right margin is zero because the second view sits directly to the right, with
            // the board gap set as its own left margin.
            this.outVideoMargin = Rect(horizontalMargin, verticalMargin, 0, verticalMargin)
            this.outSecondMargin = Rect(boardMargin, verticalMargin, horizontalMargin, verticalMargin)
            this.outVideoHeight = this.outScreenHeight
            // The video keeps the full height at 16:9, so 951 gives 1690. The second view takes
            // what is left: 1952-1690-18 = 244.
            this.outVideoWidth = (1.7777778F * this.outVideoHeight.toFloat()).toInt()
            this.outSecondHeight = this.outVideoHeight
            this.outSecondWidth = this.outScreenWidth - this.outVideoWidth - boardMargin
            val deviceWidth = this.inDeviceScreenWidth
            val deviceHeight = this.inDeviceSreenHeight
            // Fits a 16:9 area to the raw device size without the border. A 2000x1000 screen is
            // wider than 16:9, so the height stays 1000 and the width becomes 1777.
            if (1.7777778F > 1.0F * deviceWidth.toFloat() / (1.0F * deviceHeight.toFloat())) {
                this.outFullScreenWidth = deviceWidth
                this.outFullScreenHeight = (deviceWidth.toFloat() / 1.7777778F).toInt()
            } else {
                this.outFullScreenHeight = deviceHeight
                this.outFullScreenWidth = (deviceHeight.toFloat() * 1.7777778F).toInt()
            }

            // These margins center the full-screen area; in the example they are 111 horizontally
            // and 0 vertically.
            val fullScreenHorizontalMargin = (deviceWidth - this.outFullScreenWidth) / 2
            val fullScreenVerticalMargin = (deviceHeight - this.outFullScreenHeight) / 2
            this.outFullScreenMargin = Rect(fullScreenHorizontalMargin, fullScreenVerticalMargin,
                    fullScreenHorizontalMargin, fullScreenVerticalMargin)
        }
    }

    companion object {
        private const val VIDEO_LAYOUT_SIZE: Float = 1.7777778F
        const val SMALL_WIDTH: Float = 80.0F
        private const val ALL_LAYOUT_SIZE: Float = 2.0507936F
        private const val LAYOUT_SIZE: Float = 1.7777778F
        private const val LAYOUT_SMALL_CLASS_BOARD_MARGIN_SIZE: Float = 0.009287925F
    }
}
