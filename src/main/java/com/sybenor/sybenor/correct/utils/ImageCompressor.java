/*
 * Shrinks a local image so its shorter and longer sides fit two limits, rotates it by the degree
 * BitmapUtils reports for the path, and either saves it as a JPEG in the cache directory or
 * returns the bitmap. compressImage passes http and https paths through as success; other paths go
 * to compressAsync, which measures bounds, decodes with optional subsampling and scales on a new
 * thread, then compressAndSave rotates and writes. Listener results go through dispatchResult onto
 * handler's thread. getCompressedBitmap does the same sizing on the calling thread and reports
 * failures by toast.
 */
package com.sybenor.sybenor.correct.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.download.CacheManager;
import com.sybelio.utils.BitmapUtils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {
    /**
     * Pixel limits for the shorter and the longer side; both are divisors in the scale ratio, so
     * they must be positive.
     */
    private int shortSiteMax;
    private int longSiteMax;
    /**
     * JPEG quality for Bitmap.compress, 0 to 100.
     */
    private int compressQuality;
    private Handler handler;

    public interface CompressListener {
        void onCompressSuccess(String path);

        void onCompressFailed(String path, String errorString);
    }

    public ImageCompressor(int shortSiteMax, int longSiteMax) {
        this.shortSiteMax = shortSiteMax;
        this.longSiteMax = longSiteMax;
        this.compressQuality = 100;
        // This form is also built off the main thread (ImageCompressor2), so callbacks go to the
        // main looper.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Handler() binds to the constructing thread's Looper, so this form must be built on a thread
     * that has one, and callbacks then run on that thread.
     */
    public ImageCompressor(int shortSiteMax, int longSiteMax, int compressQuality) {
        this.shortSiteMax = shortSiteMax;
        this.longSiteMax = longSiteMax;
        this.compressQuality = compressQuality;

        this.handler = new Handler();
    }

    private Bitmap rotateBitmapIfNeeded(String path,Bitmap srcBitmap){
        int degree = BitmapUtils.getBitmapDegree(path);
        if (degree != 0) {
            srcBitmap = BitmapUtils.rotateBitmapByDegree(srcBitmap, degree);
        }
        return srcBitmap;
    }

    /**
     * Returns null when CacheManager has no cache directory, which compressAndSave reports as a
     * failure.
     */
    private File createCacheFile(){
        File compressFolder = CacheManager.getInstance().getCacheDirectory();
        if (compressFolder == null) {
            return null;
        }
        return new File(compressFolder, System.currentTimeMillis() +
                ".jpg");
    }

    /**
     * Rotates before writing, after any scaling done by the caller. Any exception, including
     * failing to open the stream, is reported as "压缩失败" with the original path; success reports
     * the cache file's absolute path.
     */
    private void compressAndSave(String path,Bitmap srcBitmap,CompressListener listener){
        try {
            srcBitmap = rotateBitmapIfNeeded(path,srcBitmap);

            File cacheFile = createCacheFile();
            if(cacheFile == null ){
                dispatchResult(false, path, "创建文件夹失败",  listener);
            }else {
                FileOutputStream out = new FileOutputStream(cacheFile);
                try {
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, this.compressQuality, out);
                } finally {
                    out.close();
                }
                dispatchResult(true, cacheFile.getAbsolutePath(), null, listener);
            }
        } catch (Exception e) {
            dispatchResult(false, path, "压缩失败",  listener);
            e.printStackTrace();
        }
    }

    private void compressAsync(final String path, final CompressListener listener) {
        // A null path fails before any thread starts, and the failure is still delivered through
        // the handler.
        if (path == null) {
            dispatchResult(false, path, "要压缩的文件不存在",  listener);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                // keep the original size; a sampled decode overwrites outWidth/outHeight
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;

                int srcShortSideLen = 0;
                int srcLongSideLen = 0;
                if (options.outHeight > options.outWidth) {
                    srcShortSideLen = options.outWidth;
                    srcLongSideLen = options.outHeight;
                } else {
                    srcShortSideLen = options.outHeight;
                    srcLongSideLen = options.outWidth;
                }

                // The larger side-to-limit ratio decides. Example with limits 1080 and 1920: a
                // 3000 x 4000 image gives max(3000/1080, 4000/1920) = max(2.78, 2.08) = 2.78.
                float compressDimension = Math.max(srcShortSideLen * 1.0f / shortSiteMax, srcLongSideLen * 1.0f / longSiteMax);
                // Both sides already fit, so the image is decoded at full size; zero or negative
                // dimensions from a failed bounds decode also land here, and the null check
                // reports the failure.
                if (Float.compare(compressDimension, 1.0f) <= 0) {
                    Bitmap srcBitmap = BitmapFactory.decodeFile(path);
                    if (srcBitmap == null) {
                        dispatchResult(false, path, "解码失败",  listener);
                        return;
                    }

                    compressAndSave(path,srcBitmap,listener);
                    return;
                }

                // inSampleSize is the truncated ratio, 2 in the example, so the decoded bitmap
                // stays no smaller than the target and the sampling only saves memory; below 2
                // nothing is subsampled.
                if (Float.compare(compressDimension, 2.0f) >= 0) {
                    options.inSampleSize = (int) compressDimension;
                }

                Bitmap srcBitmap;
                try {
                    srcBitmap = BitmapFactory.decodeFile(path, options);
                    if (srcBitmap == null) {
                        dispatchResult(false, path, "解码失败", listener);
                        return;
                    }
                } catch (OutOfMemoryError error) {
                    dispatchResult(false, path, "压缩失败", listener);
                    return;
                }

                Bitmap compressBitmap = null;
                // The target uses the original dimensions saved above, not the subsampled
                // bitmap's; the example becomes about 1080 x 1440.
                compressBitmap = Bitmap.createScaledBitmap(srcBitmap,
                        (int) Math.floor(outWidth / compressDimension),
                        (int) Math.floor(outHeight / compressDimension), true);

                compressAndSave(path,compressBitmap,listener);
            }
        }).start();
    }

    /**
     * Synchronous counterpart of compressAsync: returns the rotated bitmap without writing a file,
     * and on decode failure or out-of-memory shows a toast and returns null.
     */
    private Bitmap compressToBitmap(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // keep the original size; a sampled decode overwrites outWidth/outHeight
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int srcShortSideLen = 0;
        int srcLongSideLen = 0;
        if (options.outHeight > options.outWidth) {
            srcShortSideLen = options.outWidth;
            srcLongSideLen = options.outHeight;
        } else {
            srcShortSideLen = options.outHeight;
            srcLongSideLen = options.outWidth;
        }

        float compressDimension = Math.max(srcShortSideLen * 1.0f / shortSiteMax, srcLongSideLen * 1.0f / longSiteMax);
        if (Float.compare(compressDimension, 1.0f) <= 0) {
            Bitmap srcBitmap = BitmapFactory.decodeFile(path);
            if (srcBitmap == null) {
                YQZYToast.getCustomToast("解码失败").show();
                return null;
            }

            return rotateBitmapIfNeeded(path,srcBitmap);
        }

        if (Float.compare(compressDimension, 2.0f) >= 0) {
            options.inSampleSize = (int) compressDimension;
        }

        Bitmap srcBitmap;
        try {
            srcBitmap = BitmapFactory.decodeFile(path, options);
            if (srcBitmap == null) {
                YQZYToast.getCustomToast("解码失败").show();
                return null;
            }
        } catch (OutOfMemoryError error) {
            YQZYToast.getCustomToast("压缩失败").show();
            return null;
        }

        Bitmap compressBitmap = Bitmap.createScaledBitmap(srcBitmap,
                (int)Math.floor(outWidth / compressDimension),
                (int)Math.floor(outHeight / compressDimension), true);

        return rotateBitmapIfNeeded(path,compressBitmap);
    }

    /**
     * Posting makes the listener run on handler's thread even when this is called from the worker
     * thread.
     */
    private void dispatchResult(final boolean success, final String path, final String errorString,  final CompressListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onCompressSuccess(path);
                } else {
                    listener.onCompressFailed(path, errorString);
                }
            }
        });
    }

    /**
     * Remote URLs are reported as success with the same path and are not downloaded. An exception
     * while starting the work reaches the listener directly on the calling thread, not through the
     * handler.
     */
    public void compressImage(String path, CompressListener listener) {
        if (path.startsWith("http:") || path.startsWith("https:")) {
            dispatchResult(true, path, null,  listener);
            return;
        }

        try {
            compressAsync(path, listener);
        } catch (Exception e) {
            listener.onCompressFailed(path, String.format("图片压缩失败,%s", e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Null, empty or remote paths give null; otherwise decoding and scaling block the calling
     * thread.
     */
    public Bitmap getCompressedBitmap(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http:") || path.startsWith("https:")) {
            return null;
        }

        return compressToBitmap(path);
    }
}
