/*
 * Uploads a local file or a byte array to an OSS bucket with temporary STS credentials and reports
 * progress, the resulting URL or an error through an UploadListener. A caller first picks the
 * source with an upload overload, which only records the path or bytes and the target directory.
 * The caller then calls fetchUploadInfo or requestUploadInfo, which takes credentials from a
 * per-bucket-config cache unless they are missing or within five minutes of expiry, and otherwise
 * requests new ones and starts the upload from that request's callback. startUpload then chooses a
 * byte put, a multipart upload for files over 500 KB, or a single put. Each path builds a new
 * OSSClient from uploadInfo and derives the object key from the directory, an environment folder,
 * the current id and a timestamp.
 */
package com.sybenor.sybenor.pen.oss;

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
import com.sybelio.base.request.BaseCommonRequestManager;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.pen.oss.bean.CommonALiUploadInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 用来支持阿里云的oss文件Sdk的方式，进行文件的上传
 */
public class OssUploader {

    public static final String PRODUCT_CODE = "17-pmc";

    /**
     * Default directory; it stays in use while setUploadDir only receives empty values.
     */
    private static final String DUBBING_DIR = "dubbing";

    public static final String RECOGNITION_BIZ = "recognition";

    public static final String HOMEWORK_BIZ = "homework";

    /**
     * Environment folders placed after uploadDir: "test/" only when the app server type is exactly
     * "test", "prod/" otherwise.
     */
    private static final String TEST_DIR_PREFIX = "test/";

    private static final String PROD_DIR_PREFIX = "prod/";

    /**
     * Used both for the client endpoint and for the URLs built from bucket, endpoint or host.
     */
    private static final String HTTPS_PREFIX = "https://";

    private static final String UPLOAD_ERROR_MESSAGE = "云端上传失败!";

    /**
     * 1024 * 500 = 512000 bytes; only files strictly larger take the multipart path, so a file of
     * exactly 512000 bytes uses a single put.
     */
    private static final int MULTIPART_THRESHOLD_BYTES = 1024 * 500;
    // 设置最小过期时间，如果距离过期时间不足5分钟，尝试重新去拉取一下sts
    private static final Long EXPIRY_MARGIN_MILLIS = 1000L * 60 * 5;

    // 设置阿里的上传配置
    private OSSStsTokenCredentialProvider credentialProvider;
    // 阿里sdk内部的提供的
    private OSSClient ossClient;
    // 设置缓存
    private Map<String, CommonALiUploadInfo> uploadInfoCache;

    /**
     * Not cleared by reset, so a directory set for one upload carries over to later ones until a
     * non-empty value replaces it.
     */
    private String uploadDir = DUBBING_DIR;

    /**
     * 设置了 objectKey，就需要用设置的
     */
    private String objectKey;

    /**
     * Must be set before startUpload, because every upload path reads bucket and endpoint from it;
     * when it is null the dereference throws and the surrounding catch reports the upload error to
     * the listener.
     */
    private CommonALiUploadInfo uploadInfo;

    // 上传文件的本地路径
    private String filePath;
    // 上传文件返回的地址url
    private String fileUrl;

    /*******
     * 设置当前的进度回调功能
     */
    private UploadListener listener;
    /** 默认对业务方信息，对业务进行识别区分 * */
    private String currentId = "";

    // 是否增加服务器类型标记，以便区分环境
    private boolean addServerTypeDir = true;

    /**
     * A non-null value makes startUpload upload these bytes and ignore filePath.
     */
    byte[] fileBytes = null;

    /**
     * objectKey starts empty so the first buildObjectKeyPath call generates a key.
     */
    public OssUploader() {
        uploadInfoCache = new HashMap<>();
        objectKey = "";
        fileUrl = "";
    }

    /**
     * Clearing objectKey forces a new timestamped key for the new payload; filePath is left as it
     * is, but the bytes take precedence in startUpload.
     */
    private void setFileBytes(byte[] fileByte) {
        fileBytes = fileByte;
        setObjectKey("");
    }

    /**
     * 设置上传文件原始路径，注意该设置方法，这会清除 objectKey
     * 
     * @param uploadFilePath
     *            设置文件本地存储路径，绝对路径
     */
    private void setFilePath(String uploadFilePath) {
        // startUpload checks bytes before the path, so stale bytes from an earlier byte upload
        // would otherwise be sent instead of this file.
        fileBytes = null;
        filePath = uploadFilePath;
        // 重新设置filePath后，需要把objectKey重置为空字符串
        setObjectKey("");
    }

    /**
     * Clears only per-upload state; uploadDir, currentId, filePath, the listener and the
     * credential cache survive for the next upload.
     */
    private void reset() {
        fileUrl = "";
        objectKey = "";
        uploadInfo = null;
        fileBytes = null;
    }

    /**
     * 拼接上传后文件的完整URL地址
     */
    private void buildFileUrl() {
        fileUrl = HTTPS_PREFIX + uploadInfo.getBucketName() + "." + uploadInfo.getEndpoint() + File.separator
                + buildObjectKeyPath();
    }

    /**
     * 生成上传对象的路径（上传目录 + 文件名）
     */
    private String buildObjectKeyPath() {
        // With the flag on, uploadDir "dubbing", server type "test" and id "7" give
        // "dubbing/test/7_<millis>.mp4". With it off, no separator is inserted, giving
        // "dubbing7_<millis>.mp4".
        if (addServerTypeDir) {
            // A null or empty server type keeps the prod folder set on the next line.
            String appServerType = BaseAppInfoConfig.getAppServerType();
            String pathTag = uploadDir + File.separator + PROD_DIR_PREFIX;
            if (!Utils.isStringEmpty(appServerType)) {
                if (appServerType.equals("test")) {
                    pathTag = uploadDir + File.separator + TEST_DIR_PREFIX;
                }else{
                    pathTag = uploadDir + File.separator + PROD_DIR_PREFIX;
                }
            }
            return pathTag + generateObjectKey();
        } else {
            return uploadDir + generateObjectKey();
        }
    }

    /**
     * 生成一个Key值来标记当前的文件位置信息，以便文件查询的方便
     * 
     * @return currentId_时间戳.mp4
     */
    private String generateObjectKey() {
        // The key is kept in objectKey, so the request builder and buildFileUrl share one
        // timestamp; a second call without this cache would produce a different key.
        if (Utils.isStringEmpty(objectKey)) {
            // For example, currentId "7" at 123 ms gives "7_123.mp4"; the extension is always .mp4
            // whatever the content is.
            objectKey = getCurrentId() + "_" + System.currentTimeMillis() + ".mp4";
        }
        return objectKey;
    }

    /**
     * 设置oss上传请求Sdk对象，用于文件的上传操作
     */
    private void initOssClient() {
        // A new credential provider and client are built on every upload, so refreshed STS
        // credentials take effect. When uploadInfo is null nothing is built, and any earlier
        // client stays in ossClient.
        try {
            if (uploadInfo != null) {
                credentialProvider = new OSSStsTokenCredentialProvider(uploadInfo.getAccesskeyId(),
                        uploadInfo.getAccesskeySecret(), uploadInfo.getSecurityToken());

                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 设置全局网络连接超时时间
                conf.setSocketTimeout(30 * 1000); // 设置全局socket超时时间
                conf.setMaxConcurrentRequest(5); // 设置最大并发请求数
                conf.setMaxErrorRetry(3); // 设置失败请求重试次数
                // The endpoint from the STS response has no scheme, so the https prefix is added
                // here.
                ossClient = new OSSClient(ContextProvider.getApplicationContext(), HTTPS_PREFIX + uploadInfo.getEndpoint()
                        , credentialProvider, conf);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置一个字节数据的上传
     */
    private void uploadBytes() {
        // A null payload is reported as code 0 and no request is sent.
        if (fileBytes == null) {
            if (listener != null) {
                listener.requestError(0, "数据为空");
            }
            return;
        }
        try {
            initOssClient();
            // The key path is built before buildFileUrl, so both read the same cached objectKey.
            PutObjectRequest put = new PutObjectRequest(uploadInfo.getBucketName(), buildObjectKeyPath(), fileBytes);
            buildFileUrl();
            ObjectMetadata metadata = new ObjectMetadata();
            // Sends the Base64 MD5 of the body as Content-MD5 so the server can verify that the
            // bytes arrived intact.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(fileBytes));
            put.setMetadata(metadata);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    new StringBuilder("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (listener != null) {
                        // The percentage is computed in float and truncated; for example, 256000
                        // of 512000 bytes gives 50.
                        listener.requestOnProgress((int) (currentSize / (float) totalSize * 100));
                    }
                }
            });

            // Asynchronous: this method returns at once, and the result arrives only through the
            // callbacks below.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (listener != null) {
                        if (result != null) {

                            // The URL is rebuilt from the request's own bucket and key; a
                            // non-empty host from the STS info replaces the bucket.endpoint
                            // domain.
                            String objectKeyPath = request.getObjectKey();
                            String bucketName = request.getBucketName();
                            String domain = uploadInfo.getEndpoint();
                            String fullUrl = "https://" + bucketName + "." + domain + File.separator + objectKeyPath;
                            if (!Utils.isStringEmpty(uploadInfo.getHost())) {
                                // 配置了host时使用host作为访问域名
                                fullUrl = "https://" + uploadInfo.getHost() + File.separator + objectKeyPath;
                            }

                            // The local path argument is always empty here; only the remote URL is
                            // meaningful.
                            listener.requestSuccess("", fullUrl);
                            // State is cleared only when a listener exists and the result is
                            // non-null; otherwise objectKey and uploadInfo stay set.
                            reset();
                        }
                    }
                }

                // Client and service failures lead to the same outcome: state is reset and the
                // listener gets code 0 with the fixed message.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                        ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        new StringBuilder("clientExcepion:").append(clientExcepion.getMessage()).toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.getRawMessage();
                    }

                    // 重置上传状态，并回调错误信息
                    reset();
                    if (listener != null) {
                        listener.requestError(0, UPLOAD_ERROR_MESSAGE);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the request, such as a null
            // uploadInfo, end here without a reset.
            e.getMessage();
            if (listener != null) {
                listener.requestError(0, UPLOAD_ERROR_MESSAGE);
            }
        }
    }

    /**
     * 支持分片上传。分片上传时，单个分片如果失败会重试3次，如果仍然失败，则这次上传会失败
     */
    private void uploadMultipart() {
        // Sends the file at filePath in parts; the SDK retries each part up to the three-retry
        // limit set in initOssClient.
        try {
            initOssClient();

            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(uploadInfo.getBucketName(),
                    buildObjectKeyPath(), getFilePath());
            buildFileUrl();
            // 开启crc64校验，请注意这会对上传性能开销一定的损失。
            multipartUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);

            multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                    if (listener != null) {
                        listener.requestOnProgress((int) (currentSize / (float) totalSize * 100));
                    }
                }
            });
            ossClient.asyncMultipartUpload(multipartUploadRequest,
                    new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                        @Override
                        public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                            if (listener != null) {

                                if (result != null) {
                                    // This local variable shadows the objectKey field.
                                    String objectKey = request.getObjectKey();
                                    String bucketName = request.getBucketName();
                                    String domain = uploadInfo.getEndpoint();
                                    String fullUrl = "https://" + bucketName + "." + domain + File.separator
                                    + objectKey;
                                    if (!Utils.isStringEmpty(uploadInfo.getHost())) {
                                        // 配置了host时使用host作为访问域名
                                        fullUrl = "https://" + uploadInfo.getHost() + File.separator
                                        + objectKey;
                                    }
                                    // Unlike the byte path, there is no reset here; the next
                                    // upload overload clears objectKey through setFilePath or
                                    // setFileBytes.
                                    listener.requestSuccess("", fullUrl);
                                }
                            }
                        }

                        // Reports code 0 and the fixed message; the per-upload state is kept.
                        @Override
                        public void onFailure(MultipartUploadRequest request, ClientException clientException,
                                ServiceException serviceException) {
                            // 请求异常
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                                clientException.getMessage();
                                new StringBuilder("clientExcepion:").append(clientException.getMessage()).toString();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                serviceException.getErrorCode();
                                serviceException.getRequestId();
                                serviceException.getHostId();
                                serviceException.getRawMessage();
                                serviceException.getRawMessage();
                            }
                            if (listener != null) {
                                listener.requestError(0, UPLOAD_ERROR_MESSAGE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.requestError(0, UPLOAD_ERROR_MESSAGE);
            }
        }
    }

    /**
     * 使用简单的上传方式，将文件数据上传的方式
     */
    private void uploadFileByPut() {
        // Used for files of 500 KB or less, for missing files, and as the fallback when
        // startUpload throws.
        try {
            initOssClient();
            // 构造上传请求

            String objectKey = buildObjectKeyPath();
            PutObjectRequest put = new PutObjectRequest(uploadInfo.getBucketName(), objectKey, getFilePath());
            buildFileUrl();
            ObjectMetadata metadata = new ObjectMetadata();
            // Here the MD5 is computed by reading the file at the given path, not from memory.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(getFilePath()));
            put.setMetadata(metadata);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    new StringBuilder("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (listener != null) {
                        listener.requestOnProgress((int) (currentSize / (float) totalSize * 100));
                    }
                }
            });

            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (listener != null) {
                        if (result != null) {

                            String objectKey = request.getObjectKey();
                            String bucketName = request.getBucketName();
                            String domain = uploadInfo.getEndpoint();
                            String fullUrl = "https://" + bucketName + "." + domain + File.separator + objectKey;
                            if (!Utils.isStringEmpty(uploadInfo.getHost())) {
                                // 配置了host时使用host作为访问域名
                                fullUrl = "https://" + uploadInfo.getHost() + File.separator + objectKey;
                            }
                            // Like the multipart path, this success branch does not call reset.
                            listener.requestSuccess("", fullUrl);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                        ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        new StringBuilder("clientExcepion:").append(clientExcepion.getMessage()).toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        serviceException.getRawMessage();
                    }
                    // As with the other paths, every failure reaches the listener as code 0 with
                    // the same message.
                    if (listener != null) {
                        listener.requestError(0, UPLOAD_ERROR_MESSAGE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.requestError(0, UPLOAD_ERROR_MESSAGE);
            }
        }
    }

    /**
     * 设置上传文件路径目录，为空时保持原有目录
     * 
     * @param uploadDefineDir
     */
    public void setUploadDir(String uploadDefineDir) {
        // A null or empty value keeps whatever directory was set before.
        if (!Utils.isStringEmpty(uploadDefineDir)) {
            uploadDir = uploadDefineDir;
        }
    }

    /**
     * 设置上传文件的sts的信息，避免自己去获取sts的认证信息
     * 
     * @param aLiUploadInfo
     */
    public void setUploadInfo(CommonALiUploadInfo aLiUploadInfo) {
        // fetchUploadInfo overwrites uploadInfo from its cache at its start, so a value set here
        // takes effect only when startUpload is called directly.
        this.uploadInfo = aLiUploadInfo;
    }

    /**
     * 设置上传的文件名，不建议使用这个设置的方法，因为已经在使用完成之后，去自动删除了这个字段的值
     * 
     * @param fileName
     */
    public void setObjectKey(String fileName) {
        // An empty value makes the next build generate a key. setFilePath, setFileBytes and reset
        // all clear it, so a custom key must be set after the upload overload.
        this.objectKey = fileName;
    }

    public String getCurrentId() {
        return currentId;
    }

    /**
     * 解析时间字符串到时间戳
     * 
     * @param expirationInGMTFormat
     * 
     * @return 时间
     */
    public long parseExpirationMillis(String expirationInGMTFormat) {
        // The pattern has no zone, so the time is read as UTC. Text after the seconds, such as a
        // trailing "Z", is tolerated because parse(String) does not need to consume the whole
        // string.
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df.parse(expirationInGMTFormat).getTime();
        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
        }
        // On a parse failure this returns the skewed current time plus 30 s. That is inside the
        // five-minute margin used by fetchUploadInfo, so credentials that cannot be parsed always
        // count as expired and are fetched again.
        return DateUtil.getFixedSkewedTimeMillis() + 30 * 1000;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Upload failures arrive as code 0; STS request failures pass on the server's code and
     * message. Progress is a whole percentage.
     */
    public interface UploadListener {
        void requestSuccess(String localPath, String remoteUrl);

        void requestError(int errorCode, String msg);

        void requestOnProgress(int progress);
    }

    /**
     * Stages the file with the default or previous directory; nothing is sent until credentials
     * are fetched and startUpload runs.
     */
    public void upload(String filePath) {
        upload(filePath, "");
    }

    /**
     * Only records the path and directory; the path also decides between single put and multipart
     * when startUpload runs.
     */
    public void upload(String filePath, String uploadDefineDir) {
        setFilePath(filePath);
        setUploadDir(uploadDefineDir);
    }

    /**
     * Stages bytes for a single put with a Content-MD5 header; multipart is never used for bytes.
     */
    public void upload(byte[] fileByte, String uploadDefineDir) {
        setFileBytes(fileByte);
        setUploadDir(uploadDefineDir);
    }

    /**
     * 启动上传，在获取sts信息完成之后调用
     */
    public void startUpload() {
        // Dispatch order matters: bytes first, then the file size against the threshold.
        try {
            if (fileBytes != null) {
                // 上传字节
                uploadBytes();
            } else {
                // 上传文件
                File file = new File(filePath);
                // A file that does not exist fails the exists() check and goes to the single-put
                // path.
                if (file.exists() && file.length() > MULTIPART_THRESHOLD_BYTES) {
                    // 文件大于 500KB 使用分片上传
                    uploadMultipart();
                } else {
                    // 文件不大于 500KB 使用简单方式上传
                    uploadFileByPut();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For example, a null filePath makes new File(null) throw, and this fallback then
            // attempts a single put.
            uploadFileByPut();
        }
    }

    /**
     * 进行sts的请求操作
     * 
     * @param bucket_config_name
     */
    public void requestUploadInfo(String bucket_config_name) {
        // An empty STS URL makes fetchUploadInfo use its default relative path.
        requestUploadInfo("", bucket_config_name);
    }

    public void requestUploadInfo(String stsUrl, String bucket_config_name) {
        fetchUploadInfo(stsUrl, null, bucket_config_name);
    }

    /**
     * 获取sts上传信息（优先使用未过期的缓存），然后启动上传
     * 
     * @param stsUrl
     * @param customParams
     */
    public void fetchUploadInfo(String stsUrl, HashMap<String, String> customParams, final String bucket_config_name) {
        // Credentials are cached per bucket_config_name, so different bucket configs never share
        // tokens.
        uploadInfo = uploadInfoCache.get(bucket_config_name);

        // 这里检测上传的token是否已过期，如果没有过期，就启动上传，否则重新拉取一下Token
        if (uploadInfo == null || DateUtil.getFixedSkewedTimeMillis() > parseExpirationMillis(uploadInfo.getExpiration())
                - EXPIRY_MARGIN_MILLIS) {
            HashMap<String, String> pairs;
            if (customParams != null) {
                // The caller's map is modified in place, and any existing bucket_config_name entry
                // is overwritten.
                pairs = customParams;
                pairs.put("bucket_config_name", bucket_config_name);
            } else {
                pairs = new HashMap<>();
                pairs.put("bucket_config_name", bucket_config_name);
            }

            if (Utils.isStringEmpty(stsUrl)) {
                // Default STS path, relative to whatever base the request manager uses.
                stsUrl = "/v1/sts/token.vpage";
            }
            // On success the body is parsed as JSON into the upload info, cached, and the upload
            // is started. If Gson returns null, for example for an empty body, nothing is started
            // or reported.
            BaseCommonRequestManager.getInstance().requestCode(stsUrl, pairs, new BaseCommonRequestManager.OnCommonRequestCallBack() {
                @Override
                public void callbackMessage(boolean success, String message, int code) {
                    if (success) {
                        Gson gson = GsonUtils.getGsson();
                        uploadInfo = gson.fromJson(message, CommonALiUploadInfo.class);
                        if (uploadInfo != null) {
                            uploadInfoCache.put(bucket_config_name, uploadInfo);
                            // 在请求成功之后，直接去启动上传任务
                            startUpload();
                        }
                    } else {
                        if (listener != null) {
                            // State is reset only when a listener exists, and the server's code
                            // and message are passed on unchanged.
                            reset();
                            listener.requestError(code, message);
                        }
                    }
                }
            });
        } else {
            // Valid cached credentials start the upload immediately on the caller's thread.
            startUpload();
        }
    }

    /**
     * 设置是否去增加服务器类型目录区分
     *
     * @param addServerTypeDir
     */
    public void setAddServerTypeDir(boolean addServerTypeDir) {
        // Read on every buildObjectKeyPath call, so it affects the next upload's key and URL.
        this.addServerTypeDir = addServerTypeDir;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Used as the key prefix only when objectKey is empty at build time.
     */
    public void setCurrentId(String mCurrentId) {
        currentId = mCurrentId;
    }
}
