/*
 * Wraps an SVGADynamicEntity tied to one SVGAVideoEntity, so dynamic content can be set and a
 * drawable built from both. Most setters pass straight through to the entity. The text setters
 * instead render text into a bitmap and set it as a dynamic image. That bitmap is sized like the
 * image already stored under the same key in the video entity, which is read once by reflection
 * when the object is built.
 */
package com.sybelio.library.liveroom.os.svga

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.os.utils.TextBitmapUtils

/**
 * Description: 动态
 * val dEntity = SVGADynamicEntityExt(videoEntity).apply {
 *      setClickArea(listOf("spImageId1", "spImageId2"))
 * }
 */
class SVGADynamicEntityExt(val videoItem: SVGAVideoEntity) {

    val dynamicEntity = SVGADynamicEntity()
    var mClickMap = dynamicEntity.mClickMap
    /**
     * Filled once at construction, so images added to the video entity later are not seen by the
     * text setters.
     */
    private var imageMap = getVideoItemHashMap()

    /**
     * Returns the first declared field whose value is a HashMap, cast to String-to-Bitmap without
     * checking its entries. If no such field exists, the map is empty and every text bitmap falls
     * back to 1x1.
     */
    private fun getVideoItemHashMap(): HashMap<String, Bitmap> {
        videoItem::class.java.declaredFields.forEach { f ->
            f.isAccessible = true
            val obj = f.get(videoItem)
            if (obj is HashMap<*, *>) {
                return obj as HashMap<String, Bitmap>
            }
        }
        return HashMap()
    }

    fun clearDynamicObjects() {
        dynamicEntity.clearDynamicObjects()
    }

    fun getSVGADrawable(): SVGADrawable {
        return SVGADrawable(this.videoItem, this.dynamicEntity)
    }

    fun setClickArea(clickKey: List<String>) {
        dynamicEntity.setClickArea(clickKey)
    }

    fun setDynamicDrawer(drawer: (canvas: Canvas, frameIndex: Int) -> Boolean, forKey: String) {
        dynamicEntity.setDynamicDrawer(drawer, forKey)
    }

    fun setDynamicDrawerSized(
        drawer: (canvas: Canvas, frameIndex: Int, width: Int, height: Int) -> Boolean,
        forKey: String
    ) {
        dynamicEntity.setDynamicDrawerSized(drawer, forKey)
    }

    fun setDynamicImage(bitmap: Bitmap?, forKey: String) {
        dynamicEntity.setDynamicImage(bitmap, forKey)
    }

    fun setDynamicText(text: String?, textPaint: TextPaint?, forKey: String) {
        // Size of the existing image under forKey; a missing key gives a 1x1 bitmap.
        val bitmap  = imageMap[forKey]
        dynamicEntity.setDynamicImage(TextBitmapUtils.drawTextToBitmap(
            text,
            textPaint,
            bitmap?.width ?: 1,
            bitmap?.height ?: 1,
            Layout.Alignment.ALIGN_NORMAL
        ), forKey)
    }


    /**
     * Both texts are rendered in one call using only the first layout's paint and alignment. The
     * width comes from the first key's image and the height from the second's. The results are
     * looked up by text, so two equal texts receive the same entry.
     */
    fun setDynamicTextTwo(
        layoutText1: StaticLayout?, forKey1: String,
        layoutText2: StaticLayout?,forKey2: String
    ) {
            val text1 = layoutText1?.text?.toString()
            val textPaint1 = layoutText1?.paint
            val bitmap1 = imageMap[forKey1]

            val text2 = layoutText2?.text?.toString()
            val textPaint2 = layoutText2?.paint
            val bitmap2 = imageMap[forKey2]

            val map = TextBitmapUtils.drawTextToBitmaps(
                textPaint1,
                bitmap1?.width ?: 1,
                bitmap2?.height ?: 1,
                layoutText1?.alignment ?: null,
                text1,
                text2
            )
            val bitmapValue1 = map[text1]
            val bitmapValue2 = map[text2]
        dynamicEntity.setDynamicImage(bitmapValue1, forKey1)
        dynamicEntity.setDynamicImage(bitmapValue2, forKey2)

    }

    fun setHidden(value: Boolean, forKey: String) {
        dynamicEntity.setHidden(value, forKey)
    }

    fun setClickArea(clickKey: String) {
        dynamicEntity.setClickArea(clickKey)
    }

    /**
     * A literal null for the first argument is ambiguous between this overload and the Bitmap one,
     * so callers must give it a typed value.
     */
    fun setDynamicImage(url: String?, forKey: String) {
        dynamicEntity.setDynamicImage(url, forKey)
    }

    /**
     * Only the layout's text, paint and alignment are used; its own width and line breaks are
     * ignored, and the text is re-laid out at the image size.
     */
    fun setDynamicText(layoutText: StaticLayout?, forKey: String) {
        val text = layoutText?.text?.toString()
        val textPaint = layoutText?.paint
        val bitmap  = imageMap[forKey]
        dynamicEntity.setDynamicImage(TextBitmapUtils.drawTextToBitmap(
            text,
            textPaint,
            bitmap?.width ?: 1,
            bitmap?.height ?: 1,
            layoutText?.alignment ?: null
        ), forKey)
    }

    /**
     * A literal null layout is ambiguous between this overload and the StaticLayout one.
     */
    fun setDynamicText(layoutText: BoringLayout?, forKey: String) {
        val text = layoutText?.text?.toString()
        val textPaint = layoutText?.paint
        val bitmap  = imageMap[forKey]
        dynamicEntity.setDynamicImage(TextBitmapUtils.drawTextToBitmap(
            text,
            textPaint,
            bitmap?.width ?: 1,
            bitmap?.height ?: 1,
            layoutText?.alignment ?: null
        ), forKey)
    }


}
