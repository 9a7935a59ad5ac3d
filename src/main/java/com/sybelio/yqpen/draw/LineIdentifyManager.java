/*
 * Scores pen strokes against answer boxes on a page. Strokes that arrive before initPage supplies
 * the question boxes are held in lines and replayed once boxes exist. After that, each stroke's
 * dots become StrokePoints and are tested against every question rectangle, then against the
 * option boxes inside each hit question. Option hits build up per question in QuestionMarkCache,
 * and the scored questions go to IdentifyListener. If no question is hit, the stroke is tested
 * against the total boxes in expansions and the first one hit is reported. linesLock guards the
 * per-page lists, and questionMarkCacheLock guards the cache.
 */
package com.sybelio.yqpen.draw;

import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.yqpen.draw.model.PenCoordinate;
import com.sybelio.yqpen.draw.model.PenExpansion;
import com.sybelio.yqpen.draw.model.QuestionMarkStrokeModel;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;
import com.sybelio.yqpen.draw.model.StrokePoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineIdentifyManager {

    private static final String TAG = "LineIdentifyManager";

    /**
     * Strokes with more than 100 points are tested only by whether a point falls inside a box.
     * Strokes with 100 or fewer are tested segment by segment, so a fast line crossing a box
     * between two points still counts. For example, 101 points uses the point test.
     */
    private final int MAX_POINT_SIZE = 100;
    private final Object linesLock = new Object(); // 锁对象
    /**
     * Holds raw stroke messages received while questionScores is empty; initPage replays them.
     */
    private List<MsgPb.Msg> lines = new ArrayList<>();// 页面处理前线的缓存
    private List<QuestionScoreModel> questionScores = new ArrayList<>();//题目得分框
    private List<PenExpansion> expansions = new ArrayList<>();//统分框
    /**
     * Questions whose rectangle the current stroke touches; addLine clears it for each stroke.
     */
    private List<QuestionScoreModel> tempQuestionScores =new ArrayList<>();  //当前笔命中的
    /**
     * Questions actually scored by the current stroke. The listener receives this same list
     * object, and the next addLine clears it.
     */
    private List<QuestionScoreModel> resultQuestionScores=new ArrayList<>();  //当前笔命中的
    /**
     * Created lazily by the synchronized getInstance, so two threads cannot each build one.
     */
    private static LineIdentifyManager instance;
    private IdentifyListener listener;

    /** 笔迹缓存列表（笔迹模型列表） */
    public List<QuestionMarkStrokeModel> QuestionMarkCache = new ArrayList<>();
    /** 缓存操作锁 */
    private final Object questionMarkCacheLock = new Object();

    /**
     * Receives results, called on the thread that ran addLine or initPage while linesLock is still
     * held.
     */
    public interface IdentifyListener {

        /**
         * The only call in this class passes true.
         */
        void onIdentifyQuestion(List<QuestionScoreModel> questionScoreModels, boolean bHit);

        void onIdentifyTotal(PenExpansion penExpansion);

    }


    private LineIdentifyManager() {
    }

    public static synchronized LineIdentifyManager getInstance() {
        if (instance == null) {
            instance = new LineIdentifyManager();
        }
        return instance;
    }

    /**
     * The whole body runs under linesLock, so parsing, scoring and listener callbacks are
     * serialized with initPage and cleanData.
     */
    public void addLine(MsgPb.Msg lineMsg) {
        synchronized (linesLock) {  // 线程安全锁
            // 1. 题目得分框尚未初始化时先缓存笔迹,待 initPage 后重新处理
            if (questionScores.isEmpty()) {
                lines.add(lineMsg);
                return;
            }

            // 2. 处理线条识别、填充
            List<StrokePoint> strokePoints = parseStrokePoints(lineMsg);

            // Without this reset, questions hit by the previous stroke would be scored and
            // reported again.
            tempQuestionScores.clear();
            resultQuestionScores.clear();
            processStrokePoints(strokePoints);
        }

    }

    /**
     * 根据 qid 清理对应的缓存数据
     * @param qid 问题ID
     */
    public void cleanCacheByQid(String qid) {
        // Removing the model makes the next stroke on that question start from fresh counts. A
        // null qid matches nothing, because equals(null) is false.
        synchronized (questionMarkCacheLock) {
            Iterator<QuestionMarkStrokeModel> iterator = QuestionMarkCache.iterator();
            while (iterator.hasNext()) {
                QuestionMarkStrokeModel model = iterator.next();
                if (model.getId() != null && model.getId().equals(qid)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The two locks are taken one after the other, never nested, so this cannot deadlock against a
     * thread holding only one of them.
     */
    public void cleanData() {
        synchronized (questionMarkCacheLock) {
            QuestionMarkCache.clear();
        }
        synchronized (linesLock) {  // 线程安全锁
            questionScores.clear();
            expansions.clear();
            tempQuestionScores.clear();
            resultQuestionScores.clear();
            lines.clear();
        }
    }


    /**
     * 初始化页面的题目得分框和统分框，并处理已缓存的笔迹
     */
    public void initPage(List<QuestionScoreModel> questionScores, List<PenExpansion> expansions) {
        // The lists passed in are stored by reference, so later changes by the caller are seen
        // here.
        PenLog.i(TAG, "页面初始化");
        try {
            // Java monitors are reentrant, so the addLine calls below can take linesLock again on
            // this thread. questionScores is assigned first, so the replayed strokes
            // are scored rather than buffered again. If the new list is empty, they go back into
            // lines.
            synchronized (linesLock) {  // 线程安全锁
                // 1. 刷新 统分框、题目识别框坐标信息
                this.questionScores=questionScores;
                this.expansions=expansions;
                // 2. 立即刷新页面已经手写的线条信息
                if (!lines.isEmpty()) {
                    // Replay works on a copy because addLine may append to lines again when the
                    // new question list is empty. Looping over lines itself would then modify it
                    // while iterating.
                    List<MsgPb.Msg> tmpList = new ArrayList<>(lines);
                    lines.clear();
                    for (MsgPb.Msg line : tmpList) {
                        addLine(line);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions during replay, including any raised by scoring or listener code, are only
            // logged, and the rest of the buffered strokes are dropped.
            PenLog.i(TAG, "页面初始化异常" + e);
        }
    }




    /**
     * Runs under linesLock, entered from addLine.
     */
    private void processStrokePoints(List<StrokePoint> strokePoints) {
        if (strokePoints == null || strokePoints.isEmpty()) {
            return;
        }
        // 判题区域命中检测
        for (QuestionScoreModel q : questionScores) {
                // The contains check, based on equals, keeps a question from being scored twice
                // for one stroke if questionScores lists it more than once.
                if (isAnyPointInQuestionRegion(strokePoints, q) && !tempQuestionScores.contains(q)) {
                        tempQuestionScores.add(q);
                }
        }

        // Total boxes are checked only when no question rectangle was hit. A stroke that enters a
        // question rectangle but hits none of its options ends at the miss log, not at the total
        // boxes.
        if (!tempQuestionScores.isEmpty()) {
            for (QuestionScoreModel q : tempQuestionScores) {
                // 准备命中选项列表
                processQuestionHits(q, strokePoints);
            }
            if (listener != null && !resultQuestionScores.isEmpty()) {

                listener.onIdentifyQuestion(resultQuestionScores, true);
                // Returning here skips the miss log below.
                return;
            }
        } else {
            for (PenExpansion penExpansion : expansions) {
               if (isAnyPointInExpansionRegion(strokePoints,penExpansion)) {
                   PenLog.i(TAG, "=> 命中统分框");
                   if (listener != null) {
                       listener.onIdentifyTotal(penExpansion);
                   }
                   // Only the first total box hit, in list order, is reported.
                   return;
               }
            }
        }
        PenLog.i(TAG, "=> 未命中");
    }


    /**
     * Question box is x, y, w, h with x, y as the left-top corner, matching the rectangle helpers
     * below.
     */
    private boolean isAnyPointInQuestionRegion(List<StrokePoint> strokePoints,QuestionScoreModel q) {
        if (strokePoints.size()>MAX_POINT_SIZE) {
            return isAnyPointInRect(strokePoints,
                    q.getX(),
                    q.getY(),
                    q.getW(),
                    q.getH()
            );
        }
        return  isAnyLineIntersectRect(strokePoints,
                q.getX(),
                q.getY(),
                q.getW(),
                q.getH()
        );
    }

    /**
     * Same point-count rule as the question test, applied to one option box.
     */
    private boolean isAnyPointInRegion(List<StrokePoint> strokePoints,QuestionScoreModel.ScoreOption so) {
        if (strokePoints.size()>MAX_POINT_SIZE) {
            return isAnyPointInRect(strokePoints,
                    so.getX(),
                    so.getY(),
                    so.getW(),
                    so.getH()
            );
        }
        return  isAnyLineIntersectRect(strokePoints,
                so.getX(),
                so.getY(),
                so.getW(),
                so.getH()
        );
    }


    /**
     * The box is taken as the bounding rectangle of its corners. For example, (10,20), (50,20),
     * (50,60), (10,60) gives left 10, top 20, width 40, height 40. Fewer than four corners means
     * no hit. This test always checks points, whatever the stroke length.
     */
    private boolean isAnyPointInExpansionRegion(List<StrokePoint> strokePoints, PenExpansion penExpansion) {
        List<PenCoordinate> coordinates = penExpansion.getCoordinate();
        if (coordinates == null || coordinates.size() < 4) return false;

        // 计算边框的最小外接矩形（适用于矩形框）
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        // The max values start at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest
        // positive float, not the most negative one.
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

        for (PenCoordinate coord : coordinates) {
            minX = Math.min(minX, coord.getX());
            maxX = Math.max(maxX, coord.getX());
            minY = Math.min(minY, coord.getY());
            maxY = Math.max(maxY, coord.getY());
        }

        // 调用矩形区域检测
        return isAnyPointInRect(strokePoints,minX, minY, maxX - minX, maxY - minY);

    }


    private boolean isAnyPointInRect(List<StrokePoint> strokePoints,
                                     float rectLeft,
                                     float rectTop,
                                     float rectWidth,
                                     float rectHeight) {


        for (StrokePoint point : strokePoints) {
            double px = point.getX();
            double py = point.getY();
            // Bounds are closed, so a point exactly on an edge counts as inside.
            if (px >= rectLeft && px <= rectLeft + rectWidth &&
                    py >= rectTop && py <= rectTop + rectHeight) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyLineIntersectRect(List<StrokePoint> strokePoints,
                                           float rectLeft,
                                           float rectTop,
                                           float rectWidth,
                                           float rectHeight) {
        // A one-point stroke returns false here even if that point lies inside the box, since
        // there is no segment to test.
        if (strokePoints == null || strokePoints.size() < 2) {
            return false;
        }
        for (int i = 0; i < strokePoints.size() - 1; i++) {
            StrokePoint p1 = strokePoints.get(i);
            StrokePoint p2 = strokePoints.get(i + 1);
            if (lineIntersectsRect(p1.getX(), p1.getY(), p2.getX(), p2.getY(),
                    rectLeft, rectTop, rectWidth, rectHeight)) {
                return true;
            }
        }
        return false;
    }

    private boolean lineIntersectsRect(double x1, double y1,
                                       double x2, double y2,
                                       float rectLeft,
                                       float rectTop,
                                       float rectWidth,
                                       float rectHeight) {
        // Right and bottom are computed in double so the edge tests below use double precision.
        double rectRight = rectLeft + rectWidth;
        double rectBottom = rectTop + rectHeight;

        // 1. 判断端点是否在矩形内
        if (pointInRect(x1, y1, rectLeft, rectTop, rectWidth, rectHeight) ||
                pointInRect(x2, y2, rectLeft, rectTop, rectWidth, rectHeight)) {
            // One endpoint inside is enough, so the edge tests are skipped.
            return true;
        }

        // 2. 判断线段是否与矩形边相交
        // 上边：(rectLeft, rectTop) 到 (rectRight, rectTop)
        boolean intersectTop = lineIntersectsLine(x1, y1, x2, y2, rectLeft, rectTop, rectRight, rectTop);
        // 下边：(rectLeft, rectBottom) 到 (rectRight, rectBottom)
        boolean intersectBottom = lineIntersectsLine(x1, y1, x2, y2, rectLeft, rectBottom, rectRight, rectBottom);
        // 左边：(rectLeft, rectTop) 到 (rectLeft, rectBottom)
        boolean intersectLeft = lineIntersectsLine(x1, y1, x2, y2, rectLeft, rectTop, rectLeft, rectBottom);
        // 右边：(rectRight, rectTop) 到 (rectRight, rectBottom)
        boolean intersectRight = lineIntersectsLine(x1, y1, x2, y2, rectRight, rectTop, rectRight, rectBottom);
        // A segment passing fully through the box with both endpoints outside crosses two edges,
        // so any single edge hit is enough.
        return intersectTop || intersectBottom || intersectLeft || intersectRight;
    }

    // 判断点是否在矩形内（闭区间）
    private boolean pointInRect(double x, double y,
                                float rectLeft,
                                float rectTop,
                                float rectWidth,
                                float rectHeight) {
        // Same closed-bounds rule as isAnyPointInRect.
        return x >= rectLeft && x <= rectLeft + rectWidth &&
                y >= rectTop && y <= rectTop + rectHeight;
    }

    // 判断两条线段是否相交
    private boolean lineIntersectsLine(double ax, double ay, double bx, double by,
                                       double cx, double cy, double dx, double dy) {
        // 跨立实验
        double d1 = direction(cx, cy, dx, dy, ax, ay);
        // d1 and d2 give which side of segment CD the points A and B lie on. d3 and d4 give the
        // side of C and D relative to AB. Zero means collinear.
        double d2 = direction(cx, cy, dx, dy, bx, by);
        double d3 = direction(ax, ay, bx, by, cx, cy);
        double d4 = direction(ax, ay, bx, by, dx, dy);

        // Strict opposite signs on both pairs mean a proper crossing. Touching cases fall through
        // to the collinear checks.
        if ((d1 > 0 && d2 < 0 || d1 < 0 && d2 > 0) &&
                (d3 > 0 && d4 < 0 || d3 < 0 && d4 > 0)) {
            return true;
        }

        // 共线时判断点是否在线段上
        if (d1 == 0 && onSegment(cx, cy, ax, ay, dx, dy)) return true;
        // Each zero-direction case counts as a hit only if the collinear point also lies within
        // the other segment's coordinate range.
        if (d2 == 0 && onSegment(cx, cy, bx, by, dx, dy)) return true;
        if (d3 == 0 && onSegment(ax, ay, cx, cy, bx, by)) return true;
        if (d4 == 0 && onSegment(ax, ay, dx, dy, bx, by)) return true;

        return false;
    }

    private double direction(double x1, double y1, double x2, double y2, double x, double y) {
        // This is the 2D cross product of (P2-P1) and (P-P1). Example: direction(0,0, 1,0, 0,1) =
        // 0*0 - 1*1 = -1, so the sign tells the side.
        return (x - x1) * (y2 - y1) - (y - y1) * (x2 - x1);
    }

    private boolean onSegment(double x1, double y1, double x, double y, double x2, double y2) {
        // This is only a bounding-range check. It means "on the segment" because callers use it
        // only after the direction is zero.
        return Math.min(x1, x2) <= x && x <= Math.max(x1, x2) &&
                Math.min(y1, y2) <= y && y <= Math.max(y1, y2);
    }


    /*****************************以下为题目相关处理******************/

    /**
     * 2. 处理题目选项命中
     */
    private void processQuestionHits(QuestionScoreModel scoreModel, List<StrokePoint> strokePoints) {

        // This runs before the option list is checked, so a cache entry is created for a hit
        // question even if it has no options.
        QuestionMarkStrokeModel questionMarkStrokeModel = findOrCreateStrokeModel(scoreModel);
        /*
         * 根据当前题目 ID 获取/创建对应的标注信息：
         * 1. 题目不存在：创建新缓存
         * 2. 题目已存在：直接复用已有缓存数据
         */
        List<QuestionScoreModel.ScoreOption> substance = scoreModel.getSubstance();
        List<String> hitSos = new ArrayList<>();
        if (substance == null || substance.isEmpty()) {
            return;
        }
        // For non-segmented boxes, only the first option hit in list order is recorded. For
        // segmented boxes, every hit option is recorded except those with text "" or "+".
        for (int i = 0; i < substance.size(); i++) {
            QuestionScoreModel.ScoreOption so = substance.get(i);
            if (isAnyPointInRegion(strokePoints, so)) {
                if (!QuestionScoreModel.BoxType.SEGMENTED.equals(questionMarkStrokeModel.getBoxType())) {
                    // Keys join the option index and text, for example index 2 with text "5" gives
                    // "2_5". This way options with the same text stay distinct.
                    hitSos.add(generateKey(i, so.getText()));
                    break;
                }else {
                    //分段：跳过空文本和 "+" 选项
                    if (!"".equals(so.getText()) && !"+".equals(so.getText())) {
                        hitSos.add(generateKey(i, so.getText()));
                    }
                }
            }
        }
        // A stroke that touches the question box but no option changes no counts and adds nothing
        // to the results.
        if (hitSos.isEmpty()) return;
        /*
         * 3. 更新评分框的笔迹数据
         * - 累加命中计数（同一选项 +1）
         */
        questionMarkStrokeModel.incrementOptionCounts(hitSos);

        // 4. 执行评分逻辑
        try{
            // An IllegalStateException from scoring, caught at the end, skips the judge update and
            // keeps this question out of the results. Other exceptions propagate to addLine's
            // caller.
            String correct = questionMarkStrokeModel.calculateScore(scoreModel.getScore());
                try {
                    PenLog.i(TAG, "=> 命中 [qid:" + scoreModel.getQid() + "]" +
                            "（ 满分：" + scoreModel.getScore() +
                            " 类型：" + questionMarkStrokeModel.getBoxType().name() +
                            " 得分：" + correct +
                            "）");
                }catch (Exception e){
                    e.printStackTrace();
                }

                /* 按评分框类型设置判定结果 */
                switch (questionMarkStrokeModel.getBoxType()){
                    case CORRECT:
                        scoreModel.setJudge(correct);
                        break;
                    case POSITIVE:
                    case SEGMENTED:
                        scoreModel.setJudge("SCORE");
                        try {
                            // correct 表示笔迹数据计算出来的得分
                            double correctScore = Double.parseDouble(correct);

                            // 获取题目的满分值
                            double total = CorrectUtils.getTotal(scoreModel.getScore());

                            // 二次校验逻辑：
                            // - 如果 total > 0 且 correctScore > total（实际得分超过满分）：
                            //   以 total 作为实际得分
                            // - 否则使用笔迹计算的得分
                            if(total > 0 && correctScore > total) {
                                // 得分超过满分，按满分处理
                                scoreModel.setLevelOrScore(total);
                                // For example, full score 10 and computed 12: the score becomes 10
                                // and the correct state is TRUE. With computed 8, the score is 8
                                // and the state is FALSE. A total of 0 or less always takes the
                                // else branch.
                                scoreModel.setCorrectState(Boolean.TRUE);
                            } else {
                                scoreModel.setCorrectState(Boolean.FALSE);
                                scoreModel.setLevelOrScore(correctScore);
                            }
                        } catch (Exception e) {
                            // 捕获解析异常（如 correct 字段不是有效数字），打印堆栈但不中断流程
                            e.printStackTrace();
                        }
                        break;
                }

                // The question is added even when the score text failed to parse, in which case
                // its previous score fields remain.
                resultQuestionScores.add(scoreModel);


        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }




    /*****************************以下为缓存处理******************/

    /**
     * 根据 ScoreModel 查找已有的 QuestionMarkStrokeModel，找不到则创建并存入 Cache
     */
    private QuestionMarkStrokeModel findOrCreateStrokeModel(QuestionScoreModel scoreModel) {
        // Models are matched by getId. A question whose id is null never matches, so each hit
        // creates and caches another new model.
        synchronized (questionMarkCacheLock) {
            // 通过 id 查找
            String targetId = scoreModel.getId();
            for (QuestionMarkStrokeModel model : QuestionMarkCache) {
                if (targetId != null && targetId.equals(model.getId())) {
                    return model;
                }
            }
            // 没找到就创建新的
            QuestionMarkStrokeModel newModel = new QuestionMarkStrokeModel(scoreModel);
            QuestionMarkCache.add(newModel);
            return newModel;
        }
    }

    /**
     * 生成唯一标识 key
     */
    private String generateKey(int index,String key) {
        // Null text becomes empty, so index 3 with null text gives "3_".
        String text = (key != null) ? key : "";
        return index + "_" + text;
    }


    private List<StrokePoint> parseStrokePoints(MsgPb.Msg line) {
        List<StrokePoint> strokePoints = new ArrayList<>();
        // A missing message or data gives an empty list, which processStrokePoints treats as
        // nothing to do.
        if (line == null || !line.hasData()) return strokePoints;

        MsgPb.Msg.Data data = line.getData();
        if (data == null || data.getDotsCount() <= 0) return strokePoints;

        for (int i = 0; i < data.getDotsCount(); i++) {
            MsgPb.Msg.Dot dot = data.getDots(i);
            if (dot != null) {
                StrokePoint point = new StrokePoint();
                point.setX(dot.getX());
                point.setY(dot.getY());
                // Pressure and timestamp are copied, but the hit tests in this class use only x
                // and y.
                point.setPressure(dot.getForce());
                point.setTimestamp(dot.getTimeLong());
                strokePoints.add(point);
            }
        }
        return strokePoints;
    }


    /**
     * Not synchronized. The callbacks are invoked on the addLine or initPage thread while
     * linesLock is held.
     */
    public void setListener(IdentifyListener listener) {
        this.listener = listener;
    }
}
