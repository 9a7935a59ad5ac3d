/*
 * Records a pen annotation session and submits it with a voice recording. Each incoming pen
 * message is stamped with the recording position and a session id, appended as JSON to a per-user
 * cache file, and also buffered in memory. The buffered points and the page id drive server
 * lookups of the student and the question, whose results are posted through a Handler to the
 * registered YQPenRecordInterface. When the caller supplies the recording, the cache file is
 * uploaded to OSS, and the returned URL, recording and lookup results are submitted together. A
 * successful submit deletes the cache file, and session state lives in the shared instance until
 * release().
 */
package com.sybelio.yqpen.mark;

import android.os.Handler;
import android.os.Message;

import com.googlecode.protobuf.format.JsonFormat;
import com.sybelio.aliupload.CommonAliUploadNewManager;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.cache.YQPenCorrectionUpload;
import com.sybelio.library.yqpensdk.cache.YQPenFileUtils;
import com.sybelio.library.yqpensdk.cache.YQPenPointCache;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.common.YQPenUtil;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.bean.YQPenMarkSubmitData;
import com.sybelio.yqpen.bean.YQPenMarkSubmitResource;
import com.sybelio.yqpen.bean.YQPenMarkSubmitTalk;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.bean.YQPenQuestionData;
import com.sybelio.yqpen.common.UserUtils;
import com.sybelio.yqpen.request.YQPenMarkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class YQPenMarkProxy {

    private final String TAG = "YQPenMarkProxy_PG";
    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads never
     * see a partly built instance.
     */
    private static volatile YQPenMarkProxy sInstance = null;
    private YQPenRecordInterface yqPenInterface;
    private File markCachefile;
    /**
     * Session id shared by every message of a session: empty until the first saveMarkLine, then
     * fixed until release() clears it.
     */
    private String targetQId = "";
    private String folderName = "markup";
    /**
     * Written with recordState into each message's meta extra as "time,state".
     */
    private int recordTime = 0;

    private int recordState = 0;// 记录语音的状态 0正常 1暂停
    private YQPenQuestionData questionData;
    private YQPenPenUser student;
    private String mp3Url;
    private int mp3Duration;
    /**
     * Throttle for question requests: getPageInfo clears it when a request starts, and the delayed
     * TAG_GET_QUESTION_INFO message sets it again, so at most one request is started per
     * TAG_GET_QUESTION_TIME window.
     */
    private boolean canGetQuestion = true;
    private final int TAG_GET_QUESTION_INFO = 2303161;
    private final int TAG_GET_USER_DATA = 2303221;
    private final int TAG_GET_QUESTION_DATA = 2303222;
    private String lineUrl;
    /**
     * Three seconds between question requests.
     */
    private final long TAG_GET_QUESTION_TIME = 3 * 1000L;

    public static YQPenMarkProxy getInstance() {
        if (sInstance == null) {
            synchronized (YQPenMarkProxy.class) {
                if (sInstance == null) {
                    sInstance = new YQPenMarkProxy();
                }
            }
        }
        return sInstance;
    }

    public YQPenMarkProxy() {

    }

    /**
     * Named by user id only, so each user has one cache file that persists across sessions until
     * it is deleted or moved to the log.
     */
    private String getCacheFileName() {
        return YQPenProxy.getInstance().getUserId() + "";
    }

    /**
     * Resolves filesDir/point/markup/<userId>, creating the directories but not the file itself,
     * which writePointData creates; returns null if anything throws.
     */
    private File getMarkCacheFile() {
        try {
            File bbPenCacheFile = getBBPenCacheFile();
            File markupFile = new File(bbPenCacheFile, folderName);
            YQPenFileUtils.createFile(markupFile);
            return new File(markupFile, getCacheFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File getBBPenCacheFile() {
        File filesDir = ContextProvider.getApplicationContext().getFilesDir();
        File penDir = new File(filesDir, "point");
        YQPenFileUtils.createFile(penDir);
        return penDir;
    }

    /**
     * Called only for points whose page maps to no known user, after the point is already in the
     * cache file.
     */
    private void getPageInfo(MsgPb.Msg msg) {
        String brandPage = YQPenUtil.getBrandPage(msg);
        // lastPageId in getUserInfo keeps repeated points from one page from sending repeated
        // requests.
        if (student == null && UserUtils.isUniquePage(brandPage)) {
            getUserInfo(brandPage);
        }
        // Every message except the first in the buffer is preceded by the two characters "\r\n";
        // the "+ 2" in getQuestionInfo's callbacks depends on this separator length.
        if (stringBuilder.length() == 0) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder.append("\r\n");
        }
        stringBuilder.append(new JsonFormat().printToString(msg));
        // With no question yet and the throttle open, the delayed reopen message is queued before
        // the request, so it arrives whether or not the request answers.
        if (questionData == null && canGetQuestion) {
            canGetQuestion = false;
            mHandler.sendEmptyMessageDelayed(TAG_GET_QUESTION_INFO, TAG_GET_QUESTION_TIME);
            getQuestionInfo(brandPage);
        }

    }

    /**
     * The check runs before the increment, so counts 0 to 5 pass and a session makes at most six
     * question requests, until release() resets the count.
     */
    private int getQuestionIdTimes = 0;

    /**
     * Sends the whole buffered JSON text, not just the page id; the server resolves the question
     * from those points.
     */
    private void getQuestionInfo(final String pageId) {
        if (getQuestionIdTimes > 5) {
            return;
        }
        PenLog.i(TAG, "getQuestionInfo" + stringBuilder.toString());
        getQuestionIdTimes++;
        Map<String, Object> statisticParam = new HashMap<String, Object>();
        statisticParam.put("page_str", pageId);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_question", statisticParam);
        // The request sends every point buffered since the last callback. Both callbacks remove the
        // sent points from the buffer, so the next attempt only carries newer points.
        final int sentLength = stringBuilder.length();
        YQPenMarkManager.INSTANCE.getQuestionInfo(stringBuilder.toString(), new YQPenMarkManager.GetQuestionInfoCallBack() {
            @Override
            public void getQuestionInfoFailed(String errorMsg) {
                // The extra two characters remove the "\r\n" that precedes the next buffered
                // message; if nothing was appended since, StringBuilder.delete clamps the end to
                // the length. Example: 100 chars sent, then "\r\n" plus an 80-char point: deleting
                // 0..102 leaves just that point.
                stringBuilder.delete(0, sentLength + 2);
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("page_str", pageId);
                statisticParam.put("erorMsg", errorMsg);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_question_fail", statisticParam);
            }

            @Override
            public void getQuestionInfoSuccess(YQPenQuestionData data) {
                stringBuilder.delete(0, sentLength + 2);
                // A null result leaves questionData unset, so a later point can start another
                // request once the throttle reopens.
                if (data != null) {
                    questionData = data;
                    // Results go through mHandler, so the listener is called on the Handler's
                    // thread rather than the network callback's.
                    Message msg = Message.obtain();
                    msg.what = TAG_GET_QUESTION_DATA;
                    msg.obj = questionData;
                    mHandler.sendMessage(msg);
                    Map<String, Object> statisticParam = new HashMap<String, Object>();
                    statisticParam.put("page_str", pageId);
                    statisticParam.put("qId_str", data.question.qid);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_question_succ", statisticParam);
                }
            }
        });
    }

    private String lastPageId="";

    /**
     * Repeats for the same page are skipped even if the earlier request failed; only release()
     * clears lastPageId.
     */
    private void getUserInfo(final String pageId) {
        if(pageId.equals(lastPageId)){
            return;
        }
        lastPageId=pageId;

        PenLog.i(TAG, "getUserInfo: " + pageId);
        Map<String, Object> statisticParam = new HashMap<String, Object>();
        statisticParam.put("yjym_page_str", pageId);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_stu", statisticParam);
        YQPenMarkManager.INSTANCE.getUserInfo(pageId, new YQPenMarkManager.GetUserInfoCallBack() {
            @Override
            public void getUserInfoFailed(String errorMsg) {
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("yjym_page_str", pageId);
                statisticParam.put("errorMsg", errorMsg);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_stu_fail", statisticParam);
                PenLog.i(TAG, "getUserInfo: 失败" + pageId);
            }

            @Override
            public void getUserInfoSuccess(YQPenPenUser user) {
                // Once student is set, getPageInfo stops requesting users for the rest of the
                // session.
                student = user;
                Message msg = Message.obtain();
                msg.what = TAG_GET_USER_DATA;
                msg.obj = student;
                mHandler.sendMessage(msg);
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("yjym_page_str", pageId);
                statisticParam.put("stu_id_str", user.getStudentId());
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_req_stu_succ", statisticParam);
                PenLog.i(TAG, "getUserInfo: 成功" + user.getName());
            }
        });
    }

    /**
     * Ends a session: clears the session id, counters, buffer and lookup results. markCachefile,
     * canGetQuestion, recordState and the recording fields keep their values.
     */
    public void release() {
        targetQId = "";
        recordTime = 0;
        getQuestionIdTimes = 0;
        stringBuilder.delete(0, stringBuilder.length());
        student = null;
        questionData = null;
        lastPageId = "";
    }

    /**
     * The time and state stored here are stamped onto every following point by saveMarkLine.
     */
    public void setRecordTime(int recordTime, boolean isPause) {
        PenLog.i(TAG, recordTime + "--" + isPause);
        this.recordTime = recordTime;
        this.recordState = isPause ? 1 : 0;
    }

    public void setRecordState(boolean isPause) {
        this.recordState = isPause ? 1 : 0;
    }

    /**
     * 上传笔迹文件到OSS，成功后提交笔迹和录音信息
     */
    private void upLoadLineToOSS(File markCachefile) {
        PenLog.i(TAG, "笔迹开始上传" + markCachefile.getAbsolutePath());
        // yqPenInterface must be set before this runs, because both outcomes call it without a
        // null check.
        YQPenCorrectionUpload.uploadFileToOSS("homework", "pen_record", markCachefile, new CommonAliUploadNewManager.AliCallbackListener() {
            @Override
            public void requestOnProgress(int percent) {

            }

            @Override
            public void requestError(int errorCode, String connectUrl) {
                PenLog.i(TAG, "笔迹上传失败：" + errorCode + "     " + connectUrl);
                YQZYToast.getCustomToast("笔迹上传失败").show();
                yqPenInterface.onUploadError(connectUrl);
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("pen_filePath_str", markCachefile.getAbsolutePath());
                statisticParam.put("code", errorCode);
                statisticParam.put("msg", connectUrl);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_dot_file_upload_fail", statisticParam);
            }

            @Override
            public void requestSuccess(String fileBusinessKey, String connectUrl) {
                PenLog.i(TAG, "笔迹上传成功：" + fileBusinessKey + "     " + connectUrl);
                // Stored before commitMsg, which reads it into the submitted resource.
                lineUrl = connectUrl;
                commitMsg();
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("file_url_str", connectUrl);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_dot_file_upload_succ", statisticParam);
            }
        });
    }


    /**
     * A null file, which getMarkCacheFile returns on failure, drops the point without writing.
     */
    private void writePointData(String msg, File cacheFile) {
        if (cacheFile == null) {
            return;
        }
        if (!cacheFile.exists()) {
            try {
                // A failed creation is only reported; the append below still runs, and FileWriter
                // in append mode creates a missing file itself.
                cacheFile.createNewFile();
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("pen_filePath_str", cacheFile.getName());
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_file_create_succ", statisticParam);
            } catch (Exception e) {
                Map<String, Object> statisticParam = new HashMap<String, Object>();
                statisticParam.put("pen_filePath_str", cacheFile.getName());
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_file_create_fail", statisticParam);
                PenLog.e(TAG, "error on creat dirs:" + e.getStackTrace());
            }
        }
        try {
            savePoint(cacheFile, msg);
        } catch (Exception e) {
            PenLog.i(TAG, "write " + cacheFile.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        }
    }

    /**
     * 将点追加写入文件
     *
     * @return 1 写入成功，0 内容为空，-1 写入失败
     */
    private int savePoint(File path, String point) {
        // Returns 1 after a full write, 0 for empty input, and -1 on any failure, including a
        // close failure after a successful write.
        if (point == null || point.length() == 0) {
            return 0;
        }
        Writer writer = null;
        // Appends from any thread that locks the application context are serialized, so lines from
        // different writers never interleave.
        synchronized (ContextProvider.getApplicationContext()) {
            try {
                // Append mode keeps earlier points; each record ends with "\r\n".
                writer = new FileWriter(path, true);
                writer.write(point);
                writer.write("\r\n");
                writer.flush();
            } catch (FileNotFoundException e) {
                PenLog.i(TAG, "4" + path.getName());
                return -1;
            } catch (IOException e) {
                PenLog.i(TAG, "5");
                return -1;
            } finally {
                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        PenLog.i(TAG, "6");
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Moves lookup results and the throttle reset onto this Handler's looper, so listener calls
     * and canGetQuestion writes from here happen in its order.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_GET_QUESTION_INFO:
                    canGetQuestion = true;
                    break;
                case TAG_GET_USER_DATA:
                    if (yqPenInterface != null) {
                        yqPenInterface.onGetUser((YQPenPenUser) msg.obj);
                    }
                    break;
                case TAG_GET_QUESTION_DATA:
                    if (yqPenInterface != null) {
                        yqPenInterface.onGetQuestion((YQPenQuestionData) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds only points not yet sent in a question request; the cache file keeps every point,
     * while this buffer is trimmed after each request.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * 记录录音信息并开始上传笔迹
     */
    public void uploadMarkData(String mp3Url, int mp3Duration) {
        this.mp3Url = mp3Url;
        this.mp3Duration = mp3Duration;
        upLoadLineToOSS(markCachefile);

    }

    private void deleteFile() {
        YQPenFileUtils.deleteFile(getMarkCacheFile());
        Map<String, Object> statisticParam = new HashMap<String, Object>();
        statisticParam.put("pen_filePath_str", "");
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_file_delete", statisticParam);
    }

    /**
     * Missing lookup results become empty strings, so a submit still goes out without a student or
     * question. A numeric logicId such as 7 is sent as "7".
     */
    private void commitMsg() {
        YQPenMarkSubmitResource resource = new YQPenMarkSubmitResource();
        resource.ums = new YQPenMarkSubmitResource.UmsInfo(lineUrl);
        resource.vox = new YQPenMarkSubmitResource.VoxInfo(mp3Url, mp3Duration);
        String studentId = "";
        if (student != null) {
            studentId = student.getStudentId();
        }
        String logicId = "";
        if (questionData != null && questionData.paper != null && questionData.paper.logicId != null) {
            logicId = "" + questionData.paper.logicId;
        }
        String questionId = "";
        if (questionData != null && questionData.question != null && questionData.question.qid != null) {
            questionId = questionData.question.qid;
        }
        YQPenMarkSubmitTalk talk = new YQPenMarkSubmitTalk(studentId, logicId, questionId);
        // The duration is sent as text, e.g. 15 becomes "15".
        YQPenMarkSubmitData commitData = new YQPenMarkSubmitData(targetQId, YQPenTools.userMode.getUploadScene(), mp3Duration + "", resource, talk);

        YQPenMarkManager.INSTANCE.submitTalkData(commitData, new YQPenMarkManager.SubmitTalkCallBack() {
            @Override
            public void submitComplete(boolean success, String errorMsg) {
                // The cache file is deleted only after a successful submit; on failure the points
                // stay on disk.
                if (success) {
                    yqPenInterface.onUploadSuccess();
                    deleteFile();
                } else {
                    yqPenInterface.onUploadError(errorMsg);
                }
            }
        });
    }

    /**
     * 保存笔迹到缓存再处理 缓存格式为：message\r\nmessage\r\n…
     */
    public void saveMarkLine(MsgPb.Msg msg) {
        try {

            MsgPb.Msg.Builder msgBuilder = msg.toBuilder();
            if (msgBuilder == null) {
                return;
            }
            // Resolved lazily on the first point, then reused for the whole session.
            if (markCachefile == null) {
                markCachefile = getMarkCacheFile();
            }
            if (Utils.isStringEmpty(targetQId)) {
                // User id and current milliseconds concatenated without a separator, e.g. user 42
                // at time 1234567 gives "421234567".
                targetQId = YQPenProxy.getInstance().getUserId() + "" + System.currentTimeMillis();
            }
            msgBuilder.getData().getPage();
            if (markCachefile != null) {
                // The current recording position is attached to each point, e.g. time 15 while
                // paused gives "15,1".
                msgBuilder.getMetaBuilder().setExtra(recordTime + "," + recordState);
                msgBuilder.getMetaBuilder().setTargetQid(targetQId);
                // A page that maps to a known user identifies the student; that message is neither
                // cached nor buffered, and the listener is called directly on this thread.
                YQPenPenUser user = UserUtils.getUser(YQPenUtil.getBrandPage(msg));
                if (user != null) {
                    student = user;
                    yqPenInterface.onGetUser(user);
                } else {
                    // The cache gets the stamped message, while getPageInfo buffers the original
                    // msg without the extra or target qid.
                    writePointData(new JsonFormat().printToString(msgBuilder.build()), markCachefile);
                    if (msg.getData() != null) {
                        getPageInfo(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new listener starts from recording position zero, not paused.
     */
    public void setRecordInterface(YQPenRecordInterface interfaceRecord) {
        yqPenInterface = interfaceRecord;
        recordTime = 0;
        recordState = 0;
    }

    /**
     * True if a cache file from this or an earlier session is still on disk for the current user.
     */
    public boolean checkHasLine() {
        return getMarkCacheFile().exists();
    }

    /**
     * After the move the file is resolved again, so later points start a new file at the same
     * per-user path.
     */
    public void moveCacheToLog() {
        if (markCachefile == null) {
            markCachefile = getMarkCacheFile();
        }
        if (markCachefile.exists()) {
            YQPenPointCache.moveFileToLog(markCachefile);
        }
        markCachefile = getMarkCacheFile();
    }

    public String getTargetQId() {
        return targetQId;
    }

    /**
     * Same "time,state" text that saveMarkLine writes into each message's meta extra.
     */
    public String getPBExtra() {
        return recordTime + "," + recordState;
    }

}
