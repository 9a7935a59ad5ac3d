/*
 * Caches a correction session's raw pen points in a local file, uploads that file and any
 * correction photos, and reports one overall success or failure to YQBlueToothDelegate.
 * startCorrect sets questionId, the batch id metaTargetQid and the begin flag. saveNormalPoint
 * then appends each point line to a file named from the question id and pen MAC. The two
 * checkAndUpload methods set uploadNum to the number of pending uploads, send the gzipped point
 * file on a single-thread executor and send images one at a time. Every upload callback posts a
 * message to mHandler, which alone updates the counters, starts the next image and decides when to
 * commit.
 */
package com.sybelio.library.yqpensdk.cache;

import android.os.Handler;
import android.os.Message;

import com.sybelio.aliupload.CommonAliUploadNewManager;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant;
import com.sybelio.library.yqpensdk.core.YQPenLinHandler;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenGZipUtil;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写字订正或者拍照订正的SDK端缓存/数据上传类
 */
public class YQPenCorrectionUpload {

    public static final String TAG = "YQPenCorrectionUpload_PG";
    public static int UPLOAD_TYPE_WRITING = 1;
    public static int UPLOAD_TYPE_PHOTO = 2;
    /**
     * Either root path is chosen per upload by BaseAppInfoConfig.isTestEnv().
     */
    private static final String rootPath_test = "dubbing/test/pen/t";
    private static final String rootPath_prod = "dubbing/prod/pen/t";
    private static final String bucketName = "homework";
    /**
     * what codes and arg1 codes for mHandler messages; the handler switches only on what, so arg1
     * just records whether the message came from the file or an image.
     */
    private final int TAG_FILE = 110;
    private final int TAG_IMAGE = 111;
    private final int TAG_COMMIT_FAIL = 221131;
    private final int TAG_COMMIT_SUCCESS_IMAGE = 221132;
    private final int TAG_COMMIT_SUCCESS_FILE = 221133;
    /**
     * Points counted since the last heart_beat statistics event.
     */
    private int heartBeatNum;
    /**
     * oSuccessNum, oFailNum and oTotalNum are reported in statistics; nothing in this class resets
     * them, so they add up over the instance's life.
     */
    private int oSuccessNum;
    private int oFailNum;
    private int oTotalNum;
    /**
     * Uploads still pending for the current commit; success is reported only when this reaches 0.
     */
    private int uploadNum = 0;
    /**
     * Only the change to 1 reports a failure, so later failures in the same round are just logged.
     */
    private int failNum = 0;
    private String metaTargetQid;
    /**
     * Name of the last point file created, used only in log output.
     */
    private String oPointFile;
    /**
     * Images not yet started; the front entry is removed as each upload begins.
     */
    private List<String> imgPathList;
    /**
     * OSS results in the order their uploads finished, passed to correctionCommitSuccess.
     */
    private List<String> ossImgList = new ArrayList<>();
    private int currentUploadType = UPLOAD_TYPE_WRITING;
    public String questionId = "";
    private boolean isUploading = false;
    /**
     * Filled from the first cached point and kept for later points and uploads.
     */
    private String penMac = "";
    private Executor executor = null;
    private String penSupplier = "";
    /**
     * Set to BATCH_BEGIN by startCorrect; getFLAG reads it and clears it.
     */
    private long flags = 0;
    private String folderName = "stuCorrection";

    /**
     * volatile makes double-checked locking publish a fully built instance. The constructor
     * creates mHandler with new Handler(), so the first caller's thread must have a Looper, and
     * all handler messages run on that thread.
     */
    public static volatile YQPenCorrectionUpload sInstance;

    public static YQPenCorrectionUpload getInstance() {
        if (sInstance == null) {
            synchronized (YQPenCorrectionUpload.class) {
                if (sInstance == null) {
                    sInstance = new YQPenCorrectionUpload();
                }
            }
        }
        return sInstance;
    }

    public String getMetaTargetQid() {
        return metaTargetQid;
    }

    /**
     * 检查本地是否有需要补报的数据
     */
    private void checkLocalPbData() {
        // Restarts upload of point data the database reports as still stored locally.
        if (YQPenDatabase.Companion.getInstance().hasLocalData) {
            YQPenDatabase.Companion.getInstance().initOrStartUpload(true);
        }
    }

    /**
     * 非MQTT上传时，把原始点缓存到本地文件
     * @param lStr 每一行点数据
     * @param mac 笔的MAC地址
     * @param setCode 笔厂家
     * @param taskId 作业的taskId
     */
    public void saveNormalPoint(String lStr, String mac, String setCode, String taskId) {
        // Under MQTT the points go elsewhere, so nothing is cached or counted here.
        if (YQPenTools.isUploadByMqtt){
            return;
        }
        // Only the first call sets these, e.g. mac "AA:BB:CC" becomes "AABBCC" and setCode is
        // lowercased; later calls keep those values.
        if (Utils.isStringEmpty(penMac)) {
            penMac = mac.replace(":", "");
            penSupplier = setCode.toLowerCase();
        }
        uploadBreathDate();
        // Counts every line offered, including empty ones that savePoint rejects.
        oTotalNum++;
        // The file is questionId_penMac; before startCorrect questionId is still "".
        writePointData(lStr,getSaveFile(penMac, questionId));
    }

    public void startCorrect(String questionId) {
        this.questionId = questionId;
        flags = YQPenCoreConstant.UmsFlags.BATCH_BEGIN.getVal();
        // Batch id of the form userId_questionId_millis; it names the upload target and the
        // BATCH_BEGIN/BATCH_END markers.
        metaTargetQid = YQPenSDKProxy.getInstance().getUserId() + "_"+ questionId + "_" + System.currentTimeMillis();
        // An empty line carrying the BATCH_BEGIN flag marks where this correction starts.
        YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).pushEmptyLineData(YQPenCoreConstant.UmsFlags.BATCH_BEGIN.getVal(), metaTargetQid);
    }

    /**
     * 写字订正原始点的缓存和处理
     * @param writeData 每一行点数据
     * @param saveFile 写的文件
     * @return 1 写入成功，0 数据为空，-1 写入失败
     */
    public int savePoint(File saveFile, String writeData){
        // Null or empty data counts as a failure and returns 0 without touching the file.
        if(writeData == null || writeData.length() == 0){
            ++oFailNum;
            return 0;
        }else{
            // Locking on the application context serializes these writes with any other code that
            // locks the same object.
            synchronized(ContextProvider.getApplicationContext()){
                FileWriter writer = null;
                try{
                    // Opened in append mode; each record ends with CRLF, so the file holds one
                    // point line per line.
                    writer = new FileWriter(saveFile, true);
                    writer.write(writeData);
                    writer.write("\r\n");
                    // Counted as soon as write returns. If flush then throws, oFailNum rises too.
                    // A close failure in finally returns -1, replacing the earlier return of 1.
                    ++oSuccessNum;
                    writer.flush();
                    return  1;
                }catch (FileNotFoundException e){
                    ++oFailNum;
                    PenLog.i(TAG,"4");
                    return  -1;
                }catch (IOException e){
                    ++oFailNum;
                    PenLog.i(TAG,"5");
                    return  -1;
                }finally {
                    if(writer != null){
                        try {
                            writer.close();
                        } catch (IOException e) {
                            ++oFailNum;
                            PenLog.i(TAG,"6");
                            e.printStackTrace();
                            return -1;
                        }
                    }
                }
            }
        }
    }

    public void zipAndUpload(File saveFile , String targetQid){
        try {
            PenLog.i(TAG,"检测文件并上传");
            String name = saveFile.getName();
            // The gzip is written next to the source, e.g. "q9_AABBCC" gives
            // "q9_AABBCC_<millis>.gzip"; the raw file stays in place.
            File zipFile = new File(saveFile.getParent(), name + "_" + System.currentTimeMillis() + ".gzip");
            YQPenGZipUtil.zip(saveFile, zipFile);
            upLoadPointFile(zipFile, targetQid);
            PenLog.i(TAG,"原始文件存储：" + oPointFile+ "--" + oTotalNum+ "--" + oSuccessNum+ "--" + oFailNum);
        }catch (Exception e){
            // Errors from zipping or from starting the upload become a file failure on mHandler.
            e.printStackTrace();
            Message message = mHandler.obtainMessage();
            message.what = TAG_COMMIT_FAIL;
            message.arg1 = TAG_FILE;
            message.obj = saveFile.getName();
            mHandler.sendMessage(message);
        }
    }

    private File getSaveFile(String penMac, String questionId) {
        File folder = YQPenFileUtils.getUploadCacheFolder(folderName, false);
        return new File(folder, getFileName(penMac, questionId));
    }


    private String getFileName(String penMac, String questionId) {
        return questionId + "_" + penMac;
    }

    /**
     * 上传压缩后的原始点文件
     */
    public void upLoadPointFile(File saveFile, String targetQid) {
        Map<String, Object> exceptionInfo = new HashMap<>(8);
        exceptionInfo.put("pen_fileName_str", saveFile.getName());
        // An empty file only records a statistics event. No message reaches mHandler, so neither
        // commitResult nor commitFaile runs for it.
        if (saveFile.length() == 0) {
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "upload_empty_file", exceptionInfo, true);
            return;
        }
        PenLog.i(TAG, "上传文件:" + saveFile.getParent() + "/" + saveFile.getName() + "--->" + YQPenFileUtils.formatFileSize(saveFile.length()));
        exceptionInfo.put("pen_totalC_num", oTotalNum);
        exceptionInfo.put("pen_succC_num", oSuccessNum);
        exceptionInfo.put("pen_failC_num", oFailNum);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "origin_save_point_num", exceptionInfo, true);
        // Created once on first use; the single thread queues file uploads one after another.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String name = saveFile.getName();

                    PDotUploadApiManager.INSTANCE.uploadPDotFile(penSupplier,"2",saveFile.getPath(),penMac, UserEnum.CORRECTION.getUploadScene(),targetQid,2,new GetResourcesObserver() {
                        @Override
                        public void onResourcesCompleted(String fileKey, CompletedResource resource) {//点数据上传完成
                            try {
                                Map<String, Object> map = new HashMap<>(8);
                                map.put("pen_fileName_str", saveFile.getName());
                                map.put("pen_fileName_type", "订正文件");
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_commit_succ", map, true);
                                // Success needs a non-empty body whose JSON has success true. An
                                // empty body, success false or a parse error falls through to the
                                // failure message below.
                                if (!Utils.isStringEmpty(resource.getData())) {
                                    JSONObject obj = new JSONObject(resource.getData());
                                    if (obj.optBoolean("success", false)) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = TAG_COMMIT_SUCCESS_FILE;
                                        message.arg1 = TAG_FILE;
                                        message.obj = name;
                                        mHandler.sendMessage(message);

                                        // Only the uploaded gzip is deleted; the raw point file is
                                        // removed by clearDate.
                                        YQPenFileUtils.deleteFile(saveFile);
                                        PenLog.i(TAG, "上传文件完成" + resource.getData());
                                        return;
                                    }else{
                                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message message = mHandler.obtainMessage();
                            message.what = TAG_COMMIT_FAIL;
                            message.arg1 = TAG_FILE;
                            message.obj = fileKey;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onProgress(int progress, String fileName) {

                        }

                        @Override
                        public void onResourcesError(String fileKey, StatusMessage message) {
                            Map<String, Object> map = new HashMap<>(8);
                            map.put("pen_fileName_str", saveFile.getName());
                            map.put("pen_url_str", fileKey);
                            map.put("pen_errorMsg_str", message.getStatusCode());
                            map.put("pen_errorMsg", message.getStatusMessage());
                            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                            PenLog.i(TAG, "上传文件失败:" + fileKey);
                            Message msgTemp = mHandler.obtainMessage();
                            msgTemp.what = TAG_COMMIT_FAIL;
                            msgTemp.arg1 = TAG_FILE;
                            msgTemp.obj = fileKey;
                            mHandler.sendMessage(msgTemp);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PenLog.i(TAG, "上传文件报错:" + e);
                }
            }
        });


    }



    /**
     * 推送订正结束标记
     */
    public void finishCorrect(){
        // Closes the batch opened by startCorrect, using the same metaTargetQid.
        YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).pushEmptyLineData(YQPenCoreConstant.UmsFlags.BATCH_END.getVal(), metaTargetQid);
    }

    /**
     * 清除订正缓存数据
     */
    public boolean clearDate() {
        // Resets the batch state and deletes the whole cache folder, raw point files included;
        // returns false in every case.
        try {
            flags = 0;
            metaTargetQid = "";
            YQPenFileUtils.deleteFile(YQPenFileUtils.getUploadCacheFolder(folderName, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测拍照订正图片并上传至OSS
     * @param targetQid 题目Id，需与当前订正的题目一致
     * @param imgPathList 图片列表，地址为文件的地址
     */
    public void checkAndUploadPhoto(String targetQid, List<String> imgPathList) {

        try {
            currentUploadType = UPLOAD_TYPE_PHOTO;
            // The photo round counts only images. With an empty list nothing starts and nothing is
            // committed from here.
            if (questionId.equals(targetQid) && imgPathList != null) {
                ossImgList.clear();
                uploadNum = imgPathList.size();
                failNum = 0;
                this.imgPathList = imgPathList;
                if (imgPathList.size() != 0) {
                    // remove(0) changes the caller's list, since imgPathList keeps that same list
                    // object.
                    upLoadToOSS(bucketName, BaseAppInfoConfig.isTestEnv() ? rootPath_test : rootPath_prod, this.imgPathList.remove(0));
                }
            } else {
                YQBlueToothDelegate.getInstance().correctionCommitFail("题目错误，请退出重新订正");
            }
            // Runs whether or not the question id matched.
            finishCorrect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测写字订正的原始点文件和图片并上传
     * @param targetQid 题目Id，需与当前订正的题目一致
     * @param imgPathList 图片列表，地址为文件的地址
     */
    public void checkAndUploadWriting(String targetQid, List<String> imgPathList) {
        try {
            currentUploadType = UPLOAD_TYPE_WRITING;
            // A question id that differs from startCorrect's is rejected, and the user is told to
            // restart.
            if (questionId.equals(targetQid)) {
                ossImgList.clear();
                if (!YQPenTools.isUploadByMqtt) {
                    if (imgPathList != null) {
                        // The point file counts as one upload, e.g. 2 images give uploadNum 3.
                        uploadNum = imgPathList.size() + 1;
                    } else {
                        uploadNum = 1;
                    }
                    // Sent before any image starts; both kinds of upload then finish through
                    // mHandler.
                    zipAndUpload(getSaveFile(penMac, questionId), metaTargetQid);
                } else {
                    // With MQTT no point file is sent, so only images are counted; a null or empty
                    // list commits at once with an empty image list.
                    if (imgPathList != null && imgPathList.size() != 0) {
                        uploadNum = imgPathList.size();
                    } else {
                        checkLocalPbData();
                        uploadNum = 0;
                        commitResult();
                    }
                }
                // failNum resets on each round, so the first failure of this round is reported
                // again.
                failNum = 0;
                this.imgPathList = imgPathList;
                if (imgPathList != null && imgPathList.size() != 0) {
                    upLoadToOSS(bucketName, BaseAppInfoConfig.isTestEnv() ? rootPath_test : rootPath_prod, this.imgPathList.remove(0));
                }
            } else {
                YQBlueToothDelegate.getInstance().correctionCommitFail("题目错误，请退出重新订正");
            }
            finishCorrect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_COMMIT_FAIL:
                    // uploadNum is not decreased here, so once anything fails success is never
                    // reported for that round. A failed image also stops the image chain.
                    failNum++;
                    PenLog.i(TAG, "上传失败" + msg.obj);
                    commitFaile("");
                    break;
                case TAG_COMMIT_SUCCESS_IMAGE:
                    uploadNum--;
                    ossImgList.add((String) msg.obj);
                    // The next image starts only after the previous one succeeded, so images
                    // upload strictly one at a time.
                    if (imgPathList.size() != 0) {
                        upLoadToOSS(bucketName, BaseAppInfoConfig.isTestEnv() ? rootPath_test : rootPath_prod, imgPathList.remove(0));
                    }
                    PenLog.i(TAG, "文件上传成功:" + msg.obj);
                    // With 2 images and a point file, uploadNum goes 3, then 2, then 1, then 0;
                    // only the last decrement commits.
                    commitResult();
                    break;
                case TAG_COMMIT_SUCCESS_FILE:
                    PenLog.i(TAG, "原始点上传成功");
                    uploadNum--;
                    commitResult();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上传订正图片至OSS
     * @param bucketName OSS bucketName
     * @param rootPath 每次上传的上级文件夹，可以区分测试环境
     * @param imgPath 图片文件地址，"@"之后的部分会拼接到上传结果后
     */
    private void upLoadToOSS(String bucketName, String rootPath, String imgPath) {
        // Text after "@" is not part of the path. For "/x/a.jpg@w=1" only /x/a.jpg is uploaded,
        // and the result becomes s1 + "w=1". Anything after a second "@" is dropped.
        String[] ps = imgPath.split("@");
        uploadFileToOSS(bucketName, rootPath, new File(ps[0]), new CommonAliUploadNewManager.AliCallbackListener() {
            @Override
            public void requestSuccess(String s, String s1) {
                PenLog.i(TAG, "截图上传成功" + " s：" + s + "-s1：" + s1);
                Message message = mHandler.obtainMessage();
                message.what = TAG_COMMIT_SUCCESS_IMAGE;
                message.arg1 = TAG_IMAGE;
                message.obj = ps.length > 1 ? s1 + ps[1] : s1;
                mHandler.sendMessage(message);
            }

            @Override
            public void requestError(int i, String s) {
                Message message = mHandler.obtainMessage();
                message.what = TAG_COMMIT_FAIL;
                message.arg1 = TAG_IMAGE;
                message.obj = s;
                mHandler.sendMessage(message);
                PenLog.i(TAG, "截图上传失败:" + s);
            }

            @Override
            public void requestOnProgress(int i) {
                //上传进度
            }
        });
    }

    /**
     * 上传文件至OSS
     * @param bucketName OSS bucketName
     * @param rootPath 每次上传的上级文件夹，可以区分测试环境
     * @param file 图片的文件
     */
    public static void uploadFileToOSS(String bucketName, String rootPath, File file, CommonAliUploadNewManager.AliCallbackListener callbackListener) {
        // Configures the shared upload manager in this order (path, md5-of-path id, callback, file
        // name) and then requests the token that starts the upload.
        CommonAliUploadNewManager.getInstance().initUploadParams(file.getAbsolutePath());
        CommonAliUploadNewManager.getInstance().setCurrentId(NativeUtil.md5(file.getAbsolutePath()));
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(callbackListener);
        CommonAliUploadNewManager.getInstance().setUploadFileName(file.getName());
        CommonAliUploadNewManager.getInstance().requestAliUploadParamsWithBusiness("v1/sts/saas/token.vpage", "boxHandwritingImage", bucketName);
    }

    /**
     * 取出当前标记并重置
     */
    public long getFLAG(){
        // Read-and-clear: right after startCorrect the first call returns BATCH_BEGIN's value and
        // any later call returns 0.
        long flag = flags;
        flags = 0;
        return flag;
    }

    private void commitResult() {
        // Called after every success, and at once for an MQTT round with no images, where
        // uploadNum is already 0.
        if (uploadNum == 0) {
            PenLog.i(TAG, "提交所需文件上传成功" + metaTargetQid + "--" + ossImgList.size());
            YQBlueToothDelegate.getInstance().correctionCommitSuccess(metaTargetQid, ossImgList);
        }
    }

    private void commitFaile(String msg) {
        // Reports on the first failure of a round only; the message passed in from mHandler is
        // always "".
        if (failNum == 1) {
            PenLog.i(TAG, "提交所需文件上传成" + metaTargetQid + "--" + ossImgList.size());
            YQBlueToothDelegate.getInstance().correctionCommitFail(msg);
        }
    }

    //获取文件列表
    public File[] getFileList() {
        File file = YQPenFileUtils.getUploadCacheFolder(folderName, false);
        // Returns null when the cache folder is not a directory, e.g. after clearDate deleted it.
        if (file.isDirectory()) {
            return file.listFiles();
        }
        return null;
    }

    private void uploadBreathDate() {
        // With uploadHeartBeat of 100, an event is sent on the 100th, 200th, … cached point.
        if (++heartBeatNum >= YQPenTools.uploadHeartBeat) {
            PenLog.i(TAG,"记录心跳");
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "heart_beat", null, true);
            heartBeatNum = 0;
        }
    }

    /**
     * 写字订正写入一行原始点数据，文件不存在时先创建
     * @param data 每一行点数据
     * @param file 写的文件
     */
    public void writePointData(String data, File file) {
        PenLog.i(TAG, "存订正数据: " + file.getPath() + " " + file.getName() + "  " + data);
        // The missing file is created first, and its creation is recorded as a success or failure
        // event. A failed create still falls through to savePoint.
        if (!file.exists()) {
            Map<String, Object> exceptionInfo = new HashMap<>(16);
            exceptionInfo.put("pen_filePath_str", file.getName());
            try {
                oPointFile = file.getName();
                file.createNewFile();
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "origin_file_create_succ", exceptionInfo);
            } catch (Exception e) {
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "origin_file_create_fail", exceptionInfo);
                PenLog.e(TAG, "error on creat dirs:" + e.getStackTrace());
            }
        }
        try {
            // savePoint handles its own IO errors; this catch covers anything else it throws.
            savePoint(file, data);
        } catch (Exception e) {
            PenLog.i(TAG, "write " + file.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        }
    }

}
