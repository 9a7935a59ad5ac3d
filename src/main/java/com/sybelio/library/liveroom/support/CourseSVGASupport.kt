/*
 * Puts a text layout into an SVGA dynamic entity under a given key.
 */
package com.sybelio.library.liveroom.support

import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig

object CourseSVGASupport{



    fun buildNormalDynamicText(dynamicEntity: SVGADynamicEntity, text:String, fontSize:Float, fontColorId:Int, forKey:String){
        val paint = TextPaint()
        LiveRoomLibraryConfig.getActivity()?.apply {
            // The colour resource is resolved only when an activity is available; otherwise the
            // paint keeps its default colour.
            paint.color = ContextCompat.getColor(this, fontColorId)
        }

        paint.textSize = fontSize
        paint.textAlign = Paint.Align.LEFT
        // The layout width is 0 and the text is centred; the rest of the arguments use the whole
        // string with no extra line spacing.
        dynamicEntity.setDynamicText(StaticLayout(text, 0,text.length, paint,0, Layout.Alignment.ALIGN_CENTER,0.0f,0.0f,true),forKey)
    }
}
