/*
 * Downloads a file by URL into a named folder of the live room's cache directory (the file named
 * by the MD5 of the URL), and tells the listener the saved path or the failure, on OkHttp's thread.
 * A file already there is not fetched again. clearAll deletes a folder's files.
 */
package com.sybelio.library.liveroom.http;

import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads go through one shared OkHttpClient held by the single instance below, so every call
 * uses the same client, with its connection pool and dispatcher.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * Returns the sub-folder of the cache directory and creates it, with any missing parents, on
     * first use.
     */
    public static File folder(String dirName) {
        File dir = new File(LiveRoomCacheUtil.getCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void download(final String url, String dirName, final OnDownloadListener listener) {
        final File target;
        final Request request;
        // Building the file name or the request can throw, for example when Request.Builder.url
        // rejects a malformed URL; either case reports failure at once, on the caller's thread,
        // before any network call.
        try {
            target = new File(folder(dirName), name(url));
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed();
            return;
        }
        // The file name depends only on the URL, so an existing file counts as a finished
        // download. It is reported immediately on the caller's thread, not OkHttp's. Files only
        // reach this name through the rename below.
        if (target.exists()) {
            listener.onDownloadSuccess(target.getAbsolutePath());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Bytes go to a sibling ".tmp" file and reach the target name only once the whole
                // body is written, so the exists() check above never sees a partial download.
                File temp = new File(target.getPath() + ".tmp");
                // Try-with-resources closes the response and its body on every path, including the
                // early return.
                try (Response res = response) {
                    // A non-2xx status or a missing body is a failure, and nothing is written to
                    // disk.
                    if (!res.isSuccessful() || res.body() == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    try (InputStream in = res.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // renameTo reports failure by returning false instead of throwing. Throwing
                    // here sends it through the same cleanup as a write error.
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot save " + target);
                    }
                } catch (Exception e) {
                    // Deletes the partial temp file so a failed download leaves nothing under the
                    // folder.
                    temp.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Success is reported outside the try, so an exception thrown by the listener is
                // not caught and turned into a second, failed callback.
                listener.onDownloadSuccess(target.getAbsolutePath());
            }
        });
    }

    /**
     * Deletes the entries directly inside the folder. listFiles gives null for an unreadable
     * folder, and then nothing happens. An entry that cannot be deleted, such as a non-empty
     * sub-folder, is left in place.
     */
    public void clearAll(String dirName) {
        File[] files = folder(dirName).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * BigInteger with signum 1 reads the digest as positive. %032x zero-pads it to 32 hex digits,
     * so a digest starting with a 0x00 byte still yields a 32-character name rather than 30.
     */
    private static String name(String url) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
