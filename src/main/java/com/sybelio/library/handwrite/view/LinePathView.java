/*
 * A drawing view that turns finger strokes into ink. Touch events build a Path that onDraw paints
 * live; on lift, that path and a dot at the press point are drawn into an off-screen bitmap. Each
 * touch event is also recorded as a TrackPoint, timed from the first press since the last clear. A
 * handler shared by all instances calls the finish listener once no new press comes within the
 * up-delay. The bitmap can be saved as a JPEG, optionally cropped to its inked area, and the
 * points plus metadata can be sent as a JSON log. The bitmap and its canvas exist only after
 * onSizeChanged has run, and onDraw, touch-up and save use them.
 */
package com.sybelio.library.handwrite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import com.sybelio.library.handwrite.bean.TrackPoint;
import com.sybelio.library.handwrite.upload.HandWriteUpLoadLogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 画笔画线
 */
@SuppressLint("ClickableViewAccessibility")
public class LinePathView extends View {

    private static final String TAG = "LinePathView";

    private static final String VERSION_LOG = "1.0.0";

    /**
     * Shared by every instance, but each view posts and removes only its own runnable, so views do
     * not cancel one another's pending callbacks.
     */
    private static Handler sHandler = new Handler();

    private Context mContext;

    /**
     * Holds every finished stroke; cacheCanvas draws into it and onDraw copies it to the screen.
     */
    private Bitmap cachebBitmap;
    private Canvas cacheCanvas;
    private final Paint mGesturePaint = new Paint();
    private final Paint mDotPaint = new Paint();
    private final Path mPath = new Path();
    private final Path mDotPath = new Path();
    /**
     * Set only on a move, so a tap with no move leaves it false even though a dot is drawn.
     */
    private boolean isTouched = false;

    /**
     * Last point added to the path; it only advances when a move passes the threshold in
     * touchMove.
     */
    private float mX, mY; // 临时点坐标
    private int mPaintWidth = 10; // 画笔大小
    private int mPenColor = 0xff000000;
    /**
     * Also the exact ARGB value that clearBlank treats as empty; the default is fully transparent.
     */
    private int mBackColor = 0x00000000;
    private Paint clearPaint = new Paint();

    private OnDrawFinishListener mListener;

    private final List<TrackPoint> trackPoints = new ArrayList<>(150);
    /**
     * Zero means no press has been recorded since the last clear; the first press sets it.
     */
    private long beginTrackTime = 0;
    /**
     * Milliseconds after a lift before the finish listener runs, unless another press cancels it.
     */
    private long mUpFinishTime = 1000;

    private String mSubject = "";
    private String mAnswers = "";
    private String mHomeworkId = "";
    private String mUserId = "";
    private String mQuestionId = "";
    private boolean mUploadLog = true;

    private int mRecognizeMode = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onDrawFinish();
            }
        }
    };

    public LinePathView(Context context) {
        super(context);
        init(context);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeWidth(mPaintWidth);
        mGesturePaint.setStrokeCap(Paint.Cap.ROUND);
        mGesturePaint.setColor(mPenColor);

        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setStrokeWidth(mPaintWidth);
        mDotPaint.setStrokeCap(Paint.Cap.ROUND);
        mDotPaint.setColor(mPenColor);


        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Finds the bounding box of pixels that differ from mBackColor by scanning rows from the top
     * and bottom and columns from the left and right, stopping at the first hit. The box is then
     * widened by the border, clamped to the bitmap, and cut out. Example: ink in rows 40 to 90 and
     * columns 10 to 200 with border 5 gives a crop at (5,35) of size 201x61. If every pixel equals
     * the background, all edges stay 0 and the crop is a small square at the top-left corner.
     */
    private Bitmap clearBlank(Bitmap bm, int externalBorder) {
        int HEIGHT = bm.getHeight();
        int WIDTH = bm.getWidth();
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        // Buffer for one full row; the column scans below replace it with one sized to the height.
        int[] pixs = new int[WIDTH];
        boolean isStop = false;
        // 扫描上边距不等于背景颜色的第一个点
        for (int y = 0; y < HEIGHT; y++) {
            bm.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
            for (int i = 0; i < WIDTH; i++) {
                // Exact integer comparison, so anti-aliased edge pixels count as ink.
                if (pixs[i] != mBackColor) {
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        isStop = false;
        // 扫描下边距不等于背景颜色的第一个点
        for (int y = HEIGHT - 1; y >= 0; y--) {
            bm.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
            for (int i = 0; i < WIDTH; i++) {
                if (pixs[i] != mBackColor) {
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        isStop = false;

        pixs = new int[HEIGHT];
        // 扫描左边距不等于背景颜色的第一个点
        for (int x = 0; x < WIDTH; x++) {
            // A stride of 1 with a width of 1 reads a single column top to bottom into the buffer.
            bm.getPixels(pixs, 0, 1, x, 0, 1, HEIGHT);
            for (int i = 0; i < HEIGHT; i++) {
                if (pixs[i] != mBackColor) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        isStop = false;
        // 扫描右边距不等于背景颜色的第一个点
        for (int x = WIDTH - 1; x > 0; x--) {
            bm.getPixels(pixs, 0, 1, x, 0, 1, HEIGHT);
            for (int i = 0; i < HEIGHT; i++) {
                if (pixs[i] != mBackColor) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // A negative border is treated as no border.
        if (externalBorder < 0) {
            externalBorder = 0;
        }
        top = top - externalBorder >= 0 ? top - externalBorder : 0;
        left = left - externalBorder >= 0 ? left - externalBorder : 0;
        right = right + externalBorder <= WIDTH - 1 ? right + externalBorder : WIDTH - 1;
        bottom = bottom + externalBorder <= HEIGHT - 1 ? bottom + externalBorder : HEIGHT - 1;
        // Right and bottom are inclusive pixel indexes, hence the +1 in width and height.
        return Bitmap.createBitmap(bm, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Cancelling the pending callback keeps the finish listener from firing while the user
     * continues within the delay. Each press starts a new path and a dot whose radius is half the
     * width by integer division, e.g. width 10 gives 5 and width 3 gives 1.
     */
    private void touchDown(MotionEvent event) {
        sHandler.removeCallbacks(runnable);
        mX = event.getX();
        mY = event.getY();
        mPath.reset();
        mPath.moveTo(mX, mY);
        mDotPath.reset();
        mDotPath.addCircle(mX, mY, mPaintWidth / 2, Path.Direction.CCW);
    }


    /**
     * Moves smaller than 3 px on both axes are skipped without updating mX/mY, so small moves add
     * up until one crosses the threshold. Example: from (10,10), a move to (12,11) is skipped,
     * while (14,10) adds a quad with control (12,10) ending at (14,10).
     */
    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float previousX = mX;
        float previousY = mY;

        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);
        // 两点之间的距离大于等于3时，生成贝塞尔绘制曲线
        if (dx >= 3 || dy >= 3) {
            float cX = (x + previousX) / 2;
            float cY = (y + previousY) / 2;
            mPath.quadTo(cX, cY, x, y);
            mX = x;
            mY = y;
        }
    }

    /**
     * Schedules the finish listener after mUpFinishTime milliseconds.
     */
    private void touchUp(MotionEvent event) {
        sHandler.postDelayed(runnable, mUpFinishTime);
    }

    /**
     * 清空画板
     */
    public void clear() {
        // Before onSizeChanged there is no canvas, and the call does nothing.
        if (cacheCanvas != null) {
            isTouched = false;
            // 清除画布内容
            cacheCanvas.drawPaint(clearPaint);
            cacheCanvas.drawColor(mBackColor);
            // Resetting the start time makes the next press record time 0 again.
            trackPoints.clear();
            beginTrackTime = 0;
            postInvalidate();
        }
    }

    /**
     * 获得画笔Bitmap
     *
     * @return 画笔bitmap
     */
    public Bitmap getBitmap() {
        // Returns the live cache bitmap, which later strokes and clear() keep changing.
        return cachebBitmap;
    }

    /**
     * 获得识别模式
     *
     * @return 识别模式
     */
    public int getRecognizeMode() {
        return mRecognizeMode;
    }

    public boolean getTouched() {
        return isTouched;
    }

    /**
     * Returns the live list, which further touches and clear() change.
     */
    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 将前面已经画过得显示出来
        canvas.drawBitmap(cachebBitmap, 0, 0, mGesturePaint);
        // 实时画当前路径
        canvas.drawPath(mPath, mGesturePaint);
    }

    /**
     * 当控件大小发生改变时 调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change replaces the bitmap and drops earlier ink, but recorded track points
        // are kept.
        super.onSizeChanged(w, h, oldw, oldh);
        // 创建跟view 一样大小的bitmap
        cachebBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // 创建一个画布
        cacheCanvas = new Canvas(cachebBitmap);
        // 设置背景颜色
        cacheCanvas.drawColor(mBackColor);
        isTouched = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 1 is down, 2 is move and 3 is up. Any other action, such as a cancel, is still recorded
        // with status 0.
        int status = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                status = 1;
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                status = 2;
                isTouched = true;
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                status = 3;
                // The stroke is committed to the cache and the live path is reset so onDraw does
                // not paint it twice. The dot is committed as well, so a tap still leaves a filled
                // circle.
                cacheCanvas.drawPath(mPath, mGesturePaint);
                // 重置
                mPath.reset();
                cacheCanvas.drawPath(mDotPath, mDotPaint);
                mDotPath.reset();
                touchUp(event);
                break;
        }

        TrackPoint trackPoint = new TrackPoint();
        trackPoint.status = status;
        // Coordinates are cut to whole pixels.
        trackPoint.x = (int) event.getX();
        trackPoint.y = (int) event.getY();
        // Example: a first press at clock T records time 0 and stores T; an event 250 ms later
        // records 250.
        if (status == 1 && beginTrackTime == 0) {
            trackPoint.time = 0;
            beginTrackTime = System.currentTimeMillis();
        } else {
            trackPoint.time = (int) (System.currentTimeMillis() - beginTrackTime);
        }
        trackPoints.add(trackPoint);
        postInvalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    /**
     * Writes an uncropped JPEG.
     */
    public void save(final String localFile) throws IOException {
        save(localFile, false, 0);
    }

    public void setAnswers(String answers) {
        mAnswers = answers;
    }

    /**
     * 设置背景颜色 同时要通过setPenColor 设置画笔颜色，否则看不见路径
     *
     * @param c 背景颜色
     */
    public void setBackColor(@ColorInt int c) {
        // Only stores the colour; the existing bitmap is repainted with it at the next clear or
        // size change.
        mBackColor = c;
    }

    public void setHomeworkId(String homeworkId) {
        mHomeworkId = homeworkId;
    }

    /**
     * 设置绘制完成的回调
     *
     * @param listener 回调接口
     */
    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        mListener = listener;
    }

    /**
     * Zero or negative widths fall back to 10. The dot picks up the new width at the next press.
     */
    public void setPaintWidth(int paintWidth) {
        if (paintWidth <= 0) {
            paintWidth = 10;
        }
        mPaintWidth = paintWidth;
        mGesturePaint.setStrokeWidth(mPaintWidth);
    }

    /**
     * 设置画笔颜色
     *
     * @param color 画笔颜色
     */
    public void setPenColor(int color) {
        mPenColor = color;
        mGesturePaint.setColor(mPenColor);
        mDotPaint.setColor(mPenColor);
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public void setRecognizeMode(int recognizeMode) {
        mRecognizeMode = recognizeMode;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setUpFinishTime(long upFinishTime) {
        mUpFinishTime = upFinishTime;
    }

    public void setUploadLog(boolean upload) {
        mUploadLog = upload;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 上传书写点数据
     *
     * @param userResult userResult
     */
    public void uploadTrackPoints(String userResult) {
        // Does nothing when logging is off. Otherwise it wraps every recorded point and the stored
        // metadata in JSON, stamps it with local time, and hands it to the upload manager. Any
        // exception is printed and swallowed, and the points are not cleared.
        try {
            if (!mUploadLog) {
                return;
            }
            JSONArray drawPoints = new JSONArray();
            for (TrackPoint p : trackPoints) {
                drawPoints.put(p.buildLogJson());
            }
            JSONObject logJson = new JSONObject();
            logJson.put("drawPoints", drawPoints);
            logJson.put("drawSubject", mSubject);
            logJson.put("drawText", mAnswers);
            logJson.put("drawVersion", VERSION_LOG);
            logJson.put("drawPlatform", "android");

            logJson.put("drawUserResultText", userResult);
            logJson.put("drawHomeworkID", mHomeworkId);
            logJson.put("drawQuestionID", mQuestionId);
            logJson.put("drawUserID", mUserId);

            long curTime = System.currentTimeMillis();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date curDate = new Date(curTime);
            String drawTime = dateFormatter.format(curDate);
            logJson.put("drawTime", drawTime);
            HandWriteUpLoadLogManager.requestLog(logJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存画板
     *
     * @param localFile   保存的路径
     * @param clear       是否裁剪空白部分，如果true,裁剪；否则不裁剪
     * @param externalBorder externalBorder
     * @throws IOException io错误
     */
    public void save(final String localFile, boolean clear, int externalBorder) throws IOException {
        // With clear set, the image is first cropped by clearBlank using the given border.
        Bitmap bitmap = cachebBitmap;
        if (clear) {
            bitmap = clearBlank(bitmap, externalBorder);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG stores no alpha channel, so the bitmap is drawn over white before it is written to
        // the file.
        Bitmap jpegBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas jpegCanvas = new Canvas(jpegBitmap);
        jpegCanvas.drawColor(Color.WHITE);
        jpegCanvas.drawBitmap(bitmap, 0, 0, null);
        jpegBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] photoBytes = baos.toByteArray();
        if (photoBytes != null) {
            File file = new File(localFile);
            // Any existing file is removed before the new bytes are written.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The stream is closed even if the write throws.
            try {
                fos.write(photoBytes);
            } finally {
                fos.close();
            }
        }
    }

    /**
     * 当绘制结束后  计算停顿的时间，调用此接口
     */
    public interface OnDrawFinishListener {
        /**
         * Called on the main handler after a lift when no new press arrives within the up-delay.
         */
        void onDrawFinish();
    }

}
