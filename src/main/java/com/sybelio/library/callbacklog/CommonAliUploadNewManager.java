/*
 * Uploads a local file or a byte array to an OSS bucket with temporary STS credentials, which it
 * fetches from the app server and caches per bucket config name. A caller sets the source and
 * folder with initUploadParams (or calls pushFile), then calls requestAliUploadParams. That method
 * takes a cached token or requests a new one through BaseCommonRequestManager, then calls
 * requestAliUploadData, which chooses a byte, single-put or multipart upload. The object key is
 * built from the folder, a test/ or prod/ level and a file name produced by getUploadFileName.
 * Outcomes reach the AliCallbackListener, and OSS failures go through a Handler first. The current
 * upload lives in instance fields, so each new call overwrites the previous upload's source, name
 * and listener.
 */
package com.sybelio.library.callbacklog;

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
import android.content.Context;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class CommonAliUploadNewManager {

	
	/**
	 * Scheme prefix for result URLs, which have the form prefix + bucket + "." + endpoint + "/" +
	 * key, or prefix + host + "/" + key when the token carries a host.
	 */
	private static final String UPDATE_CACKBACK_FILE_HOST = "https://";
	
	/**
	 * Generic message sent with code 0 to requestError on thrown exceptions, on an unparsable
	 * token response and on every OSS failure callback.
	 */
	private static final String UPDATE_ALI_EXCEPTION = "云端上传失败!";
	
	/**
	 * Message code that the OSS failure callbacks post to the handler; the handler turns it into
	 * requestError(0, UPDATE_ALI_EXCEPTION).
	 */
	public static final int HANDLE_WHAT_TYPE_ERROR = 1003;
	
	/**
	 * Size limit in bytes (512,000, not 512 KiB); only existing files strictly larger go
	 * multipart, so 600,000 bytes uses multipart and 512,000 uses a single put.
	 */
	private static final int SIGLE_PACKAGE_SIZE = 512 * 1000;
	
	private static final String UPDATE_DEFAULT_DIR = "dubbing";
	
	/**
	 * First level of the object key; setUploadALiDir only replaces it with a non-empty value, so
	 * once changed it never returns to the default.
	 */
	private String mCurrentDefineDir = UPDATE_DEFAULT_DIR;
	
	/**
	 * Key level used when BaseAppInfoConfig reports server type "test"; any other value, including
	 * empty, gets UPDATE_DEFINE_DIR_PROD.
	 */
	private static final String UPDATE_DEFINE_DIR_TEST = "test/";
	
	private static final String UPDATE_DEFINE_DIR_PROD = "prod/";
	
	public static final String UPDATE_DIR_PIC_HW = "recognition";
	
	public static final String UPLOAD_TYPE_BUCKET_PIC_HW = "17-pmc";
	
	public static final String UPLOAD_TYPE_BUCKET_HW = "homework";
	
	/**
	 * Prefix of the generated "<id>_<millis>.mp4" name, used when no file name is set.
	 */
	private String mCurrentId = "";
	
	/**
	 * Token info per bucket config name, reused while it is at least EXPIRATION_TIME from expiry;
	 * a refresh replaces the entry and nothing removes one.
	 */
	private Map<String ,CommonALiUploadInfo> cacheTokenMap = new HashMap<String, CommonALiUploadInfo>();
	
	/**
	 * Token for the current upload (bucket, endpoint, credentials, optional host);
	 * requestAliUploadParams sets it and cleanRequestData clears it.
	 */
	private CommonALiUploadInfo mUploadData;
	
	private String mUploadFilePath;
		
	/**
	 * Rebuilt by initClient from mUploadData at the start of every upload.
	 */
	private OSSClient ossClient;
	
	private OSSStsTokenCredentialProvider mCredentialProvider;
	
	// STS token有效期
    private static final Long EXPIRATION_TIME = 5 * 60 * 1000L;
    
    /**
     * Written by createUploadAliUrl before each upload starts and reset to "" by cleanRequestData.
     */
    private String mCurrentUploadAliUrl = "";
    
    /**
     * File-name part of the object key; empty makes getUploadFileName generate one.
     */
    private String mCurrentUploadFileName = "";
    
    /**
     * When true, getAliObjectKeyFilePath inserts a test/ or prod/ level between the folder and the
     * file name.
     */
    private boolean mAddServerTypeDir = true;
    
    /**
     * May be null; success callbacks then return early and error paths skip reporting.
     */
    private AliCallbackListener mlistener;
    
    // 上传文件的字节流
    byte[] uploadDatabyte = null;
	
	/**
	 * Results of one upload. Every success call in this class passes "" as the file name. Progress
	 * is a whole percent: currentSize / totalSize * 100, truncated.
	 */
	public interface AliCallbackListener {

		public void requestSuccess(String fileNmae, String fileUrl);

		public void requestOnProgress(int progress);

		public void requestError(int errorCode, String message);
	}
	
	/** Bucket config of pushFile's uploads. */
	private String mPushBucketConfigName = "";
	/**
	 * Volatile because the upload callbacks write these fields and another thread may poll
	 * isFinish and getErrorInfo.
	 */
	private volatile boolean mFinish = false;
	private volatile String mErrorInfo = "";
	/** Folder that pushFile puts the app key folder under. */
	private String mPushBaseDir = null;
	/** Set by pushFile: its object name is kept as given, with no uid, random number or time added. */
	private boolean mKeepUploadFileName = false;

	/**
	 * Leaves the pushFile bucket config name at "", so pushFile on this instance requests a token
	 * for an empty config name.
	 */
	public CommonAliUploadNewManager() {
	}

	/**
	 * A manager for pushFile: files go to the given bucket config, into the given folder.
	 */
	public CommonAliUploadNewManager(Context context, String bucketConfigName, String dir) {
		mPushBucketConfigName = bucketConfigName;
		// An empty or null dir is ignored, so the folder stays at the default.
		setUploadALiDir(dir);
	}

	/**
	 * Uploads a local file as objectName (appKey becomes a folder level) and returns at once;
	 * isFinish turns true when done, and getErrorInfo then reads "Upload success" or the error.
	 */
	public String pushFile(String objectName, String id, String localPath, String type, String appKey) {
		// Status is reset before starting so a poller does not see the previous upload's result.
		mFinish = false;
		mErrorInfo = "";
		setCurrentId(id);
		// The base folder is captured once because initUploadParams below changes
		// mCurrentDefineDir to base + appKey. With base "dubbing", the first call with "k1" uses
		// "dubbing/k1", and a later call with "k2" uses "dubbing/k2" instead of "dubbing/k1/k2".
		if (mPushBaseDir == null) {
			mPushBaseDir = mCurrentDefineDir;
		}
		// Sets the path, clears any byte source and resets the file name to ""; an empty appKey
		// leaves just the base folder.
		initUploadParams(localPath, mPushBaseDir + (Utils.isStringEmpty(appKey) ? "" : File.separator + appKey));
		// Must run after initUploadParams, which resets the name. ".zip" is added only when the
		// local path ends with it and the name does not: ("report", "/x/a.zip") gives
		// "report.zip".
		setUploadFileName(objectName + (localPath != null && localPath.endsWith(".zip") && !objectName.endsWith(".zip") ? ".zip" : ""));
		// Nothing in the class sets this back to false, so every later upload on this instance
		// also keeps its given name.
		mKeepUploadFileName = true;
		// Replaces any listener set earlier; the result is kept in fields for polling, not passed
		// on.
		setAliCallBackListener(new AliCallbackListener() {
			@Override
			public void requestSuccess(String fileNmae, String fileUrl) {
				mErrorInfo = "Upload success";
				mFinish = true;
			}

			@Override
			public void requestOnProgress(int progress) {
			}

			@Override
			public void requestError(int errorCode, String message) {
				// A null message becomes "error <code>", so getErrorInfo never returns "" after a
				// failure.
				mErrorInfo = message == null ? ("error " + errorCode) : message;
				mFinish = true;
			}
		});
		// An empty request URL selects the default token path.
		requestAliUploadParams(mPushBucketConfigName);
		// Returns the name as given, without the ".zip" added above or the folder levels.
		return objectName;
	}

	public boolean isFinish() {
		return mFinish;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public String getCurrentId() {
		return mCurrentId;
	}

	public void setCurrentId(String mCurrentId) {
		this.mCurrentId = mCurrentId;
	}
	
	/**
	 * Switching to a file path clears the byte source and the file name, so a name set earlier
	 * must be set again afterwards.
	 */
	public void initUploadParams(String uploadFilePath, String type) {
		setUploadFilePath(uploadFilePath);
		setUploadALiDir(type);
	}
	
	/**
	 * Unlike the path variant, this keeps any file name already set and leaves mUploadFilePath
	 * unchanged; bytes take priority in requestAliUploadData.
	 */
	public void initUploadParams(byte[] uploadByte, String type) {
		setUploadFileByte(uploadByte);
		setUploadALiDir(type);
	}
	
	/**
	 * An empty type leaves the current folder unchanged.
	 */
	public void initUploadParams(String uploadFilePath){
		initUploadParams(uploadFilePath, "");
	}
	
	/**
	 * Called after a byte upload finishes (success or failure) and on token errors. The file path
	 * and folder are kept.
	 */
	private void cleanRequestData(){
		mCurrentUploadAliUrl = "";
		mCurrentUploadFileName = "";
		mUploadData = null;
		uploadDatabyte = null;
	}
	
	
	/**
	 * Bytes win over a path. A missing file goes to the single put. If checking the file throws,
	 * for example because new File(null) throws NullPointerException, the code falls back to the
	 * single put, whose own catch reports the error.
	 */
	public void requestAliUploadData() {

		try {

			if (uploadDatabyte != null) {
				requestAliUploadByte();
			} else {
				File mCurrentUploadFile = new File(mUploadFilePath);
				if (mCurrentUploadFile.exists()
						&& mCurrentUploadFile.length() > SIGLE_PACKAGE_SIZE) {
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
	 * An empty requestUrl selects "/v1/sts/token.vpage" in the overload below.
	 */
	public void requestAliUploadParams(String requestUrl,String bucket_config_name) {
		requestAliUploadParams(requestUrl, null, bucket_config_name);
	}
	
	public void requestAliUploadParams(String requestUrl, HashMap<String, String> requestMap,
			final String bucket_config_name) {

		// Assigns mUploadData from the cache even on a miss. A token is reused until 5 minutes
		// before its expiry. An expiration that does not parse yields now + 30 s, and now <= now +
		// 30,000 − 300,000 is false, so such a token is always fetched again.
		if ((mUploadData = cacheTokenMap.get(bucket_config_name)) != null
				&& DateUtil.getFixedSkewedTimeMillis() <= getExpirationInGMTFormat(mUploadData
						.getExpiration()) - EXPIRATION_TIME) {
			requestAliUploadData();
		} else {

			HashMap<String, String> mRequestMap =new HashMap<String, String>();
			// A map from the caller gets "bucket_config_name" added in place; otherwise a new map
			// is used.
			if (requestMap != null) {
				requestMap.put("bucket_config_name", bucket_config_name);
			} else {
				mRequestMap.put("bucket_config_name", bucket_config_name);
				requestMap = mRequestMap;
			}
			
			final String reqUrl =  Utils.isStringEmpty(requestUrl) ? "/v1/sts/token.vpage" : requestUrl;
			// Asynchronous; on success the message is the token JSON.
			BaseCommonRequestManager.getInstance().requestCode(reqUrl, false,
					requestMap, new BaseCommonRequestManager.OnCommonRequestCallBack() {

						@Override
						public void callbackMessage(boolean isSuccess,
								String message, int code) {
							if (isSuccess) {

								Gson mGson = GsonUtils.getGsson();
								mUploadData = mGson.fromJson(message,
										CommonALiUploadInfo.class);

								if (mUploadData != null) {
									// Cached before the upload so later calls within the validity
									// window skip the request.
									cacheTokenMap.put(bucket_config_name, mUploadData);
									requestAliUploadData();
								} else if (mlistener != null) {
									// cleanRequestData runs only when a listener exists; otherwise
									// the failure is silent.
									cleanRequestData();
									mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
								}

							} else {
								if(mlistener != null){
									cleanRequestData();
									mlistener.requestError(code, message);
								}
							}

						}
					});
		}

	}
	
	public void requestAliUploadParams(String bucket_config_name) {
		requestAliUploadParams("", bucket_config_name);
	}
	
	//上传二进制数组
	private void requestAliUploadByte(){
		
		// Guards the direct path; requestAliUploadData only calls this when bytes are set.
		if (uploadDatabyte == null){
			if (mlistener != null) {
				mlistener.requestError(0, "数据为空");
			}
			return;
		}
		
		try {
			// With a null mUploadData, initClient does nothing, and the getBucket_name call below
			// throws, which the catch turns into requestError.
			initClient();
			
			// getAliObjectKeyFilePath runs getUploadFileName, which may write a generated name
			// back into mCurrentUploadFileName.
			PutObjectRequest put = new PutObjectRequest(mUploadData
					.getBucket_name(), getAliObjectKeyFilePath(), uploadDatabyte);
			
			createUploadAliUrl();

			// 文件元信息的设置是可选的
			ObjectMetadata metadata = new ObjectMetadata();

			// The MD5 header lets the server check the body it receives.
			metadata.setContentMD5(BinaryUtil
					.calculateBase64Md5(uploadDatabyte)); // 校验MD5
			put.setMetadata(metadata);

			// 设置上传过程回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request,
						long currentSize, long totalSize) {

					StringBuilder mStringBuilder = new StringBuilder();
					mStringBuilder.append("currentSize: ").append(currentSize)
							.append(" totalSize: ").append(totalSize);

					if (mlistener != null) {
						// For 256,000 of 512,000 bytes, the result is 50. With totalSize 0, 0f/0f
						// is NaN, and (int) NaN is 0.
						int mJindu = (int) (((float) currentSize / (float) totalSize) * 100);
						mlistener.requestOnProgress(mJindu);
					}
				}
			});
			// Completion callbacks run on an SDK worker thread, not on the caller's thread.
			ossClient.asyncPutObject(put,
					new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
						@Override
						public void onSuccess(PutObjectRequest request,
								PutObjectResult result) {

							// An early return here skips cleanRequestData, so the bytes and name
							// stay set.
							if (mlistener == null || result == null) {
								return;
							};

							String mCallbackObjectKey = request.getObjectKey();
							String bucket = request.getBucketName();

							String resultUrl = UPDATE_CACKBACK_FILE_HOST
									+ bucket + "." + mUploadData.getEndpoint()
									+ File.separator + mCallbackObjectKey;

							String customer_backup_host = mUploadData.getHost();

							if (!Utils.isStringEmpty(customer_backup_host)) {
								resultUrl = UPDATE_CACKBACK_FILE_HOST
										+ customer_backup_host
										+ File.separator
										+ mCallbackObjectKey;
							};

							mlistener.requestSuccess("", resultUrl);
							
							// Only the byte path clears its state after success; the file uploads
							// keep theirs.
							cleanRequestData();

						}

						@Override
						public void onFailure(PutObjectRequest request,
								ClientException clientExcepion,
								ServiceException serviceException) {
							// 请求异常
							if (clientExcepion != null) {
								// 本地异常如网络异常等
								clientExcepion.printStackTrace();
								StringBuilder megBuilder = new StringBuilder();
								megBuilder.append("clientExcepion:")
										.append(clientExcepion.getMessage());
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
							
							// Posted to the handler so that requestError runs on the handler's
							// looper thread. The exception details are dropped, and the listener
							// gets code 0 with the generic message.
							Message mMessage = Message.obtain();
							mMessage.what = HANDLE_WHAT_TYPE_ERROR;
							handler.sendMessage(mMessage);
						}
					});
		} catch (Exception e) {
			e.getMessage();
			if (mlistener != null) {
				mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
			}
		}
	
	}
	
	//上传文件
	private void requestAliUploadSingleData() {

		try {
			initClient();

			// Same flow as the byte upload, with the path passed to the SDK, but state is not
			// cleared on success or failure.
			PutObjectRequest put = new PutObjectRequest(mUploadData
					.getBucket_name(), getAliObjectKeyFilePath(),
					getUploadFilePath());
			
			createUploadAliUrl();

			// 文件元信息的设置是可选的
			ObjectMetadata metadata = new ObjectMetadata();

			// The MD5 is computed from the file here, so the file is read once for the hash before
			// the upload.
			metadata.setContentMD5(BinaryUtil
					.calculateBase64Md5(getUploadFilePath())); // 校验MD5
			put.setMetadata(metadata);

			// 设置上传过程回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request,
						long currentSize, long totalSize) {

					StringBuilder mStringBuilder = new StringBuilder();
					mStringBuilder.append("currentSize: ").append(currentSize)
							.append(" totalSize: ").append(totalSize);

					if (mlistener != null) {
						int mJindu = (int) (((float) currentSize / (float) totalSize) * 100);
						mlistener.requestOnProgress(mJindu);
					}
				}
			});
			ossClient.asyncPutObject(put,
					new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
						@Override
						public void onSuccess(PutObjectRequest request,
								PutObjectResult result) {

							if (mlistener == null || result == null) {
								return;
							};

							String mCallbackObjectKey = request.getObjectKey();
							String bucket = request.getBucketName();

							String resultUrl = UPDATE_CACKBACK_FILE_HOST
									+ bucket + "." + mUploadData.getEndpoint()
									+ File.separator + mCallbackObjectKey;

							String customer_backup_host = mUploadData.getHost();

							if (!Utils.isStringEmpty(customer_backup_host)) {
								resultUrl = UPDATE_CACKBACK_FILE_HOST
										+ customer_backup_host
										+ File.separator
										+ mCallbackObjectKey;
							};

							mlistener.requestSuccess("", resultUrl);

						}

						@Override
						public void onFailure(PutObjectRequest request,
								ClientException clientExcepion,
								ServiceException serviceException) {
							// 请求异常
							if (clientExcepion != null) {
								// 本地异常如网络异常等
								clientExcepion.printStackTrace();
								StringBuilder megBuilder = new StringBuilder();
								megBuilder.append("clientExcepion:")
										.append(clientExcepion.getMessage());
							}
							if (serviceException != null) {
								// 服务异常
								serviceException.getErrorCode();
								serviceException.getRequestId();
								serviceException.getHostId();
								serviceException.getRawMessage();
								serviceException.getRawMessage();
							}

							Message mMessage = Message.obtain();
							mMessage.what = HANDLE_WHAT_TYPE_ERROR;
							handler.sendMessage(mMessage);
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
	 * Used only for existing files over SIGLE_PACKAGE_SIZE; the SDK splits the file into parts.
	 */
	private void requestAliUploadMultiData() {

		try {
			initClient();

			MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(
					mUploadData.getBucket_name(), getAliObjectKeyFilePath(),
					getUploadFilePath());
			
			createUploadAliUrl();

			// CRC64 checking of the parts takes the place of the MD5 header used by the single
			// puts.
			multipartUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);
			multipartUploadRequest
					.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
						@Override
						public void onProgress(MultipartUploadRequest request,
								long currentSize, long totalSize) {

							if (mlistener != null) {
								int mJindu = (int) (((float) currentSize / (float) totalSize) * 100);
								mlistener.requestOnProgress(mJindu);
							}
						}
					});
			ossClient
					.asyncMultipartUpload(
							multipartUploadRequest,
							new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
								@Override
								public void onSuccess(
										MultipartUploadRequest request,
										CompleteMultipartUploadResult result) {

									if (mlistener == null || result == null) {
										return;
									}

									String mCallbackObjectKey = request
											.getObjectKey();

									String bucket = request.getBucketName();

									String resultUrl = UPDATE_CACKBACK_FILE_HOST
											+ bucket
											+ "."
											+ mUploadData.getEndpoint()
											+ File.separator
											+ mCallbackObjectKey;

									String customer_backup_host = mUploadData
											.getHost();

									if (!Utils.isStringEmpty(customer_backup_host)) {
										resultUrl = UPDATE_CACKBACK_FILE_HOST
												+ customer_backup_host
												+ File.separator
												+ mCallbackObjectKey;
									};

									mlistener.requestSuccess("", resultUrl);
								}

								@Override
								public void onFailure(
										MultipartUploadRequest request,
										ClientException clientException,
										ServiceException serviceException) {
									// 请求异常
									if (clientException != null) {
										// 本地异常如网络异常等
										clientException.printStackTrace();
										clientException.getMessage();

										StringBuilder megBuilder = new StringBuilder();
										megBuilder.append("clientExcepion:")
												.append(clientException
														.getMessage());
									}
									if (serviceException != null) {
										// 服务异常
										serviceException.getErrorCode();
										serviceException.getRequestId();
										serviceException.getHostId();
										serviceException.getRawMessage();
										serviceException.getRawMessage();
									}


									Message mMessage = Message.obtain();
									mMessage.what = HANDLE_WHAT_TYPE_ERROR;
									handler.sendMessage(mMessage);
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
	 * Builds a new client for each upload so it carries the current token's credentials. When
	 * mUploadData is null, ossClient keeps its previous value, and exceptions are only printed.
	 */
	private void initClient() {

		try {
			if (mUploadData != null) {

				mCredentialProvider = new OSSStsTokenCredentialProvider(
						mUploadData.getAccesskey_id(), mUploadData
								.getAccesskey_secret(), mUploadData
								.getSecurity_token());

				ClientConfiguration mClientConfiguration = new ClientConfiguration();
				// Connect timeout 15 s, socket timeout 30 s, at most 5 concurrent requests and 3
				// retries after an error.
				mClientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时
				mClientConfiguration.setSocketTimeout(30 * 1000); // socket超时
				mClientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数
				mClientConfiguration.setMaxErrorRetry(3); // 失败后最大重试次数

				// Uses the application context, so the client holds no Activity.
				ossClient = new OSSClient(ContextProvider.getApplicationContext(),
						mUploadData.getEndpoint(), mCredentialProvider,
						mClientConfiguration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public String getUploadFilePath() {
		return mUploadFilePath;
	}

	private void setUploadFilePath(String mUploadFilePath) {
		// Clearing the bytes makes requestAliUploadData take the file branch, and clearing the
		// name makes getUploadFileName generate one.
		this.uploadDatabyte = null;
		this.mUploadFilePath = mUploadFilePath;
		setUploadFileName("");
	}
	
	private void setUploadFileByte(byte[] uploadDatabyte) {
		this.uploadDatabyte = uploadDatabyte;
	}
	

	/**
	 * requestAliUploadParams overwrites this field, so a value set here is used only when
	 * requestAliUploadData is called directly.
	 */
	public void setUploadData(CommonALiUploadInfo mUploadData) {
		this.mUploadData = mUploadData;
	}

	/**
	 * 上传文件到ALi, bucket中在多加一层目录
	 * @param mCurrentDefineDir
	 */
	public void setUploadALiDir(String mCurrentDefineDir) {

		//如果参数为空那么按默认路径处理
		if (!Utils.isStringEmpty(mCurrentDefineDir)){
			// A null or empty value keeps the current folder.
			this.mCurrentDefineDir = mCurrentDefineDir;
		}
	}

	/**
	 * No name gives "<id>_<millis>.mp4", e.g. id "42" gives "42_<millis>.mp4". A name set by
	 * pushFile is returned as is. Any other name is replaced by "<uid>_<0..99>_<millis>_1" +
	 * suffix, and the result is stored, so each call while the flag is false rewrites it again.
	 */
	private String getUploadFileName(){
		
		if(Utils.isStringEmpty(mCurrentUploadFileName)){
			mCurrentUploadFileName = getCurrentId() + "_" + System.currentTimeMillis() + ".mp4";
		}else if(!mKeepUploadFileName){
			//如果是外部指定的上传名称，那么加上uid（pushFile的名称不加）
			String mDefineFileName = mCurrentUploadFileName;
			
			String mPos = ".";
			String mFileName = mDefineFileName;
			
			String mFileType = mDefineFileName;
			
			int mPosition = mDefineFileName.lastIndexOf(mPos);
			
			// The suffix starts at the last dot: "voice.mp3" gives ".mp3". With no dot the whole
			// name becomes the suffix, so "voice" ends as "..._1voice".
			if( mPosition != -1){
				mFileType = mDefineFileName.substring(mPosition);
			}else{
				mFileType = mFileName;
			}
			
			// The uid is "" when no "login_user_id" is stored, and the name then starts with "_".
			String mSystemUid = SharedPreferencesManager.getString(
					"shared_preferences_set", "login_user_id", "");

			mCurrentUploadFileName = mSystemUid +"_"+ (new Random().nextInt(100))+"_" +System.currentTimeMillis() +"_1"+ mFileType;
		}
		
		return mCurrentUploadFileName;
	}
	
	private String getAliObjectKeyFilePath(){

		if(mAddServerTypeDir){
			
			// With server type "test", folder "dubbing" and name "a.mp4", the key is
			// "dubbing/test/a.mp4"; any other or empty server type gives "dubbing/prod/a.mp4".
			String mDir = BaseAppInfoConfig.getAppServerType();
			String mDefineDir = mCurrentDefineDir + File.separator;
			
			if(!Utils.isStringEmpty(mDir)){
				
				if(mDir.equals("test")){
					mDefineDir = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_TEST;
				}else{
					mDefineDir = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_PROD;
				}
			}else{
				mDefineDir = mCurrentDefineDir + File.separator + UPDATE_DEFINE_DIR_PROD;
			}

			return mDefineDir + getUploadFileName();
		}else{
			// No separator is added here: folder "img/" and name "a.png" give "img/a.png", while
			// "img" would give "imga.png".
			return mCurrentDefineDir + getUploadFileName();
		}
	
	}
	
	public void setUploadFileName(String mCurrentUploadFileName) {
		this.mCurrentUploadFileName = mCurrentUploadFileName;
	}
	
	
	public void setAddServerTypeDir(boolean mAddUploadName){
		this.mAddServerTypeDir = mAddUploadName;
	}
	
	public void setAliCallBackListener(AliCallbackListener aliCallbackListener) {
		this.mlistener = aliCallbackListener;
	}
	
	/**
	 * Built when the manager is constructed, on that thread's Looper. The thread must therefore
	 * have a Looper, or the Handler constructor throws.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message mMessage) {

			if (mMessage.what == HANDLE_WHAT_TYPE_ERROR) {
				
				if (mlistener != null) {
					mlistener.requestError(0, UPDATE_ALI_EXCEPTION);
				}
			}

			return false;
		}
	});
	
	private void createUploadAliUrl(){
		
		// Requires a non-null mUploadData; the callers invoke it inside their try blocks after
		// initClient.
		String bucket = mUploadData.getBucket_name();

		String resultUrl = UPDATE_CACKBACK_FILE_HOST
				+ bucket
				+ "."
				+ mUploadData.getEndpoint()
				+ File.separator
				+ getAliObjectKeyFilePath();
		
		mCurrentUploadAliUrl = resultUrl;
	}
	
	/**
	 * 将expiration格式化
	 * 
	 * @param expiration
	 * @return 格式化后的expiration
	 */
	public long getExpirationInGMTFormat(String expiration) {
		// Parses the expiration as UTC. DateFormat.parse(String) need not consume the whole text,
		// so a trailing "Z" or fraction after the seconds is ignored.
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date expirationDate = df.parse(expiration);
			return expirationDate.getTime();
		} catch (ParseException e) {
			if (OSSLog.isEnableLog()) {
				e.printStackTrace();
			}
		}
		// Fallback of now + 30 s; together with the 5-minute margin in requestAliUploadParams, it
		// forces a token refresh.
		return DateUtil.getFixedSkewedTimeMillis() + 30 * 1000;
	}
}
