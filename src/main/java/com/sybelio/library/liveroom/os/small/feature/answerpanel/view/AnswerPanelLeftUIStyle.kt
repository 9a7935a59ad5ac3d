/*
 * Picks layouts, icons, colours, text sizes and ring widths for the answer panel's left side from
 * two process-wide flags: small class and pad. The flags are read from LiveCourseGlobalConfig when
 * the companion object is first loaded, and the setters can override them. Every helper reads the
 * flags at call time, so a setter affects only views styled after it is called.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class AnswerPanelLeftUIStyle {

    companion object {

        //小班大班才有的分辨
        @JvmField var smallClass = LiveCourseGlobalConfig.isSmallClass

        fun isSmallClass(): Boolean {
            return smallClass
        }

        fun setSmallClass(bool: Boolean) {
            smallClass = bool
        }

        fun isPad(): Boolean {
            return pad
        }

        fun setPad(bool: Boolean) {
            pad = bool
        }

        //ipad才有的分辨率
        @JvmField var pad = LiveCourseGlobalConfig.isPadLayout

        /**
         * Inflating with a null root drops the XML root's layout params, so the caller must add
         * the view to a parent with its own params.
         */
        fun getView(context: Context?): View {
            if (isPad()) {
                return LayoutInflater.from(context).inflate(R.layout.live_os_smal_answer_panel_left_pad, null, false)
            }
            return LayoutInflater.from(context).inflate(R.layout.live_os_smal_answer_panel_left, null, false)
        }

        /**
         * Each icon getter returns the pad drawable id when isPad() is true, and the regular one
         * otherwise.
         */
        fun getWrongIcon() : Int{
            return if (isPad()) R.drawable.live_os_common_answer_panel_icon_wrong_pad else R.drawable.live_os_common_answer_panel_icon_wrong
        }

        fun getRightIcon() : Int{
            return if (isPad()) R.drawable.live_os_common_answer_panel_icon_right_pad else R.drawable.live_os_common_answer_panel_icon_right
        }

        fun getRightWrongIcon() : Int{
            return if (isPad()) R.drawable.live_os_common_answer_panel_icon_right_wrong_pad else R.drawable.live_os_common_answer_panel_icon_right_wrong
        }

        fun accuracyTextColor(textView:TextView?){
            textView?.setTextColor(if (isSmallClass()) Color.parseColor("#B26B36") else Color.parseColor("#666666"))
        }

        /**
         * The ring's span size is in dp (AbsoluteSizeSpan with dip true): 24 on pad, 16 otherwise.
         * The plain text size is 18/16 on pad and 11/12 on phone, for small/big class.
         */
        fun accuracyTextSize(accuracyRing: AccuracyRing?){
            val ringTextSize = if(isPad()) 24 else 16
            accuracyRing?.textSizeSpan = AbsoluteSizeSpan(ringTextSize,true)
            val textSize = if(isPad())  if(isSmallClass()) 18 else 16 else  if(isSmallClass())  11 else 12
            accuracyRing?.setTextSize(textSize.toFloat())
        }

        fun ringWidth(accuracyRing: AccuracyRing?){
            accuracyRing?.let {
                // 4.5dp on pad and 3dp otherwise, converted to pixels with the ring's own context.
                val ringWidth = if(isPad()) ScreenUtils.dp2px(it.context,4.5f) else ScreenUtils.dp2px(it.context,3f)
                it.ringWidth = ringWidth
            }
        }

        /**
         * Bolds and whitens the text from index 5 to the end. answer must have at least 5
         * characters, or setSpan throws.
         */
        fun answerPlaybackStyle(tvAnswer:TextView?,answer:String){
            tvAnswer?.run {
                val ssb = SpannableStringBuilder(answer)
                ssb.setSpan(StyleSpan(Typeface.BOLD), 5, answer.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.WHITE), 5, answer.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                text = ssb
            }
        }

        /**
         * Same span range as answerPlaybackStyle but bold only, so the same length rule applies.
         */
        fun answerBold(tvAnswer:TextView?,answer:String){
            tvAnswer?.run {
                val ssb = SpannableString(answer)
                ssb.setSpan(StyleSpan(Typeface.BOLD), 5, answer.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                text = ssb


            }
        }

        /**
         * Colours come in selected/unselected pairs per class type. setSelected also lets any
         * state-list drawables follow the selection.
         */
        fun select(textView: TextView,select: Boolean){
            if (isSmallClass()){
                textView.setTextColor(if (select) Color.parseColor("#B0653F")  else  Color.parseColor("#CE834B"))
            }else{
                textView.setTextColor(if (select) Color.parseColor("#FF9123")  else  Color.parseColor("#999999"))
            }
            textView.setSelected(select)
        }

        /**
         * Only small class sets a background; for big class the existing background is left
         * unchanged.
         */
        fun setNavigationItemBg(textView: TextView){
            if (isSmallClass()){
                textView.setBackgroundResource(R.drawable.live_os_small_answer_panel_navigation_bg)

            }
        }
    }
}
