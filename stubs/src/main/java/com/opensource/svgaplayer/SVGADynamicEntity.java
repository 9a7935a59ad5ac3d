// Stand-in for SVGAPlayer's SVGADynamicEntity, written for this app: what the app puts in place of an image
// key of an animation (an image, a text, a drawer, hidden), and the keys whose screen rectangles it wants as
// click areas. SVGADrawable draws these at the sprite's place and fills mClickMap with the rectangles.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public class SVGADynamicEntity {
    final HashMap<String, Boolean> dynamicHidden = new HashMap<>();
    final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    final HashMap<String, String> dynamicText = new HashMap<>();
    final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();
    final HashMap<String, StaticLayout> dynamicStaticLayoutText = new HashMap<>();
    final HashMap<String, Function2<? super Canvas, ? super Integer, Boolean>> dynamicDrawer = new HashMap<>();
    final HashMap<String, Function4<? super Canvas, ? super Integer, ? super Integer, ? super Integer, Boolean>> dynamicDrawerSized = new HashMap<>();
    final Set<String> clickKeys = new HashSet<>();
    /** Click-area key to {left, top, right, bottom} in the view, as last drawn. */
    private final HashMap<String, int[]> mClickMap = new HashMap<>();

    public void setHidden(boolean value, String forKey) {
        dynamicHidden.put(forKey, value);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /** Downloads the image on a background thread and sets it once decoded (nothing if that fails). */
    public void setDynamicImage(String url, String forKey) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) main.post(() -> dynamicImage.put(forKey, bitmap));
            } catch (Exception ignored) {
                // the key keeps showing no image
            }
        }, "svga-dynamic-image");
        t.setDaemon(true);
        t.start();
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicStaticLayoutText.put(forKey, layoutText);
    }

    public void setDynamicDrawer(Function2<? super Canvas, ? super Integer, Boolean> drawer, String forKey) {
        dynamicDrawer.put(forKey, drawer);
    }

    /** The drawer gets the canvas moved to the sprite's place, the frame index and the place's width and height. */
    public void setDynamicDrawerSized(Function4<? super Canvas, ? super Integer, ? super Integer, ? super Integer, Boolean> drawer, String forKey) {
        dynamicDrawerSized.put(forKey, drawer);
    }

    public void setClickArea(String clickKey) {
        clickKeys.add(clickKey);
    }

    public void setClickArea(List<String> clickKey) {
        clickKeys.addAll(clickKey);
    }

    public HashMap<String, int[]> getMClickMap() {
        return mClickMap;
    }

    public void clearDynamicObjects() {
        dynamicHidden.clear();
        dynamicImage.clear();
        dynamicText.clear();
        dynamicTextPaint.clear();
        dynamicStaticLayoutText.clear();
        dynamicDrawer.clear();
        dynamicDrawerSized.clear();
        clickKeys.clear();
        mClickMap.clear();
    }
}
