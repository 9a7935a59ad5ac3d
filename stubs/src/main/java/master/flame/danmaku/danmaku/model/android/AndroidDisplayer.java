// Stand-in for DanmakuFlameMaster's AndroidDisplayer, written for this app: draws danmakus onto the canvas it
// is given, through the app's cache stuffer when there is one (else as plain text), with the paint settings
// of its DisplayerConfig (shadow, stroke, projection, text scale).
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {
    public static class DisplayerConfig {
        public boolean CONFIG_HAS_SHADOW = false;
        public boolean CONFIG_HAS_STROKE = true;
        public boolean CONFIG_HAS_PROJECTION = false;
        private boolean hasShadow, hasStroke = true, hasProjection;
        private float shadowRadius = 4f;
        private float strokeWidth = 3.5f;
        private float scaleTextSize = 1f;
        private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        public void setShadowRadius(float radius) {
            shadowRadius = radius;
        }

        public void setStrokeWidth(float width) {
            strokeWidth = width;
        }

        /** Puts the CONFIG_ flags into force. */
        public void definePaintParams() {
            hasShadow = CONFIG_HAS_SHADOW;
            hasStroke = CONFIG_HAS_STROKE;
            hasProjection = CONFIG_HAS_PROJECTION;
        }

        public void setScaleTextSizeFactor(float factor) {
            scaleTextSize = factor;
        }

        /** The paint for the danmaku's text: its text size times the scale factor, with the shadow if on. */
        public TextPaint getPaint(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.textSize > 0) paint.setTextSize(danmaku.textSize * scaleTextSize);
            paint.setStyle(Paint.Style.FILL);
            // Always white here, whereas the library's displayer paints each danmaku in its own
            // text colour.
            paint.setColor(Color.WHITE);
            if (hasShadow) paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK); else paint.clearShadowLayer();
            return paint;
        }
    }

    private final DisplayerConfig config = new DisplayerConfig();
    private Canvas canvas;
    private int margin;

    public DisplayerConfig getConfig() {
        return config;
    }

    public void setDanmakuStyle(int style, float[] values) {
        float v = values != null && values.length > 0 ? values[0] : 0f;
        config.CONFIG_HAS_SHADOW = style == DANMAKU_STYLE_SHADOW;
        config.CONFIG_HAS_STROKE = style == DANMAKU_STYLE_STROKEN || style < 0;
        config.CONFIG_HAS_PROJECTION = style == DANMAKU_STYLE_PROJECTION;
        if (style == DANMAKU_STYLE_SHADOW) config.setShadowRadius(v);
        if (style == DANMAKU_STYLE_STROKEN) config.setStrokeWidth(v);
        config.definePaintParams();
    }

    public void definePaintParams() {
        config.definePaintParams();
    }

    public void setScaleTextSizeFactor(float factor) {
        config.setScaleTextSizeFactor(factor);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public void setExtraData(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Sets the danmaku's paintWidth and paintHeight. */
    public void measure(BaseDanmaku danmaku, BaseCacheStuffer stuffer) {
        TextPaint paint = config.getPaint(danmaku, false);
        if (stuffer != null) {
            stuffer.measure(danmaku, paint, false);
        } else {
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            danmaku.paintWidth = paint.measureText(text) + 2 * config.strokeWidth;
            danmaku.paintHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent + 2 * config.strokeWidth;
        }
        danmaku.markMeasured();
    }

    /** Draws the danmaku at left, top on the canvas given by setExtraData. */
    public void draw(BaseDanmaku danmaku, float left, float top, BaseCacheStuffer stuffer) {
        if (canvas == null) return;
        if (stuffer != null) {
            stuffer.drawDanmaku(danmaku, canvas, left, top, false, config);
            return;
        }
        if (danmaku.text == null) return;
        TextPaint paint = config.getPaint(danmaku, false);
        String text = danmaku.text.toString();
        float x = left + config.strokeWidth, y = top + config.strokeWidth - paint.ascent();
        if (config.hasProjection) {
            int color = paint.getColor();
            // A fixed 1-pixel offset and alpha; the library takes the projection's x offset, y
            // offset and alpha from the style values, which are ignored here.
            paint.setColor(0xCC000000);
            canvas.drawText(text, x + 1, y + 1, paint);
            paint.setColor(color);
        }
        if (config.hasStroke) {
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.strokeWidth);
            paint.setColor(Color.BLACK);
            canvas.drawText(text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        canvas.drawText(text, x, y, paint);
    }
}
