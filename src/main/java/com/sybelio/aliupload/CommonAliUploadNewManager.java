/*
 * Uploads either an in-memory byte array or a local file to an OSS bucket with short-lived STS
 * credentials, and reports progress, the final object URL or an error to one registered listener.
 * Callers set a listener and call an initUploadParams overload, then requestAliUploadParams, which
 * reuses a credential cached per bucket config name or fetches a new one through
 * BaseCommonRequestManager, and then calls requestAliUploadData. That method takes the byte path
 * when a byte array is set, a multipart upload for an existing file over 500 KB, and a single put
 * otherwise. Credentials, directory, file name and payload all live in fields of one shared
 * instance, so setting up a new upload overwrites the previous one's state. SDK failure callbacks
 * post a message to a Handler, so requestError from those failures reaches the listener on that
 * Handler's looper thread, while progress and success calls come straight from the SDK callbacks.
 */
package com.sybelio.aliupload;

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
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * @ClassName: CommonAliUploadNewManager
 * @Description: 阿里云上传资源
 */
public class CommonAliUploadNewManager {

    /**
     * 超过此大小的文件使用分片上传  500K
     */
    private static final int SIGLE_PACKAGE_SIZE = 500 * 1024;

    public static final String UPLOAD_TYPE_BUCKET_HW = "homework";

    public static final String UPLOAD_TYPE_BUCKET_PIC_HW = "17-pmc";

    public static final String UPDATE_DIR_PIC_HW = "recognition";

    /**
     * Safety margin in milliseconds: requestAliUploadParams treats a cached credential as expired
     * once less than this much time is left before its expiration.
     */
    private static final long EXPIRATION_TIME = 5 * 60 * 1000;// 存活时间5分钟

    /**
     * Subdirectory added by getAliObjectKeyFilePath for any server type other than "test",
     * including an empty one.
     */
    private static final String UPDATE_DEFINE_DIR_PROD = "prod/";

    private static final String UPDATE_DEFINE_DIR_TEST = "test/";

    /**
     * Starting directory for object keys; setUploadALiDir replaces it only with a non-empty value,
     * and on the singleton the value stays for later uploads.
     */
    private static final String UPDATE_DEFAULT_DIR = "dubbing";

    /**
     * Scheme prefix for the URL built in createUploadAliUrl and for the URLs passed to
     * requestSuccess.
     */
    private static final String UPDATE_CACKBACK_FILE_HOST = "https://";

    private static final String UPDATE_ALI_EXCEPTION = "云端上传失败!";

    /**
     * Message code posted by every SDK failure callback and turned into requestError by handler.
     */
    public static final int HANDLE_WHAT_TYPE_ERROR = 1003;

    /**
     * Credentials, bucket, endpoint and optional host for the current upload; filled from
     * cacheTokenMap or a fetched response, and nulled by cleanRequestData.
     */
    private CommonALiUploadInfo mUploadData;

    private OSSClient ossClient;

    private OSSStsTokenCredentialProvider mCredentialProvider;

    private AliCallbackListener mlistener;

    private String mCurrentDefineDir = UPDATE_DEFAULT_DIR;

    private String mCurrentId = "";

    /**
     * Credentials keyed by bucket config name; an entry is replaced when a fresh one is fetched
     * and is never removed here.
     */
    private Map<String, CommonALiUploadInfo> cacheTokenMap = new HashMap<>();

    private String mCurrentUploadAliUrl = "";

    /**
     * Either empty, so getUploadFileName builds a default name, or a name whose extension is
     * reused for a generated name.
     */
    private String mCurrentUploadFileName = "";

    /**
     * Suffix placed before the extension in generated names; it is used only when
     * mCurrentUploadFileName is non-empty.
     */
    private String mCurrentUploadFileNameEnd = "";

    private String mUploadFilePath;

    /**
     * When true, object keys get a separator plus a prod or test subdirectory after the directory;
     * when false, the name is appended straight to the directory.
     */
    private boolean mAddServerTypeDir = true;

    /**
     * When non-null, requestAliUploadData takes the byte path and ignores mUploadFilePath;
     * setUploadFilePath clears it so an older byte array cannot shadow a file upload.
     */
    byte[] uploadDatabyte= null; //二进制上传时，数据托管至内存上传

    private static CommonAliUploadNewManager mAliInfoManager;

    /**
     * Lazily creates the single shared instance; the handler field is created in that constructor,
     * so it binds to the looper of the thread making the first call.
     */
    public static synchronized CommonAliUploadNewManager getInstance(){
        if(mAliInfoManager == null){
            mAliInfoManager = new CommonAliUploadNewManager();
        }
        return mAliInfoManager;
    }


    public void setUploadData(CommonALiUploadInfo aliUploadInfoData) {
        this.mUploadData = aliUploadInfoData;
    }

    /**
     * With an empty stored name and current id "42" at time t, this yields "42_t.mp4". With a
     * stored name "clip.wav" it keeps ".wav" and yields login user id, a random 0-99, t, "_1_",
     * the name end and ".wav"; a name without a dot is appended whole. Each call stores its
     * result, so a second call always takes the second branch and yields a new name.
     */
    private String getUploadFileName() {
        if (Utils.isStringEmpty(mCurrentUploadFileName)) {
            mCurrentUploadFileName = getCurrentId() + "_" + System.currentTimeMillis() + ".mp4";
        } else {
            String postfixStr = mCurrentUploadFileName;
            int index = postfixStr.lastIndexOf(".");
            if (index != -1) {
                postfixStr = mCurrentUploadFileName.substring(index);
            }
            mCurrentUploadFileName = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "") + "_" + new Random().nextInt(100) + "_" + System.currentTimeMillis() + "_1_" + mCurrentUploadFileNameEnd + postfixStr;
        }
        return mCurrentUploadFileName;
    }

    public void setUploadFileName(String mCurrentUploadFileName) {
        this.mCurrentUploadFileName = mCurrentUploadFileName;
    }

    /**
     * Builds a new OSSClient from mUploadData on every upload, with 15 s connect and 30 s socket
     * timeouts, up to 5 concurrent requests and 3 retries. When mUploadData is null nothing is
     * built and ossClient keeps its earlier value; exceptions are only printed.
     */
    private void initClient() {
        try {
            if(mUploadData!=null){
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
     * 单2进制直接上传至阿里云
     * */
    private void requestAliUploadByte(){
        // A byte upload with no payload is reported straight to the listener and starts no
        // request.
        if(uploadDatabyte ==null){
            if(mlistener!=null)
                mlistener.requestError(0, "数据为空");
            return;
        }
        try {
            initClient();
            // The object key is generated here, when the request is built, and createUploadAliUrl
            // generates the key again for its URL.
            PutObjectRequest putObjectRequest = new PutObjectRequest(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), uploadDatabyte);
            createUploadAliUrl();
            ObjectMetadata metadata = new ObjectMetadata();
            // The Base64 MD5 of the payload goes into the Content-MD5 header so the server can
            // check the bytes it received.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(uploadDatabyte));
            putObjectRequest.setMetadata(metadata);
            //上传进度回调
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (mlistener != null) {
                        float currentFIle = (float) currentSize;
                        float totalSizeFile = (float) totalSize;
                        // Float division keeps fractions: 256000 of 1024000 bytes gives 0.25, then
                        // 25 percent; integer division would give 0 until the end.
                        int percent = (int) ((currentFIle / totalSizeFile) * 100);
                        mlistener.requestOnProgress(percent);
                    }
                }
            });
            // Returns at once; the outcome arrives through the callback below.
            ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (mlistener != null && result!=null) {
                        String objectKey = request.getObjectKey();
                        String bucketName = request.getBucketName();
                        String mAliUrl = UPDATE_CACKBACK_FILE_HOST + bucketName + "." + mUploadData.getEndpoint() + File.separator + objectKey;
                        if (!Utils.isStringEmpty(mUploadData.getHost()))
                            mAliUrl = UPDATE_CACKBACK_FILE_HOST + mUploadData.getHost() + File.separator + objectKey;
                        mlistener.requestSuccess("",mAliUrl);
                        // Only this byte path clears the shared request state after success.
                        cleanRequestData();
                        CommonALiLog.dataLog("upload_success", new HashMap<String, Object>());
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Both parts present give "clientExcepion:<msg>,serviceException:<raw>"; with
                    // only a service error the text starts with the comma.
                    String errorMsg = "";
                    if (clientException != null) {
                        clientException.printStackTrace();
                        errorMsg = "clientExcepion:" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        errorMsg = errorMsg + ",serviceException:" + serviceException.getRawMessage();
                    }
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("errorMsg", errorMsg);
                    CommonALiLog.dataLog("upload_failed", map);
                    cleanRequestData();
                    // The error is routed through handler instead of calling the listener from
                    // this SDK callback.
                    Message message = Message.obtain();
                    message.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            // Catches synchronous failures while building the request, for example a
            // NullPointerException when mUploadData is null, and reports them with the generic
            // upload-failed text.
            e.getMessage();
            if(mlistener!=null)
                mlistener.requestError(0,UPDATE_ALI_EXCEPTION);
        }
    }

    /**
     * Sets only the payload; the file name and file path are left as they were.
     */
    private void setUploadFileByte(byte[] data){
        uploadDatabyte = data;
    }

    /**
     * Clears the byte payload and the stored name, so the next key uses the default
     * "<id>_<time>.mp4" form.
     */
    private void setUploadFilePath(String filePath){
        uploadDatabyte = null;
        mUploadFilePath = filePath;
        setUploadFileName("");
    }

    public String getUploadFilePath(){
        return mUploadFilePath;
    }

    /**
     * Resets only per-request data; directory, current id, name end, file path and the token cache
     * are kept.
     */
    private void cleanRequestData() {
        mCurrentUploadAliUrl = "";
        mCurrentUploadFileName = "";
        mUploadData = null;
        uploadDatabyte = null;
    }

    /**
     * Joins scheme, bucket, endpoint and a freshly generated object key.
     */
    private void createUploadAliUrl() {
        // 阿里的上传路径
        mCurrentUploadAliUrl = UPDATE_CACKBACK_FILE_HOST + mUploadData.getBucket_name() + "." + mUploadData.getEndpoint() + File.separator + getAliObjectKeyFilePath();
    }

    /**
     * With directory "dubbing" and server type "test" this gives "dubbing/test/<name>", with any
     * other type "dubbing/prod/<name>". With the flag off it gives "dubbing<name>", so a caller
     * wanting a folder must end the directory with a separator.
     */
    private String getAliObjectKeyFilePath() {
        String relativeFilePath = "";
        if (mAddServerTypeDir) {
            String currentServerType = BaseAppInfoConfig.getAppServerType();
            relativeFilePath = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_PROD;
            if (!Utils.isStringEmpty(currentServerType)) {
                if (currentServerType.equals("test")) {
                    relativeFilePath = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_TEST;
                }
            }
            relativeFilePath += getUploadFileName();
        } else {
            relativeFilePath = mCurrentDefineDir + getUploadFileName();
        }
        return relativeFilePath;
    }

    /**
     * Reads the expiration as UTC "yyyy-MM-dd'T'HH:mm:ss" and returns epoch milliseconds; parsing
     * starts at the beginning of the string, so trailing text such as "Z" is ignored. On a parse
     * error it returns the SDK's skew-corrected now plus 30 s, which is inside the five-minute
     * margin, so the cached credential is treated as expired.
     */
    public long getExpirationInGMTFormat(String pExpiration) {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(pExpiration).getTime();
        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            return DateUtil.getFixedSkewedTimeMillis() + 30 * 1000;
        }
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public void setCurrentId(String mCurrentId) {
        this.mCurrentId = mCurrentId;
    }

    /**
     * Byte upload setup; an empty aliDir keeps the current directory.
     */
    public void initUploadParams(byte[] data, String aliDir) {
        setUploadFileByte(data);
        setUploadALiDir(aliDir);
    }

    public void initUploadParams(String filePath) {
        initUploadParams(filePath, "");
    }


    /**
     * File upload setup; an empty aliDir keeps the current directory.
     */
    public void initUploadParams(String filePath, String aliDir) {
        setUploadFilePath(filePath);
        setUploadALiDir(aliDir);
    }

    /**
     *  上传数据，支持文件与2进制两种
     * */
    public void requestAliUploadData() {
        // Any exception while choosing the path, such as a null file path, falls back to a single
        // put.
        try {
            if(uploadDatabyte !=null){
                requestAliUploadByte();
            }else{
                File file = new File(mUploadFilePath);
                // A missing file also goes to the single put, which then fails in the SDK or while
                // computing its MD5.
                if (file.exists() && file.length() > SIGLE_PACKAGE_SIZE) {  //只有在文件上传的情况下判定文件是否大于某一上传文件大小，达到此限定数换成分片上传
                    //使用分片上传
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
     * Multipart upload of the file at mUploadFilePath; the SDK splits it into parts and reports
     * combined progress.
     */
    private void requestAliUploadMultiData() {
        try {
            initClient();
            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), getUploadFilePath());
            createUploadAliUrl();
            // Turns on the SDK's CRC64 check of the uploaded data.
            multipartUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);
            multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                    if (mlistener != null) {
                        float currentFIle = (float) currentSize;
                        float totalSizeFile = (float) totalSize;
                        int percent = (int) ((currentFIle / totalSizeFile) * 100);
                        mlistener.requestOnProgress(percent);
                    }
                }
            });
            ossClient.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                    // Unlike the byte path, mUploadData and the stored name stay set after this
                    // success.
                    if (mlistener != null && result!=null) {
                        String objectKey = request.getObjectKey();
                        String bucketName = request.getBucketName();
                        String mAliUrl = UPDATE_CACKBACK_FILE_HOST + bucketName + "." + mUploadData.getEndpoint() + File.separator + objectKey;
                        if (!Utils.isStringEmpty(mUploadData.getHost()))
                            mAliUrl = UPDATE_CACKBACK_FILE_HOST + mUploadData.getHost() + File.separator + objectKey;
                        mlistener.requestSuccess("", mAliUrl);
                        CommonALiLog.dataLog("upload_success", new HashMap<String, Object>());
                    }
                }

                @Override
                public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    String errorMsg = "";
                    if (clientException != null) {
                        clientException.printStackTrace();
                        clientException.getMessage();
                        errorMsg = "clientExcepion:" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        errorMsg = errorMsg + ",serviceException:" + serviceException.getRawMessage();
                    }
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("errorMsg", errorMsg);
                    CommonALiLog.dataLog("upload_failed", map);
                    // Failure goes through handler like the other paths, but the shared request
                    // state is not cleared here.
                    Message message = Message.obtain();
                    message.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(mlistener!=null)
                mlistener.requestError(0,UPDATE_ALI_EXCEPTION);
        }
    }

    /**
     * Single put of the whole file, used for files up to 500 KB and as the fallback path.
     */
    private void requestAliUploadSingleData() {
        try {
            // 单文件上传
            initClient();
            PutObjectRequest putObjectRequest = new PutObjectRequest(mUploadData.getBucket_name(), getAliObjectKeyFilePath(), getUploadFilePath());
            createUploadAliUrl();
            ObjectMetadata metadata = new ObjectMetadata();
            // The MD5 is computed by reading the file at the upload path, so an unreadable file
            // throws here and lands in the catch below.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(getUploadFilePath()));
            putObjectRequest.setMetadata(metadata);
            //上传进度回调
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                    if (mlistener != null) {
                        float currentFIle = (float) currentSize;
                        float totalSizeFile = (float) totalSize;
                        int percent = (int) ((currentFIle / totalSizeFile) * 100);
                        mlistener.requestOnProgress(percent);
                    }
                }
            });
            ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (mlistener != null && result!=null) {
                        String objectKey = request.getObjectKey();
                        String bucketName = request.getBucketName();
                        String mAliUrl = UPDATE_CACKBACK_FILE_HOST + bucketName + "." + mUploadData.getEndpoint() + File.separator + objectKey;
                        if (!Utils.isStringEmpty(mUploadData.getHost()))
                            mAliUrl = UPDATE_CACKBACK_FILE_HOST + mUploadData.getHost() + File.separator + objectKey;
                        mlistener.requestSuccess("",mAliUrl);
                        CommonALiLog.dataLog("upload_success", new HashMap<String, Object>());
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    String errorMsg = "";
                    if (clientException != null) {
                        clientException.printStackTrace();
                        errorMsg = "clientExcepion:" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        serviceException.getErrorCode();
                        serviceException.getRequestId();
                        serviceException.getHostId();
                        serviceException.getRawMessage();
                        errorMsg = errorMsg + ",serviceException:" + serviceException.getRawMessage();
                    }
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("errorMsg", errorMsg);
                    CommonALiLog.dataLog("upload_failed", map);
                    Message message = Message.obtain();
                    message.what = HANDLE_WHAT_TYPE_ERROR;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(mlistener!=null)
                mlistener.requestError(0,UPDATE_ALI_EXCEPTION);
        }
    }

    /**
     * Turns HANDLE_WHAT_TYPE_ERROR messages into a generic requestError on this Handler's looper
     * thread; other codes are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_WHAT_TYPE_ERROR:
                    if (mlistener != null) { // 请求错误回调
                        mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Ignores null or empty values, so passing "" keeps the directory set earlier.
     */
    public void setUploadALiDir(String alDir) {
        if (!Utils.isStringEmpty(alDir))
            mCurrentDefineDir = alDir;
    }

    /**
     * requestError receives either 0 with a fixed text or the error type and message from the
     * token request; requestSuccess always gets an empty id.
     */
    public interface AliCallbackListener {
        void requestError(int errorCode, String error);

        void requestSuccess(String id,String fileUrl);

        void requestOnProgress(int percent);
    }

    public void setAliCallBackListener(AliCallbackListener listener) {
        mlistener = listener;
    }

    public void setAddServerTypeDir(boolean flag) {
        mAddServerTypeDir = flag;
    }

    /**
     * Used only when a file name was set beforehand.
     */
    public void setUploadFileNameEnd(String mCurrentUploadFileNameEnd) {
        this.mCurrentUploadFileNameEnd = mCurrentUploadFileNameEnd;
    }

    /**
    * @Description: 获取阿里参数，并上传文件
    * @param: url 自定义请求的url，为空使用默认
     * @param: bucketConfigName 配置json的bucket名
    */
    public void requestAliUploadParams(String url,String bucketConfigName){
        // Passes no options, so the main overload creates a map holding only the bucket config
        // name.
        requestAliUploadParams(url,null, bucketConfigName);
    }

    public void requestAliUploadParams(String bucketConfigName){
        requestAliUploadParams("", bucketConfigName);
    }

    /**
     * @Description: 获取阿里参数，并上传文件，支持自己传入自身业务的参数
     * @param: url 自定义请求的url，为空使用默认，(/v1/sts/token.vpage)
     * @param: bucketConfigName 配置json的bucket名
     */
    public void requestAliUploadParamsWithBusiness(String url,String business,String bucketConfigName){
        // Sends "business" alongside the "bucket_config_name" entry added in the main overload.
        HashMap<String,String> paramsOut = new HashMap<String,String>();
        paramsOut.put("business", business);
        requestAliUploadParams(url,paramsOut, bucketConfigName);
    }

    /**
    * @Description: 获取阿里参数，并上传文件，支持自己传入自身业务的参数
    * @param: url 自定义请求的url，为空使用默认，(/v1/sts/token.vpage)
     * @param: aliOptions 自定义需要的参数（eg:bucket_config_name 表示上传的bucket配置名）
     * @param: bucketConfigName 配置json的bucket名
    */
    public void requestAliUploadParams(String url,HashMap<String,String> aliOptions,String bucketConfigName){
        // A new token is fetched when none is cached or now is past expiration minus five minutes:
        // with expiry at 12:00:00 UTC, a call at 11:56 fetches and a call at 11:54 reuses the
        // cached one.
        mUploadData = cacheTokenMap.get(bucketConfigName);
        if (mUploadData == null || (DateUtil.getFixedSkewedTimeMillis() > (getExpirationInGMTFormat(mUploadData.getExpiration()) - EXPIRATION_TIME))) {
            if(aliOptions == null){
                aliOptions = new HashMap<String,String>();
                aliOptions.put("bucket_config_name", bucketConfigName);
            }else{
                // A caller-supplied map is changed in place and keeps the added entry after this
                // call.
                aliOptions.put("bucket_config_name", bucketConfigName);
            }
            // An empty or null url uses the default token path.
            if(Utils.isStringEmpty(url)){
                url = "/v1/sts/token.vpage";
            }
            BaseCommonRequestManager.getInstance().requestCode(url, aliOptions, new BaseCommonRequestManager.OnCommonRequestCallBack() {
                @Override
                public void callbackMessage(boolean isSuccess, String resultMsg,int errorType) {
                    if(isSuccess){
                        Gson gsson = GsonUtils.getGsson();
                        // The cache is filled only when the parse gives an object. A null parse
                        // result is reported to the listener as an error with no upload.
                        mUploadData = gsson.fromJson(resultMsg, CommonALiUploadInfo.class);
                        if(mUploadData!=null){
                            // A server-supplied upload path overrides the directory, and it stays
                            // in effect for later uploads on the singleton.
                            if(!Utils.isStringEmpty(mUploadData.getCustomerUploadPath())){
                                setUploadALiDir(mUploadData.getCustomerUploadPath());
                            }
                            // The parsed object is cached before uploading, so later calls with
                            // the same config name can skip the token request until it nears
                            // expiry.
                            cacheTokenMap.put(bucketConfigName, mUploadData);
                            requestAliUploadData();
                        }else if(mlistener!=null){
                            mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
                        }
                    }else{
                        // On failure the request state is cleared and the error reported only when
                        // a listener is set; errorType and resultMsg are passed through unchanged.
                        if(mlistener!=null){
                            cleanRequestData();
                            mlistener.requestError(errorType,resultMsg);
                        }
                    }
                }
            });
        } else {
            // A cached credential that is still valid goes straight to the upload.
            requestAliUploadData();
        }
    }
}
