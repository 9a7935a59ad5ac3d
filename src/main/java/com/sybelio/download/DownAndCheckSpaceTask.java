/*
 * Downloads one URL on a background thread into a cache file and reports the outcome to a
 * GetResourcesObserver on the UI thread. Before writing, it checks free space on the SD card and
 * on phone storage and picks one of them. If a partial file already exists, it resumes with a
 * Range request. The finished temp file is then renamed to its final path. downloadResource
 * records mUrl, mHasSucceeded and mErrorMessage, and onPostExecute and onProgressUpdate read those
 * fields afterwards to choose which observer callback to fire.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownAndCheckSpaceTask extends AsyncTask<String, Integer, CompletedResource> {
    private static final int BUFF_SIZE = 4096;
    private static final int FREE_SAMPLE_SIZE = 3;
    private static final int NOTIFY_PROGRESS = 1;
    private static final int READ_BUFFER_SIZE = 4096;
    /**
     * One mebibyte (1024 × 1024 bytes).
     */
    private static final int SPACE_FREE_SIZE = 1048576;
    private static final String TEMP_CACHE_ZIP_SUFFIX = "_";
    /**
     * Receives progress, completion and error callbacks; onPostExecute and onProgressUpdate call
     * it without a null check.
     */
    private GetResourcesObserver mDownloadObserver;
    private String mUrl;
    private YrLogger mLogger = new YrLogger("DownloadTask");
    /**
     * Filled in by exactly one catch branch of downloadResource; onPostExecute forwards it only
     * when mHasSucceeded is still false.
     */
    private StatusMessage mErrorMessage = new StatusMessage();
    /**
     * Set to true only after the temp file has been renamed, so any exception before that point
     * leads to onResourcesError.
     */
    private boolean mHasSucceeded = false;

    public DownAndCheckSpaceTask(GetResourcesObserver downloadObserver) {
        this.mLogger.e("DownloadTask start");
        this.mDownloadObserver = downloadObserver;
    }

    @Override // android.os.AsyncTask
    protected CompletedResource doInBackground(String... params) {
        // params[0] is the URL and the optional params[1] is an explicit cache path; an empty
        // params array throws here before any download starts.
        this.mLogger.e("DownloadTask doInBackground url = " + params[0]);
        if (params.length > 1) {
            return downloadResource(params[0], params[1], false);
        }
        return downloadResource(params[0]);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(CompletedResource resource) {
        this.mLogger.e("DownloadTask onPostExecute url = " + this.mUrl);
        super.onPostExecute(resource);
        // resource is null whenever the download failed, so the flag, not the return value,
        // decides which callback runs.
        if (!this.mHasSucceeded) {
            this.mDownloadObserver.onResourcesError(this.mUrl, this.mErrorMessage);
        } else {
            this.mDownloadObserver.onResourcesCompleted(this.mUrl, resource);
        }
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer... values) {
        // values[0] is a whole percentage from 0 to 100 published by the download loop.
        this.mDownloadObserver.onProgress(values[0].intValue(), this.mUrl);
        super.onProgressUpdate(values);
    }

    public CompletedResource downloadResource(String url) {
        return downloadResource(url, null, false);
    }

    public CompletedResource downloadResource(String url, boolean delCache) {
        return downloadResource(url, null, delCache);
    }

    /**
     * If cachePath is given, data is first written to cachePath + "tmp" and then renamed to
     * cachePath; otherwise CacheManager supplies both paths. If delCache is true, writing restarts
     * at offset 0 even when a partial file exists.
     */
    private CompletedResource downloadResource(String url, String cachePath, boolean delCache) {
        this.mLogger.d("Start download resource: " + url);
        this.mUrl = url;
        long start = System.currentTimeMillis();
        byte[] buff = new byte[4096];
        InputStream input = null;
        RandomAccessFile stream = null;
        Response response = null;
        try {
            // These checks throw custom exceptions that the catch blocks below turn into status
            // codes 1003 and 2017.
            if (!NetworkUtils.isNetworkAvailable(ContextProvider.getApplicationContext())) {
                throw new NoNetworkException("no Network");
            }
            if (Utils.isStringEmpty(this.mUrl)) {
                throw new DownloadUrlEmptyException("download url empty");
            }
            Request.Builder requestBuilder = new Request.Builder().url(this.mUrl);
            requestBuilder.header("Connection", "close");
            response = HttpManager.execute(requestBuilder);
            int responseCode = response.code();
            // A 408 is rethrown as SocketTimeoutException so it reaches the TIMEOUT branch (2007)
            // instead of the generic IOException code 2005.
            if (responseCode == 408) {
                throw new SocketTimeoutException("Unexpected Http status code " + responseCode);
            }
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected Http status code " + responseCode);
            }
            ResponseBody body = response.body();
            // OkHttp returns -1 when the server sends no Content-Length.
            long fileSize = body.contentLength();
            File cacheFile = null;
            if (Utils.isStringEmpty(cachePath)) {
                cacheFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), this.mUrl, fileSize, true);
            } else {
                cacheFile = new File(cachePath + "tmp");
            }
            long cachedSize = cacheFile.length();
            int size = (int) cachedSize;
            long sdcardSize = Utils.getSDCARDAvailableSize();
            long systemSize = Utils.getSystemAvailableSize();
            // At least one volume must keep more than three times the file size free after the
            // download. Example: for a 10 MB file the margin is 30 MB; with 35 MB free on the SD
            // card and 2 MB already cached, 35 + 2 − 10 = 27 is not enough, but 50 MB free on the
            // phone leaves 40, so phone storage is chosen.
            long cashSize = fileSize * 3;
            long phoneSpaceLeft = systemSize - fileSize;
            long sdcardSpaceLeft = (sdcardSize + cachedSize) - fileSize;
            // Bytes already cached on the SD card count as reusable space for the SD card only.
            if ((sdcardSpaceLeft <= cashSize) && (phoneSpaceLeft <= cashSize)) {
                throw new SpaceNotEnoughException("SpaceNotEnough");
            }
            int quit;
            // quit remembers the chosen volume (0 for the SD card, 1 for the phone), which later
            // decides where the final file is placed.
            if (sdcardSpaceLeft > cashSize) {
                quit = 0;
            } else {
                // Not enough room on the SD card: fall back to phone storage
                if (Utils.isStringEmpty(cachePath)) {
                    cacheFile = CacheManager.getPhoneCacheFile(ContextProvider.getApplicationContext(), this.mUrl, fileSize, true);
                } else {
                    cacheFile = new File(cachePath + "tmp");
                }
                // Grants owner-only read, write and execute on the directory two levels above the
                // cache file.
                File cacheRoot = cacheFile.getParentFile().getParentFile();
                if (cacheRoot != null) {
                    cacheRoot.setReadable(true, true);
                    cacheRoot.setWritable(true, true);
                    cacheRoot.setExecutable(true, true);
                }
                // The phone cache file differs from the SD one, so the resume offset and the
                // progress counter must come from its own length.
                cachedSize = cacheFile.length();
                size = (int) cachedSize;
                quit = 1;
            }
            File tempCacheFile = cacheFile;
            // An existing temp file means a partial download, which triggers the ranged second
            // request below.
            boolean needAddHeader = cacheFile.exists();
            stream = new RandomAccessFile(cacheFile, "rw");
            if (!needAddHeader || delCache) {
                stream.seek(0L);
            } else {
                Request.Builder requestBuilder2 = new Request.Builder().url(this.mUrl);
                // Asks only for the bytes after the cached prefix. For example, 4096 cached bytes
                // gives "bytes=4096-".
                requestBuilder2.addHeader("Range", "bytes=" + cachedSize + "-");
                requestBuilder2.header("Connection", "close");
                Response response2 = HttpManager.execute(requestBuilder2);
                int responseCode2 = response2.code();
                // 206 resumes after the cached bytes, 200 restarts from the beginning
                if (responseCode2 != 206) {
                    if (responseCode2 != 200) {
                        if (responseCode2 != 408) {
                            throw new IOException("Unexpected Http status code " + responseCode2);
                        }
                        throw new SocketTimeoutException("Unexpected Http status code " + responseCode2);
                    }
                    // The server ignored the range and sends the whole file, so progress resets to
                    // 0 and writing restarts at offset 0.
                    publishProgress(Integer.valueOf((int) (0L / fileSize)));
                    cachedSize = 0L;
                    size = 0;
                }
                // From here on the loop reads the ranged response body instead of the body of the
                // first response.
                body = response2.body();
                stream.seek(cachedSize);
            }
            float p = 0.0f;
            input = body.byteStream();
            while (true) {
                int c = input.read(buff);
                if (-1 == c) {
                    break;
                }
                stream.write(buff, 0, c);
                // On a resume, size starts at the cached length, so progress includes bytes
                // downloaded earlier.
                size = c + size;
                // Example: 5,000,000 of 10,000,000 bytes gives 50.0. An update is published only
                // when progress has risen more than NOTIFY_PROGRESS points past the last published
                // value, so there are at most about 100 callbacks.
                float progress = (size / ((float) fileSize)) * 100.0f;
                if (progress - p > NOTIFY_PROGRESS) {
                    if (this.mDownloadObserver != null) {
                        publishProgress(Integer.valueOf((int) progress));
                    }
                    this.mLogger.d("Progress: " + progress);
                    p = progress;
                }
            }
            File targetFile = null;
            // The final path must be on the same volume that was chosen for the temp file, which
            // quit records.
            if (quit != 0) {
                if (cachePath == null || "".equals(cachePath)) {
                    targetFile = CacheManager.getPhoneCacheFile(ContextProvider.getApplicationContext(), this.mUrl, 0L, false);
                } else {
                    targetFile = new File(cachePath);
                }
            } else if (cachePath == null || "".equals(cachePath)) {
                targetFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), this.mUrl, false);
            } else {
                targetFile = new File(cachePath);
            }
            // The temp file moves to its final name only after the whole body has been read, so an
            // interrupted download leaves a partial temp file that a later call can resume.
            tempCacheFile.renameTo(targetFile);
            this.mLogger.d("Time:" + ((System.currentTimeMillis() - start) / 1000.0f));
            this.mHasSucceeded = true;
            return new CompletedResource(targetFile);
        } catch (FileNotFoundException e2) {
            this.mErrorMessage.setException(e2);
            this.mErrorMessage.setStatusMessage("Download resource FileNotFoundException");
            this.mErrorMessage.setStatusCode(2004);
            this.mLogger.e("Download resource FileNotFoundException: " + e2);
        } catch (UnsupportedEncodingException e4) {
            this.mErrorMessage.setStatusCode(3005);
            this.mErrorMessage.setStatusMessage("DecomPressing resource UnsupportedEncodingException");
            this.mErrorMessage.setException(e4);
            this.mLogger.e("UnPack resource FileNotFoundException: " + e4);
            e4.printStackTrace();
        } catch (IllegalStateException e8) {
            this.mErrorMessage.setException(e8);
            this.mErrorMessage.setStatusMessage("Download resource uri is invalid");
            this.mErrorMessage.setStatusCode(2008);
            this.mLogger.e("Download resource IllegalStateException: " + e8);
        } catch (IOException e7) {
            // UnknownHostException maps to 2019. A SocketException whose message contains
            // "TIMEDOUT", or any SocketTimeoutException, maps to 2007. A message containing
            // "UPZIPERROR" maps to 3002, and everything else maps to 2005.
            if (e7 instanceof UnknownHostException) {
                this.mErrorMessage.setStatusCode(2019);
                this.mErrorMessage.setStatusMessage("Download resource SC_NOT_FOUND");
            } else if ((!(e7 instanceof SocketException) || e7.getMessage() == null || !e7.getMessage().contains("TIMEDOUT"))
                    && !(e7 instanceof SocketTimeoutException)) {
                if (e7.getMessage() != null && e7.getMessage().contains("UPZIPERROR")) {
                    this.mErrorMessage.setStatusCode(3002);
                    this.mErrorMessage.setStatusMessage("Download resource IOEXCEPTION");
                } else {
                    this.mErrorMessage.setStatusCode(2005);
                    this.mErrorMessage.setStatusMessage("Download resource IOEXCEPTION");
                }
            } else {
                this.mErrorMessage.setStatusCode(2007);
                this.mErrorMessage.setStatusMessage("Download resource TIMEOUT");
            }
            this.mErrorMessage.setException(e7);
            this.mLogger.e("Download resource IOException: " + e7);
        } catch (SpaceNotEnoughException e3) {
            this.mErrorMessage.setException(e3);
            this.mErrorMessage.setStatusMessage("SpaceNotEnough");
            this.mErrorMessage.setStatusCode(2002);
            this.mLogger.e("Download resource SpaceNotEnoughException: " + e3);
        } catch (DownloadUrlEmptyException e5) {
            this.mErrorMessage.setException(e5);
            this.mErrorMessage.setStatusMessage("Download url is empty");
            this.mErrorMessage.setStatusCode(2017);
        } catch (NoNetworkException e6) {
            this.mErrorMessage.setException(e6);
            this.mErrorMessage.setStatusMessage("no network");
            this.mErrorMessage.setStatusCode(1003);
        } catch (Exception e) {
            this.mErrorMessage.setException(e);
            this.mErrorMessage.setStatusMessage("Other exception");
            this.mErrorMessage.setStatusCode(2006);
            this.mLogger.e("Download resource other exception: " + e);
        } finally {
            // This runs on success and on failure, releasing the file handle, the body stream and
            // the first response.
            IOUtils.closeStream(stream);
            IOUtils.closeStream(input);
            if (response != null) {
                response.close();
            }
        }
        // Reached only through a catch branch, so mHasSucceeded is still false.
        return null;
    }

    /**
     * Downloads into CacheManager's temp file by appending to it. It first asks for the remote
     * size; if the temp file exists, it requests the range from the cached length up to size − 1
     * and then expects 206 instead of 200. It returns the renamed file, or null on any failure.
     */
    private File downloadWithResume(String url) {
        this.mLogger.d("Start download resource: " + url);
        long start = System.currentTimeMillis();
        this.mUrl = url;
        InputStream input = null;
        OutputStream output = null;
        ResponseBody body = null;
        try {
            long totalFileSize = HttpManager.queryRemoteSize(this.mUrl);
            // A result of -1 from queryRemoteSize is treated as an unreachable resource.
            if (totalFileSize == -1) {
                this.mLogger.e("Failed to connect remote resource: " + this.mUrl);
                return null;
            }
            Request.Builder requestBuilder = new Request.Builder().url(this.mUrl);
            File tempCacheFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), this.mUrl, true);
            boolean needAddHeader = tempCacheFile.exists();
            int responseCodeExpected = 200;
            long resumeFromSize = 0;
            if (needAddHeader) {
                resumeFromSize = tempCacheFile.length();
                String resumeRange = "bytes=" + resumeFromSize + "-" + (totalFileSize - 1);
                requestBuilder.addHeader("Range", resumeRange);
                this.mLogger.d("Range: requesting byte range " + resumeRange);
                responseCodeExpected = 206;
            }
            Response response = HttpManager.execute(requestBuilder);
            int responseCode = response.code();
            if (responseCode == responseCodeExpected) {
                resumeFromSize = 0;
                body = response.body();
                input = body.byteStream();
                if (resumeFromSize > 0) {
                    input.skip(resumeFromSize);
                }
                // Opens in append mode when the file exists, so new bytes follow the cached
                // prefix.
                output = new FileOutputStream(tempCacheFile, tempCacheFile.exists());
                byte[] buff = new byte[4096];
                float p = 0.0f;
                while (true) {
                    int c = input.read(buff, 0, 4096);
                    if (-1 == c) {
                        break;
                    }
                    output.write(buff, 0, c);
                    resumeFromSize += c;
                    float progress = (((float) resumeFromSize) / ((float) totalFileSize)) * 100.0f;
                    if (progress - p > NOTIFY_PROGRESS) {
                        publishProgress(Integer.valueOf((int) progress));
                        this.mLogger.d("Progress: " + progress);
                        p = progress;
                    }
                }
                File targetFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), this.mUrl, false);
                tempCacheFile.renameTo(targetFile);
                this.mLogger.d("Time:" + ((System.currentTimeMillis() - start) / 1000.0f));
                return targetFile;
            }
            this.mLogger.e("Unexpected Http status code " + responseCode + " expected " + responseCodeExpected);
            // Any status other than the expected one is thrown here, caught just below, logged,
            // and turned into a null return.
            throw new IOException("Unexpected Http status code " + responseCode + " expected " + responseCodeExpected);
        } catch (Exception e) {
            this.mLogger.e("Failed to download resource : " + e);
            return null;
        } finally {
            // body stays null if the request failed before a matching response was received; the
            // streams are closed after the body is consumed.
            HttpManager.consumeContent(body);
            IOUtils.closeStream(input);
            IOUtils.closeStream(output);
        }
    }
}
