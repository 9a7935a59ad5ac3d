/*
 * Renders pen strokes, message dot traces and optional score rectangles onto a paper area that is
 * scaled and centred inside the view. setPaperSize sets the paper size and the page string; the
 * page string selects a brand scale, and the paper size sets the drawing area.
 * convertToViewCoordinates turns pen coordinates into Paths kept in savedPaths, and onDraw paints
 * them under a shared transform matrix. If addRequestLineList is called before the view has a
 * size, its data is cached and replayed from onSizeChanged. onTouchEvent records points only while
 * isDrawing is set, and getStrokeData exposes them as JSON.
 */
package com.sybelio.yqpen.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;
import com.sybelio.yqpen.draw.model.StrokePoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义View，集成了Canvas绘制笔记和页面
 */

public class DrawView extends View {

    /**
     * Checked per axis: a move is smoothed into the path only when dx or dy reaches 4 px. Smaller
     * moves are still recorded in strokeData.
     */
    private static final float TOUCH_TOLERANCE = 4; // 触摸容差 触点移动小于该距离不被处理

    private static final float MIN_WIDTH = 2.0f;  // 最小线宽
    private static final float MAX_WIDTH = 20.0f; // 最大线宽
    private final String TAG = "Draw_PG";
    // 画笔
    private Paint paint;
    // 已保存路径的画笔
    private Paint savedPaint;
    // 当前路径
    private Path path;
    // 保存最后一个点
    private PointF lastPoint = new PointF();
    // 上一次笔触宽度
    private float lastWidth;
    private static final int DEFAULT_MULTIPLIER = 8;

    // 纸张尺寸信息（用于坐标缩放）
    private double paperWidth = 0;
    /**
     * Both stay 0 until setPaperSize runs. While either is 0, calculateDrawingArea returns early
     * and drawingArea keeps its previous, initially empty, bounds.
     */
    private double paperHeight = 0;


    /**
     * convertToViewCoordinates divides the paper size by the selected scale to get the page's
     * extent in pen units.
     */
    private static final float DEFAULT_SCALE = 0.0375f; // 默认坐标比例
    private static final float RBTPEN_SCALE = 0.1f; // RBT笔的坐标比例
    private static final float YQWISDOM_PEN_SCALE = 0.111125f; // YQP笔的坐标比例

    // 比例关系
    public static final int MODE_CENTER_INSIDE = 0;

    private int drawingMode = MODE_CENTER_INSIDE;  // 当前使用的绘制模式 只有一种，此处保留

    private int canvasBackground = Color.parseColor("#FFFFFAF0"); // 画布背景色，init中重置为透明

    private int drawingAreaBackground = Color.LTGRAY;// 绘制区域背景色，init中重置为透明


    // 实际绘制区域
    private float paperScale = 1.0f;
    /**
     * Also subtracted from touch points in onTouchEvent, so recorded stroke points are relative to
     * the paper area and not to the view.
     */
    private float offsetX = 0, offsetY = 0; // 绘制区域偏移量（用于居中）
    private RectF drawingArea = new RectF();// 绘制区域
    /**
     * Holds TSD, YQP or RBT as set by getBrand. It is null until setPaperSize or setPage runs, and
     * in that case the default scale applies.
     */
    private String mBrand;
    private String mPage;
    /**
     * Filled by clear() and drawn from by obtainPath. Message paths come from this pool;
     * processLineList creates stroke paths with new.
     */
    private final List<Path> pathPool = new ArrayList<>();// 路径复用池
    private final List<Paint> paintPool = new ArrayList<>();// 画笔
    /**
     * This instance is also the lock that clear, addPenMessages, processLineList and onDraw hold
     * while changing or reading the paths.
     */
    private List<Path> savedPaths = new ArrayList<>();
    /**
     * processLineList fills it only when showScoreRect is set. clear() and every new line-list
     * load empty it.
     */
    private List<RectF> scoreRects = new ArrayList<>();// 评分区域列表
    /**
     * The pending lists are held until onSizeChanged. msgList serves as the pending message cache
     * and is set to null after the replay.
     */
    private List<List<StrokePoint>> pendingLineList; // 在视图尺寸未确定前缓存
    private List<QuestionScoreModel> pendingQuestionScores; // 在视图尺寸未确定前缓存
    private List<MsgPb.Msg> msgList; // 在视图尺寸未确定前缓存
    /**
     * Set in onSizeChanged and never reset.
     */
    private boolean isViewSizeReady = false;
    private Paint scoreRectPaint; // 评分区域画笔
    /**
     * Cleared at each ACTION_DOWN, so getStrokeData returns only the latest touch stroke.
     */
    private List<JSONObject> strokeData = new ArrayList<>();// 笔迹所有点坐标信息 点位置相对绘图区域，不是相对画布
    /**
     * Each recorded point stores the milliseconds since the previous point, so the first point of
     * a stroke gets about 0.
     */
    private long lastTime;// 上个点的时间
    private boolean isDrawing = false;// 是否在画
    /**
     * onDraw applies this matrix to the saved paths, score rects and the live path, but not to
     * either background. The coordinate converters do not take it into account.
     */
    private Matrix mMatrix = new Matrix();// 矩阵，用于记录图片放大缩小位置变換

    private boolean showScoreRect = false;

    /**
     * Both constructors run init, so every paint exists before the first draw.
     */
    public DrawView(Context context) {
        super(context);
        init();
    }


    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up three stroke paints in one colour: paint for the live touch path, savedPaint for
     * stored paths and scoreRectPaint for score boxes. It then makes both backgrounds transparent,
     * overriding the field initializers.
     */
    private void init() {
        // 初始化画笔
        paint = new Paint();
        int color = Color.parseColor("#0000FF");// 画笔颜色
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // 初始化路径
        path = new Path();

        // 初始化保存的画笔
        savedPaint = new Paint(paint);
        // The copy constructor already carries over the stroke style, joins, caps and the 1 px
        // width. Later width changes to paint during touch do not affect this copy.
        savedPaint.setColor(color);


        scoreRectPaint = new Paint();
        scoreRectPaint.setColor(color);
        scoreRectPaint.setStyle(Paint.Style.STROKE);
        scoreRectPaint.setStrokeWidth(1f);

        // 默认绘制模式
        this.drawingMode = MODE_CENTER_INSIDE;
        // 初始化背景颜色
        this.canvasBackground = Color.TRANSPARENT;
        this.drawingAreaBackground = Color.TRANSPARENT;
    }

    /**
     * Ignores pressure and returns 3, so every touch stroke has the same width.
     */
    private float calculateWidth(float pressure) {

        return  3f;
    }

    private void endStroke() {

    }

    /**
     * Matches the page string case-insensitively, checking tsd first. Null, or any page containing
     * tsd, gives TSD even if the page also contains yqp or rbt. For example, "page_yqp_rbt" gives
     * YQP, and a page with none of the three gives TSD.
     */
    private void getBrand(String mPage) {
        if (mPage == null || mPage.toLowerCase().contains("tsd")) {
            this.mBrand = "TSD";
        } else if (mPage.toLowerCase().contains("yqp")) {
            this.mBrand = "YQP";
        } else if (mPage.toLowerCase().contains("yqp")) {
            this.mBrand = "YQP";
        } else if (mPage.toLowerCase().contains("rbt")) {
            this.mBrand = "RBT";
        } else {
            this.mBrand = "TSD";
        }
    }

    /**
     * Returns false without calling super. Touches delivered through normal dispatch therefore
     * never reach onTouchEvent, and the parent sees them as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //触摸事件不主动传递
        return false;
    }

    // 添加重绘方法
    public void freshUi() {
        invalidate();
    }

    public void setDrawingAreaBackground(int color) {
        this.drawingAreaBackground = color;
        invalidate();
    }

    public String getStrokeData() {
        // Serialises the current stroke's points as a JSON array of {timeLong, x, y, force}
        // objects. Before any stroke it returns an empty array.
        return new JSONArray(strokeData).toString();
    }
    //设置画布背景色
    public void setCanvasBackground(int color) {
        this.canvasBackground = color;
        invalidate();
    }

    // 计算绘图区域，纸张按比例居中显示
    private void calculateDrawingArea() {
        if (paperWidth == 0 || paperHeight == 0) return;
        float viewW = getWidth();
        float viewH = getHeight();

        paperScale = Math.min((float) (viewW / paperWidth), (float) (viewH / paperHeight));
        float scaledW = (float) (paperWidth * paperScale);
        float scaledH = (float) (paperHeight * paperScale);

        offsetX = (viewW - scaledW) / 2;
        offsetY = (viewH - scaledH) / 2;

        drawingArea.set(offsetX, offsetY, offsetX + scaledW, offsetY + scaledH);
    }


    // 设置绘图模式
    public void setDrawingMode(int mode) {
        // Only stores the mode; calculateDrawingArea does not read it, so the recomputed area is
        // the same centred fit.
        this.drawingMode = mode;


        // 重新计算绘制区域
        calculateDrawingArea();
        invalidate();
    }

    // 清除画布
    public void clear() {
        // 重置路径
        synchronized (savedPaths) {
            // Runs under the savedPaths lock so onDraw never iterates a list while it is being
            // emptied. The live path is reset as well, but strokeData and any pending cached lists
            // are kept.
            path.reset();

            // 回收所有保存的路径
            for (Path p : savedPaths) recyclePath(p);
            scoreRects.clear();
            // 清空保存的路径
            savedPaths.clear();
        }

        // 触发重绘
        invalidate();
    }

    /**
     * 将笔中坐标转换为界面坐标
     *
     * @param x
     * @param y
     * @return
     */
    public PointF convertToViewCoordinates(float x, float y) {

        // 按笔的品牌选择坐标比例
        float scale = "YQP".equals(mBrand) ? YQWISDOM_PEN_SCALE : "RBT".equals(mBrand) ? RBTPEN_SCALE : DEFAULT_SCALE;
        float ratioWidth;
        float ratioHeight;
        float reX;
        float reY;

        // Pen coordinates span paperWidth/scale units across the page. Example: YQP scale
        // 0.111125, paper 210 wide and area 420 px give ratio = 420 / (210 / 0.111125) ≈ 0.222, so
        // pen x 1000 lands about 222 px right of the area's left edge. With paper size 0 the ratio
        // is infinite or NaN, so setPaperSize must run first.
        ratioWidth = (float) (this.drawingArea.width() / (this.paperWidth / scale));
        ratioHeight = (float) (this.drawingArea.height() / (this.paperHeight / scale));

        reX = this.drawingArea.left + x * ratioWidth;
        reY = this.drawingArea.top + y * ratioHeight;

        return new PointF(reX, reY);
    }

    /**
     * 将笔中坐标转换为界面坐标
     *
     * @param x
     * @param y
     * @return
     */
    public PointF convertToViewCoordinatesByQuestion(float x, float y) {

        // Treats x and y as paper units and applies no brand scale. Example: 420 px over a width
        // of 210 gives 2 px per unit, so x 50 lands 100 px into the area.
        float reX = this.drawingArea.left + (x * (float) (this.drawingArea.width() / this.paperWidth));
        float reY = this.drawingArea.top + (y * (float) (this.drawingArea.height() / this.paperHeight));

        return new PointF(reX, reY);
    }

    /**
     * 回收 Path 以便复用
     */
    private void recyclePath(Path path) {
        // The pool has no size cap and grows by one entry for each recycled path.
        pathPool.add(path);
    }
    /**
     * 获取或复用 Path
     */
    private Path obtainPath() {
        // Takes the last element so the removal does not shift the list. The reset drops contours
        // left from the path's previous use.
        if (pathPool.isEmpty()) return new Path();
        int lastIndex = pathPool.size() - 1;
        Path path = pathPool.remove(lastIndex);
        path.reset();
        return path;
    }
    /**
     * 获取红章坐标
     */
    @Nullable
    public RectF addPenMessages(MsgPb.Msg msg) {
        // Appends one message's dots as a polyline to savedPaths and returns their bounding box in
        // view coordinates. A message with no dots returns null.
        RectF msgRect = null;
        synchronized (savedPaths) {
            // A message without dots adds nothing but still triggers a redraw below.
            if (msg.getData().getDotsCount()>0) {
                Path path = obtainPath();
                boolean isFirst = true;
                float minX = Float.MAX_VALUE;
                float minY = Float.MAX_VALUE;
                float maxX = Float.MIN_VALUE;
                float maxY = Float.MIN_VALUE;
                for (MsgPb.Msg.Dot dot : msg.getData().getDotsList()) {
                    PointF pointF = convertToViewCoordinates(dot.getX(), dot.getY());
                    minX = Math.min(minX, pointF.x);
                    minY = Math.min(minY, pointF.y);
                    maxX = Math.max(maxX, pointF.x);
                    maxY = Math.max(maxY, pointF.y);
                    if (isFirst) {
                        isFirst = false;
                        path.moveTo(pointF.x, pointF.y);
                    } else {
                        path.lineTo(pointF.x, pointF.y);
                    }
                }
                savedPaths.add(path);
                if (minX != Float.MAX_VALUE) {
                    msgRect = new RectF(minX, minY, maxX, maxY);
                }
            }
        }
        invalidate();
        return msgRect;
    }
    /**
     * 获取红章坐标
     */
    public RectF measureMsgView(MsgPb.Msg msg) {
        // Computes the same bounding box as addPenMessages but does not store the path or redraw.
        // It is safe to call for measuring before anything is added.
        RectF msgRect = null;
        if (msg.getData().getDotsCount() > 0) {
            Path path = new Path();
            boolean isFirst = true;
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float maxY = Float.MIN_VALUE;
            for (MsgPb.Msg.Dot dot : msg.getData().getDotsList()) {
                PointF pointF = convertToViewCoordinates(dot.getX(),
                        dot.getY());
                minX = Math.min(minX, pointF.x);
                minY = Math.min(minY, pointF.y);
                maxX = Math.max(maxX, pointF.x);
                maxY = Math.max(maxY, pointF.y);
                if (isFirst) {
                    isFirst = false;
                    path.moveTo(pointF.x, pointF.y);
                } else {
                    path.lineTo(pointF.x, pointF.y);
                }
            }
            if (minX != Float.MAX_VALUE) {
                msgRect = new RectF(minX, minY, maxX, maxY);
            }
        }
        return msgRect;
    }

    /**
     * Draws in this order: canvas background, drawing-area fill, then, under mMatrix, the saved
     * paths, the score rects and the live path. Each later layer covers the earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制画布背景
        canvas.drawColor(canvasBackground);

        // 绘制实际绘图区域背景
        Paint areaPaint = new Paint();
        areaPaint.setColor(drawingAreaBackground);
        canvas.drawRect(drawingArea, areaPaint);


        // save/restore limits mMatrix to the stroke layers, so the backgrounds stay untransformed.
        canvas.save();
        canvas.concat(mMatrix);
        // 绘制所有保存的路径
        synchronized (savedPaths) {
            if (!savedPaths.isEmpty()) {
                for (Path p : savedPaths) {
                    canvas.drawPath(p, savedPaint);
                }
            }
        }
        // scoreRects is locked on itself here, matching the lock processLineList uses when it
        // fills the list.
        synchronized (scoreRects) {
            //绘制评分区域
            for (RectF r : scoreRects) {
                canvas.drawRect(r, scoreRectPaint);
            }
        }


        // 绘制当前路径
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the area for the new size, marks the view ready and replays any data cached
        // by addRequestLineList. This runs on every size change, but pending data is replayed at
        // most once because the replay clears it.
        calculateDrawingArea();
        isViewSizeReady = true;
        processPendingData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When drawing is off, the event is still claimed by returning true but is otherwise
        // ignored. Points outside drawingArea return false, so an ACTION_UP outside the area adds
        // no final point.
        if (!isDrawing) return true;
        if (drawingArea.contains(event.getX(), event.getY())) {
            // 获取相对于绘图区域的触摸点
            float x = event.getX() - offsetX;
            float y = event.getY() - offsetY;
            float pressure = event.getPressure();
            float newWidth = calculateWidth(pressure);

            switch (event.getAction()) {
                // ACTION_DOWN returns early and skips invalidate. startNewStroke records its first
                // point.
                case MotionEvent.ACTION_DOWN:
                    // 开始新路径
                    path.moveTo(x, y);
                    lastPoint.set(x, y);
                    lastWidth = newWidth;
                    startNewStroke(x, y, pressure);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // The tolerance is checked per axis: a move of (3, 3) from the last kept point
                    // is not smoothed, but (4, 0) is. The quad uses the last kept point as the
                    // control point and the midpoint as the end, so the curve trails the pen by
                    // half a segment. Every move is recorded in strokeData, including those inside
                    // the tolerance.
                    float dx = Math.abs(x - lastPoint.x);
                    float dy = Math.abs(y - lastPoint.y);
                    // 更新路径和当前画笔
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        // 使用贝塞尔曲线平滑路径
                        path.quadTo(
                                lastPoint.x, lastPoint.y,
                                (x + lastPoint.x) / 2, (y + lastPoint.y) / 2
                        );
                        lastPoint.set(x, y);
                        lastWidth = newWidth;
                        // 更新当前画笔的宽度
                        paint.setStrokeWidth(newWidth);
                    }
                    // 记录所有移动点
                        addStrokePoint(x, y, pressure);

                    break;

                // The straight segment to the lift point covers the half segment that the midpoint
                // smoothing leaves undrawn.
                case MotionEvent.ACTION_UP:
                    // 完成路径
                    path.lineTo(x, y);
                    addStrokePoint(x, y, pressure);
                    endStroke();
                    break;
            }
            // Reached only after MOVE and UP.
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the previous stroke's data and resets the clock, so the first point's timeLong is
     * about 0. The live path is not reset, so earlier touch strokes stay visible until clear().
     */
    private void startNewStroke(float x, float y, float pressure) {
        strokeData.clear();
        lastTime = System.currentTimeMillis();
        addStrokePoint(x, y, pressure);
    }

    /**
     * For each point, stores the milliseconds since the previous point and the coordinates
     * truncated to int. Pressure is scaled by 100 and truncated: pressure 0.456 gives force 45,
     * and x 12.9 gives 12.
     */
    private void addStrokePoint(float x, float y, float pressure) {
        // 记录相对于绘图区域的坐标
        //记录笔迹所有点
        long now = System.currentTimeMillis();
        long duration = now - lastTime;
        lastTime = now;
        try {
            JSONObject point = new JSONObject();
            point.put("timeLong", duration);
            point.put("x", (int) (x));
            point.put("y", (int) (y));
            point.put("force", (int) (pressure * 100));
            strokeData.add(point);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the brand from the page before recomputing the area, because convertToViewCoordinates
     * reads both. Paths that are already stored are not rebuilt, so call this before loading
     * strokes.
     */
    public void setPaperSize(double paperWidth, double paperHeight, String page) {
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        this.mPage = page;
        getBrand(mPage);
        calculateDrawingArea();
        invalidate();
    }


    /**
     * Changes only the brand; the area and the stored paths are left as they are.
     */
    public void setPage(String page) {
        this.mPage = page;
        getBrand(mPage);
    }

    /**
     * Applies the same centred fit as calculateDrawingArea, but to a given parent size; a zero or
     * negative size falls back to this view's own size. The next onSizeChanged, setPaperSize or
     * setDrawingMode call replaces the result with a fit to this view's size.
     */
    public void setParentViewSize(float parentWidth, float parentHeight) {
        float viewWidth = parentWidth;
        float viewHeight = parentHeight;

        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        // 计算最佳缩放比例（保持原始比例）
        paperScale = Math.min((float) (viewWidth / paperWidth), (float) (viewHeight / paperHeight));

        // 计算缩放后的实际尺寸
        float scaledWidth = (float) (paperWidth * paperScale);
        float scaledHeight = (float) (paperHeight * paperScale);

        // 计算偏移量（居中）
        offsetX = (viewWidth - scaledWidth) / 2;
        offsetY = (viewHeight - scaledHeight) / 2;

        // 更新绘制区域
        drawingArea.set(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);

        // 触发重绘
        invalidate();
    }

    /**
     * Replaces all stored content by clearing paths and score rects. It then either caches the
     * three lists until the view has a size or converts them at once. A second call before sizing
     * overwrites the lists cached by the first.
     */
    public void addRequestLineList(List<List<StrokePoint>> lineList, List<QuestionScoreModel> questionScores, List<MsgPb.Msg> msgList) {
        savedPaths.clear();
        scoreRects.clear();
        // 如果视图尺寸未准备好或视图尚未测量完成，暂存数据
        if (!isViewSizeReady || getWidth() == 0 || getHeight() == 0) {
            pendingLineList = lineList;
            pendingQuestionScores = questionScores;
            this.msgList = msgList;
            return;
        }
        processLineList(lineList, questionScores,msgList);
    }

    /**
     * Builds one new Path per non-empty stroke and one pooled Path per message with dots,
     * converting both from pen coordinates with the brand scale. All paths are added to savedPaths
     * under its lock.
     */
    private void processLineList(List<List<StrokePoint>> lineList, List<QuestionScoreModel> questionScores, List<MsgPb.Msg> msgList) {
        savedPaths.clear();
        scoreRects.clear();
        if (lineList != null) {
            PenLog.i(TAG, "笔迹：" + lineList.size() + "      划分框：" + (questionScores != null ? questionScores.size() : 0));
        }
        synchronized (savedPaths) {

            if (lineList != null && !lineList.isEmpty()) {
                for (List<StrokePoint> points : lineList) {
                    // Null or empty strokes are skipped and add no path.
                    if (points == null || points.isEmpty()) {
                        continue;
                    }
                    Path redPath = new Path();
                    boolean isFirst = true;
                    for (StrokePoint point : points) {
                        PointF pf = convertToViewCoordinates(point.getPaperX(), point.getPaperY());
                        if (isFirst) {
                            redPath.moveTo(pf.x, pf.y);
                            isFirst = false;
                        } else {
                            redPath.lineTo(pf.x, pf.y);
                        }
                    }
                    savedPaths.add(redPath);
                }
            }
            if (msgList != null && !msgList.isEmpty()) {
                for (MsgPb.Msg msg : msgList) {
                    if (msg.getData().getDotsCount() > 0) {
                        Path msgPath = obtainPath();
                        boolean isFirst = true;
                        for (MsgPb.Msg.Dot dot : msg.getData().getDotsList()) {
                            PointF pointF = convertToViewCoordinates(dot.getX(), dot.getY());
                            if (isFirst) {
                                isFirst = false;
                                msgPath.moveTo(pointF.x, pointF.y);
                            } else {
                                msgPath.lineTo(pointF.x, pointF.y);
                            }
                        }
                        savedPaths.add(msgPath);
                    }
                }
            }
        }
        // Score boxes are added only when showScoreRect is set, and only for scores whose
        // substance is non-null.
        if (showScoreRect && questionScores != null && !questionScores.isEmpty()) {
            synchronized (scoreRects) {
                for (QuestionScoreModel score : questionScores) {
                    if (score.getSubstance() != null) {
                        PointF leftTop = convertToViewCoordinates(score.getX(), score.getY());
                        // Both corners go through the brand scale. Example: with ratio 0.222, x
                        // 100 and w 450 give a box about 100 px wide.
                        PointF rightBottom = convertToViewCoordinates(score.getX() + score.getW(), score.getY() + score.getH());
                        RectF rectF = new RectF(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
                        scoreRects.add(rectF);
                    }
                }
            }
        }
        // 触发重绘
        invalidate();
    }

    /**
     * 处理在视图准备好之前收到的数据
     */
    private void processPendingData() {
        // Cached data is replayed when either the line list or the message list was non-null.
        if (isViewSizeReady && (pendingLineList != null || msgList != null)) {
            // The cached lists are set to null after the replay so a later size change does not
            // draw them twice. Cached score rects alone do not trigger a replay.
            processLineList(pendingLineList, pendingQuestionScores, msgList);
            pendingLineList = null;
            msgList = null;
            pendingQuestionScores = null;
        }
    }

    public void setDrawing(boolean canDraw) {
        // Turning drawing off clears all saved paths and score rects, not just touch input.
        // Turning it on changes nothing else.
        this.isDrawing = canDraw;
        if (canDraw == false) {
            // 停止绘图时清除画布
           clear();
        }
    }


    /**
     * 纸张坐标→屏幕坐标
     *
     * @param dpX 当前 X
     * @param dpY 当前 Y
     * @return  界面坐标
     */
    public PointF convertToDisplay(float dpX, float dpY) {
        // Uses one uniform scale, the smaller of the two axis scales. When drawingArea comes from
        // calculateDrawingArea or setParentViewSize, the two match: 353.5/210 and 500/297 both
        // give about 1.68.
        float widthScale = (float) (drawingArea.width() / paperWidth);
        float heightScale = (float) (drawingArea.height() / paperHeight);

        float uniformScale = Math.min(widthScale, heightScale);

        float penX = drawingArea.left + dpX * uniformScale;
        float penY = drawingArea.top + dpY * uniformScale;

        return new PointF(penX, penY);
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values into mMatrix, so later changes to the caller's matrix have no effect
        // until setMatrix is called again.
        mMatrix.set(matrix);
        invalidate();
    }

}
