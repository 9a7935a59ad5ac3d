/*
 * Draws a pill-shaped orange button whose look depends on a status code set through updateStatus.
 * The size callback stores the view bounds that onDraw uses to clip and paint. setCenterDrawable,
 * setCenterContent and updateProgress supply the bitmap, text and arc angle that the matching
 * status draws. Every setter except setCenterDrawable calls postInvalidate, so those updates can
 * come from any thread.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.utils.Utils;

import java.util.Locale;

/**
 * 绿色直播间 口语跟读 submit 按钮
 */

public class LiveRoomVoiceReadSubmitBtn extends View {

    /**
     * 默认状态 未录音
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * 录音中
     */
    public static final int STATUS_RECORDING = 2;
    /**
     * 录音结束
     */
    public static final int STATUS_RECORD_SUCCESS = 3;
    /**
     * 正在提交
     */
    public static final int STATUS_SUBMITTING = 4;
    /**
     * 提交完成
     */
    public static final int STATUS_SUBMIT_SUCCESS = 5;


    /**
     * Selects the onDraw branch; any value other than the five constants falls into the
     * white-text-on-fill branch.
     */
    private int mStatus = STATUS_NORMAL;
    private int mViewWidth;
    private int mViewHeight;
    private Path mClipPath = new Path();
    private RectF mViewRect = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mCenterImg;

    private String mContent = "";

    private static final int MAX_VALUE = 100;
    /**
     * Sweep angle of the progress arc in degrees; updateProgress makes it negative, so the arc
     * runs counterclockwise from the top, and before the first update it is -90, a quarter sweep.
     */
    private float mCurAngle = -90;
    private Matrix mMatrix = new Matrix();
    private Rect mTextBound = new Rect();

    public LiveRoomVoiceReadSubmitBtn(Context context) {
        super(context);
        init(context);
    }

    public LiveRoomVoiceReadSubmitBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRoomVoiceReadSubmitBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint.setStrokeWidth(Utils.dip2px(context, 4));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#F58A1D"));

        mTextPaint.setTextSize(Utils.sp2px(14));
        // Bounds of the digit "0" are measured once; their height vertically centres every label,
        // whatever mContent holds.
        mTextPaint.getTextBounds("0", 0, 1, mTextBound);
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first, otherwise round rects from earlier frames would pile up in the clip path; a
        // radius of half the height gives semicircular ends.
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mViewHeight / 2.0f, mViewHeight / 2.0f, Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        mPaint.setColor(Color.parseColor("#F58A1D"));
        // Only the progress ring is stroked; every other state paints filled shapes.
        if (STATUS_SUBMITTING == mStatus) {
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }

        if (STATUS_NORMAL == mStatus || STATUS_SUBMIT_SUCCESS == mStatus) {

            canvas.drawRoundRect(mViewRect, mViewHeight / 2.0f, mViewHeight / 2.0f, mPaint);

            if (mCenterImg != null) {
                mMatrix.reset();
                // Moves the bitmap so its centre meets the view centre; a 40x40 image in a 200x60
                // view lands at (80, 10).
                mMatrix.postTranslate((mViewWidth / 2.0f - mCenterImg.getWidth() / 2.0f), (mViewHeight / 2.0f - mCenterImg.getHeight() / 2.0f));
                canvas.drawBitmap(mCenterImg, mMatrix, mPaint);
            }

        } else if (STATUS_SUBMITTING == mStatus) {

            // The text paint is shared between states, so each text branch sets its own colour.
            mTextPaint.setColor(Color.parseColor("#F58A1D"));
            mPaint.setColor(Color.parseColor("#F0F0F0"));
            canvas.drawArc(mViewRect, 0, 360, false, mPaint);
            mPaint.setColor(Color.parseColor("#F58A1D"));
            // Orange progress over the grey full track, starting at twelve o'clock; at 50 percent
            // the sweep is -180 and covers the left half.
            canvas.drawArc(mViewRect, -90, mCurAngle, false, mPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            // Baseline is the centre plus half the glyph height, so the digits sit vertically
            // centred.
            canvas.drawText(mContent, mViewWidth / 2.0f
                    , mViewHeight / 2.0f + mTextBound.height() / 2.0f, mTextPaint);

        } else {

            mTextPaint.setColor(Color.WHITE);

            canvas.drawRoundRect(mViewRect, mViewHeight / 2.0f, mViewHeight / 2.0f, mPaint);

            mTextPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(mContent, mViewWidth / 2.0f
                    , mViewHeight / 2.0f + mTextBound.height() / 2.0f, mTextPaint);

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Sizes come from the measured dimensions and mViewRect is only set here, so drawing
        // before the first size change uses an empty rect.
        if (mViewWidth != getMeasuredWidth()) {
            mViewWidth = getMeasuredWidth();
        }

        if (mViewHeight != getMeasuredHeight()) {
            mViewHeight = getMeasuredHeight();
        }

        mViewRect.set(0, 0, mViewWidth, mViewHeight);
    }

    public void setCenterContent(String str) {
        mContent = str;
        postInvalidate();
    }

    public void setCenterDrawable(int drawable) {
        try {
            Resources res = getContext().getResources();
            // On OutOfMemoryError the previous bitmap stays; nothing is invalidated here, so a new
            // image shows on the next redraw.
            mCenterImg = BitmapFactory.decodeResource(res, drawable);
        } catch (OutOfMemoryError e) {
            // empty
        }
    }


    public void updateProgress(float percent) {
        // Maps percent to a negative sweep, so 25 gives -90 degrees; the label truncates, so 99.9
        // shows "99%", and it replaces any text from setCenterContent.
        mCurAngle = -((percent / (float) MAX_VALUE) * 360f);
        mContent = String.format(Locale.SIMPLIFIED_CHINESE, "%d%%", (int) percent);
        postInvalidate();
    }

    public void updateStatus(int status) {
        mStatus = status;
        postInvalidate();
    }
}
