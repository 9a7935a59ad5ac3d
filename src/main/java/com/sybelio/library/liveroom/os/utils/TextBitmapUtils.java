/*
 * Renders text onto transparent ARGB bitmaps whose width:height ratio matches the given width and
 * height, grown until the text fits. The single and batch methods share the same sizing and
 * baseline arithmetic. The batch method sizes every bitmap from one string. Both set anti-aliasing
 * and fill style on the caller's paint.
 */
package com.sybelio.library.liveroom.os.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.utils.ContextProvider;

import java.util.HashMap;
import java.util.Map;

public class TextBitmapUtils {

    /**
     * 按文本长度绘制图片
     */
    public static Bitmap drawTextToBitmap(String msg, TextPaint textPaint, int width, int height, android.text.Layout.Alignment align) {
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        //根据文本大小及大图比例(width/height)动态设置png图片大小
        Rect rect = new Rect();
        textPaint.getTextBounds(msg, 0, msg.length(), rect);
        // Adds 2 px to the glyph bounds height.
        int textHeight = rect.height() + 2;//文字高度

        // Advance width plus a 2 dp margin.
        int textWidth = Math.round(textPaint.measureText(msg)) + ScreenUtils.dp2px(ContextProvider.getApplicationContext(), 2);
        int pngHeight = textHeight;

        // Example: width 300, height 100, textHeight 20 gives pngWidth 60; if textWidth is 90,
        // pngWidth becomes 90 and pngHeight 30, keeping the 3:1 ratio.
        int pngWidth = (int) (pngHeight * 1f / height * 1f * width);
        if (pngWidth < textWidth) {
            pngWidth = textWidth;
            pngHeight = (int) (pngWidth * 1f / width * 1f * height);
        }

        Bitmap bitmap = Bitmap.createBitmap(pngWidth, pngHeight, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (Layout.Alignment.ALIGN_CENTER.equals(align)) {
            // Baseline sits half the vertical slack above the bottom, less 2: pngHeight 30,
            // textHeight 20 gives y = 30 - 5 - 2 = 23. Here x is half the spare width plus 1.
            canvas.drawText(msg, (pngWidth - textWidth) / 2 + 1, pngHeight - (pngHeight - textHeight) / 2 - 2, textPaint);
        } else {
            // Other alignments start the text at x = 1.
            canvas.drawText(msg, 1, pngHeight - (pngHeight - textHeight) / 2 - 2, textPaint);
        }

        return bitmap;
    }

    /**
     * 批量生成图片，注意，所有图片尺寸设定为最大者尺寸
     */
    public static Map<String, Bitmap> drawTextToBitmaps(TextPaint textPaint, int width, int height, android.text.Layout.Alignment align, String... args) {
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        //根据文本大小及大图比例(width/height)动态设置png图片大小
        Rect rect = new Rect();
        int pngHeight = 0;
        int pngWidth = 0;
        int textWidth = 0;

        // First pass: the size comes from the string with the largest measured width, using that
        // string's height, not the tallest string's. With no strings both passes are skipped and
        // an empty map is returned.
        for (String msg : args) {
            textPaint.getTextBounds(msg, 0, msg.length(), rect);
            int currentTextWidth = Math.round(textPaint.measureText(msg)) + ScreenUtils.dp2px(ContextProvider.getApplicationContext(), 2);
            int currentTextHeight = rect.height() + 2;//文字高度
            if (currentTextWidth > textWidth) {
                textWidth = currentTextWidth;
                pngHeight = currentTextHeight;

                pngWidth = (int) (pngHeight * 1f / height * 1f * width);
                if (pngWidth < textWidth) {
                    pngWidth = textWidth;
                    pngHeight = (int) (pngWidth * 1f / width * 1f * height);
                }
            }
        }

        Map<String, Bitmap> bmps = new HashMap<>();

        // Second pass: every bitmap gets the shared size, while each string's own width and height
        // set its offsets.
        for (String msg : args) {
            textPaint.getTextBounds(msg, 0, msg.length(), rect);
            int currentTextWidth = Math.round(textPaint.measureText(msg)) + ScreenUtils.dp2px(ContextProvider.getApplicationContext(), 2);
            int currentTextHeight = rect.height() + 2;//文字高度

            Bitmap bitmap = Bitmap.createBitmap(pngWidth, pngHeight, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            if (Layout.Alignment.ALIGN_CENTER.equals(align)) {
                canvas.drawText(msg, (pngWidth - currentTextWidth) / 2 + 1, pngHeight - (pngHeight - currentTextHeight) / 2 - 2, textPaint);
            } else {
                canvas.drawText(msg, 1, pngHeight - (pngHeight - currentTextHeight) / 2 - 2, textPaint);
            }

            // A repeated string replaces the earlier bitmap under the same key.
            bmps.put(msg, bitmap);
        }

        return bmps;
    }
}
