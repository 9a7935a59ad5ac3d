/*
 * An Android AsyncTask that performs one multipart POST off the main thread and reports to a
 * single observer. doInBackground builds headers and a form body from the params, wraps the body
 * in a CustomMultipartEntity that reports bytes sent, and runs it through HttpManager.execute.
 * Progress goes through publishProgress to onProgressUpdate. onPostExecute chooses error or
 * completion by mHasSucceeded, and passes the url and the StatusMessage filled in by whichever
 * catch ran.
 */
package com.sybelio.library.engine.http;

import android.os.AsyncTask;

import com.sybelio.library.engine.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadTask extends AsyncTask<UploadResourceParams, Integer, CompletedResource> {

	private long mTotalSize;

	private GetResourcesObserver mUploadObserver;
	private String mUrl;

	private StatusMessage mErrorMessage = new StatusMessage();

	/**
	 * Set only after a 200 response body has been read as a string, so a failure while reading the
	 * body is reported as an error.
	 */
	private boolean mHasSucceeded = false;

	
	public UploadTask(GetResourcesObserver listener) {
		mUploadObserver = listener;
	}

	private CompletedResource uploadResource(UploadResourceParams params) {
		ResponseBody responseEntity = null;
		try {
			mUrl = params.getUrl();
			Request.Builder builder = new Request.Builder().url(mUrl);
			if (!Utils.isStringEmpty(params.getCookies())) {
				builder.header("Cookie", params.getCookies());
			}
			builder.header("Accept", "*/*");
			builder.header("Accept-Language", "zh-Hans-CN;q=1");
			if (params.getHeaders() != null && params.getHeaders().size() > 0) {
				// These are set after the defaults with header(), which replaces values of the
				// same name, so a caller's Accept or Cookie overrides the ones above.
				for (String key : params.getHeaders().keySet())
					builder.header(key, params.getHeaders().get(key));
			}

			MultipartBody.Builder mbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			for (int i = 0; i < params.getPostData().size(); i++) {
				String name = params.getPostData().get(i).getName();
				Object conentBody = params.getPostData().get(i).getContentBody();

				// Only String and FileBody values become parts. Values of any other type are
				// skipped without an error.
				if (conentBody instanceof String) {
					mbuilder.addFormDataPart(name, String.valueOf(conentBody));
				} else if (conentBody instanceof FileBody) {
					FileBody fileBody = (FileBody) conentBody;

					RequestBody fileBodyTemp = fileBody.fileBody;
					if (null == fileBodyTemp) {
						// A FileBody without a request body is handled as a missing file and
						// reported with code 5004.
						throw new FileNotFoundException();
					}
					mbuilder.addFormDataPart(name, fileBody.fileName, fileBodyTemp);
				}
			}

			CustomMultipartEntity customMultipartEntity = new CustomMultipartEntity(mbuilder.build(),
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long transferred) {
							// Gives the percent of bytes written; for example, 250000 of 1000000
							// gives 25. mTotalSize is assigned below, before the body is posted.
							int progress = (int) ((float) transferred / mTotalSize * 100);
							publishProgress(progress);
						}
					});
			mTotalSize = customMultipartEntity.contentLength();

			builder.post(customMultipartEntity);

			Response response = HttpManager.execute(builder);

			int statusCode = response.code();
			responseEntity = response.body();

			// A 408 is rethrown as SocketTimeoutException, so it lands in the timeout branch with
			// code 5007.
			if (statusCode == 408) {
				throw new SocketTimeoutException("Unexpected Http status code " + response.code());
			} else if (statusCode == 200) {
				responseEntity = response.body();

				String completedResourceString = responseEntity.string();
				CompletedResource result = null;

				mHasSucceeded = true;

				result = new CompletedResource(completedResourceString);
				return result;
			} else {
				// Any other status falls to the generic catch and gets code 5006.
				throw new Exception("HTTP error: " + response.toString());
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			mErrorMessage.setException(e1);
			mErrorMessage.setStatusMessage("Upload resource FileNotFoundException");
			mErrorMessage.setStatusCode(5004);
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
			mErrorMessage.setException(e2);
			mErrorMessage.setStatusMessage("Upload resource uri is invalid");
			mErrorMessage.setStatusCode(5008);
		} catch (IOException e3) {
			e3.printStackTrace();

			if (e3 instanceof UnknownHostException) {
				mErrorMessage.setStatusCode(2019);
				mErrorMessage.setStatusMessage("Upload resource SC_NOT_FOUND");

			} else if ((e3 instanceof SocketException && e3.getMessage() != null && e3.getMessage().contains("TIMEDOUT"))
					|| e3 instanceof SocketTimeoutException) {
				mErrorMessage.setStatusCode(5007);
				mErrorMessage.setStatusMessage("Upload resource TIMEOUT");

			} else if (e3 instanceof SSLHandshakeException) {
				mErrorMessage.setStatusCode(5009);
				mErrorMessage.setStatusMessage("Upload resource SSLHandshakeException ");
			} else {
				mErrorMessage.setStatusCode(5005);
				StringBuffer tempString = new StringBuffer("Upload resource IOEXCEPTION");
				// The detail is appended under its own guard, so a failure while formatting the
				// throwable cannot stop the status message from being set.
				try {
					tempString.append("\n");
                    tempString.append(com.sybelio.utils.Utils.getMessageInfoFromThrowable(e3));
                } catch (Exception ne) {
                    ne.printStackTrace();
                }
                mErrorMessage.setStatusMessage(tempString.toString());
            }
			mErrorMessage.setException(e3);
		} catch (Exception e4) {
			e4.printStackTrace();
			mErrorMessage.setException(e4);
			mErrorMessage.setStatusMessage("Other exception");
			mErrorMessage.setStatusCode(5006);
		} finally {
			// Runs on every path. The body is null unless a response was received.
			HttpManager.consumeContent(responseEntity);
		}
		// Each caught failure ends here with null, and the observer learns what happened from
		// mErrorMessage.
		return null;
	}

	@Override
	protected CompletedResource doInBackground(UploadResourceParams... params) {
		// Exactly one params object is expected. None or several give code 5001 without any
		// request, and mUrl stays null for the error report.
		if (null != params && params.length == 1) {
			return uploadResource(params[0]);
		}
		mErrorMessage.setStatusCode(5001);
		mErrorMessage.setStatusMessage("Upload resource params error");
		return null;
	}

	@Override
	protected void onPostExecute(CompletedResource result) {
		super.onPostExecute(result);
		// Runs on the main thread after doInBackground. Success is decided by the flag, not by
		// whether the result is non-null.
		if (!mHasSucceeded) {
			mUploadObserver.onResourcesError(mUrl, mErrorMessage);
		} else {
			mUploadObserver.onResourcesCompleted(mUrl, result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		mUploadObserver.onProgress(progress[0], mUrl);
		super.onProgressUpdate(progress);
	}

}
