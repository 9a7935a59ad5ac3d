/*
 * Draws a pill-shaped status bar by hand and turns a finger lifted near either end into a left or
 * right click callback. Each constructor runs init, which builds the three paints and installs the
 * touch listener. init then calls setViewState to load the text, both icons and the fill color, so
 * every field onDraw reads is set before the first draw. onDraw paints in a fixed order: gradient
 * outline, fill of the left half circle and the body, a red stroke along the left arc and the top
 * and bottom edges, then icons and text on top. onMeasure asks for a small default size that the
 * parent's measure spec can override.
 */
package com.sybelio.yqpen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;

public class OfflineStateView extends View {

    private int currentState = 0;

    private Paint paint;
    private Paint backgroundPaint;
    private Paint borderPaint;
    /**
     * Fill color for the body. setViewState replaces this initial opaque green during
     * construction, so onDraw only ever sees the value assigned there.
     */
    private int backGroundColor = 0xFF00FF00;
    private Bitmap leftIcon;
    private Bitmap rightIcon;
    private String showText;
    private String rightText;

    public OfflineStateView(Context context) {
        super(context);
        init();
    }

    public OfflineStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfflineStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Strokes the whole outline as a rounded rectangle whose corner radius is half the height,
     * shaded left to right between two fixed colors. The gradient spans the current width, so it
     * is rebuilt on every draw. The 5 px stroke is centered on the view bounds, so its outer half
     * is clipped.
     */
    private void drawGradientBorder(Canvas canvas, int height) {
        LinearGradient gradient = new LinearGradient(0, 0, getWidth(), 0,
                Color.parseColor("#2384FF"), Color.parseColor("#FA8881"), Shader.TileMode.CLAMP);
        borderPaint.setShader(gradient);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), height / 2, height / 2, borderPaint);
        borderPaint.setShader(null); // Reset shader after drawing the border
    }

    /**
     * Bitmaps are drawn at their decoded size; iconWidth and iconHeight are half the view height
     * and only position them. With height 60 the left icon's top-left corner is (10, 15) and the
     * right icon starts at width − 40.
     */
    private void drawIconAndText(Canvas canvas) {
        int iconWidth = getHeight() / 2;
        int iconHeight = getHeight() / 2;
        if (leftIcon != null) {
            canvas.drawBitmap(leftIcon, 10, (getHeight() - iconHeight) / 2, paint);
        }
        // Reset to white on every call because the branch below, taken when there is no right
        // icon, leaves this paint red.
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setTextSize(30);
        if (Utils.isStrValid(showText)) {
            float showTextWidth = backgroundPaint.measureText(showText);
            // Horizontal centering uses the measured width. The baseline below sits half of
            // (ascent + descent) below the middle, and ascent is negative: ascent −28 and descent
            // 7 at height 60 give 30 + 10.5 = 40.5, which centers the glyph box vertically.
            float showTextX = getWidth() / 2 - showTextWidth / 2;
            // 计算文字的基线位置
            float showTextY = getHeight() / 2 - (backgroundPaint.getFontMetrics().ascent + backgroundPaint.getFontMetrics().descent) / 2;
            // 绘制文字
            canvas.drawText(showText, showTextX, showTextY, backgroundPaint);
        }
        // Without a right icon, a red text label is drawn instead, starting 55 px from the right
        // edge and 10 px below the center.
        if (rightIcon == null) {
            backgroundPaint.setColor(Color.RED);
            canvas.drawText("Red", getWidth() - 15 - 40, getHeight() / 2 + 10, backgroundPaint);
        } else {
            canvas.drawBitmap(rightIcon, getWidth() - iconWidth - 10, (getHeight() - iconHeight) / 2, paint);
        }
    }

    /**
     * Only the horizontal position decides: a release within half the height of the left edge goes
     * to the left listener, and one within half the height of the right edge goes to the right
     * listener. With width 300 and height 60 that means x < 30 or x > 270. On a view narrow enough
     * for both ranges to overlap, the left side wins through the else-if.
     */
    private void handleTouchEvents(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean leftTouched = x < getHeight() / 2;
        boolean rightTouched = x > getWidth() - getHeight() / 2;

        if (leftTouched && leftIconClickListener != null) {
            leftIconClickListener.onClick(this);
        } else if (rightTouched && rightIconClickListener != null) {
            rightIconClickListener.onClick(this);
        }

    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5); // Border width

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // Handle touch events
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw action is compared, so only a plain ACTION_UP triggers a callback;
                // ACTION_CANCEL and secondary-pointer releases do nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleTouchEvents(event);
                }
                // Returning true consumes the whole gesture; handleTouchEvents runs only on
                // release (up).
                return true;
            }
        });
        // Runs after the paints exist and before any draw, decoding both bitmaps from resources.
        setViewState();
    }

    /**
     * Both listeners are null until their setters run; until then touches are still consumed but
     * fire no callback.
     */
    private OnClickListener leftIconClickListener;

    private OnClickListener rightIconClickListener;

    /**
     * Fixed content for the only state this view shows: the status text, the same decoded drawable
     * for both icons, and a light fill color.
     */
    private void setViewState() {
        showText = "批改正常采集中";
        leftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.yqpen_offline_state_orange);
        rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.yqpen_offline_state_orange);
        backGroundColor = Color.parseColor("#E7EEFF");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float cornerRadius = height / 2f;

        // Draw the gradient border
        drawGradientBorder(canvas, height);

        // Draw the background
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backGroundColor);
        // The height × height square bounds a circle. Sweeping 180° clockwise from 90° (bottom) to
        // 270° (top) fills its left half. The rectangle from height/2 onward fills the rest, so
        // the right end stays square.
        RectF rect = new RectF(0, 0, height, height);
        canvas.drawArc(rect, 90, 180, true, paint);
        canvas.drawRect(new RectF(height / 2, 0, width, height), paint);

        // Draw the border
        paint.setStyle(Paint.Style.STROKE);
        // The red outline reuses rect and cornerRadius, so the arc and both edge lines meet at x =
        // height/2; no right edge is stroked.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
        canvas.drawArc(rect, 90, 180, false, paint);
        canvas.drawLine(cornerRadius, 0, width - cornerRadius, 0, paint);
        canvas.drawLine(cornerRadius, height, width - cornerRadius, height, paint);

        // Draw the icons and text
        drawIconAndText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size mixes units: 30 raw pixels plus 40 dp wide, and 20 dp high, so at
        // density 2.0 it asks for 110 × 40 px. resolveSize keeps an EXACTLY size and caps the
        // request at an AT_MOST limit.
        int desiredWidth = 30 + (int) (40 * getResources().getDisplayMetrics().density);
        int desiredHeight = (int) (20 * getResources().getDisplayMetrics().density);
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        this.leftIconClickListener = listener;
    }

    public void setRightIconClickListener(OnClickListener listener) {
        this.rightIconClickListener = listener;
    }

}
