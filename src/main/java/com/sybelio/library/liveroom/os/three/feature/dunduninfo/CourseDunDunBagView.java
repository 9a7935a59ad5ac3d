/*
 * Paints a circular progress badge: a filled outer disc, a smaller gradient disc inside it, and a
 * 4dp stroked arc whose sweep tracks the current progress. updateProgress turns a progress value
 * into an angle using the limit from setMax, then asks for a redraw. onDraw reads the geometry
 * that onSizeChanged cached, so nothing shows until the view has been sized.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.utils.Utils;

public class CourseDunDunBagView extends View {
    private Path mClipPath = new Path();
    private RectF mViewRect = new RectF();
    private int mViewWidth;
    private int mViewHeight;
    /**
     * The divisor for progress. It defaults to 100 and is replaced by setMax.
     */
    private int maxValue = MAX_VALUE;
    private static final int MAX_VALUE = 100;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);;
    /**
     * Arc sweep in degrees. It is written by updateProgress and read by onDraw, so it starts as an
     * empty arc.
     */
    private float mCurAngle = 0;


    public CourseDunDunBagView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The gradient runs vertically from y 0 to 40sp. CLAMP keeps the end colour below that
        // height.
        mInnerPaint.setShader(new LinearGradient(0, 0, 0, Utils.sp2px(40), Color.parseColor("#fffdb267"), Color.parseColor("#ffff4902"), Shader.TileMode.CLAMP));
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setAntiAlias(true);

        mProgressPaint.setStrokeWidth(Utils.dip2px(context, 4));
        mProgressPaint.setColor(Color.parseColor("#8FFF1D"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#874634"));
        mPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every circle is centred at (h/2, h/2) and sized from the height, so the badge sits in a
        // square of side h at the left edge.
        float length = mViewHeight / 2f;
        canvas.drawCircle(mViewHeight / 2f, mViewHeight / 2f, length, mPaint);
        // Shrinking the radius by 4sp leaves a ring of the outer colour around the gradient disc.
        float innerRaius = length - Utils.sp2px(4);
        canvas.drawCircle(mViewHeight / 2f, mViewHeight / 2f, innerRaius, mInnerPaint);
        //inner progress
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, Path.Direction.CCW);
        // Clipping to the rounded rectangle keeps the 4dp stroke, which straddles the oval edge,
        // inside the view bounds.
        canvas.clipPath(mClipPath);
        // The arc starts at -135 degrees and sweeps clockwise by mCurAngle. For example, 180 runs
        // from the upper left to the lower right.
        canvas.drawArc(mViewRect, -135, mCurAngle, false, mProgressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size is cached here because onDraw and mViewRect depend on it.
        if (mViewWidth != getMeasuredWidth()) {
            mViewWidth = getMeasuredWidth();
        }
        if (mViewHeight != getMeasuredHeight()) {
            mViewHeight = getMeasuredHeight();
        }
        mViewRect.set(0, 0, mViewWidth, mViewHeight);
    }

    public void setMax(int max) {
        maxValue = max;

    }

    public void updateProgress(float curProgress) {
        // The division is done in float because curProgress is a float. For example, progress 25
        // with max 100 gives a sweep of 90 degrees.
        mCurAngle = 360F * (curProgress / maxValue);
        postInvalidate();
    }


    public CourseDunDunBagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDunDunBagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
