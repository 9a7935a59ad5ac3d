/*
 * Custom-drawn pill-shaped button whose look follows mStatus. Normal and submit-success draw a
 * filled pill with a centred icon. Recording states draw a filled pill with white text, and
 * submitting draws a grey ring with an orange progress arc and a percentage. Callers drive it
 * through updateStatus, updateProgress, setCenterContent and setCenterDrawable, each of which
 * invalidates. All drawing uses mViewRect, which onSizeChanged sets.
 */
package com.sybelio.library.liveroom.os.small.feature.voiceread.view;

import android.content.Context;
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
 * 跟读提交按钮
 *
 */
public class LiveRoomVoiceReadSubmitBtn extends View {

    /**
     * Progress is read as a share of 100. For example, 50 maps to a sweep of -180 degrees.
     */
    private static final int MAX_VALUE = 100;//总值，进度占比的分母
    public static final int STATUS_NORMAL = 1;//正常状态
    public static final int STATUS_RECORDING = 2;//录音中
    public static final int STATUS_RECORD_SUCCESS = 3;//录音结束
    public static final int STATUS_SUBMITTING = 4;//提交中
    public static final int STATUS_SUBMIT_SUCCESS = 5;//提交成功

    /**
     * Any value other than NORMAL, SUBMIT_SUCCESS or SUBMITTING draws through the recording
     * branch.
     */
    private int mStatus = STATUS_NORMAL;

    private int mViewWidth;
    private int mViewHeight;
    private Path mClipPath = new Path();//裁剪用的Path，绘制圆角
    private RectF mViewRect = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();
    private Rect mTextBound = new Rect();
    private Bitmap mCenterImg;//中间的Icon
    private String mContent = "";//中间的进度百分比数字

    /**
     * Starts at -90, so a submitting state shown before any updateProgress draws a quarter arc.
     */
    private float mCurAngle = -90;//当前进行提交过程的圆弧扫过的角度

    public LiveRoomVoiceReadSubmitBtn(Context context) {
        super(context);
        init(context);
    }

    public LiveRoomVoiceReadSubmitBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRoomVoiceReadSubmitBtn(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Stroke width only shows in STROKE style, which onDraw uses just for submitting.
        mPaint.setStrokeWidth(Utils.dip2px(context, 4));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#F58A1D"));

        mTextPaint.setTextSize(Utils.sp2px(14));
        // The text size is fixed, so the height of "0" is measured once and reused to centre text
        // vertically.
        mTextPaint.getTextBounds("0", 0, 1, mTextBound);
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radius is half the height, which turns the rect into a pill. The clip keeps fills
        // and arcs inside that shape.
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        mPaint.setColor(Color.parseColor("#F58A1D"));
        // Submitting draws outline arcs; every other state draws filled shapes.
        if (STATUS_SUBMITTING == mStatus) {
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }

        if (STATUS_NORMAL == mStatus || STATUS_SUBMIT_SUCCESS == mStatus) {
            //正常状态或提交成功状态
            canvas.drawRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, mPaint);
            if (mCenterImg != null) {
                mMatrix.reset();
                mMatrix.postTranslate(mViewWidth / 2f - mCenterImg.getWidth() / 2f, mViewHeight / 2f - mCenterImg.getHeight() / 2f);
                canvas.drawBitmap(mCenterImg, mMatrix, mPaint);
            }
        } else {
            if (STATUS_SUBMITTING == mStatus) {
                //提交中状态
                mTextPaint.setColor(Color.parseColor("#F58A1D"));

                mPaint.setColor(Color.parseColor("#F0F0F0"));
                // The full grey circle acts as the track under the progress arc.
                canvas.drawArc(mViewRect, 0, 360, false, mPaint);

                mPaint.setColor(Color.parseColor("#F58A1D"));
                // Starts at the top (-90 degrees); the negative mCurAngle sweeps counterclockwise.
                canvas.drawArc(mViewRect, -90, mCurAngle, false, mPaint);
            } else {
                //录音中以及录音结束状态
                mTextPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, mPaint);
            }

            //绘制中间文字
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits half a glyph height below centre, so the digits appear vertically
            // centred.
            canvas.drawText(mContent, mViewWidth / 2f, mViewHeight / 2f + mTextBound.height() / 2f, mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size comes from the measured width and height, and the rect always starts at the origin.
        if (mViewWidth != getMeasuredWidth()) {
            mViewWidth = getMeasuredWidth();
        }
        if (mViewHeight != getMeasuredHeight()) {
            mViewHeight = getMeasuredHeight();
        }

        mViewRect.set(0, 0, mViewWidth, mViewHeight);
    }

    /**
     * 设置中间显示文字
     *
     * @param content
     */
    public void setCenterContent(String content) {
        mContent = content;
        postInvalidate();
    }

    /**
     * 设置中间显示图片
     *
     * @param id
     */
    public void setCenterDrawable(int id) {
        // On OutOfMemoryError the previous image, or null, is kept; with null, no icon is drawn.
        // The view is not invalidated here.
        try {
            mCenterImg = BitmapFactory.decodeResource(getContext().getResources(), id);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Example: progress 37.6 gives an angle of -(37.6/100)*360 = -135.36 and text "37%", since the
     * int cast truncates.
     */
    public void updateProgress(float progress) {
        //角度是负数，逆时针
        mCurAngle = -(progress / MAX_VALUE) * 360;
        // A fixed locale keeps the digits and percent sign independent of the device settings.
        mContent = String.format(Locale.SIMPLIFIED_CHINESE, "%d%%", (int) progress);
        postInvalidate();
    }

    public void updateStatus(int status) {
        // Any int is accepted; see mStatus for how unknown values draw.
        mStatus = status;
        postInvalidate();
    }

}
