/*
 * Draws a pill-shaped button whose look follows the status set by updateStatus. In the normal and
 * submit-success states it is a filled pill with an optional centered bitmap. While recording or
 * after recording it is a filled pill with white text. While submitting it is a grey ring with an
 * orange progress arc and orange percentage text. onSizeChanged sets the bounds rectangle that
 * onDraw clips to and paints into, and updateProgress and setCenterContent supply the angle and
 * text that onDraw reads.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread.view;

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

public class LiveRoomVoiceReadSubmitBtn extends View {
    /**
     * Status values accepted by updateStatus; any other number falls through to the last branch of
     * onDraw and draws like recording, a filled pill with white text.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_RECORDING = 2;
    public static final int STATUS_RECORD_SUCCESS = 3;
    public static final int STATUS_SUBMITTING = 4;
    public static final int STATUS_SUBMIT_SUCCESS = 5;

    private int mStatus = STATUS_NORMAL;

    /**
     * Progress passed to updateProgress is a share of this value, so 100 maps to a full 360 degree
     * sweep.
     */
    private static final int MAX_VALUE = 100;
    private int mViewWidth;
    private int mViewHeight;
    private RectF mViewRect = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the digit 0 at 14sp, measured once in init and used only to center text
     * vertically.
     */
    private Rect mTextBound = new Rect();
    private Bitmap mCenterImg;
    private Matrix mMatrix = new Matrix();
    private String mContent = "";
    /**
     * Sweep angle of the progress arc; negative values sweep counterclockwise, and it keeps its
     * initial -90 until updateProgress runs.
     */
    private float mCurAngle = -90;
    private Path mClipPath = new Path();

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

        mTextPaint.setTextSize(Utils.sp2px( 14));
        mTextPaint.getTextBounds("0", 0, 1, mTextBound);
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mClipPath.reset();
        // A corner radius of half the height fully rounds the short ends, so everything drawn
        // below, the progress ring included, is cut to the pill shape.
        mClipPath.addRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, Path.Direction.CCW);
        canvas.clipPath(mClipPath);



        mPaint.setColor(Color.parseColor("#F58A1D"));

        // Stroke style only while submitting, so the arcs draw as a 4dp ring instead of filled
        // wedges.
        if (STATUS_SUBMITTING == mStatus) {
            //进度
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }

        if (STATUS_NORMAL == mStatus || STATUS_SUBMIT_SUCCESS == mStatus) {
            //初始状态或提交成功
             canvas.drawRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, mPaint);
             if(mCenterImg != null){
                 mMatrix.reset();
                 // Centers the bitmap: a 200x60 view with a 40x40 image gives an offset of (80,
                 // 10).
                 mMatrix.postTranslate( (mViewWidth / 2f- mCenterImg.getWidth() / 2f) ,(mViewHeight / 2f - mCenterImg.getHeight() / 2f));
                 canvas.drawBitmap(mCenterImg,mMatrix,mPaint);
             }
        } else {
            if (STATUS_SUBMITTING == mStatus) {
                //提交中
                mTextPaint.setColor(Color.parseColor("#F58A1D"));

                mPaint.setColor(Color.parseColor("#F0F0F0"));
                // Grey full circle first, so the orange arc drawn over it shows how much is done.
                canvas.drawArc(mViewRect, 0, 360, false, mPaint);

                mPaint.setColor(Color.parseColor("#F58A1D"));
                // Starts at the top; with progress 25 the angle is -90, so the arc runs a quarter
                // turn counterclockwise.
                canvas.drawArc(mViewRect, -90, mCurAngle, false, mPaint);

            } else {
                //录音中或录音完成
                mTextPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(mViewRect, mViewHeight / 2f, mViewHeight / 2f, mPaint);
            }

            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Baseline sits half a digit height below the middle: a view height of 60 and a digit
            // bound height of 20 put it at 40.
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
        // Takes the measured size instead of w and h, and rebuilds the rectangle on every size
        // change.
        if (mViewWidth != getMeasuredWidth()) {
            mViewWidth = getMeasuredWidth();
        }
        if (mViewHeight != getMeasuredHeight()) {
            mViewHeight = getMeasuredHeight();
        }
        mViewRect.set(0, 0, mViewWidth, mViewHeight);
    }

    public void setCenterContent(String content) {
        mContent = content;
        postInvalidate();
    }



    /**
     * Decodes on the calling thread; on OutOfMemoryError the previous bitmap is kept, and since
     * nothing invalidates here, a new image appears at the next redraw.
     */
    public void setCenterDrawable(int imgRes) {
        try{
            mCenterImg = BitmapFactory.decodeResource(this.getContext().getResources(), imgRes);
        }catch (OutOfMemoryError e){

        }
    }

    public void updateProgress(float progress) {
        // Example: progress 37.5 gives an angle of -135 and the text 37%, because the int cast
        // truncates.
        mCurAngle = -(progress / MAX_VALUE) * 360f;
        mContent = String.format(Locale.SIMPLIFIED_CHINESE,"%d%%",(int)progress);
        postInvalidate();
    }

    public void updateStatus(int status){
        // Stored without a range check, and the view redraws on the next frame.
        mStatus = status;
        postInvalidate();
    }
}
