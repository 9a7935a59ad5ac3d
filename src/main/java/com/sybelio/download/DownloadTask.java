/*
 * Fetches a url on a background thread, continuing a partly written temp file with an HTTP Range
 * request and moving the finished file into the cache. doInBackground does all the network and
 * file work and records either success in mHasSucceeded or a code in mErrorMessage through fail.
 * onProgressUpdate and onPostExecute then pass progress and the outcome to the observer under the
 * same url. The optional speed limit is read again for every buffer, so it can change while a
 * download runs.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.HttpManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.IOUtils;
import com.sybelio.utils.SpaceNotEnoughException;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into CacheManager's cache: first into the temporary cache file (resuming from
 * what an earlier try left there), then renamed to the url's cache file. Progress and the result
 * go to the observer on the main thread; the codes follow DownAndCheckSpaceTask (1003 offline,
 * 2017 no url, 2002 no space (from CacheManager), 2004 file error, 2019 unknown host, 2007 timeout, 2005 other I/O
 * error, 2006 other).
 */
public class DownloadTask extends AsyncTask<String, Integer, CompletedResource> {

    private final GetResourcesObserver mObserver;
    /**
     * May be null; then the download is never slowed.
     */
    private final ILimitDownloadSpeedInterface mLimit;
    private final YrLogger mLogger = new YrLogger("DownloadTask");
    private final StatusMessage mErrorMessage = new StatusMessage();
    /**
     * Set at the start of doInBackground and used as the key in every callback, so it is null when
     * execute got no argument.
     */
    private String mUrl;
    /**
     * onPostExecute branches on this flag rather than on the returned value.
     */
    private boolean mHasSucceeded;

    public DownloadTask(GetResourcesObserver observer) {
        this(observer, null);
    }

    public DownloadTask(GetResourcesObserver observer, ILimitDownloadSpeedInterface limit) {
        mObserver = observer;
        mLimit = limit;
    }

    @Override
    protected CompletedResource doInBackground(String... params) {
        mUrl = params == null || params.length == 0 ? null : params[0];
        InputStream input = null;
        RandomAccessFile out = null;
        ResponseBody body = null;
        try {
            // Being offline is checked before the url, so an offline call without a url reports
            // 1003, not 2017.
            if (!NetworkUtils.isNetworkAvailable(ContextProvider.getApplicationContext())) {
                throw new NoNetworkException("no Network");
            }
            if (Utils.isStringEmpty(mUrl)) {
                throw new DownloadUrlEmptyException("download url empty");
            }
            File temp = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, 0, true);
            if (temp == null) {
                throw new FileNotFoundException("no cache folder");
            }
            // The bytes already in the temp file are where the download resumes: with 3000 bytes
            // on disk the request asks for "bytes=3000-", so the server sends only the rest.
            long done = temp.exists() ? temp.length() : 0;
            Request.Builder builder = new Request.Builder().url(mUrl);
            if (done > 0) {
                builder.header("Range", "bytes=" + done + "-");
            }
            Response response = HttpManager.execute(builder);
            // A 408 is handled like a socket timeout, so it reports 2007.
            if (response.code() == 408) {
                throw new SocketTimeoutException("HTTP 408");
            }
            // A 200 means the server ignored the range and sends the whole file, so writing
            // restarts at 0; only a 206 keeps the old bytes.
            if (response.code() == 200) {
                done = 0;
            } else if (response.code() != 206) {
                throw new IOException("Unexpected Http status code " + response.code());
            }
            body = response.body();
            // The body's length covers only the part being sent, so the bytes kept are added: 3000
            // kept plus 7000 sent gives 10000. An unknown length leaves total at -1, and then no
            // progress is published.
            long total = body.contentLength() < 0 ? -1 : body.contentLength() + done;
            out = new RandomAccessFile(temp, "rw");
            // Truncating to done drops anything after the resume point, and after a 200 it empties
            // the file.
            out.setLength(done);
            out.seek(done);
            input = body.byteStream();
            byte[] buf = new byte[8192];
            long start = System.currentTimeMillis();
            long readThisRun = 0;
            int last = -1;
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                readThisRun += n;
                if (total > 0) {
                    // For example, 5000 of 20000 bytes gives 25; each percent is published only
                    // once.
                    int p = (int) (done * 100 / total);
                    if (p != last) {
                        last = p;
                        publishProgress(p);
                    }
                }
                long limit = mLimit == null ? 0 : mLimit.getLimitSpeed();
                if (limit > 0) {
                    // The time the bytes of this run should take at the limit, minus the time
                    // already spent. At 100000 bytes/s, 50000 bytes should take 500 ms, so after
                    // 200 ms the loop sleeps 300 ms.
                    long due = readThisRun * 1000 / limit - (System.currentTimeMillis() - start);
                    if (due > 0) {
                        Thread.sleep(due);
                    }
                }
            }
            // The file is closed before the rename, and out is set to null so finally does not
            // close it again.
            IOUtils.closeStream(out);
            out = null;
            File target = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, false);
            if (target == null || !temp.renameTo(target)) {
                throw new IOException("can't move " + temp + " to " + target);
            }
            mHasSucceeded = true;
            return new CompletedResource(target);
        } catch (NoNetworkException e) {
            fail(1003, "no network", e);
        } catch (DownloadUrlEmptyException e) {
            fail(2017, "Download url is empty", e);
        } catch (SpaceNotEnoughException e) {
            fail(2002, "SpaceNotEnough", e);
        } catch (FileNotFoundException e) {
            fail(2004, "Download resource FileNotFoundException", e);
        } catch (UnknownHostException e) {
            fail(2019, "Download resource SC_NOT_FOUND", e);
        } catch (SocketTimeoutException e) {
            fail(2007, "Download resource TIMEOUT", e);
        } catch (IOException e) {
            fail(2005, "Download resource IOEXCEPTION", e);
        } catch (Exception e) {
            fail(2006, "Other exception", e);
        } finally {
            // Runs on every path; the body is consumed even when the download fails.
            IOUtils.closeStream(out);
            IOUtils.closeStream(input);
            HttpManager.consumeContent(body);
        }
        return null;
    }

    private void fail(int code, String message, Exception e) {
        mErrorMessage.setStatusCode(code);
        mErrorMessage.setStatusMessage(message);
        mErrorMessage.setException(e);
        mLogger.e(message + ": " + e);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mObserver.onProgress(values[0], mUrl);
    }

    @Override
    protected void onPostExecute(CompletedResource resource) {
        if (mHasSucceeded) {
            mObserver.onResourcesCompleted(mUrl, resource);
        } else {
            mObserver.onResourcesError(mUrl, mErrorMessage);
        }
    }
}
