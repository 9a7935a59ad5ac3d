/*
 * Uploads a file or a byte array to Alibaba Cloud OSS with temporary STS credentials fetched from
 * the app's server, and reports progress, the final URL or an error to an AliCallbackListener. A
 * caller sets the source with an initUploadParams overload, plus optional directory, name, id and
 * listener, then calls requestAliUploadParams. That method reuses a cached token or fetches one,
 * then requestAliUploadData picks a byte put, a multipart upload or a single file put. All paths
 * share the instance fields that hold the token, the key parts and the generated file name.
 */
package com.sybelio.library.liveroom.log.callback;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.sybelio.aliupload.bean.CommonALiUploadInfo;
import com.sybelio.base.request.BaseCommonRequestManager;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 阿里云 上传文件管理类
 */
public class LiveCommonAliUploadNewManager {

    /**
     * Receives the outcome of an upload. requestSuccess gets an empty report string and the final
     * URL as its second argument. requestOnProgress gets a whole percentage. requestError gets 0
     * for local or OSS failures, or the server's code when the token request fails.
     */
    public interface AliCallbackListener {
        void requestSuccess(String requestReport, String qiniuKey);

        void requestOnProgress(int pros);

        void requestError(int errorCode, String requestReport);
    }

    /**
     * The what value the OSS failure callbacks post to handler; handleMessage turns it into
     * requestError(0, UPDATE_ALI_EXCEPTION).
     */
    public static final int HANDLE_WHAT_TYPE_ERROR = 1003;

    /**
     * 512000 bytes is 500 KiB. Existing files strictly larger than this use multipart upload,
     * while files of exactly this size, smaller files or missing files use a single put.
     */
    private static final int SIGLE_PACKAGE_SIZE = 512000;

    private static final String UPDATE_CACKBACK_FILE_HOST = "https://";
    private static final String UPDATE_ALI_EXCEPTION = "云端上传失败!";
    /**
     * Safety margin of 300000 ms, five minutes, subtracted from a token's expiration time before a
     * cached token may be reused.
     */
    private static final Long EXPIRATION_TIME = 300000L;

    /**
     * One of these is inserted after the directory when mAddServerTypeDir is true: test/ only when
     * the server type is exactly "test", otherwise prod/.
     */
    private static final String UPDATE_DEFINE_DIR_PROD = "prod/";
    private static final String UPDATE_DEFINE_DIR_TEST = "test/";

    // 默认目录
    private static final String UPDATE_DEFAULT_DIR = "dubbing";
    public static final String UPDATE_DIR_PIC_HW = "recognition";
    public static final String UPLOAD_TYPE_BUCKET_PIC_HW = "17-pmc";                // 阿里bucket名称 图片
    public static final String UPLOAD_TYPE_BUCKET_HW = "homework";                // 阿里bucket名称 作业

    /**
     * Credentials, bucket, endpoint and optional host for the current upload. It is filled from
     * cacheTokenMap, from a fresh token response or by setUploadData, and cleanRequestData sets it
     * to null.
     */
    private CommonALiUploadInfo mUploadData;                // 云端上传信息

    /**
     * Replaced only by a non-empty directory, so a directory set once stays for later uploads on
     * the same instance.
     */
    private String mCurrentDefineDir = UPDATE_DEFAULT_DIR;    // 云端保存路径
    private String mCurrentId = "";                            // 上传id
    private String mUploadFilePath;                                // 上传的文件路径

    private OSSClient ossClient;                            // 阿里云对象
    private OSSStsTokenCredentialProvider mCredentialProvider;

    private AliCallbackListener mlistener;

    /**
     * Token responses keyed by bucket config name. cleanRequestData empties this map, so after a
     * byte upload ends the next request fetches a new token.
     */
    private Map<String, CommonALiUploadInfo> cacheTokenMap = new HashMap<>();

    private String mCurrentUploadAliUrl = "";                //上传到阿里云上文件路径
    private String mCurrentUploadFileName = "";             // 当前文件名称

    /**
     * When false, the key is the directory and file name joined with nothing between them.
     */
    private boolean mAddServerTypeDir = true;                //是否在文件名前加prod|test前缀

    /**
     * Resets the per-upload state: URL, generated name, token data, byte data and the whole token
     * cache. It runs after byte uploads end and when the token request fails while a listener is
     * set.
     */
    private void cleanRequestData() {
        mCurrentUploadAliUrl = "";
        mCurrentUploadFileName = "";
        mUploadData = null;
        uploadDatabyte = null;
        cacheTokenMap.clear();
    }

    /**
     * 创建上传文件路径 url地址
     */
    private void createUploadAliUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(UPDATE_CACKBACK_FILE_HOST);
        sb.append(mUploadData.getBucket_name()).append(".");
        sb.append(mUploadData.getEndpoint()).append(File.separator);
        sb.append(getAliObjectKeyFilePath());
        mCurrentUploadAliUrl = sb.toString();
    }

    /**
     * With the flag on, a null or empty server type falls into the head branch and gets prod/, the
     * same as any type other than "test". Example: directory dubbing, type test, name a.mp4 gives
     * dubbing/test/a.mp4. With the flag off, directory x and name a.mp4 give xa.mp4.
     */
    private String getAliObjectKeyFilePath() {
        StringBuilder sb = new StringBuilder();
        String serverType = null;

        if (mAddServerTypeDir) {
            serverType = BaseAppInfoConfig.getAppServerType();
            String head = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_PROD;
            if (!Utils.isStringEmpty(serverType)) {
                if (serverType.equals("test")) {
                    sb.append(mCurrentDefineDir).append(File.separator);
                    sb.append(UPDATE_DEFINE_DIR_TEST);
                } else {
                    sb.append(mCurrentDefineDir).append(File.separator);
                    sb.append(UPDATE_DEFINE_DIR_PROD);
                }
            } else {
                sb.append(head);
            }
            sb.append(getUploadFileName());
        } else {
            return mCurrentDefineDir + getUploadFileName();
        }
        return sb.toString();
    }

    /**
     * The name is generated once and cached, so the key built for the request and the URL built by
     * createUploadAliUrl name the same object. Example: id 42 at 1700000000000 ms gives
     * 42_1700000000000.mp4, and an empty id gives _1700000000000.mp4. The .mp4 suffix is used
     * whatever the content.
     */
    private String getUploadFileName() {
        //为空则直接使用id+当前毫秒数生成的文件名称
        if (Utils.isStringEmpty(mCurrentUploadFileName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(getCurrentId()).append("_").append(System.currentTimeMillis());
            sb.append(".mp4");
            mCurrentUploadFileName = sb.toString();
        }
        return mCurrentUploadFileName;
    }

    /**
     * 初始化阿里云服务器访问配置
     */
    private void initClient() {
        try {
            if (mUploadData != null) {
                mCredentialProvider = new OSSStsTokenCredentialProvider(mUploadData.getAccesskey_id(), mUploadData.getAccesskey_secret(), mUploadData.getSecurity_token());

                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(3); // 失败后最大重试次数
                ossClient = new OSSClient(ContextProvider.getApplicationContext(), mUploadData.getEndpoint(), mCredentialProvider, conf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts uploadDatabyte as one object. A null array reports requestError(0, ...) and returns
     * before any client work. This is the only upload path whose callbacks call cleanRequestData:
     * on success only when a listener is set and a result came back, on failure always.
     */
    private void requestAliUploadByte() {
        if (uploadDatabyte == null) {
            if (mlistener != null) {
                mlistener.requestError(0, "数据为空");
            }
            return;
        }
        try {
            initClient();

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), uploadDatabyte);

            // Both the key above and this URL go through getUploadFileName, which caches its first
            // result, so they agree.
            createUploadAliUrl();
            //提高上传成功率的方法: 1. 通过设置ContentMD5来进行消息完整性校验

            ObjectMetadata metadata = new ObjectMetadata();
            // The Base64 MD5 of the bytes goes into Content-MD5, so the server can check that it
            // received the same bytes.
            String md5 = BinaryUtil.calculateBase64Md5(uploadDatabyte);

            metadata.setContentMD5(md5);
            put.setMetadata(metadata);

            // 异步上传回调设置
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (mlistener != null) {
                        // Float division gives a real fraction. Example: 256000 of 512000 bytes
                        // gives 0.5 * 100 = 50, where integer division would stay at 0 until the
                        // end.
                        int pro = (int) (currentSize / (float) totalSize * 100);
                        mlistener.requestOnProgress(pro);
                    }
                }
            });
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    if (mlistener != null && result != null) {
                        String filePath = request.getObjectKey();
                        StringBuilder sb = new StringBuilder();
                        sb.append(UPDATE_CACKBACK_FILE_HOST);
                        sb.append(request.getBucketName()).append(".");
                        sb.append(mUploadData.getEndpoint());
                        sb.append(File.separator);
                        sb.append(filePath);

                        String uploadAliUrl = sb.toString();
                        if (!Utils.isStringEmpty(mUploadData.getHost())) {
                            StringBuilder hostUrlBuilder = new StringBuilder();
                            hostUrlBuilder.append(UPDATE_CACKBACK_FILE_HOST);
                            hostUrlBuilder.append(mUploadData.getHost()).append(File.separator);
                            hostUrlBuilder.append(filePath);
                            uploadAliUrl = hostUrlBuilder.toString();
                        }

                        mlistener.requestSuccess("", uploadAliUrl);
                        cleanRequestData();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {

                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        StringBuilder sb = new StringBuilder();
                        sb.append("clientExcepion:").append(clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.getRawMessage();
                    }
                    cleanRequestData();
                    // Failures go through handler, so requestError runs on the thread whose Looper
                    // the handler was bound to, not on the OSS callback thread.
                    Message msg = Message.obtain();
                    msg.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            String msg = e.getMessage();
            if (mlistener != null) {
                // Exceptions thrown while building or starting the request, such as a null
                // mUploadData or ossClient, are reported with code 0 and the generic message.
                mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
            }
        }
    }

    /**
     * Parses a UTC time in yyyy-MM-dd'T'HH:mm:ss form to epoch milliseconds. DateFormat.parse
     * ignores text after the matched part, such as a trailing Z. An unparseable value returns the
     * skewed current time plus 30000 ms, which is less than the 300000 ms margin, so such a cached
     * token is never reused.
     */
    public long getExpirationInGMTFormat(String res) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return df.parse(res).getTime();
        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            return DateUtil.getFixedSkewedTimeMillis() + 30000L;

        }
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    /**
     * An empty directory leaves mCurrentDefineDir unchanged.
     */
    public void initUploadParams(String filePath) {
        initUploadParams(filePath, "");
    }

    /**
     * 当前上传的阿里云上 相对路径
     */
    public void initUploadParams(String filePath, String serverDir) {
        // setUploadFilePath also clears the byte data and the file name. A file name set before
        // this call is therefore lost, and a new name is generated unless setUploadFileName is
        // called afterwards.
        setUploadFilePath(filePath);
        setUploadALiDir(serverDir);
    }

    /**
     * 请求上传到阿里云上的配置信息，如bucket等
     */
    public void requestAliUploadParams(String bucketConfigName) {
        requestAliUploadParams("", bucketConfigName);
    }

    public void requestAliUploadParams(String requestUrl, String bucketConfigName) {
        requestAliUploadParams(requestUrl, null, bucketConfigName);
    }

    /**
     * Entry point that gets a token for bucket_config_name and then starts the upload. The cached
     * entry, or null, is stored in mUploadData first, so the upload paths read whichever token
     * wins here.
     */
    public void requestAliUploadParams(String requestUrl, HashMap<String, String> extraParams, final String bucket_config_name) {
        //有效期判断
        mUploadData = cacheTokenMap.get(bucket_config_name);
        // Example: a token that expires in 4 minutes fails this check, because now is later than
        // expiration minus 5 minutes, so a new token is fetched. A token with 6 minutes left is
        // reused.
        if (mUploadData != null && DateUtil.getFixedSkewedTimeMillis() <= getExpirationInGMTFormat(mUploadData.getExpiration()) - EXPIRATION_TIME) {
            requestAliUploadData();
        } else {
            HashMap<String, String> param;
            if (extraParams != null) {
                // The caller's extraParams map is changed in place to carry bucket_config_name.
                extraParams.put("bucket_config_name", bucket_config_name);
                param = extraParams;
            } else {
                //默认参数
                param = new HashMap<>();
                param.put("bucket_config_name", bucket_config_name);
            }
            if (Utils.isStringEmpty(requestUrl)) {
                // A null or empty URL falls back to the default token path.
                requestUrl = "/v1/sts/token.vpage";
            }
            BaseCommonRequestManager.getInstance().requestCode(requestUrl, false,
                    param,
                    new BaseCommonRequestManager.OnCommonRequestCallBack() {
                        @Override
                        public void callbackMessage(boolean success, String catchMessage, int errorCode) {
                            // On success the response text is parsed into CommonALiUploadInfo,
                            // cached under the config name, and the upload starts. If parsing
                            // yields null or the request fails, state is cleaned and an error is
                            // reported, but only when a listener is set.
                            if (success) {
                                Gson gson = GsonUtils.getGsson();
                                mUploadData = gson.fromJson(
                                        catchMessage, CommonALiUploadInfo.class);
                                if (mUploadData != null) {
                                    cacheTokenMap.put(bucket_config_name, mUploadData);
                                    requestAliUploadData();
                                } else if (mlistener != null) {
                                    cleanRequestData();
                                    mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
                                }
                            } else {
                                if (mlistener != null) {
                                    cleanRequestData();
                                    mlistener.requestError(errorCode, catchMessage);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Byte data takes priority over the file path. Any exception here, for example new File(null)
     * throwing NullPointerException when no path was set, falls back to the single put.
     */
    public void requestAliUploadData() {
        try {
            if (uploadDatabyte != null) {
                requestAliUploadByte();
            } else {
                File file = new File(mUploadFilePath);
                // Example: a 600000-byte file goes multipart, and a 512000-byte file goes through
                // the single put.
                if (file.exists() && file.length() > SIGLE_PACKAGE_SIZE) {
                    requestAliUploadMultiData();
                } else {
                    requestAliUploadSingleData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestAliUploadSingleData();
        }
    }

    /**
     * 文件较大 上传分片包
     */

    private void requestAliUploadMultiData() {
        try {
            initClient();

            // 构造上传请求
            MultipartUploadRequest put = new MultipartUploadRequest<>(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), getUploadFilePath());
            createUploadAliUrl();
            // 设置可选参数
            put.setCRC64(OSSRequest.CRC64Config.YES);

            // 异步上传回调设置
            put.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                    if (mlistener != null) {
                        int pro = (int) (currentSize / (float) totalSize * 100);
                        mlistener.requestOnProgress(pro);
                    }
                }
            });

            ossClient.asyncMultipartUpload(put, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {

                    if (mlistener != null && result != null) {
                        String filePath = request.getObjectKey();
                        StringBuilder sb = new StringBuilder();
                        sb.append(UPDATE_CACKBACK_FILE_HOST);
                        sb.append(request.getBucketName()).append(".");
                        sb.append(mUploadData.getEndpoint());
                        sb.append(File.separator);
                        sb.append(filePath);

                        String uploadAliUrl = sb.toString();
                        if (!Utils.isStringEmpty(mUploadData.getHost())) {
                            StringBuilder hostUrlBuilder = new StringBuilder();
                            hostUrlBuilder.append(UPDATE_CACKBACK_FILE_HOST);
                            hostUrlBuilder.append(mUploadData.getHost()).append(File.separator);
                            hostUrlBuilder.append(filePath);
                            uploadAliUrl = hostUrlBuilder.toString();
                        }

                        mlistener.requestSuccess("", uploadAliUrl);
                    }
                }

                @Override
                public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        clientException.getMessage();
                        StringBuilder sb = new StringBuilder();
                        sb.append("clientExcepion:").append(clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.getRawMessage();
                    }
                    Message msg = Message.obtain();
                    msg.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mlistener != null) {
                mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
            }
        }
    }

    /**
     * 文件 不大 直接上传
     */
    private void requestAliUploadSingleData() {
        // Uploads the whole file with one request. A Content-MD5 is computed by reading the file
        // from its path before the upload starts.
        try {
            initClient();
            // 构造上传请求

            PutObjectRequest put = new PutObjectRequest(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), getUploadFilePath());

            createUploadAliUrl();

            //提高上传成功率的方法: 1. 通过设置ContentMD5来进行消息完整性校验
            ObjectMetadata metadata = new ObjectMetadata();
            // This overload reads the file at the given path. If reading fails, the exception is
            // caught below and reported as requestError with code 0.
            String md5 = BinaryUtil.calculateBase64Md5(getUploadFilePath());
            metadata.setContentMD5(md5);
            put.setMetadata(metadata);

            // 异步上传回调设置
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    StringBuilder sb = new StringBuilder();
                    sb.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (mlistener != null) {
                        int pro = (int) (currentSize / (float) totalSize * 100);
                        mlistener.requestOnProgress(pro);
                    }
                }
            });
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (mlistener != null && result != null) {
                        String filePath = request.getObjectKey();
                        StringBuilder sb = new StringBuilder();
                        sb.append(UPDATE_CACKBACK_FILE_HOST);
                        sb.append(request.getBucketName()).append(".");
                        sb.append(mUploadData.getEndpoint());
                        sb.append(File.separator);
                        sb.append(filePath);

                        String uploadAliUrl = sb.toString();
                        if (!Utils.isStringEmpty(mUploadData.getHost())) {
                            StringBuilder hostUrlBuilder = new StringBuilder();
                            hostUrlBuilder.append(UPDATE_CACKBACK_FILE_HOST);
                            hostUrlBuilder.append(mUploadData.getHost()).append(File.separator);
                            hostUrlBuilder.append(filePath);
                            uploadAliUrl = hostUrlBuilder.toString();
                        }

                        mlistener.requestSuccess("", uploadAliUrl);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        StringBuilder sb = new StringBuilder();
                        sb.append("clientExcepion:").append(clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.getRawMessage();
                    }
                    Message msg = Message.obtain();
                    msg.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(msg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mlistener != null) {
                mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
            }
        }
    }

    /**
     * With no listener set, progress, success and error reports are all skipped.
     */
    public void setAliCallBackListener(AliCallbackListener listener) {
        this.mlistener = listener;
    }

    /**
     * Read each time a key is built, so set it before requestAliUploadParams.
     */
    public void setAddServerTypeDir(boolean addServerTypeDir) {
        mAddServerTypeDir = addServerTypeDir;
    }

    /**
     * Used only when a file name is generated, so it must be set before the first key or URL is
     * built for an upload.
     */
    public void setCurrentId(String currentId) {
        mCurrentId = currentId;
    }

    /**
     * 设置云端 路径
     *
     * @param dir
     */
    public void setUploadALiDir(String dir) {
        if (!Utils.isStringEmpty(dir)) {
            mCurrentDefineDir = dir;
        }
    }

    /**
     * requestAliUploadParams overwrites this field from the cache or a fresh token. The value set
     * here is used only by a direct call to requestAliUploadData.
     */
    public void setUploadData(CommonALiUploadInfo data) {
        mUploadData = data;
    }

    /**
     * 设置上传阿里的文件名称 如果不设置 则默认使用（id+当前毫秒数生成的文件名）
     *
     * @param fileName
     */
    public void setUploadFileName(String fileName) {
        this.mCurrentUploadFileName = fileName;
    }

    /**
     * While non-null, requestAliUploadData takes the byte path. setUploadFilePath and
     * cleanRequestData set it back to null.
     */
    byte[] uploadDatabyte = null; //上传数据的byte

    private void setUploadFileByte(byte[] bytes) {
        this.uploadDatabyte = bytes;
    }

    private void setUploadFilePath(String mUploadFilePath) {
        uploadDatabyte = null;
        this.mUploadFilePath = mUploadFilePath;
        setUploadFileName("");
    }

    public String getUploadFilePath() {
        return mUploadFilePath;
    }

    /**
     * Unlike the path overload, this keeps any file name already set. It also leaves
     * mUploadFilePath as it was.
     */
    public void initUploadParams(byte[] databyte, String serverDir) {
        setUploadFileByte(databyte);
        setUploadALiDir(serverDir);
    }

    /**
     * Built when the manager is created and bound to the creating thread's Looper. That thread
     * must have a Looper, or the Handler constructor throws. Returning false lets Handler's own
     * handleMessage run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == HANDLE_WHAT_TYPE_ERROR) {
                if (mlistener != null) {
                    mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
                }
            }
            return false;
        }
    });
}
