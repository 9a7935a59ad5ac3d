/*
 * Launches camera capture, gallery pick and the system crop screen, and keeps the output locations
 * those screens write to. One shared instance holds captureUri from the last capture and cropUri
 * and cropPath from the last crop. Results must therefore be read through getCaptureUri or
 * getCropPath before another capture or crop overwrites them. Each launcher returns a
 * PictureClipStatus instead of throwing. Capture uses request code 100, pick 101 and crop 102, and
 * the calling activity's onActivityResult must match these codes. On Android 7 and later, file
 * locations are turned into FileProvider content URIs with read and write grants, because file
 * URIs may not be shared across apps there.
 */
package com.sybenor.sybenor.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cloud.permission.library.FileProvider;
import com.sybelio.download.CacheManager;
import com.sybelio.logger.YrLogger;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.utils.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相机和相册的使用逻辑
 */
public class PictureClipManager {
    private static volatile PictureClipManager instance;
    private YrLogger logger = new YrLogger("HeadPortraitManager");
    /**
     * Set by startCapture. It is a content URI on Android 7 and later and a file URI before that,
     * or null if the Pictures directory could not be created.
     */
    private Uri captureUri = null;
    private Uri cropUri = null;
    /**
     * Plain file-system path of the last crop output. It is kept separately because on Android 7
     * and later cropUri becomes a content URI that no longer carries that path.
     */
    private String cropPath = "";

    private static final int MIN_OUTPUT_SIZE = 100;

    private PictureClipManager() {

    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized PictureClipManager getInstance() {
        if (null == instance) {
            instance = new PictureClipManager();
        }
        return instance;
    }

    public enum PictureClipStatus {
        /**
         * 切图已经打开
         */
        enPictureClipStatus_Open_Success,

        /**
         * 切图打开失败
         */
        enPictureClipStatus_Open_Failed,

        /**
         * sd卡不存在
         */
        enPictureClipStatus_SdCard_Not_Exist,

        /**
         * sd卡剩余空间不足
         */
        enPictureClipStatus_SdCard_No_Memory,

        /**
         * 参数不合法
         */
        enPictureClipStatus_Params_Error,
    }

    private Uri createCacheImageUri() {
        // Files are named by the current time in milliseconds, so two crops in the same
        // millisecond share a name.
        File outFile = new File(CacheManager.getInstance().getCacheDirectory() + File.separator + new Date().getTime() + ".jpg");
        Uri cacheImageUri = Uri.fromFile(outFile);
        return cacheImageUri;
    }


    public Uri getCaptureUri() {
        return captureUri;
    }

    public String getCropPath() {
        // Returns "" until a crop intent has been built.
        if (cropUri != null) {
            return cropPath;
        }
        return "";
    }

    @Deprecated
    public PictureClipStatus startCapture(Activity activity) {
        if (null == activity) {
            return PictureClipStatus.enPictureClipStatus_Params_Error;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = createCapturePictureUri();
            if (captureUri != null) {
                String authority = "com.sybenor.sybenor.file.path.share";
                // FileProvider needs the file's plain path, which is read from the file URI before
                // it is replaced by the content URI.
                captureUri = FileProvider.getUriForFile(activity, authority, new File(captureUri.getPath()));
            }
            // These grants let the camera app write the photo into the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureUri = createCapturePictureUri();

        }
        // If no capture URI could be made, EXTRA_OUTPUT is null and the camera app chooses where
        // the picture goes.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        try {
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        return PictureClipStatus.enPictureClipStatus_Open_Success;
    }

    @Deprecated
    public PictureClipStatus startAlbumPick(Activity activity) {
        if (null == activity) {
            return PictureClipStatus.enPictureClipStatus_Params_Error;
        }
        // The picked image comes back as the result intent's data, not through any field of this
        // class.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();

            // A failed pick launch is reported to the user as a missing gallery app.
            ToastUtils.show(activity.getString(R.string.album_not_installed));
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        return PictureClipStatus.enPictureClipStatus_Open_Success;
    }

    public PictureClipStatus startCrop(Activity activity, Uri uri, int dstSize) {
        // This check runs before the null-URI check, so it decides the result even when uri is
        // null.
        if (!SystemUtils.hasPickActivity(activity)) {
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        if (null == uri) {
            return PictureClipStatus.enPictureClipStatus_Params_Error;
        }
        try {
            activity.startActivityForResult(buildCropIntent(activity, uri, dstSize), 102);
        } catch (Exception e) {
            e.printStackTrace();
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        return PictureClipStatus.enPictureClipStatus_Open_Success;
    }

    private Uri createCapturePictureUri() {
        File outFilePublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!outFilePublicDir.exists()) {
            boolean isSuccess = outFilePublicDir.mkdirs();
            if (!isSuccess) {
                logger.e("failed to create directory");
                return null;
            }
        }
        // Names have one-second resolution, following the pattern IMG_yyyyMMdd_HHmmss.jpg, so two
        // captures in the same second target the same file.
        String lNowDateString = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        Uri cacheImageUri = Uri.fromFile(new File(outFilePublicDir.getPath() + File.separator + "IMG_" + lNowDateString + ".jpg"));
        return cacheImageUri;
    }

    private Intent buildCropIntent(Context context, Uri uri, int maxCropSizeValue) {
        Intent lIntent = new Intent("com.android.camera.action.CROP");
        lIntent.setDataAndType(uri, "image/*");
        lIntent.putExtra("crop", "true");
        // A size of 0 leaves aspect and output size unset, which gives a free-form crop.
        if (maxCropSizeValue != 0) {
            int minOutPutValue = MIN_OUTPUT_SIZE;
            int pixelValue = minOutPutValue;
            // Sizes below MIN_OUTPUT_SIZE are raised to it: 80 becomes 100, while 300 stays 300.
            // The output is a 1:1 square of that many pixels on each side.
            maxCropSizeValue = maxCropSizeValue > pixelValue ? maxCropSizeValue : pixelValue;
            lIntent.putExtra("aspectX", 1);
            lIntent.putExtra("aspectY", 1);
            lIntent.putExtra("outputX", maxCropSizeValue);
            lIntent.putExtra("outputY", maxCropSizeValue);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropUri = createCacheImageUri();
            if (cropUri != null) {
                // cropPath is taken before cropUri is replaced with the content URI, so it stays a
                // plain file path.
                cropPath = cropUri.getPath();
                String auth = "com.sybenor.sybenor.file.path.share";
                cropUri = FileProvider.getUriForFile(context, auth, new File(cropUri.getPath()));
            }
            lIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cropUri = createCacheImageUri();
            cropPath = cropUri.getPath();
        }
        lIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        lIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        lIntent.putExtra("noFaceDetection", true);
        // Asks for the cropped image in the EXTRA_OUTPUT file rather than as a bitmap inside the
        // result intent.
        lIntent.putExtra("return-data", false);

        return lIntent;
    }

    /**
     * 查询图片在媒体库中的 URI，不存在时插入媒体库
     *
     * @param context 调用更新数据库的类的 context
     * @param file    图片文件
     */
    private Uri queryOrInsertMediaUri(Context context, File file) {
        // Looks the image up by its absolute path in the DATA column.
        String filePath = file.getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{filePath}, null
            );
            if (cursor != null && cursor.moveToFirst()) {
                // 媒体库中已存在，直接返回 URI
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                // An existing row yields a content URI with the row id appended as the last path
                // segment; for example, id 42 ends the URI in "/42".
                return Uri.withAppendedPath(
                        Uri.parse("content://media/external/images/media"),
                        "" + id
                );
            } else {
                // 图片不存在，插入到媒体库
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                    );
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including both early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
