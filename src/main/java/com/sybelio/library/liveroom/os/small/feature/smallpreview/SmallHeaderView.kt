/*
 * A header card that shows the student's team name in the small-class preview, with separate
 * layouts and sizing rules for pad and other layouts. init inflates the pad or default layout and
 * keeps the content text view. updatePreivewLayout then scales that view's size, margins, padding
 * and text size from base dimensions, and reloadData fills in the team name from the global live
 * info. Both later calls rely on init having found tv_content.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SmallHeaderView : CourseRelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    private var root: RelativeLayout? = null
    private var tv_content: TextView? = null


    /**
     * Each value is a ratio: phone values are sizes over 400 and are multiplied by baseWidth,
     * while pad values are over 420 and are multiplied by baseHeight.
     */
    companion object {
        /**
         * 布局参数
         */
        const val TEXT_WIDTH = 435.0f / 400
        const val TEXT_HEIGHT = 200.0f / 400
        const val TEXT_MARGIN_TOP = 40.0f / 400
        const val TEXT_MARGIN_RIGHT = 40.0f / 400
        const val TEXT_PADDING_TOP = 0.0f / 400
        const val TEXT_PADDING_LEFT = 30.0f / 400
        const val TEXT_PADDING_RIGHT = 50.0f / 400
        const val TEXT_PADDING_BOTTOM = 30.0f / 400
        const val TEXT_SIZE = 60.0f / 400

        const val PAD_TEXT_WIDTH = 500.0f / 420
        const val PAD_TEXT_HEIGHT = 255.0f / 420
        const val PAD_TEXT_MARGIN_TOP = 0.0f / 420
        const val PAD_TEXT_MARGIN_RIGHT = 0.0f / 420
        const val PAD_TEXT_PADDING_TOP = 30.0f / 420
        const val PAD_TEXT_PADDING_LEFT = 40.0f / 420
        const val PAD_TEXT_PADDING_RIGHT = 70.0f / 420
        const val PAD_TEXT_PADDING_BOTTOM = 90.0f / 420
        const val PAD_TEXT_SIZE = 80.0f / 420
    }

    override fun init(context: Context?) {
        super.init(context);
        // Both layouts must contain views with the ids root and tv_content for the lookups below.
        val root: View = if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context)
                    .inflate(R.layout.live_os_small_open_class_small_class_header_pad_view, this, true)
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.live_os_small_open_class_small_class_header_view, this, true)
        }
        // The local root shadows the field, so this.root is needed to store the child found by id.
        this.root = root.findViewById(R.id.root)
        tv_content = root.findViewById(R.id.tv_content)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 更新预览界面布局
     */
    fun updatePreivewLayout(baseWidth: Int, baseHeight: Int) {
        // Phone sizing uses baseWidth for every value, height included; for example, baseWidth 800
        // gives width 870, height 400, top and right margins 80, and text size 120. toInt
        // truncates any fraction.
        var containerWidth: Int = (TEXT_WIDTH * baseWidth).toInt()
        var containerHeight: Int = (TEXT_HEIGHT * baseWidth).toInt()
        var containerMarginTop: Int = (TEXT_MARGIN_TOP * baseWidth).toInt()
        var containerMarginRight: Int = (TEXT_MARGIN_RIGHT * baseWidth).toInt()
        var containerPaddingTop: Int = (TEXT_PADDING_TOP * baseWidth).toInt()
        var containerPaddingLeft: Int = (TEXT_PADDING_LEFT * baseWidth).toInt()
        var containerPaddingRight: Int = (TEXT_PADDING_RIGHT * baseWidth).toInt()
        var containerPaddingBottom: Int = (TEXT_PADDING_BOTTOM * baseWidth).toInt()
        var containerContentSize: Float = (TEXT_SIZE * baseWidth).toFloat()

        // Pad layout overwrites all nine values, scaling by baseHeight instead.
        if (LiveCourseGlobalConfig.isPadLayout) {
            containerWidth = (PAD_TEXT_WIDTH * baseHeight).toInt()
            containerHeight = (PAD_TEXT_HEIGHT * baseHeight).toInt()
            containerMarginTop = (PAD_TEXT_MARGIN_TOP * baseHeight).toInt()
            containerMarginRight = (PAD_TEXT_MARGIN_RIGHT * baseHeight).toInt()
            containerPaddingTop = (PAD_TEXT_PADDING_TOP * baseHeight).toInt()
            containerPaddingLeft = (PAD_TEXT_PADDING_LEFT * baseHeight).toInt()
            containerPaddingRight = (PAD_TEXT_PADDING_RIGHT * baseHeight).toInt()
            containerPaddingBottom = (PAD_TEXT_PADDING_BOTTOM * baseHeight).toInt()
            containerContentSize = (PAD_TEXT_SIZE * baseHeight).toFloat()
        }

        // 内容
        tv_content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, containerContentSize)
        // The cast is to a non-null type, so this throws when tv_content was not found. The text
        // size above is set in raw pixels to match these pixel sizes, and the edited parameters
        // are set back so the view lays out again.
        var layoutParams = tv_content?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = containerWidth
        layoutParams.height = containerHeight
        layoutParams.topMargin = containerMarginTop
        layoutParams.rightMargin = containerMarginRight
        tv_content?.layoutParams = layoutParams
        tv_content?.setPadding(containerPaddingLeft, containerPaddingTop, containerPaddingRight, containerPaddingBottom)
    }

    /**
     * 同步布局数据
     */
    fun reloadData() {
        // myTeamName starts empty and only ever receives non-null values, so the check below comes
        // down to whether the name is empty.
        var myTeamName: String? = ""

        // Missing team info or a null team_name leaves the name empty.
        LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.let {
            var teamInfoTeamName = it.team_name
            if (teamInfoTeamName != null) {
                myTeamName = teamInfoTeamName
            }
        }

        // The default label is used when no name was found or smallClassUnit is false; for
        // example, team_name "A" with smallClassUnit false still shows the default.
        if (StringUtil.isEmpty(myTeamName) || !LiveCourseGlobalConfig.LIVE_INFO.smallClassUnit) {
            myTeamName = "我的小队"
        }

        tv_content?.let {
            it.text = myTeamName
        }
    }

}
