package com.sybelio.yqpen.draw;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.bean.YQPenCacheFileName;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.TTSManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.common.UserUtils;
import com.sybelio.yqpen.delegate.YQPenUICallbackInterface;
import com.sybelio.yqpen.draw.db.ScoreDataManager;
import com.sybelio.yqpen.draw.model.PageDataModel;
import com.sybelio.yqpen.draw.model.PageInfoModel;
import com.sybelio.yqpen.draw.model.PenExpansion;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;
import com.sybelio.yqpen.jinshu.DrawBusinessType;
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager;
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/***
 * 批改页面的数据管理类，管理数据对接
 */
public class CorrectDataManager implements LineIdentifyManager.IdentifyListener {

    private static final String TAG = "CorrectDataManager_PG";

    /**
     * Lazily created singleton. onDestroyData sets it back to null, so the next getInstance builds
     * a fresh manager, and that manager's constructor registers itself with LineIdentifyManager
     * again.
     */
    private static CorrectDataManager instance;
    //笔的当前页码数
    private String currentPage = "";
    /**
     * True while a getPageInfoOrigin request is in flight; a call that arrives meanwhile is
     * dropped, not queued. It is cleared at the start of both OkHttp callbacks and again after
     * parsing.
     */
    private boolean isLoading = false;
    /**
     * Tells the stroke handlers whether the current page still needs loading: while it is false,
     * each stroke on the same page calls getPageInfo again. It is set false when a request starts
     * and true once a result, including a server-side "not success" answer, has been delivered; a
     * missing data object or an exception leaves it false, so a later stroke retries.
     */
    private boolean isRequestSucess = false;
    /**
     * Last page parsed from the server. It is null until a load succeeds and is reset on page
     * change, student change and destroy, so methods that need it check for null or rely on a
     * completed load.
     */
    private PageDataModel pageData;
    private DrawDataListener listener;
    /**
     * Current scores for the page. The list is replaced from pageData on a successful load and
     * then edited in place by onIdentifyQuestion and undoQuestion, which match entries by id.
     */
    private List<QuestionScoreModel> questionScores = new ArrayList<>();//已经批改的题目
    /**
     * Strokes received for the current page, in arrival order. They are cleared by clearPageData
     * and handed to onDataPageInfoInit so the UI can redraw them over a newly loaded base map.
     */
    private List<MsgPb.Msg> lines = new ArrayList<>();//笔迹列表
    // 最近检查过的题目id，最多保留两个
    private List<String> recentItemIds = new ArrayList<>(2);
    /**
     * Last pen connection state and battery, cached by onPenState so getInitData can replay them
     * to a UI that attaches later.
     */
    private boolean isConnect;
    private int battery;

    /**
     * Cache file descriptor for live strokes, rebuilt in onPenMessageReceivedOld and
     * onReceivedRfid. Its real-user id is compared with the scanned card's student id to detect a
     * student switch.
     */
    private YQPenCacheFileName cfnRealTime;
    /**
     * Student from the last card or RFID scan. Null means no card is active, either because none
     * was scanned or because a fixed page or onDestroyData cleared it.
     */
    private YQPenPenUser currentUser;
    private YQPenUICallbackInterface yqPenUICallbackInterface;//UI回调接口，需要将切换学生的通知回传

    /**
     * Server paths appended to YQPenProxy's host; each one is requested as a form-encoded POST.
     */
    private static final String GET_PAGE_INFO_URL = "/v1/celebi/bPen/teacherHandwrote.vpage";
    private static final String GET_AI_EXPLAIN_STATUS = "/v1/celebi/bPen/loadAiExplainStatus.vpage";
    private static final String GET_TOTAL_SCORE = "/v1/celebi/bPen/loadStudentScore.vpage";

    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //当前正在批改的学生
    private String studentName;
    /**
     * Set only through changeUser and cleared by onDestroyData. It is sent as sid with page
     * requests and used as the key for local score storage; string concatenation turns a null id
     * into the text "null" in request parameters.
     */
    private String studentId;

    /**
     * Local score store. Scores marked on page load, recognized scores and undos are written here
     * so they are kept until tryUploadPendingData sends them.
     */
    private ScoreDataManager scoreDataManager;

    // 数据管理类单例
    public static synchronized CorrectDataManager getInstance() {
        // The synchronized method ensures that concurrent first calls build only one instance.
        if (instance == null) {
            instance = new CorrectDataManager();
        }
        return instance;
    }


    /**
     * Registering as the identify listener here is what routes recognition results into
     * onIdentifyQuestion and onIdentifyTotal.
     */
    CorrectDataManager() {
        addPenMessageListener();
        scoreDataManager = ScoreDataManager.getInstance();

    }

    // 注册笔监听
    public void addPenMessageListener() {
        // 注册LineIdentifyManager的判题结果
        LineIdentifyManager.getInstance().setListener(this);
    }

    // 移除笔监听
    public void removePenMessageListener() {

    }

    //设置UI回调
    public void addUiListener(YQPenUICallbackInterface yqPenUICallbackInterface) {
        this.yqPenUICallbackInterface = yqPenUICallbackInterface;
    }

    //设置数据管理类监听
    public void setListener(DrawDataListener listener) {
        // Only one listener is held, and a later call replaces the earlier one. Posted callbacks
        // read this field when they run, so setting it to null stops pending updates from being
        // delivered.
        this.listener = listener;
    }

    //清除数据和笔迹
    public void clearData() {
        // Only pageData and currentPage are reset; scores and strokes stay. With currentPage set
        // to "", the next stroke that carries any page id is treated as a page change and reloads.
        pageData = null;
        currentPage = "";
    }

    //UI初始化的时候，通过该接口获取一次当前笔的状态
    public void getInitData(String resourceId) {
        // Replays cached state to a UI that attaches after data has already arrived: the student
        // name, the pen state and, when a page is loaded, its page info with scores and strokes.
        if (listener == null) {
            return;
        }
        // pageData and questionScores are copied into locals so the posted runnable uses the
        // references current at call time, even if a page change replaces the fields before it
        // runs. lines is read from the field instead.
        PageDataModel pageData = this.pageData;
        List<QuestionScoreModel> questionScores = this.questionScores;
        // Card pages carry no page info to replay, so only the student and the pen state are sent
        // for them.
        boolean isUniquePage = UserUtils.isUserCardPage(resourceId);
        mainHandler.post(() -> {
            // The listener may have been cleared between posting and running, hence the second
            // check.
            if (listener == null) {
                return;
            }
            //通知学生改变
            listener.onDataChangeUser(studentName);
            //更新电量显示
            listener.onDataPenState(isConnect, battery);

            //写回页面数据
            if (!isUniquePage && pageData != null && pageData.getPageInfo() != null) {
                PageInfoModel pageInfo = pageData.getPageInfo();
                String url = pageData.getJudgingImg().getStudentAndTeacherBaseMapUrl();
                listener.onDataPageInfoInit(pageInfo, url, questionScores, lines, true);
            }
        });


    }

    // 获取主线用于网络请求 页面数据与评分结果
    public void getPageInfo(final String resourceId) {
        // 金数项目
        if (JinshuLiveInfoManager.Companion.getInstance().getBusinessType() == DrawBusinessType.LIVE) {
            // In live-room mode the page is loaded through the Jinshu managers instead of the
            // grading endpoint. The room id is read on the calling thread before the worker
            // starts.
            String roomId = JinshuLiveInfoManager.Companion.getInstance().getCurrentRoomId();
            // A new worker thread is started on each call, and this path has no isLoading guard,
            // so repeated calls each issue a request.
            new Thread(() -> {
                try {
                    JinshuPenInfoManager.Companion.getInstance().getPracticeByIdAsync(roomId, resourceId, new JinshuPenInfoManager.PracticeCallback() {
                        @Override
                        public void onResult(JSONObject practice) {
                            // The practice object is only tested for presence; the page model
                            // itself comes from pageJsonToEntityAsync using the resource id.
                            if (practice != null) {
                                JinshuLiveInfoManager.Companion.getInstance().pageJsonToEntityAsync(resourceId, new JinshuLiveInfoManager.PageInfoCallback() {
                                    @Override
                                    public void onResult(PageInfoModel pageInfo) {
                                        if (listener != null && pageInfo != null) {
                                            // Live pages have no student, so the current student
                                            // is cleared. changeUser does nothing when studentId
                                            // is already "".
                                            changeUser("", "");
                                            mainHandler.post(() -> {
                                                if (listener != null) {
                                                    // Live pages start with an empty score list and use
                                                    // the page's puma URL as the base map.
                                                    listener.onDataPageInfoInit(pageInfo, pageInfo.getPumaUrl(), new ArrayList<>(), lines, true);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onDataError("未获取到当前页面信息", true);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown while the call is issued on this worker thread and
                    // reports them to the UI as a fatal error.
                    e.printStackTrace();
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onDataError("获取页面信息异常: " + e.getMessage(), true);
                        }
                    });
                }
                // Set once the try block returns or throws, whatever the outcome, so later strokes
                // on the same page do not start another live request.
                isRequestSucess = true;
            }).start();
        } else {
            getPageInfoOrigin(resourceId);
        }
    }
    // 获取页面数据与评分结果
    public void getPageInfoOrigin(final String resourceId) {
        // A request already in flight makes this call a no-op. The stroke handlers call again on
        // the next stroke while isRequestSucess is false.
        if (isLoading) {//正在加载不响应
            return;
        }
        // Student card pages and empty ids are not page content and are never fetched.
        if (UserUtils.isUserCardPage(resourceId) || Utils.isStringEmpty(resourceId)) {
            return;
        }
        PenLog.i(TAG, "页面数据" + resourceId);
        Map<String, Object> map = new HashMap<>();
        map.put("pen_page_str", resourceId);
        map.put("pen_sid_str", "" + studentId);
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_request_native", true, map);

        // The loading flag is raised and the success marker lowered before enqueueing. A stroke
        // that arrives during the request therefore neither starts a duplicate nor counts the page
        // as loaded.
        isLoading = true;
        if (listener != null) {
            listener.showLoading(true);
        }
        isRequestSucess = false;

        String url = YQPenProxy.getInstance().getHost() + GET_PAGE_INFO_URL;
        FormBody.Builder formBody = new FormBody.Builder()
                .add("pageId", resourceId)
                .add("dotFlag", "true");

        // 非固定页面使用sid参数
        if (!UserUtils.isUniquePage(resourceId)) {
            // Fixed pages are requested without a student. For other pages the student id is sent
            // too, as the text "null" when none is set yet.
            formBody.add("sid", "" + studentId);
        }
        Request request = new Request.Builder().post(formBody.build()).url(url).build();
        // OkHttp runs these callbacks on a worker thread, so every listener call below is posted
        // to mainHandler.
        OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clearing the loading flag first lets the next stroke retry right away, because
                // isRequestSucess ends false on this path.
                isLoading = false;
                final String errorMessage = "网络请求失败: " + e.getMessage();

                Map<String, Object> map1 = new HashMap<>();
                map1.put("pen_error_str", e.getMessage());
                map1.put("pen_page_str", resourceId);
                map1.put("pen_sid_str", "" + studentId);
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_error_native", true, map1);

                PenLog.e(TAG, errorMessage);

                // 使用Handler切换到主线程
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDataError(errorMessage, true);
                            }
                        }
                    });
                }

                isRequestSucess = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseData = null;
                try {
                    // The flag is cleared before parsing, so a new request may begin while this
                    // response is still being handled.
                    isLoading = false;
                    // The body is read and parsed as JSON before the HTTP status is checked. A
                    // non-JSON error body therefore goes to the catch block and is reported as a
                    // parse error rather than by its status code.
                    responseData = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseData);

                    if (!response.isSuccessful()) {
                        // 请求失败，显示错误信息
                        final String errorMsg = "请求失败，状态码: " + response.code();
                        if (listener != null) {
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onDataError(errorMsg, true);
                                }
                            });
                        }
                        return;
                    }

                    // A false success flag means the server has no graded data for this page,
                    // though it may still return a bare page layout under pumaInfo.
                    boolean success = jsonObject.optBoolean("success");
                    if (!success) {
                        //防止获取的数据过时，页面已经不一致
                        if (!currentPage.equals(resourceId)) {
                            // If the pen moved to another page while this request was in flight,
                            // the answer is dropped and currentPage is requested instead. Posting
                            // to the main thread lets that request start after isLoading has
                            // already been cleared.
                            mainHandler.post(() -> getPageInfo(currentPage));
                            return;
                        }

                        JSONObject pumaInfo = jsonObject.optJSONObject("pumaInfo");
                        // Without pumaInfo the UI still gets an empty PageInfoModel for the id
                        // with pageSuccessLoad false, so it can reset the board, followed by the
                        // server message as a fatal error.
                        if (pumaInfo == null) {
                            final String errorMessage = jsonObject.optString("message", "未知错误");
                            // Clears the student so the UI does not keep showing the previous
                            // student's name on a page with no data.
                            changeUser("", "");

                            if (listener != null) {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onDataChangeUser("");
                                        //进行页面数据变更
                                        PageInfoModel pageInfo = new PageInfoModel(resourceId);
                                        // The student name is cleared in the UI before the board
                                        // reset and before the error, in that order, within one
                                        // posted runnable.
                                        listener.onDataPageInfoInit(pageInfo, "", new ArrayList<>(), lines, false);
                                        listener.onDataError(errorMessage, true);
                                    }
                                });

                            }
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("pen_error_str", errorMessage);
                            map1.put("pen_page_str", resourceId);
                            map1.put("pen_sid_str", "" + studentId);
                            YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_error_native", true, map1);
                            // Marked as handled even though no page was found, so strokes on this
                            // page do not keep repeating the same request.
                            isRequestSucess = true;
                            return;
                        }

                        // A page layout without scores: the UI gets an empty score list with the
                        // puma URL as base map and pageSuccessLoad true, then the server message
                        // as a non-fatal error.
                        final PageInfoModel finalPageInfo = PageInfoModel.fromJson(pumaInfo);

                        if (listener != null && finalPageInfo != null) {
                            changeUser("", "");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDataPageInfoInit(finalPageInfo, finalPageInfo.getPumaUrl(), new ArrayList<>(), lines, true);
                                    }
                                }
                            });
                        }
                        // 打印服务器返回的错误信息
                        final String errorMsg = jsonObject.optString("message", "未知错误");
                        PenLog.i(TAG, "服务器返回信息: " + errorMsg);
                        if (listener != null) {
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onDataError(errorMsg, false);
                                    // The toast is shown inside the listener check, so it appears
                                    // only when a UI is attached.
                                    YQZYToast.getCustomToast(errorMsg).show();
                                }
                            });
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("pen_img_str", finalPageInfo.getPumaUrl());
                        map.put("question_num", 0);
                        map.put("pen_error_str", errorMsg);
                        map.put("pen_sid_str", "" + studentId);
                        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_success_native", true, map);
                        // Counted as handled so later strokes do not request the page again.
                        isRequestSucess = true;

                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("data");

                    // A success answer without data leaves isRequestSucess false, so the next
                    // stroke on this page requests again.
                    if (data == null) {
                        PenLog.i(TAG, "成功无data" + resourceId);
                        //通知界面返回错误
                        if (listener != null) {
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onDataError("返回数据格式错误", true);
                                }
                            });
                        }
                        return;
                    }
                    //防止获取的数据过时，页面已经不一致
                    if (!currentPage.equals(resourceId)) {
                        // The same staleness guard as above, checked before pageData is
                        // overwritten so that an answer for an old page cannot replace the current
                        // one.
                        mainHandler.post(() -> getPageInfo(currentPage));
                        return;
                    }

                    // 使用PageDataModel解析
                    pageData = PageDataModel.fromJson(data);

                    if (listener != null && pageData != null) {
                        // The server's student becomes current. changeUser ignores an unchanged id
                        // and also the text "null" produced when the id is absent.
                        changeUser(pageData.getStudentName(), "" + pageData.getStudentId());
                    }
                    questionScores = pageData.getQuestionScores();
                    // In native correcting mode, unjudged questions whose scoreStep is "-3", "-4"
                    // or "-5" and that have no stored score result are marked as judged and saved
                    // locally. For example, judge "", judgeScoreResult "null" and scoreStep "-4"
                    // becomes judge "TRUE" with correctType 1, while the same question with
                    // judgeScoreResult "8" is skipped.
                    if (YQPenTools.nativeCorrect) {
                        //将笔记中已赋分的题目进行标记
                        for (QuestionScoreModel questionScore : questionScores) {
                            if (Utils.isStringEmpty(questionScore.getJudge())) {//未批改的
                                // 已有赋分结果的题目跳过
                                String judgeScoreResult = questionScore.getJudgeScoreResult();
                                if (!"null".equals(judgeScoreResult) && !Utils.isStringEmpty(judgeScoreResult)) {
                                    continue;
                                }
                                if ("-3".equals(questionScore.getScoreStep()) || "-4".equals(questionScore.getScoreStep()) || "-5".equals(questionScore.getScoreStep())) {
                                    //标记为已经批改，并保存到本地
                                    questionScore.setJudge("TRUE");
                                    questionScore.setCorrectType(1);
                                    scoreDataManager.saveOrUpdateQuestionScore(studentId, pageData.getPageInfo().getPageId(), pageData.getPageInfo().getUniqueIdPerPage(), questionScore);
                                    PenLog.e(TAG, "赋分:" + questionScore.getName());
                                }
                            }
                        }
                    }
                    // Copied to a local so the lambda captures the list reference as it is at this
                    // point.
                    List<QuestionScoreModel> _infos = questionScores;
                    // 确保pageInfo不为null
                    if (listener != null&& pageData!=null&&pageData.getPageInfo()!=null) {
                        // With page info present, the base map is the judging image URL; otherwise
                        // the UI still gets the scores, with null page info, so it can rebuild the
                        // board.
                        PageInfoModel pageInfo = pageData.getPageInfo();
                            String url = pageData.getJudgingImg().getStudentAndTeacherBaseMapUrl();
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onDataPageInfoInit(pageInfo, url, _infos, lines ,true);
                                }
                            });

                    }else if (listener != null) {
                        // 通知重新添加画板
                        mainHandler.post(() -> {
                            if (listener != null) {
                                // pageInfo为null时，传null
                                listener.onDataPageInfoInit(null, "", _infos, lines, true);
                            }
                        });
                    }
                    if (YQPenTools.nativeCorrect) {
                        // Seeds the recognizer with the loaded scores and the page expansions so
                        // later strokes can be matched to questions. This runs after the listener
                        // update has been posted.
                        LineIdentifyManager.getInstance().initPage(questionScores, pageData.getExpansions());
                    }
                    isRequestSucess = true;
                    Map<String, Object> map = new HashMap<>();
                    if(pageData!=null&&pageData.getPageInfo()!=null){
                        map.put("pen_page_str" , pageData.getPageInfo().getPageId());
                        map.put("pen_sid_str", pageData.getStudentId());
                        map.put("pen_img_str", pageData.getPageInfo().getPumaUrl());
                    }
                    // The success event carries the question count; page, student and image are
                    // added only when page info exists.
                    map.put("question_num", questionScores.size());
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_success_native", true, map);

                } catch (Exception e) {
                    // Any failure above ends here, including parse errors and null fields. The
                    // page stays marked as not loaded, full request and response details are
                    // logged, and the UI gets a fatal error.
                    isRequestSucess = false;
                    // 详细错误信息的日志输出
                    PenLog.e(TAG, "=== getPageInfo异常详细信息 ===");
                    PenLog.e(TAG, "请求URL: " + call.request().url().toString());
                    PenLog.e(TAG, "请求方法: " + call.request().method());
                    PenLog.e(TAG, "请求头: " + call.request().headers().toString());
                    PenLog.e(TAG, "响应状态码: " + response.code());
                    PenLog.e(TAG, "响应消息: " + response.message());
                    PenLog.e(TAG, "响应头: " + response.headers().toString());
                    PenLog.e(TAG, "响应是否成功: " + response.isSuccessful());

                    if (response.body() != null) {
                        PenLog.e(TAG, "响应体内容类型: " + response.body().contentType());
                        PenLog.e(TAG, "响应体内容长度: " + response.body().contentLength());
                    }

                    // 完整的异常堆栈信息
                    String exceptionMessage = e.getMessage();
                    StackTraceElement[] stackTrace = e.getStackTrace();

                    // 构建完整的错误信息
                    StringBuilder errorBuilder = new StringBuilder();
                    errorBuilder.append("getPageInfo异常:\n");

                    // 请求参数信息
                    errorBuilder.append("请求参数: pageId=").append(resourceId);
                    errorBuilder.append(", dotFlag=true");
                    if (!UserUtils.isUniquePage(resourceId)) {
                        errorBuilder.append(", sid=").append(studentId);
                    }
                    errorBuilder.append("\n");

                    // 添加响应数据（如果有）
                    if (responseData != null) {
                        errorBuilder.append("返回数据: ").append(responseData);
                    } else {
                        errorBuilder.append("响应体为空或读取失败");
                    }
                    errorBuilder.append("\n");

                    // 异常信息
                    errorBuilder.append("异常信息: ").append(exceptionMessage).append("\n");

                    // 堆栈信息
                    StringBuilder stackBuilder = new StringBuilder();
                    // Frames are appended until the text splits into more than ten parts. After k
                    // frames the text "\nf1…\nfk" splits into k+1 parts, counting the leading
                    // empty one, so the loop stops after ten frames and adds "...".
                    for (StackTraceElement element : stackTrace) {
                        stackBuilder.append("\n").append(element.toString());
                        // 限制堆栈深度，避免日志过长
                        if (stackBuilder.toString().split("\n").length > 10) {
                            stackBuilder.append("\n...");
                            break;
                        }
                    }
                    errorBuilder.append("堆栈信息: ").append(stackBuilder);

                    // 打印完整日志
                    PenLog.e(TAG, errorBuilder.toString());

                    final String finalErrorMessage = "解析数据异常: " + e;
                    if (listener != null) {
                        mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onDataError(finalErrorMessage, true);
                            }
                        });
                    }
                    // 埋点
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("pen_error_str", finalErrorMessage);
                    map1.put("pen_page_str", resourceId);
                    map1.put("pen_sid_str", "" + studentId);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "page_back_image_error_native", true, map1);
                }
                // Reached after both the normal path and the catch block. Early returns inside the
                // try skip this line, but the flag was already cleared at the start of onResponse.
                isLoading = false;
            }
        });
    }

    //获取批阅总分的结果
    public void getTotalScoreInfo(String resourceId) {
        // The student is read from pageData rather than from the studentId field, so pageData must
        // be loaded. onIdentifyTotal, the caller in this class, reads pageData before it reaches
        // here.
        String studentId = pageData.getStudentId() + "";
        String url = YQPenProxy.getInstance().getHost() + GET_TOTAL_SCORE;
        FormBody.Builder formBody = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("studentId", studentId);
        Request request = new Request.Builder().post(formBody.build()).url(url).build();
        OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMsg = "网络请求失败: " + e.getMessage();
                Map<String, Object> map = new HashMap<>();
                map.put("pen_page_str", currentPage);
                map.put("pen_sresourceIdid_str", resourceId);
                map.put("studentIdStr", studentId);
                map.put("errorMsg", errorMsg);
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total_fail", true, map);

                PenLog.e(TAG, errorMsg);

                // On a network failure the loading dialog is closed, the failure is spoken and the
                // exception text is toasted, all on the main thread.
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.showLoading(false);
                    }
                    TTSManager.getInstance().speak("总分获取失败，请稍后再试");
                    YQZYToast.getCustomToast("" + e.getMessage()).show();
                });

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // The loading dialog is hidden first, whatever the response, so no later
                    // branch has to close it.
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.showLoading(false);
                        }
                    });
                    // Parsing before the status check means that a non-JSON body on an HTTP error
                    // goes to the catch block instead of the error branch.
                    String responeBody = response.body().string();
                    PenLog.i(TAG, "服务器返回信息: " + responeBody);
                    String msg;
                    JSONObject jsonObject = new JSONObject(responeBody);
                    if (!response.isSuccessful()) {
                        msg = "总分获取失败，请稍后再试";
                        String errorMsg = "总分获取失败 " + response.code() + ":" + response.message();
                        mainHandler.post(() -> {
                            YQZYToast.getCustomToast(errorMsg).show();
                            if (listener != null) {
                                listener.showLoading(false);
                            }
                        });
                        Map<String, Object> map = new HashMap<>();
                        map.put("pen_page_str", currentPage);
                        map.put("pen_sresourceIdid_str", resourceId);
                        map.put("studentIdStr", studentId);
                        map.put("errorMsg", errorMsg);
                        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total_fail", true, map);


                    } else {
                        // Three outcomes are spoken: the numeric total, "not started" when data is
                        // JSON null or missing, or the server's msg when success is false.
                        if (jsonObject.optBoolean("success")) {
                            if (!jsonObject.isNull("data")) {
                                double score = jsonObject.optDouble("data");
                                // 如果分数是整数
                                String tt = "";
                                // Whole numbers lose the decimal part for display and speech: 85.0
                                // becomes "85", while 85.5 stays "85.5".
                                if (score == (int) score) {
                                    tt = "" + (int) score;
                                } else {
                                    tt = "" + score;
                                }
                                String finalTt = tt;
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.showTotalScore(finalTt);
                                    }
                                });

                                msg = "总分" + tt + "分";
                            } else {
                                msg = "暂未开始批改";
                            }
                        } else {
                            msg = "" + jsonObject.optString("msg");
                        }
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("pen_page_str", currentPage);
                        map1.put("pen_sresourceIdid_str", resourceId);
                        map1.put("studentIdStr", studentId);
                        map1.put("totalScore_str", msg);
                        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total_succ", true, map1);


                    }
                    String finalMsg = msg;
                    // The message from whichever branch ran is spoken on the main thread; the
                    // exception path below speaks nothing.
                    mainHandler.post(() -> TTSManager.getInstance().speak(finalMsg));
                } catch (Exception e) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pen_page_str", currentPage);
                    map.put("pen_sresourceIdid_str", resourceId);
                    map.put("studentIdStr", studentId);

                    // 完整的异常堆栈信息
                    String exceptionMessage = e.getMessage();
                    StackTraceElement[] stackTrace = e.getStackTrace();

                    // 构建完整的错误信息
                    StringBuilder errorBuilder = new StringBuilder();

                    // 请求参数信息
                    errorBuilder.append("请求参数: resourceId=").append(resourceId);
                    errorBuilder.append(", studentId=").append(studentId);
                    errorBuilder.append("\n");

                    // 添加响应数据（如果有）
                    String responseData = "";
                    // The body may already have been read above. If reading it again fails, the
                    // text of that failure is logged in place of the body.
                    try {
                        if (response != null && response.body() != null) {
                            responseData = "返回数据: " + response.body().string();
                        }
                    } catch (Exception ex) {
                        responseData = "获取返回数据失败: " + ex.getMessage();
                    }
                    errorBuilder.append(responseData);
                    errorBuilder.append("\n");

                    // 异常信息
                    errorBuilder.append("异常信息: ").append(exceptionMessage).append("\n");

                    // 堆栈信息
                    StringBuilder stackBuilder = new StringBuilder();
                    // The same truncation as in getPageInfoOrigin, but with a limit of five
                    // frames: the text splits into more than five parts after the fifth frame.
                    for (StackTraceElement element : stackTrace) {
                        stackBuilder.append("\n").append(element.toString());
                        // 限制堆栈深度，避免日志过长
                        if (stackBuilder.toString().split("\n").length > 5) {
                            stackBuilder.append("\n...");
                            break;
                        }
                    }
                    errorBuilder.append("堆栈信息: ").append(stackBuilder);

                    // 打印完整日志
                    PenLog.e(TAG, "getTotalScoreInfo异常:\n" + errorBuilder.toString());

                    map.put("errorMsg", exceptionMessage);
                    map.put("requestParams", "请求参数: resourceId=" + resourceId + ", studentId=" + studentId);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total_fail", true, map);


                }
            }
        });
    }

    //获取当前页面分享的状态
    public void loadAiExplainStatus() {
        // 校验学生ID和当前页面
        if (Utils.isStringEmpty(studentId) || Utils.isStringEmpty(currentPage) || pageData == null) {
            // The request needs a student, a current page and loaded page data. When any of them
            // is missing, the UI gets a null status at once, posted the same way as the network
            // results.
            PenLog.w(TAG, "loadAiExplainStatus: studentId or currentPage is empty");
            if (listener != null) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onAiExplainStatusReceived(null);
                    }
                });
            }
            return;
        }

        String url = YQPenProxy.getInstance().getHost() + GET_AI_EXPLAIN_STATUS;
        // The page is identified by the uniqueIdPerPage from pageData rather than by currentPage.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uniqueIdPerPage", "" + pageData.getPageInfo().getUniqueIdPerPage())
                .add("studentId", "" + studentId);

        Request request = new Request.Builder().post(formBody.build()).url(url).build();

        PenLog.i(TAG, "loadAiExplainStatus request: " + url + ", uniqueIdPerPage: " + currentPage + ", studentId: " + studentId);

        OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PenLog.e(TAG, "loadAiExplainStatus failed: " + e.getMessage());

                // 使用Handler切换到主线程执行回调
                if (listener != null) {
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onAiExplainStatusReceived(null);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP success whose JSON has result "success" yields a ShareInfo. Every
                // other outcome, including parse failures, delivers null, so an attached UI gets
                // at most one callback per call.
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        PenLog.i(TAG, "loadAiExplainStatus result: " + responseData);

                        JSONObject jsonObject = new JSONObject(responseData);
                        if ("success".equals(jsonObject.optString("result"))) {
                            // Missing fields fall back to false and empty strings.
                            ShareInfo shareInfo = new ShareInfo(
                                    jsonObject.optBoolean("status", false),
                                    jsonObject.optString("name", ""),
                                    jsonObject.optString("subTitle", ""),
                                    jsonObject.optString("image", ""),
                                    jsonObject.optString("htmlUrl", "")
                            );

                            // 使用Handler切换到主线程执行回调
                            if (listener != null) {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onAiExplainStatusReceived(shareInfo);
                                    }
                                });
                            }
                        } else {
                            // 使用Handler切换到主线程执行回调
                            if (listener != null) {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onAiExplainStatusReceived(null);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        PenLog.e(TAG, "Parse loadAiExplainStatus response failed: " + e.getMessage());
                        // 使用Handler切换到主线程执行回调
                        if (listener != null) {
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onAiExplainStatusReceived(null);
                                }
                            });
                        }
                    }
                } else {
                    PenLog.e(TAG, "loadAiExplainStatus response not successful: " + response.code());
                    // The unread body is closed here; the success path consumes it through
                    // string().
                    response.close();
                    // 使用Handler切换到主线程执行回调
                    if (listener != null) {
                        mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onAiExplainStatusReceived(null);
                            }
                        });
                    }
                }
            }
        });
    }

    public void reGetPageInfo() {
        // Retries the current page. In the non-live path, getPageInfoOrigin ignores an empty
        // currentPage.
        getPageInfo(currentPage);
    }

    // ====================== LineIdentifyManager.IdentifyListener 接口方法 ======================

    @Override
    public void onIdentifyQuestion(List<QuestionScoreModel> _questionScores, boolean isAuto) {
        // Null or empty results are ignored without notifying the UI.
        if (_questionScores == null || _questionScores.size() == 0) {
            return;
        }
        QuestionScoreModel updatedScore = null;
        for (QuestionScoreModel q : _questionScores) {
            String questionId = q.getId();
            // Results without an id cannot be matched to a stored question and are skipped.
            if (questionId == null) {
                continue;
            }
            PenLog.i(TAG, "识别题目  " + q + " " + q.getJudge());

            if (!UserUtils.isUniquePage(currentPage)) {
                // The forgot-card check runs before this result replaces the stored entry and
                // before its correctType is set, so it sees the question's earlier state.
                checkForgetUserCard(q);
            }

            // correctType 3 marks automatic recognition and 2 marks manual. Page-load marking sets
            // 1, and undoQuestion treats any value above 0 as graded.
            q.setCorrectType(isAuto ? 3 : 2);

            boolean recognized = false;

            // An entry with the same id is replaced in place, otherwise the result is appended. A
            // re-recognized question therefore replaces its old score instead of adding a second
            // one.
            for (int i = 0; i < questionScores.size(); i++) {
                String id = questionScores.get(i).getId();
                if (questionId.equals(id)) {  //被识别为一样的题
                    questionScores.set(i, q);
                    recognized = true;
                    break;
                }
            }
            // After the loop this holds the last result that has an id; the UI receives it as the
            // updated score along with the whole list.
            updatedScore = q;
            if (!recognized) {//新识别出来的题
                questionScores.add(q);
            }
            // Statistics and local storage need the page ids, so results that arrive before page
            // info has loaded are kept only in memory.
            if (pageData != null && pageData.getPageInfo() != null) {

                Map<String, Object> map = new HashMap<>();
                map.put("page", pageData.getPageInfo().getPageId());
                map.put("qid", q.getId());
                map.put("qNo", q.getName());
                map.put("judge", q.getJudge());
                map.put("scoreStep", q.getScoreStep());
                map.put("levelOrScore_str", "" + q.getLevelOrScore());
                map.put("sid_str", "" + studentId);
                map.put("isAuto", isAuto);
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "tea_correct_draw", true, map);
                // 存储批改数据到本地
                scoreDataManager.saveOrUpdateQuestionScore(studentId, pageData.getPageInfo().getPageId(), pageData.getPageInfo().getUniqueIdPerPage(), q);
            }
        }
        // The UI is notified once per call, and only when page data is loaded.
        if (listener != null && pageData != null) {
            QuestionScoreModel finalUpdatedScore = updatedScore;
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    //发送问题
                    if (listener != null) {
                        listener.onDataJudgeReceived(questionScores, finalUpdatedScore);
                    }

                }
            });
        }

    }

    @Override
    public void onIdentifyTotal(PenExpansion penExpansion) {
        // The first line needs loaded page data with page info. Otherwise the exception is caught
        // by the empty catch below, and no total is requested or shown.
        try {

            // The total-score request uses the page's uniqueIdPerPage as its resource id.
            String resourceId = pageData.getPageInfo().getUniqueIdPerPage();
            Map<String, Object> map = new HashMap<>();
            map.put("pen_page_str", currentPage);
            map.put("pen_sresourceIdid_str", resourceId);
            YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total", true, map);

            // The loading dialog shown next is closed by the upload failure callback or by
            // getTotalScoreInfo's callbacks. Locally stored scores are uploaded first so the
            // server total includes them, and the total is requested only after the upload reports
            // success.
            PenLog.i(TAG, "统分" + currentPage);
            // 显示加载弹窗
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.showLoading(true);
                }
            });
            // 分数数据本地存储则先上传到服务器
            ScoreDataManager.getInstance().tryUploadPendingData( new ScoreDataManager.UploadResultCallback() {
                @Override
                public void onFailure(String message) {
                    // 埋点 说明进行了分数数据的暂存的相关逻辑
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("pen_page_str", currentPage);
                    map1.put("pen_sresourceIdid_str", resourceId);
                    map1.put("studentIdStr", studentId);
                    map1.put("errorMsg", message);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "an_correct_total_fail", true, map1);

                    // 主线程提示失败
                    mainHandler.post(() -> {
                        YQZYToast.getCustomToast("评分数据上传失败: " + message + "，请稍后再试").show();
                        if (listener != null) {
                            listener.showLoading(false);
                        }
                    });

                }

                @Override
                public void onSuccess() {
                    // 上传成功，继续统分操作
                    getTotalScoreInfo(resourceId);
                }
            });

        } catch (Exception e) {//忽略异常
        }
    }

    // ======================  LineIdentifyManager.IdentifyListener 接口方法 ======================


    public void undoQuestion(QuestionScoreModel question) {
        // Undo needs an id to find the stored question.
        if (question == null || question.getId() == null) {
            return;
        }

        try {
            // 查找对应的题目
            QuestionScoreModel targetQuestion = null;
            int index = -1;

            for (int i = 0; i < questionScores.size(); i++) {
                QuestionScoreModel q = questionScores.get(i);
                if (question.getId().equals(q.getId())) {
                    targetQuestion = q;
                    index = i;
                    break;
                }
            }

            // A question that is not in the current list is ignored silently. For one that is, a
            // positive correctType means it was graded here, by page-load marking or by
            // recognition, and only those are undone.
            if (targetQuestion == null) {
                return;
            }

            // 检查是否已经批改
            if (targetQuestion.getCorrectType() > 0) {
                // 没有页面数据时不处理
                if (pageData == null) {
                    // Without page data there is no original state to restore from and no page id
                    // for the local store.
                    return;
                }
                // 从页面数据中找到题目的初始状态
                QuestionScoreModel originalQuestion = null;

                // 在页面数据中查找原始题目
                for (QuestionScoreModel orig : pageData.getQuestionScores()) {
                    // The original state is looked up by id in the score list held by pageData.
                    if (question.getId().equals(orig.getId())) {
                        originalQuestion = orig;
                        break;
                    }
                }

                if (originalQuestion != null) {
                    // 恢复到原始状态
                    targetQuestion = new QuestionScoreModel();
                    // A new object is built from the original fields with correctState false, and
                    // it replaces the graded entry at the same index.
                    targetQuestion.setId(originalQuestion.getId());
                    targetQuestion.setQid(originalQuestion.getQid());
                    targetQuestion.setName(originalQuestion.getName());
                    targetQuestion.setJudge(originalQuestion.getJudge()); // 恢复原始的judge值
                    targetQuestion.setJudgeScoreResult(originalQuestion.getJudgeScoreResult());
                    targetQuestion.setLevelOrScore(originalQuestion.getLevelOrScore());
                    targetQuestion.setScore(originalQuestion.getScore());
                    targetQuestion.setCorrectType(originalQuestion.getCorrectType()); // 恢复为初始状态
                    targetQuestion.setCorrectState(false); // 设置为未批改
                    targetQuestion.setX(originalQuestion.getX());
                    targetQuestion.setY(originalQuestion.getY());
                    targetQuestion.setW(originalQuestion.getW());
                    targetQuestion.setH(originalQuestion.getH());
                    targetQuestion.setLevel(originalQuestion.getLevel());
                    targetQuestion.setScoreStep(originalQuestion.getScoreStep());
                    targetQuestion.setScoreType(originalQuestion.getScoreType());
                    targetQuestion.setSubstance(originalQuestion.getSubstance());

                    questionScores.set(index, targetQuestion);

                    PenLog.i(TAG, "题目撤销成功: " + question.getId() + " - " + question.getName());
                } else {
                    // 如果找不到原始状态，重置为未批改状态
                    targetQuestion.setJudge("");
                    // Without an original, the graded entry is reset in place: judge empty, score
                    // 0, correctType 0.
                    targetQuestion.setLevelOrScore(0.0);
                    targetQuestion.setCorrectType(0);
                    targetQuestion.setCorrectState(false);

                    PenLog.i(TAG, "题目重置成功: " + question.getId() + " - " + question.getName());
                }

                // 标记撤销在数据库
                if (pageData.getPageInfo() != null) {
                    // Records the undo locally, keyed by question, page id and student.
                    scoreDataManager.markQuestionAsUndone(targetQuestion.getId(), pageData.getPageInfo().getPageId(), studentId);
                }

                // 通知UI更新

                QuestionScoreModel finalTargetQuestion = targetQuestion;
                if (listener != null) {

                    // The recognizer's cache for this question is cleared so the question can be
                    // recognized again. This happens on the main thread and only when a listener
                    // is set, just before the UI gets the updated list.
                    mainHandler.post(() -> {
                        if (listener != null) {
                            // 发送问题
                            LineIdentifyManager.getInstance().cleanCacheByQid(finalTargetQuestion.getId());
                            listener.onDataJudgeReceived(questionScores, finalTargetQuestion);
                            TTSManager.getInstance().speak("批改已取消");
                            YQZYToast.getCustomToast("批改已取消").show();


                        }
                    });
                }
                // 统计埋点
                if (pageData.getPageInfo() != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pen_page_str", pageData.getPageInfo().getPageId());
                    map.put("qid", targetQuestion.getId());
                    map.put("qNo", targetQuestion.getName());
                    map.put("action", "undo");
                    map.put("pen_sid_str", "" + studentId);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "tea_correct_undo", true, map);
                }

            } else {
                // Questions with correctType 0 were not graded in this session. A non-empty score
                // result other than "null" means the server already holds a submitted grade, and
                // that grade is not undone.
                String scoreResult = targetQuestion.getJudgeScoreResult();
                if (!Utils.isStringEmpty(scoreResult) && !scoreResult.equals("null")) {
                    // 已有提交的批改结果，不可取消
                    YQZYToast.getCustomToast("已经提交的批改结果不能取消").show();
                    TTSManager.getInstance().speak("无法取消");
                    PenLog.i(TAG, "无法取消: " + question.getId());
                } else {
                    // 未批改
                    PenLog.i(TAG, "无需取消: " + question.getId());
                    YQZYToast.getCustomToast("未批改无需取消").show();
                    TTSManager.getInstance().speak("无需取消");
                }
            }

        } catch (Exception e) {
            PenLog.e(TAG, "撤销题目失败: " + e.getMessage());
        }
    }


    //切换页面
    private void changePage(String resourceId) {
        // The recognizer and page state are cleared before the UI is told about the new page, and
        // pending local scores are retried last.
        PenLog.i(TAG, "changePage " + resourceId);
        LineIdentifyManager.getInstance().cleanData();
        clearPageData();
        if (listener != null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onDataChangePage(resourceId);
                }
            });
        }
        // 切换页面时重试上传待处理的分数存储数据
        scoreDataManager.tryUploadPendingData();
    }

    //切换学生
    private void changeUser(String _studentName, String _studentId) {
        try {
            // Nothing happens for an unchanged id or for the text "null". A null id throws, and
            // the exception is caught and logged below.
            if (_studentId.equals(studentId) || _studentId.equals("null")) {
                return;
            }
            PenLog.i(TAG, "切换学生" + _studentName);

            // The fields are updated on the calling thread, while the UI notice and the spoken
            // name are posted. QUEUE_ADD queues the name after any speech already in progress.
            studentId = _studentId;
            studentName = _studentName;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onDataChangeUser(_studentName);
                }
                // 播放语音播报
                TTSManager.getInstance().speak(_studentName, TextToSpeech.QUEUE_ADD);
            });

        } catch (Exception e) {
            PenLog.e(TAG, "changeUser error" + e);
        }
    }

    // 检查老师是否忘记点击学生名片就继续批改
    private void checkForgetUserCard(QuestionScoreModel question) {
        // Detects a teacher who keeps grading without scanning the next student's card. It fires
        // when the page has at least three questions, every question already has a judge, and this
        // question was graded earlier with a correctType above 2.
        try {
            String questionId = question.getId();
            // Questions in recentItemIds, the last two checked, are skipped so that rewriting one
            // question does not repeat the tip.
            if (recentItemIds.contains(questionId)) {
                return;
            }
            if (questionScores == null || questionScores.size() < 3) {
                return;
            }
            boolean alreadyCorrected = false;
            // The loop returns as soon as any question lacks a judge, and alreadyCorrected is set
            // for a matching entry before that entry's own judge is tested. Example: questions A,
            // B and C are all judged and A has correctType 3; writing on A again fires the tip,
            // and writing on A once more right after is skipped by the recent list.
            for (QuestionScoreModel q : questionScores) {
                if (q.getId().equals(question.getId()) && q.getCorrectType() > 2) {
                    alreadyCorrected = true;
                }
                // 还有未批改的题目时不提示
                if (Utils.isStringEmpty(q.getJudge())) {
                    return;
                }
            }
            if (alreadyCorrected) {
                PenLog.i(TAG, "忘记点击名片" + currentPage);
                Map<String, Object> map = new HashMap<>();
                map.put("pen_page_str", currentPage);
                map.put("pen_sid_str", "" + studentId);
                map.put("qid", "" + question.getId());
                map.put("qNo", "" + question.getName());
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "un_check_user_card", true, map);
                // The tip is shown only when the setting allows it or the server type is "test",
                // while the event is recorded either way. Unlike most listener calls here,
                // tipNoCheckUser is invoked on the calling thread without posting.
                if (YQPenTools.isShowNoChangeUserTip() || "test".equals(BaseAppInfoConfig.getAppServerType())) {
                    if (listener != null) {
                        listener.tipNoCheckUser(studentName);
                    }
                }
            }
            // Keeps at most the two most recent ids, removing the oldest first.
            if (!recentItemIds.contains(questionId)) {
                recentItemIds.add(questionId);
                if (recentItemIds.size() > 2) {
                    recentItemIds.remove(0);
                }
            }
        } catch (Exception e) {
            PenLog.i(TAG, "checkForgetUserCard异常: " + e.getMessage());
        }
    }

    /**
     * Resets page, student and pen-card state and drops the singleton. The listeners and the
     * recognizer registration are left as they are.
     */
    public void onDestroyData() {
        currentPage = "";
        this.studentId = "";
        this.studentName = "";
        // 清除分数数据缓存
        pageData = null;
        cfnRealTime = null;
        currentUser = null;
        questionScores.clear();
        lines.clear();//笔迹列表
        instance = null;

    }

    //清除笔迹与分数
    private void clearPageData() {
        // Unlike clearData, this keeps currentPage, so the next stroke on the same page does not
        // count as a page change.
        questionScores.clear();
        pageData = null;
        lines.clear();//笔迹列表
    }

    //获取笔迹收到的批注
    public boolean onPenMessageReceived(MsgPb.Msg msg) {
        String resourceId = msg.getData().getPage();
        // Some pens send an empty page while switching. Such messages are ignored without clearing
        // state and reported as not handled.
        if (Utils.isStringEmpty(resourceId)) {
            PenLog.i(TAG, "页码为空");
            // 有些笔切换页码时会传空的页码，不清除直接return
            return false;
        }
        // currentPage is updated before changePage and getPageInfo, so a response for the previous
        // page fails its staleness check.
        if (!currentPage.equals(resourceId)) {
            currentPage = resourceId;
            changePage(resourceId);
            getPageInfo(currentPage);
        } else {
            // On the same page, each stroke retries loading until a result has been handled;
            // isLoading keeps those retries from overlapping.
            if (!isRequestSucess) {
                getPageInfo(currentPage);
            }
        }
        // The stroke is stored after changePage has cleared the old strokes, so the first stroke
        // of a new page is kept.
        lines.add(msg);
        if (YQPenTools.nativeCorrect) {
            LineIdentifyManager.getInstance().addLine(msg);
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //发送笔迹数据
                    if (listener != null) {
                        listener.onDataMessageReceived(msg);
                    }
                }
            });
        }
        return true;
    }

    //获取笔迹收到的离线数据
    public boolean onPenMessageReceivedOffline(MsgPb.Msg msg) {
        // Offline strokes are only forwarded to the UI. They do not change the page, load data,
        // join lines or reach the recognizer.
        if (Utils.isStringEmpty(msg.getData().getPage())) {
            PenLog.i(TAG, "页码为空");
            // 有些笔切换页码时会传空的页码，不清除直接return
            return false;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //发送笔迹数据
                    if (listener != null) {
                        listener.onDataMessageReceivedOffline(msg);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Page data is cleared before the switch, but currentPage is not. Callers that need a reload,
     * the card and RFID handlers, reset it to "" first.
     */
    public void onPenChangeUser(String studentId, String studentName) {
        PenLog.i(TAG, "切换名片卡" + studentName);
        // 笔切换当前用户时，清除老数据
        clearPageData();
        changeUser(studentName, studentId);
    }

    // 收到笔的状态改变的消息，回调给UI
    public void onPenState(boolean conn, int battery) {
        // 更新笔的状态
        this.isConnect = conn;
        // Cached so that getInitData can replay the state.
        this.battery = battery;
        // 更新UI
        if (listener != null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onDataPenState(conn, battery);
                }
            });
        }
    }


    //旧版笔迹处理逻辑，包含名片卡切换学生
    public boolean onPenMessageReceivedOld(MsgPb.Msg msg) {
        // Legacy handler that also reads student cards from page ids. Each page is classified by
        // fileId: 2 for a fixed page, which clears card state; 4 for the card of a known student;
        // 1 for any other dynamic page. An unrecognized card page shows a tip and is rejected.
        try {
            String resourceId = msg.getData().getPage();
            if (Utils.isStringEmpty(resourceId)) {
                PenLog.i(TAG, "页码为空");
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_empty_page", null);
                // 有些笔切换页码时会传空的页码，不清除直接return
                return false;
            }
            int unUseless = 0;

            int fileId = 0;
            // Leaving card state empty on a fixed page means a later dynamic page needs a new card
            // scan before it loads.
            if (UserUtils.isUniquePage(resourceId)) {
                // fileId为2的时候，为固定页码
                fileId = 2;
                cfnRealTime = null;
                currentUser = null;
            } else {
                // 页码不为空且不等于固定页面的页码，则判定为动态页码
                YQPenPenUser user = UserUtils.getUser(resourceId);
                if (user != null) {
                    // 名片卡，切换学生信息
                    if (currentUser == null || !Utils.isStringEquals(currentUser.getPage(), user.getPage())) {
                        // The UI is told only when the card differs from the one already active,
                        // compared by card page.
                        currentUser = user;
                        if (yqPenUICallbackInterface != null) {
                            yqPenUICallbackInterface.changeUser(user);
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("pen_stuId_num", user.getStudentId());
                        map.put("pen_page_str", resourceId);
                        // A meta retain of 0 marks a live stroke; any other value marks an offline
                        // one.
                        map.put("pen_lineStatus_str", msg.getMeta().getRetain() == 0 ? "online" : "offline");//retain为0表示实时，否则为离线
                        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_checked_user", true, map);

                    }

                    fileId = 4;
                } else if (UserUtils.isUserCardPage(resourceId)) {
                    // 非本班学生
                    if (yqPenUICallbackInterface != null) {
                        yqPenUICallbackInterface.showTipDialog("非本班学生，请点击本班学生名片重新批改\n(" + resourceId + ")");
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("pen_studentCards_num", YQPenProxy.getInstance().getUerCardSize());
                    map.put("pen_page_str", resourceId);
                    map.put("pen_yrymPageHeads_num", YQPenProxy.getInstance().getUerRulesSize());
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "undiscern_student_error_class", true, map);

                    return false;
                } else {

                    fileId = 1;
                }
            }
            // A dynamic page with no card seen yet is not loaded. The user list is refreshed when
            // the pen is not usable, pages that fail isYQPage are dropped with only an event, and
            // other pages show a tip to scan a card.
            if (currentUser == null && fileId == 1) {
                // 从未扫过学生名片，且是动态页面，不会去请求页码
                if (!YQPenProxy.getInstance().checkPenCanUse()) {
                    YQPenProxy.getInstance().getUserList(null, "unRecoStuPage", null);
                }
                if (!UserUtils.isYQPage(resourceId)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pen_page_str", resourceId);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_err_page", true, map);

                    return false;
                }

                if (yqPenUICallbackInterface != null) {
                    yqPenUICallbackInterface.showTipDialog("未选择本班学生，请点击本班学生名片重新批改\n(" + resourceId + ")");
                }


                Map<String, Object> map = new HashMap<>();
                map.put("pen_studentCards_num", YQPenProxy.getInstance().getUerCardSize());
                map.put("pen_page_str", resourceId);
                map.put("pen_yrymPageHeads_num", YQPenProxy.getInstance().getUerRulesSize());
                YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "undiscern_student", true, map);

                return false;
            }

            // realUserId comes from YQPenProxy's user id; userId and userName fall back to "" when
            // no card is active.
            String realUserId = YQPenProxy.getInstance().getUserId() + "";
            String userId = currentUser == null ? "" : currentUser.getStudentId();
            String userName = currentUser == null ? "" : currentUser.getName();
            // For card pages, unUseless flags a student switch: 1 when no cache descriptor exists
            // or its real-user id differs from the card's student id, 0 otherwise. Example: if
            // getRealUserId() returns "S1" and the card belongs to "S2", the value is 1; a card
            // for "S1" gives 0.
            if (fileId == 4) {
                unUseless = cfnRealTime == null ? 1 : cfnRealTime.getRealUserId().equals(userId) ? 0 : 1;
            }
            // The descriptor is rebuilt when it is missing, on a switch, or when the page differs.
            if (cfnRealTime == null || unUseless != 0 || !cfnRealTime.getPage().equals(resourceId)) {
                cfnRealTime = new YQPenCacheFileName(resourceId, realUserId, userId, fileId);
            }
            //点击了卡片
            if (unUseless != 0) {
                // On a switch the page is reset to "" and the student is changed; the card stroke
                // itself is neither drawn nor stored.
                currentPage = "";
                pageData = null;
                onPenChangeUser(userId, userName);
                return true;
            }

            // Card strokes and strokes on the current page keep the page and only retry loading if
            // needed; a stroke on any other page starts a page change.
            if (fileId == 4 || currentPage.equals(resourceId)) {//当前为同一页面

                if (!isRequestSucess) {
                    getPageInfo(currentPage);
                }
            } else {
                //当前页面为新页面
                currentPage = resourceId;
                changePage(resourceId);
                getPageInfo(currentPage);
            }

            lines.add(msg);
            if (YQPenTools.nativeCorrect) {
                LineIdentifyManager.getInstance().addLine(msg);
            }
            if(listener != null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //发送笔迹数据
                        if(listener != null){
                            listener.onDataMessageReceived(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors are logged, and the message is still reported as handled.
            PenLog.i(TAG, "笔迹处理报错" + e);
            e.printStackTrace();
            return true;
        }
        return true;

    }

    //收到笔的RFID名片信息
    public boolean onReceivedRfid(YQPenPenUser user) {
        // Only a different student triggers a switch; a repeated scan of the same student is
        // accepted with no effect.
        if (currentUser == null || !Utils.isStringEquals(currentUser.getStudentId(), user.getStudentId())) {
            currentUser = user;
            // 通知UI界面
            if (yqPenUICallbackInterface != null) {
                yqPenUICallbackInterface.changeUser(user);
            }

            // The descriptor gets an empty page and fileId 4, as for a paper card, so the next
            // card stroke compares against this student.
            cfnRealTime = new YQPenCacheFileName("", YQPenProxy.getInstance().getUserId() + "", currentUser.getStudentId(), 4);
            // Resetting currentPage makes the next stroke reload its page for the new student.
            currentPage = "";
            pageData = null;
            onPenChangeUser(currentUser.getStudentId(), currentUser.getName());
            Map<String, Object> map = new HashMap<>();
            map.put("pen_stuId_num", user.getStudentId());
            map.put("pen_card_type", "rfid");
            YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_checked_user", true, map);
        }
        return true;

    }


    /**
     * 给老师端Activity对接实时数据
     */
    public interface DrawDataListener {
        //获取到学生信息
        void onDataChangeUser(String studentName);

        //切换页码
        void onDataChangePage(String resourceId);

        //获取到判题结果
        void onDataJudgeReceived(List<QuestionScoreModel> questionScores, QuestionScoreModel updatedScore);

        //获取到PageInfo
        void onDataPageInfoInit(PageInfoModel pageInfo, String baseMapUrl, List<QuestionScoreModel> questionScores,
                                List<MsgPb.Msg> lines, boolean pageSuccessLoad);

        //获取到笔迹消息
        void onDataMessageReceived(MsgPb.Msg msg);

        // 提示未点击学生名片
        void tipNoCheckUser(String studentName);

        //获取到离线笔迹消息
        void onDataMessageReceivedOffline(MsgPb.Msg msg);

        //获取到异常信息
        void onDataError(String error, boolean wrError);

        //获取到笔状态的更新
        void onDataPenState(boolean isConnected, int battery);

        // 显示/隐藏加载状态
        void showLoading(boolean show);

        // 展示总分提示横幅
        void showTotalScore(String percent);

        // 接收AI讲解状态
        void onAiExplainStatusReceived(ShareInfo shareInfo);
    }


    /**
     * Plain holder for the AI explanation share status, which loadAiExplainStatus fills from the
     * top-level fields of the server JSON.
     */
    public static class ShareInfo {
        public boolean canShare;
        public String name;
        public String subTitle;
        public String image;
        public String htmlUrl;

        public ShareInfo(boolean canShare, String name, String subTitle, String image, String htmlUrl) {
            this.canShare = canShare;
            this.name = name;
            this.subTitle = subTitle;
            this.image = image;
            this.htmlUrl = htmlUrl;
        }
    }

}
