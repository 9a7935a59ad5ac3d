/*
 * Saves a Bitmap into the shared Pictures collection, first through a MediaStore insert that
 * writes PNG data and, if that reports failure, by writing a JPEG file directly into the public
 * Pictures directory. saveBitmap rejects a null bitmap, calls saveImageToGalleryQ, and calls
 * saveImageToGallery only when the first result is false. Both paths report their outcome through
 * ImageSaveResponse instead of throwing.
 */
package com.sybelio.library.liveroom.os.player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.log.LoggerWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * This is the relative path written into each MediaStore record; it is public and not final,
     * so reassigning it changes where saveImageToGalleryQ files new images.
     */
    public static String PICTURES_ZUOYE = Environment.DIRECTORY_PICTURES;

    /**
     * 保存bitmap
     *
     * @param context
     * @param bitmap
     * @param picName
     */
    public static ImageSaveResponse saveBitmap(Context context, Bitmap bitmap, String picName) throws Throwable{
        if (bitmap == null) {
            return new ImageSaveResponse(false, new Exception("bitmap is null"));
        }

        ImageSaveResponse responseQ = saveImageToGalleryQ(context, bitmap, picName);

        // The fallback writes JPEG data under the same picName, so the stored format depends on
        // which path succeeded.
        if (!responseQ.result) {
            return saveImageToGallery(context, bitmap, picName);
        } else {
            return responseQ;
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    private static ImageSaveResponse saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // The mkdir result is ignored; if the directory still cannot be used, FileOutputStream
        // throws and the catch below turns that into a failed response.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String filepath = new File(appDir, picName).getAbsolutePath();
        File file = new File(filepath);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The stream is flushed and closed before the compress result is checked, so a false
            // result still leaves a file on disk.
            boolean compress = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (compress) {
                Uri uri = Uri.fromFile(file);
                // The broadcast asks the media scanner to index the new file so the gallery can
                // list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                return new ImageSaveResponse(true);
            } else {
                return new ImageSaveResponse(false, new Exception("image compress fail"));
            }
        } catch (Throwable e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
            LoggerWriter.writeError("ImageSave", ExceptionExecute.getStackTrace(e));
            e.printStackTrace();
            return new ImageSaveResponse(false, e);
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    private static ImageSaveResponse saveImageToGalleryQ(Context context, Bitmap bmp, String picName) throws Throwable{
        // DATE_ADDED and DATE_MODIFIED take seconds, and the expiry is one day ahead; for example,
        // nowTime 5,000 ms gives 5 s added and (5,000 + 86,400,000) / 1000 = 86,405 s expiry.
        long nowTime = System.currentTimeMillis();
        long nowDateSecond = nowTime / 1000;
        long dateModifiedSecond = nowDateSecond;
        long dateModifiedDate = nowTime + 1000 * 60 * 60 * 24;

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, PICTURES_ZUOYE);
        values.put(MediaStore.MediaColumns.TITLE, picName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, picName);
        // The PNG MIME type matches the PNG compress call below.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATE_ADDED, nowDateSecond);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModifiedSecond);
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, dateModifiedDate/1000);
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written, and
        // DATE_EXPIRES lets the system drop the entry if it is never finished.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri imageUri = null;

        OutputStream outputStream = null;
        try {
            // The insert sits inside the try, so a store that rejects these columns (before API 29
            // it knows neither RELATIVE_PATH nor IS_PENDING) gives a failed response and saveBitmap
            // tries the file fallback.
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values /* indicate the location */);
            outputStream = resolver.openOutputStream(imageUri);
            boolean compress = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            if (!compress) {
                // Returning false here makes saveBitmap try the file fallback.
                return new ImageSaveResponse(false, new Exception("image compress fail"));
            }

            // The second update clears the pending flag and removes the expiry, so the image
            // becomes visible and is kept.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(imageUri, values, null, null);
            return new ImageSaveResponse(true);
        } catch (Throwable throwable) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignored) {
                }
            }
            // The delete(Uri, Bundle) overload exists only from API R, so older devices keep the
            // pending record.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && imageUri != null) {
                // If the save operation fails, delete the record
                resolver.delete(imageUri, null);
            }
            LoggerWriter.writeError("ImageSave", ExceptionExecute.getStackTrace(throwable));
            return new ImageSaveResponse(false, throwable);
        }
    }

    /**
     * result is true on success; throwable is set only by the two-argument constructor and stays
     * null on success.
     */
    public static class ImageSaveResponse {
        public boolean result;
        public Throwable throwable;

        public ImageSaveResponse(boolean result) {
            this.result = result;
        }

        public ImageSaveResponse(boolean result, Throwable throwable) {
            this.result = result;
            this.throwable = throwable;
        }
    }
}
