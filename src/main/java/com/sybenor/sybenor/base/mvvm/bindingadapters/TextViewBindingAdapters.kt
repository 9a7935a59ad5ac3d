/*
 * Data-binding adapters that style a TextView from layout attributes: an asset typeface, fake
 * bold, strike-through, stroke-thickened glyphs, text behind a transparent prefix, and a
 * minutes:seconds label. Each adapter works only on the view it is given and keeps no state
 * between calls.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.sybenor.sybenor.common.titlebar.dpToPxApp
import com.sybenor.sybenor.widget.SpanUtils

class TextViewBindingAdapters {
    companion object {

        @JvmStatic
        @BindingAdapter("tvFont")
        fun setFont(v: TextView, fontPath: String) {
            // A missing or unreadable asset throws inside runCatching and is dropped, so the
            // current typeface stays. An empty path sets null, which returns the view to its
            // default typeface.
            runCatching {
                v.typeface =  if (fontPath.isEmpty()) null else Typeface.createFromAsset(v.context.assets, fontPath)
            }
        }

        @JvmStatic
        @BindingAdapter("tvIsFakeBold")
        fun setFakeBold(v: TextView, isFakeBold: Boolean) {
            // This only switches fake bold on. Binding false leaves whatever the paint already
            // had.
            if (isFakeBold) {
                v.paint.isFakeBoldText = true
            }
        }

        @JvmStatic
        @BindingAdapter("tvStrikehrough")
        fun setStrikethrough(v: TextView, isStrikethrough: Boolean) {
            if (isStrikethrough) {
                v.paint.flags = v.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        @JvmStatic
        @BindingAdapter("tvBoldWeight")
        fun setBoldWeight(v: TextView, dimens : Float){
            v.paint.apply {
                // Stroking the glyph outlines as well as filling them thickens the text. The width
                // is used as raw pixels, not converted from dp.
                strokeWidth = dimens
                style = Paint.Style.FILL_AND_STROKE
            }

        }

        @JvmStatic
        @BindingAdapter(value = ["tvText",  "tvFlagText", "tvFlagTextSize", "tvFlagSpace"], requireAll = false)
        fun setSpannedText(v: TextView, tvText: String, tvflagText: String?, tvFlagTextSize: Int, space: Float) {
            val spanStr = SpanUtils()
            // The flag text is drawn fully transparent, so it only reserves blank room ahead of
            // tvText, followed by a gap of space dp converted to pixels.
            if (!tvflagText.isNullOrEmpty()) {
                spanStr.append(tvflagText)
                    .setFontSize(tvFlagTextSize, true)
                    .setForegroundColor(Color.parseColor("#00000000"))
                    .appendSpace(dpToPxApp(space))
            }
            v.text = spanStr.append(tvText).create()
        }


        @JvmStatic
        @BindingAdapter("timeFormatHMS")
        fun setTimeFormatHms(v: TextView, time: Long) {
            val sb = StringBuffer()

            // time is in seconds, so 125 gives "02:05". Minutes are not wrapped, so 6000 gives
            // "100:00".
            sb.append(String.format("%02d", time / 60)).append(":").append(String.format("%02d", ((time % 60) / 1)))
            v.text = sb
        }

    }

}
