/*
 * Shows a three-step photo-wall guide overlay that moves through capture, countdown and praise
 * panels and then removes itself from its parent. init inflates the layout, binds the panels and
 * buttons, sends their taps to onClick and pads the root around the course video areas. showType
 * records the step in curType, repeats that padding and shows exactly one panel with its images
 * and margins. onClick reads curType to move from CAPTURE to TIME_DOWN or to close the guide. The
 * first panel appears only when a caller runs showType, because init sets padding but no
 * visibility.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseImageView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class PhotoWallGuideView(context: Context?) : CourseRelativeLayout(context), View.OnClickListener {

    private var root: RelativeLayout? = null
    private var photoWallGuide1: RelativeLayout? = null
    private var photoWallGuide1Btn: TextView? = null
    private var photoWallGuide1CautureBtn: CourseImageView? = null
    private var photoWallGuide1Info: CourseImageView? = null

    private var photoWallGuide2: RelativeLayout? = null
    private var photoWallGuide2Btn: TextView? = null
    private var photoWallGuide2Info: CourseImageView? = null

    private var photoWallGuide3: RelativeLayout? = null
    private var photoWallGuide3Btn: TextView? = null
    private var photoWallGuide3Img: CourseImageView? = null
    private var photoWallGuide3Info: CourseImageView? = null

    /**
     * Current step, read by onClick when the background is tapped and changed only through
     * showType. Its starting value CAPTURE is set without showing any panel.
     */
    private var curType: GuideType? = GuideType.CAPTURE

    override fun init(context: Context) {
        super.init(context)
        LayoutInflater.from(context).inflate(
            R.layout.live_os_three_open_class_photo_wall_guide, this, true
        )
        root = findViewById(R.id.root)
        // Taps anywhere on the background reach onClick as root taps, which move on or close
        // according to curType.
        root?.setOnClickListener(this)

        photoWallGuide1 = findViewById(R.id.photo_wall_guide1)
        photoWallGuide1CautureBtn = findViewById(R.id.photo_wall_guide1_cauture_btn)
        photoWallGuide1Info = findViewById(R.id.photo_wall_guide1_info)
        photoWallGuide1Btn = findViewById(R.id.photo_wall_guide1_btn)

        photoWallGuide2 = findViewById(R.id.photo_wall_guide2)
        photoWallGuide2Info = findViewById(R.id.photo_wall_guide2_info)
        photoWallGuide2Btn = findViewById(R.id.photo_wall_guide2_btn)

        photoWallGuide3 = findViewById(R.id.photo_wall_guide3)
        photoWallGuide3Img = findViewById(R.id.photo_wall_guide3_img)
        photoWallGuide3Info = findViewById(R.id.photo_wall_guide3_info)
        photoWallGuide3Btn = findViewById(R.id.photo_wall_guide3_btn)

        photoWallGuide1Btn?.setOnClickListener(this)
        photoWallGuide2Btn?.setOnClickListener(this)
        photoWallGuide3Btn?.setOnClickListener(this)
        // Padding is set before any panel is chosen, so the overlay already keeps clear of the
        // video areas. Panel visibility is left to showType.
        updateViewLayout()
    }

    override fun onClick(v: View?) {

        val id = v?.id

        // Background taps: CAPTURE moves to TIME_DOWN, and TIME_DOWN or PRAISE closes the guide. A
        // null curType does nothing.
        if (id == R.id.root) {
            when (curType) {
                GuideType.CAPTURE -> showType(GuideType.TIME_DOWN)
                GuideType.TIME_DOWN -> {
                    // onDestroy runs before the view is detached. The cast yields null when the
                    // parent is not a ViewGroup, and then nothing is removed.
                    onDestroy()
                    val group = this.parent as? ViewGroup
                    group?.removeView(this)

                }
                GuideType.PRAISE -> {
                    onDestroy()
                    val group = this.parent as? ViewGroup
                    group?.removeView(this)
                }
                else -> {
                }
            }
        } else if (id == R.id.photo_wall_guide1_btn) {
            // The first panel's button jumps to the countdown step, the same as a background tap
            // during CAPTURE.
            showType(GuideType.TIME_DOWN)
        } else if (id == R.id.photo_wall_guide2_btn) {
            // The buttons on the second and third panels close the guide directly, whatever
            // curType holds.
            onDestroy()
            val group = this.parent as? ViewGroup
            group?.removeView(this)
        } else if (id == R.id.photo_wall_guide3_btn) {
            onDestroy()
            val group = this.parent as? ViewGroup
            group?.removeView(this)
        }
    }

    fun showType(guideType: GuideType) {
        // guideType is stored first, so a background tap after this call follows the new step.
        curType = guideType
        val layoutData: CourseActivityLayoutData =
            LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Pad layout puts the second video below the main one, so the bottom padding adds its
        // vertical margins and height. For example, a bottom margin of 10, margins of 8 and 8 and
        // a height of 200 give 226.
        if (LiveCourseGlobalConfig.isPadLayout) {
            root?.setPadding(
                layoutData.getCourseVideoMarin().left,
                layoutData.getCourseVideoMarin().top,
                layoutData.getCourseVideoMarin().right,
                layoutData.getCourseVideoMarin().bottom + layoutData.getSecondVideoMarin().top + layoutData.getSecondVideoMarin().bottom + layoutData.getLandscapeSecondHeight()
            )

        } else {
            // Phone layout puts the second video to the right, so the right padding adds its
            // horizontal margins and width. For example, 20 + 10 + 10 + 300 gives 340. As in
            // updateViewLayout, the bottom padding is the main video's bottom margin.
            root?.setPadding(
                layoutData.getCourseVideoMarin().left,
                layoutData.getCourseVideoMarin().top,
                layoutData.getCourseVideoMarin().right + layoutData.getSecondVideoMarin().left + layoutData.getSecondVideoMarin().right + layoutData.getLandscapeSecondWidth(),
                layoutData.getCourseVideoMarin().bottom
            )
        }


        // Each step shows one panel and sets the other two to GONE.
        if (GuideType.CAPTURE == guideType) {
            photoWallGuide1?.visibility = View.VISIBLE
            photoWallGuide2?.visibility = View.GONE
            photoWallGuide3?.visibility = View.GONE

            ImageSupport.setImageResource(
                photoWallGuide1CautureBtn,
                R.drawable.live_os_three_open_class_photo_wall_guide_cauture_btn
            )
            ImageSupport.setImageResource(
                photoWallGuide1Info,
                R.drawable.live_os_three_open_class_photo_wall_guide1_info_img
            )
            val layoutParams = photoWallGuide1CautureBtn?.layoutParams
            // The margin assignments run only when the view holds RelativeLayout params; otherwise
            // params is null and they are skipped.
            val params = if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
            params?.bottomMargin = ScreenUtils.dp2px(context, 14f)
            photoWallGuide1CautureBtn?.layoutParams = params
        } else if (GuideType.TIME_DOWN == guideType) {
            photoWallGuide1?.visibility = View.GONE
            photoWallGuide2?.visibility = View.VISIBLE
            photoWallGuide3?.visibility = View.GONE
            ImageSupport.setImageResource(
                photoWallGuide2Info,
                R.drawable.live_os_three_open_class_photo_wall_guide2_info_img
            )
            // The countdown info image is placed through its bottom and left margins rather than
            // only by the layout file.
            val layoutParams = photoWallGuide2Info?.layoutParams
            val params = if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
            params?.bottomMargin = ScreenUtils.dp2px(context, 52f)
            params?.leftMargin = ScreenUtils.dp2px(context, 4f)
            photoWallGuide2Info?.layoutParams = params

        } else if (GuideType.PRAISE == guideType) {
            photoWallGuide1?.visibility = View.GONE
            photoWallGuide2?.visibility = View.GONE
            photoWallGuide3?.visibility = View.VISIBLE
            ImageSupport.setImageResource(
                photoWallGuide3Img,
                R.drawable.live_os_three_open_class_photo_wall_guide3_img_bg
            )
            ImageSupport.setImageResource(
                photoWallGuide3Info,
                R.drawable.live_os_three_open_class_photo_wall_guide3_info_img
            )
            val layoutParams = photoWallGuide3Img?.layoutParams
            val params = if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
            // The praise background image gets a fixed 142 by 110 dp size, which replaces the size
            // set in the layout.
            params?.width = ScreenUtils.dp2px(context, 142f)
            params?.height = ScreenUtils.dp2px(context, 110f)
            photoWallGuide3Img?.layoutParams = params
        }
    }

    /**
     * Recomputes the root padding from the session's COURSE_LAYOUT_DATA and leaves curType and
     * panel visibility unchanged. It can be called again so the padding follows the current layout
     * data.
     */
    fun updateViewLayout() {
        val layoutData: CourseActivityLayoutData =
            LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        if (LiveCourseGlobalConfig.isPadLayout) {
            root?.setPadding(
                layoutData.getCourseVideoMarin().left,
                layoutData.getCourseVideoMarin().top,
                layoutData.getCourseVideoMarin().right,
                layoutData.getCourseVideoMarin().bottom + layoutData.getSecondVideoMarin().top + layoutData.getSecondVideoMarin().bottom + layoutData.getLandscapeSecondHeight()
            )
        } else {
            // Same phone padding as showType, with the main video's bottom margin at the bottom.
            root?.setPadding(
                layoutData.getCourseVideoMarin().left,
                layoutData.getCourseVideoMarin().top,
                layoutData.getCourseVideoMarin().right + layoutData.getSecondVideoMarin().left + layoutData.getSecondVideoMarin().right + layoutData.getLandscapeSecondWidth(),
                layoutData.getCourseVideoMarin().bottom

            )
        }
    }

    /**
     * Steps in the order the guide shows them. Only CAPTURE leads on to another step, and
     * TIME_DOWN and PRAISE close the guide.
     */
    enum class GuideType {
        CAPTURE, TIME_DOWN, PRAISE
    }
}
