/*
 * Copies images into the public pictures folder and asks the media scanner to index each copy.
 * downloadAndSave fetches one URL through CacheResource and reports only by toast. saveImageAt
 * walks a JSONArray of URLs, fetching each one, or for a data:image URL decoding its base64
 * payload through saveBitmap, while saveAndContinue copies a fetched file and then moves the walk
 * on. Each index starts the next only when its own download or save has finished, and the
 * instance's callback reports per-item outcomes.
 */
package com.sybenor.sybenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.StorageManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.common.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageSaver {

    /**
     * Optional listener set through setCallback; on the download path it is told true as soon as
     * the file is fetched, before the gallery copy has run.
     */
    public SaveCallback callback;
    public static final String jpegExtension = ".jpg";
    public static final String gifExtension = ".gif";

    public interface SaveCallback {
        void callbackListener(boolean success, String imageUrl, String message);
    }

    @NonNull
    private static Boolean saveImageToGallery(String url, File file, Context context) {
        String imageFolderPath = StorageManager.DIRECTORY_PICTURES;
        File saveDirectory = new File(imageFolderPath);
        if (!saveDirectory.exists()) {
            // mkdir creates only the last folder level, so its parent must already exist.
            saveDirectory.mkdir();
        }

        String imageName;
        String extension = FileUtils.stripFileExtension(url);
        // When the URL yields no extension, the file's contents choose between .gif and .jpg.
        if (Utils.isStringEmpty(extension)) {
            if (FileUtils.isGif(file)) {
                extension = gifExtension;
            } else {
                extension = jpegExtension;
            }
        }

        // Folder path, Utils.now() and extension are concatenated directly, so the folder path
        // must end with a separator for the file to land inside it.
        imageName = imageFolderPath + Utils.now() + extension;

        File saveTo = new File(imageName);
        try {
            FileUtils.copyFile(file, saveTo);
            // refresh the media gallery
            if (context != null && !((Activity) context).isFinishing()) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + saveTo.getAbsolutePath()));
                context.sendBroadcast(scanIntent);
            }
            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static void saveImageAsync(final Context context, final String imageUrl, final File file) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... arg0) {
                return saveImageToGallery(imageUrl, file, context);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread after the background copy, turning the Boolean into a
                // saved or failed toast.
                if (result) {
                    ToastUtils.showToast("图片已保存至相册");
                } else {
                    ToastUtils.showToast("图片保存失败");
                }
            }
        }.execute();
    }

    public static synchronized void downloadAndSave(final Context context,
                                                    String url) {
        if (Utils.isStringEmpty(url)) {
            ToastUtils.showToast("图片的下载地址为空");
            return;
        }
        CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {

            @Override
            public void onResourcesCompleted(final String resourceKey, CompletedResource completedResource) {
                File file = completedResource.getCompleteFile();
                if (context != null && !((Activity) context).isFinishing()) {
                    // The resource key, not the requested url, is passed on, so the saved file's
                    // extension comes from that key.
                    saveImageAsync(context, resourceKey, file);
                }
            }

            @Override
            public void onResourcesError(String s, StatusMessage statusMessage) {
            }

            @Override
            public void onProgress(int i, String s) {
            }

        }, url);
    }

    public void saveAndContinue(final Context context, final String url, final File file, final JSONArray fileUrls, final int index) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    return saveImageToGallery(url, file, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Advances whether the save succeeded or not; with three URLs the indices 0, 1 and
                // 2 are saved, and after 2 the test 3 < 3 ends the walk.
                if (index + 1 < fileUrls.length()) {
                    saveImageAt(context, fileUrls, index + 1);
                }
            }
        }.execute();
    }

    public void saveImageAt(final Context context, final JSONArray fileUrls, final int index) {
        if (fileUrls == null) {
            return;
        }
        String url = "";
        // An index outside the array leaves url as the empty string, and an empty url ends the
        // walk with a toast instead of moving on to later entries.
        if (index >= 0 && index < fileUrls.length()) {
            url = fileUrls.opt(index).toString();
        }
        if (Utils.isStringEmpty(url)) {
            ToastUtils.showToast("图片的下载地址为空");
            return;
        }

        if (url.toLowerCase().startsWith("data:image")) {
            JSONObject resultJson = new JSONObject();
            try {
                String[] base64ImageParams = url.split("base64,");
                // code starts at -1 so that if splitting or decoding fails, the failure report
                // carries -1; a URL without "base64," makes index 1 throw and lands in the catch.
                resultJson.put("code", -1);
                byte[] decode = Base64.decode(base64ImageParams[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                // saveBitmap writes a JPEG into the cache folder and starts an asynchronous
                // gallery copy, so the success report below comes before that copy finishes.
                saveBitmap(context,url, bitmap);
                resultJson.put("code", 0);
                resultJson.put("msg", "");
                resultJson.put("url", url);
                if (null != callback) {
                    callback.callbackListener(true, url, resultJson.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (null != callback) {
                    // 保存失败
                    callback.callbackListener(false, url, resultJson.toString());
                }
            }

            // Unlike downloads, the next data URL is handled at once within this same call, after
            // success or failure.
            if (index + 1 < fileUrls.length()) {
                saveImageAt(context, fileUrls, index + 1);
            }
            return;
        }

        CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onResourcesCompleted(final String resourceKey, CompletedResource completedResource) {
                File file = completedResource.getCompleteFile();
                // Only saveAndContinue advances the walk after a download, so a finishing activity
                // ends the walk here.
                if (context != null && !((Activity) context).isFinishing()) {
                    saveAndContinue(context, resourceKey, file, fileUrls, index);
                }
                if (null != callback) {
                    callback.callbackListener(true, resourceKey, "");
                }

            }

            @Override
            public void onResourcesError(String resourceKey, StatusMessage statusMessage) {
                // A failed download moves straight to the next index, then reports false with the
                // status message.
                if (index + 1 < fileUrls.length()) {
                    saveImageAt(context, fileUrls, index + 1);
                }
                if (null != callback) {
                    // 下载失败
                    callback.callbackListener(false, resourceKey, statusMessage.getStatusMessage());
                }
            }

        }, url);

    }

    public void saveBitmap(Context context, String url, Bitmap mBitmap) {
        // 获取缓存文件夹
        File fileDir = CacheManager.getInstance().getCacheDirectory();
        try {
            /**以当前的时间命名新的bitmap文件*/
            File fileName = new File(fileDir, System.currentTimeMillis() + ".jpg");
            if (!fileName.exists()) {
                fileName.getParentFile().mkdirs();
                fileName.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(fileName);
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                saveImageAsync(context, fileName.getAbsolutePath(), fileName);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while writing reports false with an empty message.
            if (null != callback) {
                callback.callbackListener(false, url, "");
            }
        }
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }
}
