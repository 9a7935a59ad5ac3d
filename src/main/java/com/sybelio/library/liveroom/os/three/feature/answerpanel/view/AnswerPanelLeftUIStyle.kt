/*
 * Centralises styling for the left side of the answer panel, choosing icons, colours, text sizes,
 * ring width and layout from two flags: pad layout and small class. The flags live in the
 * companion object, so one setting applies to every caller in the process. They are read from
 * LiveCourseGlobalConfig on first use of the companion, and setPad() or setSmallClass() overwrites
 * them for all later calls. Each helper mutates the views passed in, mostly tolerating null.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

/**
 * Description : 僵学习界面左边 UI 提取，用样式来区分大小班
 */
class AnswerPanelLeftUIStyle {

    companion object {
        /**
         * Assigned by the companion init block below, which runs before any companion member can
         * be used.
         */
        private var isPad: Boolean
        private var isSmallClass: Boolean
        fun isSmallClass(): Boolean {
            return isSmallClass
        }

        fun isPad(): Boolean {
            return isPad
        }

        /**
         * The three icon getters differ only in returning a pad variant of each drawable when
         * isPad is set.
         */
        fun getRightIcon(): Int {
            return if (isPad()) {
                R.drawable.live_os_common_answer_panel_icon_right_pad
            } else {
                R.drawable.live_os_common_answer_panel_icon_right
            }
        }

        fun getWrongIcon(): Int {
            return if (isPad()) {
                R.drawable.live_os_common_answer_panel_icon_wrong_pad
            } else {
                R.drawable.live_os_common_answer_panel_icon_wrong
            }
        }

        fun getRightWrongIcon(): Int {
            return if (isPad()) {
                R.drawable.live_os_common_answer_panel_icon_right_wrong_pad
            } else {
                R.drawable.live_os_common_answer_panel_icon_right_wrong
            }
        }

        /**
         * Setting isSelected as well as the colour lets any state-list backgrounds or drawables on
         * the view follow the selection.
         */
        fun select(textView: TextView, select: Boolean) {
            // 大班小班颜色相同
            textView.setTextColor(
                if (select) {
                    Color.parseColor("#FF9123")
                } else {
                    Color.parseColor("#999999")
                }
            )
            textView.isSelected = select
        }

        /**
         * Pad layout draws a 4.5 dp ring, phone 3 dp; the dp value is converted to pixels with the
         * ring's own context.
         */
        fun ringWidth(ringView: AccuracyRing?) {
            ringView?.setRingWidth(
                if (isPad()) {
                    ScreenUtils.dp2px(ringView.context, 4.5f)
                } else {
                    ScreenUtils.dp2px(ringView.context, 3f)
                }
            )
        }

        fun accuracyTextColor(textView: TextView?) {
            textView?.setTextColor(
                if (isSmallClass()) {
                    Color.parseColor("#B26B36")
                } else {
                    Color.parseColor("#666666")
                }
            )

        }

        /**
         * The span size is in dp because AbsoluteSizeSpan is built with dip set to true: 24 on
         * pad, 16 on phone. The plain ring text size is 18 or 16 on pad and 11 or 12 on phone, for
         * small and big class respectively.
         */
        fun accuracyTextSize(ringView: AccuracyRing?) {
            val systemSize = if (isPad()) {
                24
            } else {
                16
            }
            ringView?.textSizeSpan =
                AbsoluteSizeSpan(
                    systemSize,
                    true
                )
            val ringTextSize = if (isPad()) {
                if (isSmallClass()) {
                    18
                } else {
                    16
                }
            } else {
                if (isSmallClass()) {
                    11
                } else {
                    12
                }
            }
            ringView?.setTextSize(ringTextSize.toFloat())
        }

        /**
         * Bolds everything from character index 5 to the end, e.g. "ABCDEFG" shows "FG" in bold;
         * content shorter than 5 characters makes setSpan throw, so callers must pass a prefix of
         * at least that length.
         */
        fun answerBold(textView: TextView?, content: String) {
            textView?.let {
                val spannableString = SpannableString(content)
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    5,
                    content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.text = spannableString
            }
        }

        fun setNavigationItemBg(textView: TextView) {
            textView.setBackgroundResource(R.drawable.live_os_three_answer_panel_navigation_bg_big_class)
        }

        /**
         * Inflating with a null parent means the layout's root gets no parent layout params; the
         * caller must attach the returned view itself.
         */
        fun getView(context: Context?): View {
            return if (isPad()) {
                LayoutInflater.from(context).inflate(
                    R.layout.live_os_three_answer_panel_left_three_screen_pad,
                    null,
                    false
                )
            } else {
                LayoutInflater.from(context).inflate(R.layout.live_os_three_answer_panel_left_three_screen, null, false)
            }
        }

        fun setPad(pad: Boolean) {
            isPad = pad
        }

        fun setSmallClass(smallClass: Boolean) {
            isSmallClass = smallClass
        }

        init {
            isSmallClass = LiveCourseGlobalConfig.isSmallClass
            isPad = LiveCourseGlobalConfig.isPadLayout
        }
    }

}
