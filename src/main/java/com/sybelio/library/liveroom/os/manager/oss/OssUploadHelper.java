/*
 * Schedules OSS uploads for a set of OssRunner instances and holds the OSS credentials they share.
 * A process-wide singleton owns a HandlerThread, and add, post, quit and next only send messages
 * to it. The handler changes the runner map and the FIFO key queue on that thread, then calls
 * exec, which starts the head runner unless it is still running. checkOSSConfig fetches
 * credentials from the live logical server or the playback API, and saveAliOssConfig parses them.
 * Any upload error clears them so the next check fetches again. execOss copies the credentials
 * into a fresh OssUploadManager for each file and reports through OssUploadCallback.
 */
package com.sybelio.library.liveroom.os.manager.oss;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.entity.course.live.AliUploadInfo;
import com.sybelio.library.liveroom.os.manager.oss.base.OssConfigCallback;
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner;
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback;
import com.sybelio.library.liveroom.os.manager.oss.bean.CommonALiUploadInfo;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class OssUploadHelper {

    /**
     * STS credentials shared by all runners; null means not yet fetched or discarded after a
     * failed upload, and both config checks fetch only while it is null.
     */
    public AliUploadInfo aLiUploadInfo;
    /**
     * Message codes for the handler below; they only need to differ from each other.
     */
    private static final int MSG_UPLOAD_EXEC = 10001;

    private static final int MSG_ADD_EXE_QUEUE = 10003;
    private static final int MSG_ADD = 10004;
    private static final int MSG_REMOVE = 10005;

    public HandlerThread handlerThread;
    public UploadTimerHandler handler;

    /**
     * Registered runners by key; changed only inside the handler.
     */
    private Map<String, OssRunner> runners = new HashMap<>();
    /**
     * Keys waiting to run, head first; exec only looks at index 0, so a busy head blocks every key
     * behind it.
     */
    private List<String> runnerQueue = new ArrayList<>();

    /**
     * 根据当前所在页面进行配置
     */
    public void checkOSSConfig(OssConfigCallback callback) {
        // Either path calls onSuccess at once, without a request, when credentials are already
        // cached.
        if (LiveCourseGlobalConfig.isLiving()){
            checkLiveOSSConfig(callback);
        }else {
            checkPlaybackOSSConfig(callback);
        }
    }

    private void checkPlaybackOSSConfig(OssConfigCallback callback){
        if (aLiUploadInfo != null) {
            LiveLog.d("OssUpload ", "OSSConfig exists");
            if (callback != null){
                callback.onSuccess();
            }
        } else {
            LiveLog.d("OssUpload ", "getOSSConfig");
            PlaybackHttpManager.getDefault().getOssConfig(new HttpCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    LiveLog.d("OssUpload ", "get ossconfig failed~! ");
                    if (callback != null){
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    LiveLog.d("OssUpload ", "get ossconfig successed~! ");
                    // A null body counts as failure; a non-null body still reports success even if
                    // saveAliOssConfig cannot parse it and leaves aLiUploadInfo unchanged.
                    if (s == null){
                        if (callback != null){
                            callback.onFailure(new Exception("ossconfig null"));
                        }
                        return;
                    }
                    saveAliOssConfig(s);
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    public void checkLiveOSSConfig(OssConfigCallback callback){
        if (aLiUploadInfo != null) {
            LiveLog.d("OssUpload ", "OSSConfig exists");
            if (callback != null){
                callback.onSuccess();
            }
        } else {
            LiveLog.d("OssUpload ", "getOSSConfig");
            Map<String, String> header = new HashMap<>();
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            // Authenticates with the join-room token; a null token becomes the text "null" through
            // concatenation.
            header.put("message-token", "" + info.joinroom_token);
            if (info.liveConfig == null){
                if (callback != null){
                    callback.onFailure(new Exception("liveConfig null"));
                }
                return;
            }
            // URL is built from the configured logical base URL; the response is handled exactly
            // like the playback path.
            RequestManager.getAliOssToken(info.liveConfig.logical_short_base_url + "/i/logical/get-oss-sts-config", null, header, new HttpCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    LiveLog.d("OssUpload ", "get ossconfig failed~! ");
                    if (callback != null){
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    LiveLog.d("OssUpload ", "get ossconfig successed~! ");
                    if (s == null){
                        if (callback != null){
                            callback.onFailure(new Exception("ossconfig null"));
                        }
                        return;
                    }
                    saveAliOssConfig(s);
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    private static OssUploadHelper uploadHelper;

    /**
     * Each helper starts its own thread at construction, which lives until onDestroySelf.
     */
    public OssUploadHelper() {
        handlerThread = new HandlerThread("OssUploadHelper");
        handlerThread.start();
        handler = new UploadTimerHandler(handlerThread.getLooper(), this);
    }

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized OssUploadHelper getInstance() {
        if (uploadHelper == null) {
            uploadHelper = new OssUploadHelper();
        }
        return uploadHelper;
    }

    /**
     * Tears down and clears the shared instance, so the next getInstance builds a helper with no
     * runners and no cached credentials.
     */
    public  static void onDestroy() {
        if (uploadHelper != null){
            uploadHelper.onDestroySelf();
            uploadHelper = null;
        }
    }

    public void onDestroySelf(){
        try {
            // Iterates a copy of the keys; a throwable ends the loop but is only printed, so
            // handler and thread teardown still run.
            Set<String> keys = new HashSet<>(runners.keySet());
            for (String k : keys) {
                runners.get(k).onDestory();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        // Drops queued messages before quitting the thread; later add, post, quit or next calls
        // see a null handler and do nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public void add(OssRunner runner){
        LiveLog.d("OssUpload ","add " + runner.getKey());
        // The helper is attached at once on the caller's thread, while registration in the map
        // happens later on the handler thread.
        runner.setHelper(this);
        if (handler != null){
            Message msg = handler.obtainMessage();
            msg.what = MSG_ADD;
            msg.obj = runner;
            handler.sendMessage(msg);
        }
    }

    /**
     * Unknown keys are queued too; exec drops them without running anything when they reach the
     * head.
     */
    public void post(String key) {
        LiveLog.d("OssUpload ","post " + key);
        if (handler != null){
            Message msg = handler.obtainMessage();
            msg.what = MSG_ADD_EXE_QUEUE;
            msg.obj = key;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as post, but the key is enqueued only after the delay in milliseconds.
     */
    public void post(String key,long delay) {
        LiveLog.d("OssUpload ","postDelayed " + key + " " +delay);
        if (handler != null){
            Message msg = handler.obtainMessage();
            msg.what = MSG_ADD_EXE_QUEUE;
            msg.obj = key;
            handler.sendMessageDelayed(msg,delay);
        }
    }

    public void quit(String key) {
        LiveLog.d("OssUpload ","quit " + key);
        if (handler != null){
            Message msg = handler.obtainMessage();
            msg.what = MSG_REMOVE;
            msg.obj = key;
            handler.sendMessage(msg);
        }
    }

    /**
     * Asks the handler to retry the queue head, for a runner that has just become idle.
     */
    public void next(){
        LiveLog.d("OssUpload ","next");
        if (handler != null){
            handler.sendEmptyMessage(MSG_UPLOAD_EXEC);
        }
    }

    /**
     * Dispatches at most one runner per call. Example: with queue [a, b] and a running it returns
     * with both still queued; with a idle, a is removed and exec'd, and b waits for the next add,
     * post or next.
     */
    private void exec(){
        if (runnerQueue.size() == 0){
            return;
        }
        String key = runnerQueue.get(0);
        OssRunner runner = runners.get(key);
        if (runner != null && runner.isRunning()){
            return;
        }
        runnerQueue.remove(0);
        // A runner with no helper attached is dropped from the queue without running.
        if (runner != null && runner.getHelper() != null){
            runner.exec();
        }
    }

    /**
     * Fails with -404 when no credentials are cached and with -400 when any credential field is
     * empty; otherwise it uploads through the given manager and forwards the result.
     */
    private void execOss(OssUploadManager mUploadManager,OssUploadCallback ossUploadCallback) {
        LiveLog.d("OssUpload ", "execOss");
        if (aLiUploadInfo == null) {
            if (ossUploadCallback != null) {
                ossUploadCallback.requestError(-404, "token null");
            }
            return;
        }
        // Current millisecond time serves as this manager's upload id.
        mUploadManager.setCurrentId("" + System.currentTimeMillis());
        mUploadManager.setAddServerTypeDir(false);
        // Credentials are copied into the upload manager's own type and validated before use.
        CommonALiUploadInfo commonALiUploadInfo = new CommonALiUploadInfo();
        commonALiUploadInfo.setAccesskey_id(aLiUploadInfo.getAccesskey_id());
        commonALiUploadInfo.setAccesskey_secret(aLiUploadInfo.getAccesskey_secret());
        commonALiUploadInfo.setBucket_name(aLiUploadInfo.getBucket_name());
        commonALiUploadInfo.setEndpoint(aLiUploadInfo.getEndpoint());
        commonALiUploadInfo.setExpiration(aLiUploadInfo.getExpiration());
        commonALiUploadInfo.setSecurity_token(aLiUploadInfo.getSecurity_token());
        if (validateUploadInfo(commonALiUploadInfo)) {
            mUploadManager.setAliCallBackListener(new OssUploadManager.AliCallbackListener() {

                @Override
                public void requestOnProgress(int i) {

                }

                @Override
                public void requestSuccess(String s, String s1) {
                    LiveLog.d("OssUpload ", "requestSuccess: " + s1);
                    if (ossUploadCallback != null) {
                        ossUploadCallback.requestSuccess(s, s1);
                    }
                }

                @Override
                public void requestError(int i, String s) {
                    LiveLog.d("OssUpload ", "requestError: " + s);
                    // Any upload error discards the cached credentials, so the next checkOSSConfig
                    // fetches new ones.
                    aLiUploadInfo = null;
                    if (ossUploadCallback != null) {
                        ossUploadCallback.requestError(i, s);
                    }
                }
            });
            mUploadManager.setUploadData(commonALiUploadInfo);
            mUploadManager.requestAliUploadData();
        } else {
            if (ossUploadCallback != null) {
                ossUploadCallback.requestError(-400, "data error");
            }
        }
    }

    /**
     * Byte and string variants differ only in the data given to initUploadParams; each builds a
     * new manager named filePath under folder path.
     */
    public void execOss(byte[] data, String path, String filePath, OssUploadCallback callback) {
        OssUploadManager mUploadManager = new OssUploadManager();
        mUploadManager.initUploadParams(data, path);
        mUploadManager.setUploadFileName(filePath);
        execOss(mUploadManager,callback);
    }

    public void execOss(String data, String path, String filePath, OssUploadCallback callback) {
        OssUploadManager mUploadManager = new OssUploadManager();
        mUploadManager.initUploadParams(data, path);
        mUploadManager.setUploadFileName(filePath);
        execOss(mUploadManager,callback);

    }

    // 验证上传信息是否完整
    private boolean validateUploadInfo(CommonALiUploadInfo info) {
        if (StringUtil.isEmpty(info.getAccesskey_id())) {
            return false;
        } else if (StringUtil.isEmpty(info.getAccesskey_secret())) {
            return false;
        } else if (StringUtil.isEmpty(info.getBucket_name())) {
            return false;
        } else if (StringUtil.isEmpty(info.getEndpoint())) {
            return false;
        } else if (StringUtil.isEmpty(info.getExpiration())) {
            return false;
        } else if (StringUtil.isEmpty(info.getSecurity_token())) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the cached credentials with the fields under "data"; missing fields become empty
     * strings through optString.
     */
    public void saveAliOssConfig(String config){
        JSONObject obj = null;
        try {
            obj = new JSONObject(config);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Text that fails to parse, or has no "data" object (a server's error body), leaves the
        // previous credentials in place.
        if (obj == null){
            return;
        }
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null){
            return;
        }
        aLiUploadInfo = new AliUploadInfo();
        aLiUploadInfo.setSecurity_token(dataObj.optString("security_token"));
        aLiUploadInfo.setAccesskey_id(dataObj.optString("accesskey_id"));
        aLiUploadInfo.setAccesskey_secret(dataObj.optString("accesskey_secret"));
        aLiUploadInfo.setExpiration(dataObj.optString("expiration"));
        aLiUploadInfo.setBucket_name(dataObj.optString("bucket_name"));
        aLiUploadInfo.setEndpoint(dataObj.optString("endpoint"));
        aLiUploadInfo.setBucket_domain(dataObj.optString("bucket_domain"));
    }

    /**
     * Runs on the helper thread, so map and queue changes apply one at a time in message order.
     */
    public class UploadTimerHandler extends AbstractWeakReferenceHandler<OssUploadHelper> {
        public UploadTimerHandler(Looper looper, OssUploadHelper reference) {
            super(looper, reference);
        }

        @Override
        public void handleMessage(Message msg, OssUploadHelper reference) {
            switch (msg.what) {
                case MSG_UPLOAD_EXEC :
                    exec();
                    break;
                // Enqueues without duplicates, then tries to dispatch.
                case MSG_ADD_EXE_QUEUE:
                    String key = (String) msg.obj;
                    if (key == null){
                        return;
                    }
                    if (!runnerQueue.contains(key)){
                        runnerQueue.add(key);
                    }
                    exec();
                    break;
                // A new runner replaces existing runners of the same type when neither side's
                // multiple() is true; each one is destroyed and removed from map and queue before
                // the new key is appended. Example: adding a second image runner whose multiple()
                // is false destroys the first.
                case MSG_ADD:
                    OssRunner ossRunner = (OssRunner) msg.obj;
                    if (ossRunner == null || ossRunner.getKey() == null){
                        return;
                    }
                    String runnerKey = ossRunner.getKey();
                    // Iterates a copy because entries are removed inside the loop.
                    Set<String> keys = new HashSet<>(runners.keySet());
                    for (String k : keys) {
                        OssRunner o = runners.get(k);
                        if (o.getType().equals(ossRunner.getType())
                                && !o.multiple()
                                && !ossRunner.multiple()){
                            o.onDestory();
                            runners.remove(k);
                            runnerQueue.remove(k);
                        }
                    }
                    // Re-adding under an existing key overwrites the map entry and appends the key
                    // even if it is already queued.
                    runners.put(runnerKey,ossRunner);
                    runnerQueue.add(runnerKey);
                    exec();
                    break;
                // Removes the key from the queue and destroys the runner registered under it, if any: a
                // key never added, or already removed (replaced by MSG_ADD or quit before), has none.
                case MSG_REMOVE:
                    String removedKey = (String) msg.obj;
                    if (removedKey == null){
                        return;
                    }
                    runnerQueue.remove(removedKey);
                    OssRunner oldRunner = runners.remove(removedKey);
                    if (oldRunner != null) {
                        oldRunner.onDestory();
                    }
                    break;
            }
        }
    }
}
