/*
 * Builds a multipart form from UploadResourceParams and POSTs it on a background thread, counting
 * the bytes as the body is written. upload makes the request and records success or a code through
 * fail; doInBackground only checks its single argument. CountingBody wraps the built form and
 * calls publishProgress while the body is written. onProgressUpdate and onPostExecute then pass
 * the progress and the result to the observer under the url.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.network.FileBody;
import com.sybelio.network.HttpManager;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends one multipart POST off the main thread and reports progress (percent of the bytes sent),
 * then the answer's text or a StatusMessage: 5004 a file is missing, 5001 bad params, 2019
 * unknown host, 5007 timeout, 5009 TLS failure, 5005 other I/O error, 5006 a status other than
 * 200.
 */
class UploadTask extends AsyncTask<UploadResourceParams, Integer, CompletedResource> {

    private final GetResourcesObserver mObserver;
    private final StatusMessage mErrorMessage = new StatusMessage();
    /**
     * Set inside upload, so a 5001 from doInBackground reaches the observer with a null url.
     */
    private String mUrl;
    private boolean mHasSucceeded;

    UploadTask(GetResourcesObserver observer) {
        mObserver = observer;
    }

    private CompletedResource upload(UploadResourceParams params) {
        ResponseBody body = null;
        try {
            mUrl = params.getUrl();
            Request.Builder builder = new Request.Builder().url(mUrl);
            if (!Utils.isStringEmpty(params.getCookies())) {
                builder.header("Cookie", params.getCookies());
            }
            // header replaces any earlier value with the same name, so an extra header named
            // Cookie or Accept overrides the ones set here.
            builder.header("Accept", "*/*");
            if (params.getHeaders() != null) {
                for (String key : params.getHeaders().keySet()) {
                    builder.header(key, params.getHeaders().get(key));
                }
            }
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A value that is neither a String nor a FileBody is left out of the form.
            for (ContentBodyPair pair : params.getPostData()) {
                Object value = pair.getContentBody();
                if (value instanceof String) {
                    form.addFormDataPart(pair.getName(), (String) value);
                } else if (value instanceof FileBody) {
                    FileBody file = (FileBody) value;
                    // A FileBody without a body stops the whole upload with 5004 before anything
                    // is sent.
                    if (file.fileBody == null) {
                        throw new FileNotFoundException(file.fileName);
                    }
                    form.addFormDataPart(pair.getName(), file.fileName, file.fileBody);
                }
            }
            builder.post(new CountingBody(form.build()));
            Response response = HttpManager.execute(builder);
            body = response.body();
            // A 408 counts as a timeout (5007). Any other status but 200 throws
            // IllegalStateException, which only the last catch takes, giving 5006.
            if (response.code() == 408) {
                throw new SocketTimeoutException("HTTP 408");
            }
            if (response.code() != 200) {
                throw new IllegalStateException("HTTP error: " + response);
            }
            // The whole answer is read as text here, before finally consumes the body.
            String text = body == null ? "" : body.string();
            mHasSucceeded = true;
            return new CompletedResource(text);
        } catch (FileNotFoundException e) {
            fail(5004, "Upload resource FileNotFoundException", e);
        } catch (UnknownHostException e) {
            fail(2019, "Upload resource SC_NOT_FOUND", e);
        } catch (SocketTimeoutException e) {
            fail(5007, "Upload resource TIMEOUT", e);
        } catch (SSLHandshakeException e) {
            fail(5009, "Upload resource SSLHandshakeException", e);
        } catch (IOException e) {
            fail(5005, "Upload resource IOEXCEPTION\n" + Utils.getMessageInfoFromThrowable(e), e);
        } catch (Exception e) {
            fail(5006, "Upload resource error: " + e.getMessage(), e);
        } finally {
            HttpManager.consumeContent(body);
        }
        return null;
    }

    private void fail(int code, String message, Exception e) {
        mErrorMessage.setStatusCode(code);
        mErrorMessage.setStatusMessage(message);
        mErrorMessage.setException(e);
    }

    @Override
    protected CompletedResource doInBackground(UploadResourceParams... params) {
        // Exactly one non-null argument is accepted; anything else sets 5001 with no exception.
        if (params != null && params.length == 1 && params[0] != null) {
            return upload(params[0]);
        }
        fail(5001, "Upload resource params error", null);
        return null;
    }

    @Override
    protected void onPostExecute(CompletedResource result) {
        if (mHasSucceeded) {
            mObserver.onResourcesCompleted(mUrl, result);
        } else {
            mObserver.onResourcesError(mUrl, mErrorMessage);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mObserver.onProgress(progress[0], mUrl);
    }

    /** The form body, reporting how much of it has been written. */
    private class CountingBody extends RequestBody {
        private final RequestBody mDelegate;

        CountingBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The multipart length may be -1 when a part's length is unknown; then every percent
            // is 0.
            final long total = contentLength();
            // Okio.buffer gathers the delegate's writes and passes them on to write in chunks, and
            // write is where the bytes are counted.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mLast = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    // For example, 10000 of 40000 bytes gives 25; publishProgress is called once
                    // for each new value and reaches onProgressUpdate on the main thread.
                    int percent = total > 0 ? (int) (mWritten * 100 / total) : 0;
                    if (percent != mLast) {
                        mLast = percent;
                        publishProgress(percent);
                    }
                }
            });
            mDelegate.writeTo(counting);
            // Without this flush the last buffered bytes would stay in the wrapper and never reach
            // sink.
            counting.flush();
        }
    }
}
