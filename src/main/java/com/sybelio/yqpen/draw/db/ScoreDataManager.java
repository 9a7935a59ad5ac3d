/*
 * Stores each question's grading result in the local score table and posts the unsent ones to the
 * server. Saves write status 0 and refresh update_time. getNotUploadedJudgeRequests groups all
 * status-0 rows into one request per student and logic id, and tryUploadPendingData posts each
 * through uploadScoreResult and folds their callbacks into one outcome. A "success" reply sets
 * status 1 on matching rows that have not changed since the request was built.
 * markQuestionAsUndone sets status 3, which keeps a row out of both uploads and the purge. Every
 * method that opens the database is synchronized on the singleton, and network replies arrive on
 * OkHttp threads.
 */
package com.sybelio.yqpen.draw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.draw.model.JudgeRequestModel;
import com.sybelio.yqpen.draw.model.PageJudgeModel;
import com.sybelio.yqpen.draw.model.QuestionJudgeModel;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Process-wide singleton. Every method opens the database itself and closes it before returning,
 * one at a time, as the helper's connection is shared: a close on one thread would otherwise end
 * another thread's work on it.
 */
public class ScoreDataManager {
    private static final String TAG = "ScoreDataManager_PG";
    /**
     * Created lazily by getInstance, whose class-level lock guards both the null check and the
     * assignment.
     */
    private static ScoreDataManager instance;
    private ScoreDBHelper dbHelper;

    // 上传状态常量
    public static final int STATUS_NOT_UPLOADED = 0;
    public static final int STATUS_UPLOADED = 1;
    /**
     * Rows in this state match neither the status-0 query used for uploads nor the status-1
     * condition of the purge, so they stay in the table.
     */
    public static final int STATUS_UNDO = 3;

    /**
     * The purge runs on the first getInstance call, on whichever thread makes it, and after that
     * only when cleanOldData is called directly.
     */
    private ScoreDataManager() {
        dbHelper = new ScoreDBHelper(ContextProvider.getApplicationContext());
        cleanOldData(); // 初始化时清理旧数据
    }

    public static synchronized ScoreDataManager getInstance() {
        if (instance == null) {
            instance = new ScoreDataManager();
        }
        return instance;
    }

    /**
     * 清理旧数据
     */
    public synchronized void cleanOldData() {
        // getWritableDatabase sits outside the try, so a failure to open propagates to the caller
        // instead of being logged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            dbHelper.deleteOldData(db);
        } catch (Exception e) {
            PenLog.e(TAG, "清理旧数据失败: " + e.getMessage());
        } finally {
            db.close();
        }
    }


    /**
     * 获取未上传的评分数据
     */
    public synchronized List<JudgeRequestModel> getNotUploadedJudgeRequests() {
        // Nested as student id, then logic id, then question id. A question id seen twice under
        // the same student and logic id, for example from two pages, keeps only the row read last.
        Map<String, Map<String, Map<String, QuestionJudgeModel>>> studentMap = new HashMap<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Only status-0 rows are read. The sort order decides which duplicate is read last,
            // since the HashMaps above do not keep insertion order.
            cursor = db.query(
                    ScoreDBHelper.TABLE_SCORE,
                    new String[]{
                            ScoreDBHelper.COLUMN_STUDENT_ID,
                            ScoreDBHelper.COLUMN_PAGE_ID,
                            ScoreDBHelper.COLUMN_QUESTION_ID,
                            ScoreDBHelper.COLUMN_JUDGE,
                            ScoreDBHelper.COLUMN_LEVEL_OR_SCORE,
                            ScoreDBHelper.COLUMN_LOGIC_ID
                    },
                    ScoreDBHelper.COLUMN_UPLOAD_STATUS + " = ?",
                    new String[]{String.valueOf(STATUS_NOT_UPLOADED)},
                    null, null,
                    ScoreDBHelper.COLUMN_STUDENT_ID + " ASC, " +
                            ScoreDBHelper.COLUMN_PAGE_ID + " ASC, " +
                            ScoreDBHelper.COLUMN_QUESTION_ID + " ASC"
            );
            int studentIdColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_STUDENT_ID);
            int pageIdColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_PAGE_ID);
            int questionIdColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_QUESTION_ID);
            int judgeColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_JUDGE);
            int levelOrScoreColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_LEVEL_OR_SCORE);
            int logicIdColumn = cursor.getColumnIndex(ScoreDBHelper.COLUMN_LOGIC_ID);
            if (cursor.moveToFirst()) {
                do {
                    String studentIdStr = cursor.getString(studentIdColumn);
                    String pageId = cursor.getString(pageIdColumn);
                    String questionId = cursor.getString(questionIdColumn);
                    String judge = cursor.getString(judgeColumn);
                    double levelOrScore = cursor.getDouble(levelOrScoreColumn);
                    // The page id is used only if the logic_id column is absent from the cursor;
                    // since the projection includes it, the stored logic_id is normally read.
                    String logicId = pageId; //默认逻辑id为页面id
                    if (logicIdColumn != -1) {
                        logicId = cursor.getString(logicIdColumn);
                    }
                    // 构建多层级结构
                    if (!studentMap.containsKey(studentIdStr)) {
                        studentMap.put(studentIdStr, new HashMap<>());
                    }
                    Map<String, Map<String, QuestionJudgeModel>> logicMap = studentMap.get(studentIdStr);
                    if (!logicMap.containsKey(logicId)) {
                        logicMap.put(logicId, new HashMap<>());
                    }
                    Map<String, QuestionJudgeModel> pageMap = logicMap.get(logicId);
                    pageMap.put(questionId, new QuestionJudgeModel(judge, (float) levelOrScore));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows grouped before the error are still turned into requests below, so the result
            // may be partial rather than empty.
            PenLog.e(TAG, "获取未上传数据失败: " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // 转换为 List<JudgeRequestModel>
        List<JudgeRequestModel> requestList = new ArrayList<>();
        // Each student and logic id pair becomes its own request with a single page. For example,
        // rows (12, A, q1), (12, A, q2) and (12, B, q3) as (student, logic id, question) give two
        // requests: 12/A holding q1 and q2, and 12/B holding q3.
        for (Map.Entry<String, Map<String, Map<String, QuestionJudgeModel>>> studentEntry : studentMap.entrySet()) {
            String studentId = studentEntry.getKey();
            Map<String, Map<String, QuestionJudgeModel>> logicMap = studentEntry.getValue();
            for (Map.Entry<String, Map<String, QuestionJudgeModel>> logicEntry : logicMap.entrySet()) {
                String logicId = logicEntry.getKey();
                Map<String, QuestionJudgeModel> questionMap = logicEntry.getValue();
                JudgeRequestModel request = new JudgeRequestModel();
                try {
                    // A student id that Long.parseLong rejects drops that pair's request. Its rows
                    // stay at status 0 and are read again on every later upload attempt.
                    request.setStudentId(Long.parseLong(studentId));
                } catch (NumberFormatException e) {
                    PenLog.e(TAG, "学生ID格式错误: " + studentId);
                    continue;
                }
                PageJudgeModel page = new PageJudgeModel();
                page.setLogicId(logicId);
                page.setOnlineJudge(questionMap);
                List<PageJudgeModel> pages = new ArrayList<>(1);
                pages.add(page);
                request.setPages(pages);
                requestList.add(request);
            }
        }
        return requestList;
    }

    /**
     * 标记题目为未完成状态
     *
     * @param logicId   题目ID
     * @param pageId    页面ID
     * @param studentId 学生ID
     */
    public synchronized void markQuestionAsUndone(String logicId, String pageId, String studentId) {
        // The first argument is matched against question_id, not logic_id.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ScoreDBHelper.COLUMN_UPLOAD_STATUS, ScoreDataManager.STATUS_UNDO);

        String whereClause = ScoreDBHelper.COLUMN_QUESTION_ID + "=? AND " +
                ScoreDBHelper.COLUMN_PAGE_ID + "=? AND " +
                ScoreDBHelper.COLUMN_STUDENT_ID + "=?";
        String[] whereArgs = new String[]{logicId, pageId, studentId};
        // When no row matches, nothing changes and no row is created.
        db.update(ScoreDBHelper.TABLE_SCORE, values, whereClause, whereArgs);
        db.close();
    }

    /**
     * 保存或更新题目得分
     */
    public synchronized void saveOrUpdateQuestionScore(String studentId, String pageId, String logicId, QuestionScoreModel questionScore) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // 构建 where 子句
            String whereClause = ScoreDBHelper.COLUMN_STUDENT_ID + " = ? AND " +
                    ScoreDBHelper.COLUMN_PAGE_ID + " = ? AND " +
                    ScoreDBHelper.COLUMN_QUESTION_ID + " = ?";
            // A row's identity is student, page and question id. logicId is not part of the match,
            // so saving the same question under a new logic id moves the existing row to it.
            String[] whereArgs = {studentId, pageId, questionScore.getId()};

            // 检查记录是否存在
            Cursor cursor = db.query(ScoreDBHelper.TABLE_SCORE,
                    null,
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null);

            // The same values serve both branches; the status 0 set below also clears a 3 set by
            // markQuestionAsUndone.
            ContentValues values = new ContentValues();
            values.put(ScoreDBHelper.COLUMN_STUDENT_ID, studentId);
            values.put(ScoreDBHelper.COLUMN_PAGE_ID, pageId);
            values.put(ScoreDBHelper.COLUMN_QUESTION_ID, questionScore.getId());
            values.put(ScoreDBHelper.COLUMN_QUESTION_NAME, questionScore.getName());
            values.put(ScoreDBHelper.COLUMN_JUDGE, questionScore.getJudge());
            values.put(ScoreDBHelper.COLUMN_SCORE, questionScore.getScore());
            values.put(ScoreDBHelper.COLUMN_LEVEL_OR_SCORE, questionScore.getLevelOrScore());
            values.put(ScoreDBHelper.COLUMN_LOGIC_ID, logicId);
            // A fresh update_time is what keeps a re-saved row pending. If a request went out at
            // t=1000 and this save lands at t=1500, the later success reply marks only rows with
            // update_time <= 1000, so this row stays at 0 and is sent next time.
            values.put(ScoreDBHelper.COLUMN_UPDATE_TIME, System.currentTimeMillis());
            // 重置上传状态为未上传
            values.put(ScoreDBHelper.COLUMN_UPLOAD_STATUS, STATUS_NOT_UPLOADED);

            if (cursor != null && cursor.getCount() > 0) {
                // 更新现有记录
                db.update(ScoreDBHelper.TABLE_SCORE, values,
                        whereClause,
                        whereArgs);
            } else {
                // 插入新记录
                values.put(ScoreDBHelper.COLUMN_CREATE_TIME, System.currentTimeMillis());
                // create_time is set only on insert, so the two-week purge counts from the first
                // save, not the last.
                db.insert(ScoreDBHelper.TABLE_SCORE, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            PenLog.e(TAG, "保存题目得分数据失败: " + e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * 批量保存题目得分
     */
    public void saveQuestionScores(String studentId, String pageId, String logicId, List<QuestionScoreModel> questionScores) {
        // Returns without writing when the student id fails these checks or there is nothing to
        // save; pageId and logicId are not checked.
        if (studentId == null || Utils.isStringEmpty(studentId) || questionScores == null || questionScores.isEmpty()) {
            return;
        }

        // Each item is a separate open-write-close under the lock, not one transaction. A failed
        // write is logged inside saveOrUpdateQuestionScore and the loop goes on, so earlier items
        // stay saved.
        for (QuestionScoreModel questionScore : questionScores) {
            saveOrUpdateQuestionScore(studentId, pageId, logicId, questionScore);
        }
    }

    /**
     * 尝试上传所有未上传的数据
     */
    public void tryUploadPendingData(UploadResultCallback callback) {
        // Reads the pending rows on the calling thread before any network call is made.
        List<JudgeRequestModel> requests = getNotUploadedJudgeRequests();
        // With nothing pending, the caller is told of success at once on its own thread; otherwise
        // replies come on OkHttp threads.
        if (requests.isEmpty()) {
            PenLog.i(TAG, "没有待提交");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Shared by all per-request callbacks, which may run concurrently on OkHttp threads.
        AtomicInteger totalRequests = new AtomicInteger(requests.size());
        AtomicInteger successRequests = new AtomicInteger(0);
        AtomicBoolean hasError = new AtomicBoolean(false);
        StringBuilder errorMsg = new StringBuilder();
        for (JudgeRequestModel request : requests) {
            uploadScoreResult(request, new UploadCallback() {
                @Override
                public void onSuccess() {
                    // Fires only on the last success with no failure seen. With three requests,
                    // the third onSuccess makes the count 3, equal to the total, and reports
                    // success; if any one failed first, no success is reported.
                    if (successRequests.incrementAndGet() == totalRequests.get() && !hasError.get()) {
                        if (callback != null) {
                            PenLog.i(TAG, "提交成功");
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Only the first failure passes this check, so the caller gets at most one
                    // onFailure, carrying that first message; later failures are dropped.
                    if (hasError.compareAndSet(false, true)) {
                        errorMsg.append(message);
                        if (callback != null) {
                            PenLog.i(TAG, "提交失败");
                            callback.onFailure(errorMsg.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新评分的上传状态
     */
    private synchronized void updateUploadStatus(String studentId, String logicId, int status, long sentBefore) {
        // Called only from uploadScoreResult after a success reply, with sentBefore set to the
        // time the request was built.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(ScoreDBHelper.COLUMN_UPLOAD_STATUS, status);
            values.put(ScoreDBHelper.COLUMN_UPDATE_TIME, System.currentTimeMillis());

            String whereClause = ScoreDBHelper.COLUMN_STUDENT_ID + " = ? AND " +
                    ScoreDBHelper.COLUMN_LOGIC_ID + " = ? AND " +
                    ScoreDBHelper.COLUMN_UPDATE_TIME + " <= " + sentBefore;
            String[] whereArgs = {studentId, logicId};

            // No status filter is applied, so every row for this student and logic_id last
            // changed no later than sentBefore is set, whatever its current status.
            db.update(ScoreDBHelper.TABLE_SCORE, values,
                    whereClause,
                    whereArgs);
        } catch (Exception e) {
            PenLog.e(TAG, "更新上传状态失败: " + e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Posts one request as the form field data holding its JSON. Success means a 2xx reply whose
     * JSON result field equals success. Each call reports to callback at most once.
     */
    public void uploadScoreResult(JudgeRequestModel requests, UploadCallback callback) {
        try {
            // Taken before serializing, so any save that lands after this moment carries a later
            // update_time and survives the status update on success.
            final long sentAt = System.currentTimeMillis();
            String json = GsonUtils.getGsson().toJson(requests);
            PenLog.i(TAG, "批改提交 " + json);
            StringBuilder url = new StringBuilder(YQPenProxy.getInstance().getHost() + "/v1/celebi/bPen/onlineJudge.vpage");
            FormBody requestBody = new FormBody.Builder()
                    .add("data", json)
                    .build();
            okhttp3.Request request = new Request.Builder().post(requestBody).url(url.toString()).build();
            // Both callback methods run on OkHttp's threads, not the caller's.
            OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Map<String, String> map = new HashMap<>();
                    map.put("params", json);
                    map.put("error_str", e.getMessage());
                    // Statistics event for a transport failure, carrying the sent JSON and the
                    // exception message.
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "tea_correct_submit_faile", map);
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Responses outside 2xx are logged and reported through onFailure.
                    if (response.isSuccessful()) {
                        boolean succeeded = false;
                        try {
                            // body().string() reads and closes the body, so this branch needs no
                            // explicit close.
                            String jsonsResult = response.body().string();
                            YrLogger.d(TAG, "getUserList=======" + jsonsResult);
                            JSONObject result = new JSONObject(jsonsResult);
                            String resultStatus = result.optString("result");
                            // Only an exact success in the result field counts; optString gives an
                            // empty string when the field is missing.
                            if (Utils.isStringEquals(resultStatus, "success")) {
                                succeeded = true;
                                if (callback != null) {
                                    // The caller is told before the rows are marked. succeeded is
                                    // set first, so a later exception in this block cannot also
                                    // report failure.
                                    callback.onSuccess();
                                }
                                // Requests from getNotUploadedJudgeRequests have one page, so this
                                // runs once per request; the success statistics event is sent per
                                // page.
                                for (PageJudgeModel page : requests.getPages()) {
                                    YrLogger.d(TAG, "updateUploadStatus=======" + requests.getStudentId() + "--->" + page.getLogicId());
                                    // The literal 1 equals STATUS_UPLOADED; the long student id is
                                    // turned back into text for the match.
                                    updateUploadStatus(requests.getStudentId() + "", page.getLogicId(), 1, sentAt);
                                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "tea_correct_submit_success", null);
                                }
                            } else {
                                // 没有返回结果，或者返回结果参数有错误
                                String serverErrorMsg = result.optString("message");
                                // The server's message is both shown to the user and passed to
                                // onFailure.
                                YQZYToast.getCustomToast(serverErrorMsg).show();
                                Map<String, String> map = new HashMap<>();
                                map.put("params", json);
                                map.put("error_str", serverErrorMsg);
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "tea_correct_submit_faile", map);
                                if (callback != null) {
                                    callback.onFailure(serverErrorMsg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null && !succeeded) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                        YrLogger.d(TAG, "uploadScoreResult=======" + response);
                    } else {
                        YrLogger.d(TAG, "uploadScoreResult" + " fail" + response.code());
                        // Non-2xx bodies are never read, so the response is closed here before
                        // reporting.
                        response.close();
                        if (callback != null) {
                            callback.onFailure("uploadScoreResult fail " + response.code());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueueing the call are only printed; neither callback
            // method runs.
            e.printStackTrace();
        }
    }
    /**
     * Uploads pending rows without reporting the outcome; results show only in the log and the
     * status column.
     */
    public void tryUploadPendingData() {
        tryUploadPendingData(null);
    }

    // 上传结果回调接口
    public interface UploadResultCallback {
        /**
         * At most one of onSuccess and onFailure runs per tryUploadPendingData call.
         */
        void onSuccess();

        /**
         * Receives only the first failing request's message.
         */
        void onFailure(String errorMsg);
    }

    /**
     * Per-request reply used inside tryUploadPendingData to count successes and catch the first
     * failure.
     */
    private interface UploadCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }
}
