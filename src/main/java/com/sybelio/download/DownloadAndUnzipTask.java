/*
 * Downloads a resource over HTTP into a cache file, resuming from a partial temp file where it
 * can, then unpacks it as a zip archive and puts the unpacked folder in place of the archive. As
 * an AsyncTask, doInBackground runs the private downloadResource on a worker thread. That method
 * writes any failure into mErrorMessage and sets mHasSucceeded only after both unpacking and
 * renaming succeed. onPostExecute reads that flag to call the observer's error or completion
 * callback, and progress reaches the observer through publishProgress and onProgressUpdate. mUrl
 * is set when a download starts and is reused by every callback, and downloadWithResume is a
 * separate download path that returns the raw file without unpacking it.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.HttpManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;
import com.sybelio.utils.SpaceNotEnoughException;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

//可以下载并且解压zip格式文件
public class DownloadAndUnzipTask extends AsyncTask<String, Integer, CompletedResource> {

    private YrLogger mLogger = new YrLogger("DownloadTask");

    private static final int NOTIFY_PROGRESS = 1;
    private static final int READ_BUFFER_SIZE = 4 * 1024;
    private static final String TEMP_CACHE_ZIP_SUFFIX = "_";
    private static final int BUFF_SIZE = 4096;

    // 可用空间需大于文件大小的3倍，因为下载的是zip文件，而不是解压缩后的文件。
    private static final int FREE_SAMPLE_SIZE = 3;

    private static final int SPACE_FREE_SIZE = 1024 * 1024;

    /**
     * Receives progress, error and completion callbacks; the download loop checks it for null
     * before publishing progress, while the two AsyncTask callbacks call it directly.
     */
    private GetResourcesObserver mDownloadObserver;
    /**
     * Filled in by the catch blocks of downloadResource, and by the branch where no unpack folder
     * appears, with a status code, message and exception; onPostExecute passes it to
     * onResourcesError.
     */
    private StatusMessage mErrorMessage = new StatusMessage();
    /**
     * Set at the start of each download and read again by onPostExecute and onProgressUpdate, so
     * the callbacks report under the URL that was last downloaded.
     */
    private String mUrl;
    /**
     * onPostExecute chooses between error and completion from this flag, not from whether the
     * result is null.
     */
    private boolean mHasSucceeded = false;

    public DownloadAndUnzipTask(GetResourcesObserver downloadObserver) {
        mLogger.e("DownloadTask start");
        this.mDownloadObserver = downloadObserver;
    }

    /**
     * Runs the download on the calling thread, with no target path, so CacheManager chooses the
     * file names, and with resuming allowed.
     */
    public CompletedResource downloadResource(String url) {
        return downloadResource(url, null, false);
    }

    /**
     * When isNeedRetry is true, writing starts at byte 0 even if a partial temp file exists.
     */
    public CompletedResource downloadResource(String url, boolean isNeedRetry) {
        return downloadResource(url, null, isNeedRetry);
    }

    /*
        url  filePath(可为空)  isNeedRetry 为true时从头下载
     */
    private CompletedResource downloadResource(String url, String filePath, boolean isNeedRetry) {
        // Holds the finished archive and stays null until its rename succeeds; the unpack step
        // below reads its path.
        File ret = null;
        RandomAccessFile output = null;   // 写入数据类
        InputStream inputStream = null;   // 获取数据类
        ResponseBody body = null;
        // Set to false when external storage is too small; the final file name then comes from the
        // phone cache instead of the external cache.
        boolean isSDCARDCache = true;   // 默认缓存在外存中
        byte[] buf = new byte[BUFF_SIZE];
        CompletedResource unpackFile = null; //解压后文件对象
        try {
            File resourceFile = null;
            mLogger.d("Start download resource: " + url);
            mUrl = url;
            long beginTimestamp = System.currentTimeMillis();
            // The do/while(false) body runs exactly once and only groups the download steps before
            // the unpack step.
            do {

                // Network availability is checked first and then the URL; each failure has its own
                // exception type, which the catch blocks map to a separate status code.
                if (!NetworkUtils.isNetworkAvailable(ContextProvider.getApplicationContext())) {
                    throw new NoNetworkException("no Network");
                } else if (Utils.isStringEmpty(mUrl)) {
                    throw new DownloadUrlEmptyException("download url empty");
                }
                Request.Builder builder = new Request.Builder()
                        .url(mUrl);
                builder.header("Connection", "close");
                Response response = HttpManager.execute(builder);
                final int statusCode = response.code();
                // A 408 reply is thrown as SocketTimeoutException so that the IOException handler
                // reports timeout code 2007 rather than the generic 2005.
                if (statusCode == 408) {
                    // 服务端端请求超时
                    throw new SocketTimeoutException("Unexpected Http status code " + statusCode);
                }
                if (!response.isSuccessful()) {
                    // The body of a failed reply is closed here because nothing reads it after the
                    // throw.
                    response.body().close();
                    throw new IOException("Unexpected Http status code " + statusCode);
                }
                body = response.body();
                ret = null;
                // With okhttp this is -1 when the server sends no length; the value drives the
                // space checks, the temp file name and the progress percentage.
                long fileSize = body.contentLength();
                long tmpFileSize = 0;
                // With no filePath, CacheManager supplies a temp file keyed by URL and size;
                // otherwise the temp file is filePath with "tmp" appended.
                if (Utils.isStringEmpty(filePath)) {
                    resourceFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, fileSize, true);
                } else {
                    resourceFile = new File(filePath + "tmp");
                }
                tmpFileSize = resourceFile.length();
                // 本地文件比远程文件小时，进度从已下载的大小开始计算
                int startPosition = tmpFileSize < fileSize ? (int) tmpFileSize : 0;
                long sdAvailableSize = Utils.getSDCARDAvailableSize();
                long systemAvailableSize = Utils.getSystemAvailableSize();

                // Fails only when both stores fall short. For a 10 MB file with 2 MB already
                // saved, external storage passes when sd + 2 - 10 > 30, so above 38 MB free, and
                // internal storage passes above 40 MB free.
                if (sdAvailableSize + tmpFileSize - fileSize <= FREE_SAMPLE_SIZE * fileSize && systemAvailableSize - fileSize <= FREE_SAMPLE_SIZE * fileSize) {
                    // 内存空间不足
                    throw new SpaceNotEnoughException("内存空间不足");

                }
                // External storage is too small but internal is not, so the temp file moves to the
                // phone cache and its length is read again, so that a resume uses that file's
                // partial bytes.
                if (sdAvailableSize + tmpFileSize - fileSize <= FREE_SAMPLE_SIZE * fileSize) {
                    isSDCARDCache = false;
                    if (Utils.isStringEmpty(filePath)) {
                        resourceFile = CacheManager.getPhoneCacheFile(ContextProvider.getApplicationContext(), mUrl, fileSize, true);
                    } else {
                        resourceFile = new File(filePath + "tmp");
                    }
                    tmpFileSize = resourceFile.length();
                }
                // Existence is read before the RandomAccessFile is opened, because "rw" mode
                // creates the file when it is missing.
                final boolean fileExists = resourceFile.exists();
                output = new RandomAccessFile(resourceFile, "rw");
                // For a new file, or when a retry is forced, writing starts at offset 0 and the
                // body of the first reply is streamed.
                if (!fileExists || isNeedRetry) {
                    output.seek(0);
                } else {
                    // 设置断点续传地址
                    Request.Builder builder2 = new Request.Builder()
                            .url(mUrl);
                    // To resume, a second request asks for every byte from the current temp length
                    // onward; the first reply's body is closed before that request is sent.
                    builder2.addHeader("Range", "bytes=" + tmpFileSize + "-");
                    builder2.header("Connection", "close");
                    body.close();
                    Response response2 = HttpManager.execute(builder2);

                    final int statusCode2 = response2.code();

                    switch (statusCode2) {
                        // 200 means the server sent the whole file and ignored the range, so the
                        // write position and progress restart at zero.
                        case 200:
                            startPosition = 0;
                            tmpFileSize = 0;
                            // 如果获得是全部文件，将文件从0写起
                            // 服务器不支持断点续传，将文件从开始位置写起
                            output.seek(0);
                            // 提示用户
                            publishProgress((int) ((tmpFileSize / fileSize) * 100));
                            break;
                        // 416 means the requested range cannot be served; the download restarts at
                        // zero and streams the body of this reply.
                        case 416:
                            // 服务器不支持断点续传，将文件从开始位置写起
                            startPosition = 0;
                            tmpFileSize = 0;

                            // 如果获得是全部文件，将文件从0写起
                            output.seek(0);
                            // 提示用户
                            publishProgress((int) ((tmpFileSize / fileSize) * 100));
                            break;
                        // 206 means only the missing bytes come back, so the write pointer moves
                        // to the end of the saved data and the new bytes continue from there.
                        case 206:
                            // 服务器支持断点续传,将文件指针置到当前下载到的位置
                            output.seek(tmpFileSize);
                            break;
                        case 408:
                            // 服务端端请求超时
                            throw new SocketTimeoutException("Unexpected Http status code " + statusCode2);
                        default:
                            throw new IOException("Unexpected Http status code " + statusCode2);
                    }

                    // From here on, reads come from the second reply rather than the first.
                    body = response2.body();

                }

                inputStream = body.byteStream();
                // 下载时刻更新进度条
                int readSize = 0;
                int fileBytesRead = startPosition;
                float lastProgress = 0;
                // fileBytesRead starts at startPosition, so a resumed download reports the
                // percentage of the whole file, not of the part still being fetched.
                while (-1 != (readSize = inputStream.read(buf))) {
                    output.write(buf, 0, readSize);
                    fileBytesRead += readSize;
                    float currentProgress = ((float) fileBytesRead / fileSize) * 100;
                    // Progress is published only after it moves more than one point past the last
                    // published value; after 10.5, a value of 11.2 is skipped and 11.6 is
                    // published.
                    if (currentProgress - lastProgress > 1) {
                        if (mDownloadObserver != null) {
                            publishProgress((int) currentProgress);
                        }
                        mLogger.d("Progress: " + currentProgress);
                        lastProgress = currentProgress;
                    }
                }

                File f = null;


                // The final name comes from the same store as the temp file: filePath itself when
                // given, otherwise the same CacheManager method called with false as its last
                // argument.
                if (isSDCARDCache) {
                    if (filePath != null && !filePath.equals("")) {
                        f = new File(filePath);
                    } else {
                        f = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, false);
                    }
                } else {
                    if (filePath != null && !filePath.equals("")) {
                        f = new File(filePath);
                    } else {
                        f = CacheManager.getPhoneCacheFile(ContextProvider.getApplicationContext(), mUrl, 0, false);
                    }
                }
                // Any old file at the target is deleted before the rename; a failed rename throws
                // IOException, which is reported as status 2005.
                if (f.exists()) {
                    FileUtils.forceDelete(f);
                }
                if (!resourceFile.renameTo(f)) {
                    throw new IOException("Rename failed: " + f.getAbsolutePath());
                }
                ret = f;
                long endTimestamp = System.currentTimeMillis();
                mLogger.d("Time:" + (float) ((endTimestamp - beginTimestamp) / 1000.0f));
            } while (false);

            //下载完成开始 解压 逻辑

            /*
                unpackLocation:新文件名 这里使用下载文件名，加_后缀
             */
            String unpackLocation = ret.getAbsolutePath() + TEMP_CACHE_ZIP_SUFFIX;

            // packFile names the same path as ret; the unpack step deletes this file and then
            // reuses its path for the unpacked folder.
            File packFile = new File(ret.getAbsolutePath());
            String packFileName = packFile.getName();
            // A missing archive is reported through the FileNotFoundException handler as status
            // 2004.
            if (!packFile.exists()) {
                throw new FileNotFoundException("File not Found");
            } else {

                ZipInputStream zos = null;
                // Every exception during extraction, including a failed path check, is rethrown as
                // IOException "UPZIPERROR", which the handler below reports as status 3002.
                try {
                    zos = new ZipInputStream(new FileInputStream(ret
                            .getAbsolutePath()));
                    // 定义ZipEntry置空
                    ZipEntry entry = null;
                    while ((entry = zos.getNextEntry()) != null) {
                        // 获取entry名字
                        String entryName = entry.getName();
                        if (entry.isDirectory()) {  // 文件夹先创建
                            // 去掉末尾的分隔符
                            entryName = entryName.substring(0, entryName.length() - 1);
                            entryName = unpackLocation + File.separator + entryName;
                            // 创建目录
                            entryName = new String(entryName.getBytes("UTF-8"), "UTF-8");//解决中文乱码问题

                            File dir = new File(entryName);
                            // The canonical path check rejects a name such as "../x" that would
                            // resolve outside the unpack folder.
                            if (!isInsideFolder(new File(unpackLocation), dir)) {
                                throw new IOException("Zip entry outside unpack folder: " + entry.getName());
                            }
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            continue;
                        }
                        // 创建文件
                        File entryFile = new File(unpackLocation + File.separator + entryName);
                        // Parent folders are not created for file entries, so each directory entry
                        // must come before the files inside it, or createNewFile fails and the
                        // whole unpack fails.
                        if (!isInsideFolder(new File(unpackLocation), entryFile)) {
                            throw new IOException("Zip entry outside unpack folder: " + entryName);
                        }
                        entryFile.createNewFile(); // 创建file
                        FileOutputStream fileout = new FileOutputStream(entryFile);
                        try {
                            byte[] buffer = new byte[BUFF_SIZE];
                            int readcount;
                            // The read returns -1 at the end of the current entry, so each copy
                            // stops at its own entry's boundary.
                            while ((readcount = zos.read(buffer)) > 0) {
                                fileout.write(buffer, 0, readcount); // 写出文件流
                                fileout.flush();
                            }
                            fileout.close();
                        } finally {
                            IOUtils.closeStream(fileout);
                        }
                    }
                    zos.close();
                    // 解压完成移除下载文件
                    if (packFile.exists()) {
                        // The archive is deleted once extracted, so its path is free for the
                        // folder rename below.
                        packFile.delete();
                    }
                    File unpackFolder = new File(unpackLocation);
                    // 更名
                    if (unpackFolder.exists()) {
                        // The folder takes the archive's former name, so the returned
                        // CompletedResource points to a directory at the original download path.
                        unpackFolder.renameTo(packFile);
                        File unPackFile = packFile;
                        mHasSucceeded = true;
                        unpackFile = new CompletedResource(unPackFile);

                    } else {
                        // An archive from which ZipInputStream reads no entries creates no folder;
                        // this returns null with code 3007 and mHasSucceeded stays false.
                        mErrorMessage.setStatusCode(3007);
                        mErrorMessage.setStatusMessage("Unpack file failed, may be is not pack file");
                        return null;
                    }
                } catch (Exception e) {
                    // The marker text lets the IOException handler tell unpack failures apart from
                    // network failures.
                    throw new IOException("UPZIPERROR");
                } finally {
                    IOUtils.closeStream(zos);
                }
            }

            return unpackFile;

        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException are caught before the general
            // IOException handler because they are subclasses of it, so each keeps its own code.
            mErrorMessage.setException(e);
            mErrorMessage.setStatusMessage("Download resource FileNotFoundException");
            mErrorMessage.setStatusCode(2004);
            mLogger.e("Download resource FileNotFoundException: " + e);
        } catch (UnsupportedEncodingException e) {
            mErrorMessage.setStatusCode(3005);
            mErrorMessage.setStatusMessage("DecomPressing resource UnsupportedEncodingException");
            mErrorMessage.setException(e);
            mLogger.e("UnPack resource FileNotFoundException: " + e);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setStatusMessage("Download resource uri is invalid");
            mErrorMessage.setStatusCode(2008);
            mLogger.e("Download resource IllegalStateException: " + e);

        } catch (DownloadUrlEmptyException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setStatusCode(2017);
            mErrorMessage.setStatusMessage("Download url is empty");

        } catch (NoNetworkException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setStatusCode(1003);
            mErrorMessage.setStatusMessage("no network");

        } catch (IOException e) {
            // For example, a failed DNS lookup gives 2019; a SocketException whose message
            // contains "TIMEDOUT", or any SocketTimeoutException, gives 2007; an unpack failure
            // gives 3002; every other IOException gives 2005.
            if (e instanceof UnknownHostException) {
                mErrorMessage.setStatusCode(2019);
                mErrorMessage.setStatusMessage("Download resource SC_NOT_FOUND");
            } else if ((e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("TIMEDOUT")) || e instanceof SocketTimeoutException) {
                mErrorMessage.setStatusCode(2007);
                mErrorMessage.setStatusMessage("Download resource TIMEOUT");
            } else if (e.getMessage() != null && e.getMessage().contains("UPZIPERROR")) {
                mErrorMessage.setStatusCode(3002);
                mErrorMessage.setStatusMessage("Download resource IOEXCEPTION");
            } else {
                mErrorMessage.setStatusCode(2005);
                mErrorMessage.setStatusMessage("Download resource IOEXCEPTION");
            }
            mErrorMessage.setException(e);
            mLogger.e("Download resource IOException: " + e);

        } catch (SpaceNotEnoughException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setStatusMessage("SpaceNotEnough");
            mErrorMessage.setStatusCode(2002);
            mLogger.e("Download resource SpaceNotEnoughException: " + e);
        } catch (Exception e) {
            mErrorMessage.setException(e);
            mErrorMessage.setStatusMessage("Other exception");
            mErrorMessage.setStatusCode(2006);
            mLogger.e("Download resource other exception: " + e);

        } finally {

            // The file and the stream are closed on every path, including the early return after
            // an unpack failure.
            IOUtils.closeStream(output);
            IOUtils.closeStream(inputStream);

        }
        // Every failure ends here with null; the caller reads the reason from mErrorMessage
        // through onResourcesError.
        return null;

    }

    /**
     * Canonical paths resolve "." and ".." segments. Adding the separator to the base keeps
     * "/a/bc" from counting as inside "/a/b", while "/a/b/c" and "/a/b" itself pass.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String basePath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Downloads without unpacking: it queries the remote size, requests only the missing range
     * when a partial cache file exists, and returns the file under its final cache name, or null
     * after logging any failure.
     */
    private File downloadWithResume(String url) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File downloadedFile = null;
        ResponseBody body = null;
        try {
            mLogger.d("Start download resource: " + url);
            long beginTimestamp = System.currentTimeMillis();
            mUrl = url;
            long startPos = 0;
            Request.Builder builder = null;
            Response response = null;
            // First query the remote file length
            int expectStatus = 200;
            long fileLength = HttpManager.queryRemoteSize(url);
            // queryRemoteSize returns -1 when the header query fails; in that case nothing is
            // downloaded.
            if (fileLength == -1) {
                // Failed to query the http header
                mLogger.e("Failed to connect remote resource: " + mUrl);
                return null;
            } else {
                builder = new Request.Builder()
                        .url(mUrl);
                downloadedFile = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, true);
                // A partial file leads to a range request from its length to the last byte, so 206
                // becomes the expected status.
                if (downloadedFile.exists()) {
                    startPos = downloadedFile.length();
                    String range = "bytes=" + startPos + "-" + (fileLength - 1);
                    builder.addHeader("Range", range);
                    expectStatus = 206;
                    mLogger.d("Range: requesting byte range " + range);
                }
                response = HttpManager.execute(builder);

                final int statusCode = response.code();

                // When the status matches the expected one, the body already starts at the right
                // byte and startPos drops to 0. When a range request gets 200, startPos is kept so
                // that the skip below discards bytes already on disk; any other mismatch throws.
                if (statusCode != expectStatus) {
                    // A full response instead of a partial one is accepted; the downloaded part is skipped below
                    if (statusCode != 200 || expectStatus != 206) {
                        mLogger.e("Unexpected Http status code " + statusCode + " expected " + expectStatus);
                        throw new IOException("Unexpected Http status code " + statusCode + " expected " + expectStatus);
                    }
                } else {
                    startPos = 0;
                }

            }

            body = response.body();
            inputStream = body.byteStream();

            if (startPos > 0) {
                inputStream.skip(startPos);
            }

            // The stream appends when the file exists, so new bytes follow the partial data
            // already saved.
            outputStream = new FileOutputStream(downloadedFile, downloadedFile.exists()); //Recover an unfinished downloading
            byte[] buf = new byte[BUFF_SIZE];
            int readSize = 0;
            long currentBytesRead = startPos;
            float lastProgress = 0;
            while (-1 != (readSize = inputStream.read(buf, 0, BUFF_SIZE))) {
                outputStream.write(buf, 0, readSize);
                currentBytesRead += readSize;
                float currentProgress = ((float) currentBytesRead / fileLength) * 100;
                if (currentProgress - lastProgress > 1) {
                    publishProgress((int) currentProgress);
                    mLogger.d("Progress: " + currentProgress);
                    lastProgress = currentProgress;
                }
            }

            // The finished file is renamed to the cache name that uses false as the flag, and that
            // renamed file is returned.
            File f = CacheManager.getCacheFile(ContextProvider.getApplicationContext(), mUrl, false);
            downloadedFile.renameTo(f);
            downloadedFile = f;
            long endTimestamp = System.currentTimeMillis();
            mLogger.d("Time:" + (float) ((endTimestamp - beginTimestamp) / 1000.0f));
            return downloadedFile;

        } catch (Exception e) {
            mLogger.e("Failed to download resource : " + e);
        } finally {

            HttpManager.consumeContent(body);

            IOUtils.closeStream(inputStream);
            IOUtils.closeStream(outputStream);
        }
        return null;
    }

    @Override
    protected CompletedResource doInBackground(String... urls) {
        // urls[0] is the download URL; an optional urls[1] is the target path, and resuming stays
        // allowed in both cases.
        mLogger.e("DownloadTask doInBackground url = " + urls[0]);
        if (urls.length > 1) {
            return downloadResource(urls[0], urls[1], false);
        } else {
            return downloadResource(urls[0]);
        }
    }

    @Override
    protected void onPostExecute(CompletedResource result) {

        mLogger.e("DownloadTask onPostExecute url = " + mUrl);
        super.onPostExecute(result);
        // mHasSucceeded decides the callback, so a null result after a recorded error goes to
        // onResourcesError.
        if (!mHasSucceeded) {
            mDownloadObserver.onResourcesError(mUrl, mErrorMessage);

        } else {
            mDownloadObserver.onResourcesCompleted(mUrl, result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        // values[0] is the whole-number percentage passed to publishProgress.
        mDownloadObserver.onProgress(values[0], mUrl);
        super.onProgressUpdate(values);
    }

}
