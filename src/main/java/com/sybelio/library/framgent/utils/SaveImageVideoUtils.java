/*
 * Saves images and videos to shared storage folders and reports each result through
 * DownImageListener. A file comes from one of two places: CacheResource fetches it from a path or
 * URL, or saveBitmap writes a bitmap into the CacheManager cache directory. An AsyncTask then
 * copies that file with FileUtils.copyFile on a background thread and reports back on the main
 * thread. Images go to StorageManager.DIRECTORY_PICTURES; videos go to a DCIM-based folder and get
 * a MediaStore row. A JSONArray of images is handled one position at a time, and each step starts
 * the next from a completion, error or post-execute callback, so items are started in array order.
 */
package com.sybelio.library.framgent.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.StorageManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;

public class SaveImageVideoUtils {

    public final static String FILE_EXTENSION_GIF = ".gif";
    public final static String FILE_EXTENSION_mp4 = ".mp4";
    public static final String FILE_EXTENSION_JPG = ".jpg";
    /**
     * callbackListener carries the final success flag, often with empty url and message strings
     * here. downloadProgress relays CacheResource progress. In saveMoreImgae, success is reported
     * as soon as a download completes, before its copy has run.
     */
    public interface DownImageListener {
        void callbackListener(boolean state, String url, String errorMessage);
        void downloadProgress(int progress, String lastData);
    }


    /**
     * 如果无图片文件，则返回false
     *
     * @param filePath
     * @return
     */
    private static boolean checkFile(String filePath) {
        // Only existence is tested, so a directory path also passes; the insert methods use this
        // to return silently when there is nothing to register.
        File file = new File(filePath);
        if(!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * 获取图片的 mimeType ，默认为 image/jpeg
     * @param imagePath
     * @return
     */
    private static String getPhotoMimeType(String imagePath) {
        // Matching is on the lowercased ending with no dot required. For example, "a.PNG" becomes
        // "a.png" and gives image/png, while "a.webp" falls through to image/jpeg.
        String imageName = imagePath.toLowerCase();
        if (imageName.endsWith("jpg") || imageName.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (imageName.endsWith("png")) {
            return "image/png";
        } else if(imageName.endsWith("gif")) {
            return "image/gif";
        } else {
            return "image/jpeg";
        }
    }

    /**
     * 获取时间戳：如果拍照和选择时获取不到时间,使用当前系统时间(毫秒)
     * @param timestamp
     * @return
     */
    private static long getTimeWrap(long timestamp) {
        // Zero or negative values mean "unknown". save2CameraFolder passes 0, so the current time
        // in milliseconds is used for every row it inserts.
        return (timestamp <= 0) ? (System.currentTimeMillis()) : timestamp;
    }

    /**
    * 构造通用 ContentValues
     *
     */
    private static ContentValues initCommonContentValues(String filePath, long timestamp){
        // The keys are raw MediaStore column names. _size is read from the file when this runs, so
        // the file must already be fully written; a missing file yields length 0.
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        long timestampWrap = getTimeWrap(timestamp);
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("date_modified", timestampWrap);
        values.put("date_added", timestampWrap);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }


    /**
     * 通知图库更新
     *
     */
    public static void insertImageToMediaStore(Context context, String fileAbsolutePath, long timestamp, int width, int height) {
        if(!checkFile(fileAbsolutePath)) {
            return;
        }
        // The wrapped time is already positive, so the inner getTimeWrap leaves it unchanged, and
        // datetaken, date_added and date_modified all get the same value.
        long longTimeWrap = getTimeWrap(timestamp);
        ContentValues values = initCommonContentValues(fileAbsolutePath, longTimeWrap);
        values.put("datetaken", longTimeWrap);
        values.put("orientation", 0);

        values.put("orientation", 0);
        // Width and height are added only when positive, so callers pass 0 to leave those columns
        // out.
        if (width > 0) {
            values.put("width", width);
        }

        if (height > 0) {
            values.put("height", height);
        }
        values.put("mime_type", getPhotoMimeType(fileAbsolutePath));
        // The application context's resolver is used and the returned Uri is ignored, so the
        // caller is never told whether a row was created.
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The mime type is fixed to video/mp4 whatever the extension. Duration is added only when
     * positive, and the one caller here passes 0 for both timestamp and duration.
     */
    private static void insertVideoToMediaStore(Context context, String filePath, long timestamp, long duration) {
        if(!checkFile(filePath)) {
            return;
        }
        long longTimeWrap = getTimeWrap(timestamp);
        ContentValues values = initCommonContentValues(filePath, longTimeWrap);
        values.put("datetaken", longTimeWrap);
        if (duration > 0) {
            values.put("duration", duration);
        }
        values.put("mime_type", "video/mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Runs on saveDirectoryVideo's background thread. The target is the first existing folder
     * among DCIM/Camera and DCIM; if neither exists, DIRECTORY_PICTURES is used and created with
     * mkdir when absent.
     */
    private  static Boolean save2CameraFolder(String jonsImagePath, File currentImageFile, Context context) {
        File fileDirectory = null;
        try {
            fileDirectory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!fileDirectory.exists()) {
                fileDirectory = new File(Environment.getExternalStorageDirectory() + "/DCIM");
                if(!fileDirectory.exists()){
                    fileDirectory = new File(StorageManager.DIRECTORY_PICTURES);
                    if (!fileDirectory.exists()) {
                        fileDirectory.mkdir();
                    }
                }
            }
            // For one exact device name from DeviceInfoManager, the folder chosen above is
            // replaced by a different folder directly under external storage.
            if("vivo X9".equals(DeviceInfoManager.getDeviceInfo().getDeviceName())){
                fileDirectory = new File(Environment.getExternalStorageDirectory() + "/相机");
            }

            // When FileUtils.stripFileExtension returns an empty string for the source path,
            // ".mp4" is used; otherwise its result is appended as the suffix unchanged.
            String suffix = "";
            String endWithFileSuffix = FileUtils.stripFileExtension(jonsImagePath);
            if (Utils.isStringEmpty(endWithFileSuffix)) {
                suffix = FILE_EXTENSION_mp4;
            }else {
                suffix = endWithFileSuffix;
            }
            // The new file name is the current time in milliseconds plus the suffix, e.g.
            // "12345.mp4", so the source file's own name is not kept.
            File saveFile = new File(fileDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + suffix);

            FileUtils.copyFile(currentImageFile, saveFile);
            // The context must be an Activity because of this cast. The scan broadcast is skipped
            // while the activity is finishing, but the MediaStore insert below still runs.
            if ((context != null) && (!((Activity) context).isFinishing())) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile.getAbsolutePath())));
            }
            // Passing 0 and 0 means the row gets the current time and no duration column.
            insertVideoToMediaStore(context, saveFile.getAbsolutePath(), 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @NonNull
    private static Boolean save2PicturesFolder(String jonsImagePath, File currentImageFile, Context context) {
        // mkdir creates only the last path level, so the parent folders of DIRECTORY_PICTURES must
        // already exist.
        String loadRootPath = StorageManager.DIRECTORY_PICTURES;
        File loadRoot = new File(loadRootPath);
        if (!loadRoot.exists()) {
            loadRoot.mkdir();
        }
        String suffix = "";
        String endWithFileSuffix = FileUtils.stripFileExtension(jonsImagePath);
        // With no suffix derived from the path, the file contents decide: FileUtils.isGif picks
        // ".gif", and anything else gets ".jpg".
        if (Utils.isStringEmpty(endWithFileSuffix)) {
            if (FileUtils.isGif(currentImageFile)) {
                suffix = FILE_EXTENSION_GIF;
            } else {
                suffix = FILE_EXTENSION_JPG;
            }
        } else {
            suffix = endWithFileSuffix;
        }

        // The directory string is joined directly to the timestamp, so DIRECTORY_PICTURES must end
        // with a separator for the file to land inside that folder.
        File saveFile = new File(loadRootPath + System.currentTimeMillis() + suffix);

        try {
            FileUtils.copyFile(currentImageFile, saveFile);
            // Unlike the video path, images are only announced by this scan broadcast; no
            // MediaStore row is inserted here.
            if ((context != null) && (!((Activity) context).isFinishing())) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile.getAbsolutePath())));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存base64为图片类型方法
     *
     * @param context        Context
     * @param jsonImagePath  String
     * @param bitmap         Bitmap
     * @param downImageListener DownImageListener
     */
    public static void saveBitmap(Context context, String jsonImagePath, Bitmap bitmap, DownImageListener downImageListener) {
        // The bitmap is first written into the cache directory, and that temporary file is then
        // copied onward like any downloaded image.
        File fileDirectory = CacheManager.getInstance().getCacheDirectory();
        try {
            File tmpFile = new File(fileDirectory, System.currentTimeMillis() + ".jpg"); //指定路径为文件需要文件后缀名，指定路径为文件夹时则无需文件后缀名
            // Missing parent directories are created before the empty file, so a fresh cache
            // directory works.
            if (!tmpFile.exists()) {
                tmpFile.getParentFile().mkdirs();
                tmpFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(tmpFile); //将文件输出流指定到tmpFile
            try {
                //默认不处理透明色
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 压缩成jpg，质量100
                // The temporary file's path is passed as the source path; jsonImagePath is used
                // only in the failure callback below.
                saveDirectoryImage(context, tmpFile.getAbsolutePath(), tmpFile, downImageListener);
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            // Only IOException lands here, and it is reported with the original jsonImagePath and
            // an empty message.
            e.printStackTrace();
            if (downImageListener != null) {
                downImageListener.callbackListener(false, jsonImagePath, "");
            }
        }
    }

    /**
     * 保存图片文件
     *
     * @param context        Context
     * @param jonsImagePath  String
     * @param currentImageFile File
     * @param downImageListener DownImageListener
     */
    public static void saveDirectoryImage(final Context context, final String jonsImagePath, final File currentImageFile, final DownImageListener downImageListener) {
        // The copy runs in doInBackground, and onPostExecute delivers the result on the main
        // thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return save2PicturesFolder(jonsImagePath, currentImageFile, context);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A null listener makes the save fire-and-forget.
                if (downImageListener == null) {
                    return;
                }
                // The callback passes empty url and message strings in both cases, so callers can
                // only tell success from failure.
                if (result.booleanValue()) {
                    downImageListener.callbackListener(true, "", "");
                } else {
                    downImageListener.callbackListener(false, "", "");
                }
            }
        }.execute();
    }

    /**
     * 保存视频文件
     *
     * @param context        Context
     * @param jonsImagePath  String
     * @param currentImageFile File
     * @param downImageListener DownImageListener
     */
    public static void saveDirectoryVideo(final Context context, final String jonsImagePath, final File currentImageFile, final DownImageListener downImageListener) {
        // Same shape as saveDirectoryImage, but it routes through save2CameraFolder, which also
        // inserts a MediaStore video row.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return save2CameraFolder(jonsImagePath, currentImageFile, context);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result.booleanValue()) {
                    if (downImageListener != null) {
                        downImageListener.callbackListener(true, "", "");
                    }
                } else {
                    if (downImageListener != null) {
                        downImageListener.callbackListener(false, "", "");
                    }
                }
            }
        }.execute();
    }


    /**
     * 保存图片方法
     *
     * @param context        Context
     * @param jsonImagePath  String
     * @param downImageListener DownImageListener
     */
    public synchronized static void saveImageToLocal(final Context context, final String jsonImagePath, final DownImageListener downImageListener) {
        // The class lock covers only this method's body: the empty-path check and the start of the
        // request. The observer methods below are not synchronized. An empty path fails at once
        // with an empty url and a fixed message.
        if (Utils.isStringEmpty(jsonImagePath)) {
            if (downImageListener != null) {
                downImageListener.callbackListener(false, "", "下载地址为空");
            }
            return;
        }
        CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
            @Override
            public void onResourcesCompleted(String resourcesUrl, CompletedResource completeResource) {
                File currentImageFile = completeResource.getCompleteFile();
                // When the context is null or the activity is finishing, the downloaded file is
                // neither copied nor reported, so the listener gets no final callback. A
                // non-Activity context fails at this cast.
                if ((context != null) && (!((Activity) context).isFinishing())) {
                    saveDirectoryImage(context, resourcesUrl, currentImageFile, downImageListener);
                }
            }

            @Override
            public void onProgress(int progress, String resoursesUrl) {
                if (downImageListener != null) {
                    downImageListener.downloadProgress(progress, resoursesUrl);
                }
            }

            @Override
            public void onResourcesError(String resoursesUrl, StatusMessage message) {
                if (downImageListener != null) {
                    // The failure carries StatusMessage's text but an empty url, unlike
                    // saveVideoToLocal, which passes the url.
                    downImageListener.callbackListener(false, "", message.getStatusMessage());
                }
            }

        }, jsonImagePath);

    }


    /**
     * 保存多张图片的方法
     *
     * @param context        Activity
     * @param jsonImagePath  String
     * @param currentImageFile File
     * @param jsonArray      JSONArray
     * @param position       int
     * @param downImageListener DownImageListener
     */
    public static void saveMoreDirectoryImage(final Activity context, final String jsonImagePath, final File currentImageFile, final JSONArray jsonArray, final int position, final DownImageListener downImageListener) {
        // Copies one array element, then moves the chain forward. Every exception in the copy
        // becomes false, so a failed copy never stops the remaining items.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return save2PicturesFolder(jsonImagePath, currentImageFile, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The result is ignored and the next position always follows. For example, with
                // length 3 and position 2, nextPosition is 3, which is not less than 3, so the
                // chain ends.
                int nextPosition = position + 1;
                if (nextPosition < jsonArray.length()) {
                    saveMoreImgae(context, jsonArray, nextPosition, downImageListener);
                }
            }

        }.execute();
    }

    /**
     * 保存多张图片的方法
     *
     * @param context        Activity
     * @param jsonArray      JSONArray
     * @param position       int
     * @param downImageListener DownImageListener
     */
    public static void saveMoreImgae(final Activity context, final JSONArray jsonArray, final int position, final DownImageListener downImageListener) {
        // A null array returns with no callback at all.
        if (jsonArray == null) {
            return;
        }
        // A negative or too-large position leaves the path empty, which is then reported as an
        // empty address and ends the chain.
        String jonsImagePath="";
        if(position >= 0 && position < jsonArray.length()){
            jonsImagePath = jsonArray.opt(position).toString();
        }

        if (Utils.isStringEmpty(jonsImagePath)) {
            if (downImageListener != null) {
                downImageListener.callbackListener(false, "", "下载地址为空");
            }
            return;
        }
        // Inline data URLs are decoded here rather than downloaded. The text after "base64," is
        // Base64-decoded and then turned into a Bitmap. Input without that marker makes index 1
        // throw, which is caught below. An undecodable image gives a null bitmap, and the
        // exception that raises inside saveBitmap also reaches this catch.
        if (jonsImagePath.toLowerCase().startsWith("data:image")) {
            try {
                byte[] decode = Base64.decode(jonsImagePath.split("base64,")[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                saveBitmap(context, jonsImagePath, bitmap, downImageListener);
            } catch (Exception e) {
                e.printStackTrace();
                if (downImageListener != null) {
                    downImageListener.callbackListener(false, jonsImagePath, "");
                }
            }
            // The next position is started synchronously, right after saveBitmap launches its task
            // and whether or not this item failed, so consecutive data URLs are all handled within
            // one call.
            int nextPosition = position + 1;
            if (nextPosition < jsonArray.length()) {
                saveMoreImgae(context, jsonArray, nextPosition, downImageListener);
            }
        } else {
            // For ordinary paths, moving to the next item is deferred to the observer callbacks,
            // so it happens only after this item's download succeeds or fails.
            CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
                @Override
                public void onResourcesCompleted(String resourcesUrl, CompletedResource completeResource) {
                    File currentImageFile = completeResource.getCompleteFile();
                    // If the activity is finishing, no copy is started and the chain stops here,
                    // because only saveMoreDirectoryImage advances it after a completed download.
                    // Success is still reported below.
                    if ((context != null) && (!context.isFinishing())) {
                        saveMoreDirectoryImage(context, resourcesUrl, currentImageFile, jsonArray, position, downImageListener);
                    }
                    if (downImageListener != null) {
                        downImageListener.callbackListener(true, resourcesUrl, "");
                    }
                }

                @Override
                public void onProgress(int progress, String resoursesUrl) {
                    if (downImageListener != null) {
                        downImageListener.downloadProgress(progress, resoursesUrl);
                    }
                }

                @Override
                public void onResourcesError(String resoursesUrl, StatusMessage message) {
                    // On error the next item is started before this failure is reported, so one
                    // bad URL does not stop the rest of the array.
                    int nextPosition = position + 1;
                    if (nextPosition < jsonArray.length()) {
                        saveMoreImgae(context, jsonArray, nextPosition, downImageListener);
                    }
                    if (downImageListener != null) {
                        downImageListener.callbackListener(false, resoursesUrl, message.getStatusMessage());
                    }
                }

            }, jonsImagePath);
        }
    }


    /**
     * 保存视频方法
     *
     * @param context       Context
     * @param jsonVideoPath String
     * @param downImageListener DownImageListener
     */
    public static void saveVideoToLocal(final Context context, final String jsonVideoPath, final DownImageListener downImageListener) {
        // Mirrors saveImageToLocal for video but is not synchronized, and its error callback
        // includes the url.
        if (Utils.isStringEmpty(jsonVideoPath)) {
            if (downImageListener != null) {
                downImageListener.callbackListener(false, "", "下载地址为空");
            }
            return;
        }

        CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {

            @Override
            public void onResourcesCompleted(String resourcesUrl, CompletedResource completeResource) {
                File currentImageFile = completeResource.getCompleteFile();
                // The Activity cast and finishing check work as in saveImageToLocal: if they fail,
                // the downloaded video is dropped with no final callback.
                if ((context != null) && (!((Activity) context).isFinishing())) {
                    saveDirectoryVideo(context, resourcesUrl, currentImageFile, downImageListener);
                }
            }

            @Override
            public void onProgress(int progress, String resoursesUrl) {
                if (downImageListener != null) {
                    downImageListener.downloadProgress(progress, resoursesUrl);
                }
            }

            @Override
            public void onResourcesError(String resoursesUrl, StatusMessage message) {
                if (downImageListener != null) {
                    downImageListener.callbackListener(false, resoursesUrl, message.getStatusMessage());
                }
            }

        }, jsonVideoPath);
    }

}
