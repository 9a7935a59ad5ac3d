/*
 * Runs OSS uploads in two ways. uploadFile and uploadBytes build an OssUploader from the cached
 * token parsed by parseToken, start it and report back through a RequestCallback. Separately,
 * OssUploadTask objects are queued by task id on a dedicated HandlerThread: addRunner, postKey,
 * postKeyDelayed, cancelKey and triggerNext only send messages, and UploadHandler changes the
 * runners map and the pendingKeys queue, starting at most the head task and waiting while it is
 * executing. After shutdown those message methods do nothing.
 */
package com.sybenor.sybenor.pen.oss;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybelio.logger.YrLogger;
import com.sybenor.sybenor.pen.oss.base.OssUploadCallback;
import com.sybenor.sybenor.pen.oss.base.OssUploadTask;
import com.sybenor.sybenor.pen.oss.base.RequestCallback;
import com.sybenor.sybenor.pen.oss.bean.CommonALiUploadInfo;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.WeakRefHandler;
import osstoken.OssTokenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传助手
 */
public class OssUploadHelper {
    private static final int MSG_NEXT = 10001;
    private static final int MSG_POST = 10003;
    private static final int MSG_ADD = 10004;
    private static final int MSG_QUIT = 10005;
    private static OssUploadHelper instance;
    /**
     * Set by parseToken and cleared when an upload fails; while null, every upload ends at once
     * with -404.
     */
    public OssTokenInfo tokenInfo;
    public UploadHandler handler;
    public HandlerThread thread;
    /**
     * Tasks by task id and the ordered ids waiting to run; UploadHandler keeps the two in step on
     * the worker thread.
     */
    private Map<String, OssUploadTask> runners = new HashMap<String, OssUploadTask>();
    private List<String> pendingKeys = new ArrayList<String>();

    public OssUploadHelper() {
        // The handler is bound to this thread's looper, so every queue message is handled in order
        // on one background thread.
        thread = new HandlerThread("OssUploadHelper");
        thread.start();
        handler = new UploadHandler(thread.getLooper(), this);
    }

    private void processPending() {
        // Looks only at the head id. If its task is executing it stays queued until a later
        // message. Otherwise it is dequeued and run unless missing or finished; then nothing runs
        // in this call, so with queue [a, b] and a finished, a is dropped and b waits for the next
        // MSG_NEXT, MSG_POST or MSG_ADD.
        if (pendingKeys.size() == 0) return;
        String key = pendingKeys.get(0);
        OssUploadTask r = runners.get(key);
        if (r != null && r.isExecuting()) {
            // 在运行中，等待结束
            return;
        }
        pendingKeys.remove(0);
        if (r == null || r.isFinished()) return;
        r.exec();
    }

    private void execUpload(OssUploader uploaderManager, final RequestCallback uploadCallback) {
        YrLogger.d("OssUpload ", "execOss");
        if (tokenInfo == null) {
            if (uploadCallback != null) {
                uploadCallback.requestError(-404, "token null");
            }
            return;
        }
        uploaderManager.setCurrentId("" + System.currentTimeMillis());


        CommonALiUploadInfo commonALiUploadInfo = new CommonALiUploadInfo();
        commonALiUploadInfo.setAccesskeyId(tokenInfo.getAccesskeyId());
        commonALiUploadInfo.setAccesskeySecret(tokenInfo.getAccesskeySecret());
        commonALiUploadInfo.setBucketName(tokenInfo.getBucketName());
        commonALiUploadInfo.setEndpoint(tokenInfo.getEndpoint());
        commonALiUploadInfo.setExpiration(tokenInfo.getExpiration());
        commonALiUploadInfo.setSecurityToken(tokenInfo.getSecurityToken());

        // With any of the six fields empty the uploader is never started and the callback gets
        // -400; a token parsed from JSON without a data object yields empty strings and lands
        // here.
        if (isUploadInfoValid(commonALiUploadInfo)) {
            uploaderManager.setListener(new OssUploader.UploadListener() {
                @Override
                public void requestError(int error, String uploadFilePath) {
                    YrLogger.d("OssUpload ", "requestError: " + uploadFilePath);
                    // A failed upload discards the token, so later uploads fail with -404 until
                    // parseToken is called again.
                    tokenInfo = null;
                    if (uploadCallback != null) {
                        uploadCallback.requestError(error, uploadFilePath);
                    }
                }

                @Override
                public void requestOnProgress(int uploadCount) {
                }

                @Override
                public void requestSuccess(String uploadObjectKey, String requestDomainUrl) {
                    YrLogger.d("OssUpload ", "requestSuccess: " + requestDomainUrl);
                    if (uploadCallback != null) {
                        uploadCallback.requestSuccess(uploadObjectKey, requestDomainUrl);
                    }
                }
            });
            uploaderManager.setUploadInfo(commonALiUploadInfo);
            uploaderManager.startUpload();
        } else {
            if (uploadCallback != null) {
                uploadCallback.requestError(-400, "data error");
            }
        }
    }

    /**
     * Lazily creates the shared helper, which starts its worker thread in the constructor.
     */
    public static synchronized OssUploadHelper getInstance() {
        if (instance == null) return instance = new OssUploadHelper();
        return instance;
    }

    /**
     * Shuts the current instance down and forgets it, so the next getInstance builds a new helper
     * with a new thread.
     */
    public static void release() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    private boolean isUploadInfoValid(CommonALiUploadInfo info) {
        if (StringUtils.isEmpty(info.getAccesskeyId())) {
            return false;
        }
        if (StringUtils.isEmpty(info.getAccesskeySecret())) {
            return false;
        }
        if (StringUtils.isEmpty(info.getBucketName())) {
            return false;
        }
        if (StringUtils.isEmpty(info.getEndpoint())) {
            return false;
        }
        if (StringUtils.isEmpty(info.getExpiration())) {
            return false;
        }
        if (StringUtils.isEmpty(info.getSecurityToken())) {
            return false;
        }
        return true;
    }

    /**
     * The task is linked to this helper before being queued as MSG_ADD; the add itself happens on
     * the worker thread, and nothing is sent after shutdown.
     */
    public void addRunner(OssUploadTask r) {
        YrLogger.d("OssUpload ", "add " + r.getTaskId());
        r.setUploadHelper(this);
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = MSG_ADD;
            m.obj = r;
            handler.sendMessage(m);
        }
    }

    public void loadConfig(final OssUploadCallback configCallback) {
    }

    public void uploadFile(String filePath, String preFileName, String objecktKey, RequestCallback uploadCallback) {
        OssUploader uploaderManager = new OssUploader();
        uploaderManager.upload(filePath, preFileName);
        uploaderManager.setObjectKey(objecktKey);
        execUpload(uploaderManager, uploadCallback);
    }

    public void uploadBytes(byte[] uploadByteData, String preFileName, String objecktKey, RequestCallback uploadCallback) {
        OssUploader uploaderManager = new OssUploader();
        uploaderManager.upload(uploadByteData, preFileName);
        uploaderManager.setObjectKey(objecktKey);
        execUpload(uploaderManager, uploadCallback);
    }

    /**
     * 上一个请求结束，触发立即执行下一个
     */
    public void triggerNext() {
        // Only queues a recheck; the head task runs if it is no longer executing.
        YrLogger.d("OssUpload ", "next");
        if (handler != null) {
            handler.sendEmptyMessage(MSG_NEXT);
        }
    }

    public void shutdown() {
        try {
            // Iterates a copy of the keys and resets every task, then removes all queued messages,
            // delayed posts included, before quitting the looper; afterwards handler is null and
            // every message-sending method does nothing.
            for (String key : new HashSet<String>(runners.keySet())) {
                OssUploadTask r = runners.get(key);
                r.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    /**
     * 提交 key
     *
     * @param key
     */
    public void postKey(String key) {
        YrLogger.d("OssUpload ", "post " + key);
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = MSG_POST;
            m.obj = key;
            handler.sendMessage(m);
        }
    }

    /**
     * 提交 key
     *
     * @param key
     */
    public void postKeyDelayed(String key, long delayMillis) {
        // If the key is cancelled in the meantime, the delayed post still queues it when it
        // arrives, and processPending then drops it because its task is gone.
        YrLogger.d("OssUpload ", "postDelayed " + key + " " + delayMillis);
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = MSG_POST;
            m.obj = key;
            handler.sendMessageDelayed(m, delayMillis);
        }
    }

    /**
     * 取消 key
     *
     * @param key
     */
    public void cancelKey(String key) {
        YrLogger.d("OssUpload ", "quit " + key);
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = MSG_QUIT;
            m.obj = key;
            handler.sendMessage(m);
        }
    }

    public void parseToken(String token) {
        // Invalid JSON leaves the current token untouched; otherwise a new token replaces it, with
        // optString giving empty strings for missing fields, which isUploadInfoValid later
        // rejects.
        JSONObject data = null;
        try {
            data = new JSONObject(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) return;
        JSONObject dt = data.optJSONObject("data");
        if (dt == null) dt = new JSONObject();
        tokenInfo = new OssTokenInfo();
        tokenInfo.setSecurityToken(dt.optString("security_token"));
        tokenInfo.setAccesskeyId(dt.optString("accesskey_id"));
        tokenInfo.setAccesskeySecret(dt.optString("accesskey_secret"));
        tokenInfo.setExpiration(dt.optString("expiration"));
        tokenInfo.setBucketName(dt.optString("bucket_name"));
        tokenInfo.setEndpoint(dt.optString("endpoint"));
        tokenInfo.setBucketDomain(dt.optString("bucket_domain"));
    }

    public class UploadHandler extends WeakRefHandler<OssUploadHelper> {
        public UploadHandler(Looper looper, OssUploadHelper uploader) {
            super(looper, uploader);
        }

        @Override
        public void onMessage(Message msg, OssUploadHelper uploader) {
            switch (msg.what) {
                case MSG_NEXT:
                    processPending();
                    break;
                case MSG_POST:
                    String key = (String) msg.obj;
                    if (key == null) return;
                    // Posting a key already queued does not add it twice, but still triggers a
                    // recheck.
                    if (!pendingKeys.contains(key)) {
                        pendingKeys.add(key);
                    }
                    processPending();
                    break;
                case MSG_QUIT:
                    key = (String) msg.obj;
                    if (key == null) return;
                    // Cancelling removes the id from the queue and the map and resets its task; an
                    // unknown id changes nothing.
                    pendingKeys.remove(key);
                    OssUploadTask r = runners.remove(key);
                    if (r != null) r.reset();
                    break;
                case MSG_ADD:
                    OssUploadTask runner = (OssUploadTask) msg.obj;
                    if (runner == null) return;
                    if (runner.getTaskId() == null) return;
                    String runnerKey = runner.getTaskId();

                    // Copying the key set lets entries be removed inside the loop. An older task
                    // of the same type is reset and removed unless either it or the new task is
                    // retained; adding an unretained task of type T cancels an unretained T
                    // already queued, but both stay if either is retained.
                    for (String oldKey : new HashSet<String>(runners.keySet())) {
                        OssUploadTask run = runners.get(oldKey);
                        // 同组任务
                        if (run.getType().equals(runner.getType())) {
                            // 新旧任务都未设置保留时，取消并替换旧任务
                            if (!run.isRetained() && !runner.isRetained()) {
                                run.reset();
                                runners.remove(oldKey);
                                pendingKeys.remove(oldKey);
                            }
                        }
                    }
                    // The new task is stored under its id, replacing any task with that id, and
                    // appended to the queue before the head is rechecked.
                    runners.put(runnerKey, runner);
                    pendingKeys.add(runnerKey);
                    processPending();
                    break;
                default:
                    break;
            }
        }
    }
}
