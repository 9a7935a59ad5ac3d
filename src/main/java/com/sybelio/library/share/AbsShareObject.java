/*
 * Base for share targets: it holds the app id and key and supplies the bitmap and file helpers
 * that subclasses use to prepare shared content. The decoders bound images to MAX_WIDTH by
 * MAX_HEIGHT through calculateRate, and resizeBitmap shrinks bitmaps whose byte count reaches
 * IMAGE_SIZE. The thumbnail methods take the share icon from YQShareManager as a base64 string or
 * a cached download, falling back to the bundled icon resource. Byte-limited thumbnails go through
 * compressBitmapAndGetByteArray, which scales the image and lowers JPEG quality until the bytes
 * fit. The file helpers prepare a share directory under external files and turn files into
 * FileProvider URIs that another package can read.
 */
package com.sybelio.library.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CacheResource;
import com.sybelio.utils.Base64;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public abstract class AbsShareObject implements IShareObject {

    protected String appId;

    protected String appKey;

    // These are static and non-final, so a change made through any subclass alters the limits for
    // every share object. MAX_WIDTH and MAX_HEIGHT bound decoding and resizing, and IMAGE_SIZE is
    // the byte count at which resizeBitmap starts shrinking.
    protected static int IMAGE_SIZE = 15728640;
    protected static int MAX_HEIGHT = 1024;
    protected static int MAX_WIDTH = 1024;

    // Edge length of the square thumbnails built by getThumbImg and getLocalThumePath.
    protected final static int THUMB_SIZE = 150;
    private static final int BITMAP_MAX_WIDTH = 500;
    private static final int BITMAP_MAX_SIZE = 32 * 1000;  // 默认最大字节数
    /**
     * 压缩发送图片到微信，处理过大图片引起的微信发送失败。<br> 第三方应用分享出来的图片不能超过32k,否则会出现"分享图片太大，请使用小于32k的图片!"
     *
     */
    private static byte[] compressBitmapAndGetByteArray(Bitmap bitmap,
                                                        int maxSize) {
        // Widths above 500 are scaled to 500 keeping the aspect ratio, e.g. 1000x800 gives rate 2
        // and 500x400. JPEG quality then drops by 2 from 100 until the output fits maxSize or
        // quality reaches 0.
        if (null == bitmap) {
            return null;
        }
        byte[] bytes = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float rate = width * 1.0f / BITMAP_MAX_WIDTH;
        if (rate > 1) {
            int desWidth = (int) Math.floor(width / rate);
            int desHeight = (int) Math.floor(height / rate);
            // smaller bmp to get the simple thumbnail.
            bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        // compress
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // A limit of zero or below falls back to BITMAP_MAX_SIZE; the check comes after the first
        // pass at quality 100, so that pass runs whatever the limit.
        if (maxSize <= 0) {
            maxSize = BITMAP_MAX_SIZE;
        }

        // Quality steps through 100, 98 and on down to 0, at most 50 further passes; if even
        // quality 0 is too large, the oversized bytes are still returned.
        while (output.toByteArray().length > maxSize && quality > 0) {
            // reset
            output.reset();
            // thumbnail;
            quality -= 2;
            // compress
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }

        bytes = output.toByteArray();
        try {
            output.close();
            // When no scaling happened this recycles the caller's bitmap, otherwise only the
            // scaled copy, so callers must not draw the input after passing a bitmap 500 wide or
            // less.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
    // Appends the current time in milliseconds to the type, so a prefix such as img is followed
    // directly by the digits; a null type gives the milliseconds alone.
    protected String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Returns the larger overflow ratio when either side exceeds its limit, e.g. 2048x1536 against
    // 1024x1024 gives max(2.0, 1.5) = 2.0, and -1 when the image already fits.
    private float calculateRate(float cw, float ch, float w, float h) {
        if (cw > w || ch > h) {
            float tmp1 = cw / w;
            float tmp2 = ch / h;
            return tmp1 > tmp2 ? tmp1 : tmp2;
        }
        return -1.0F; // 不缩放
    }

    // Null-tolerant close that swallows errors from close.
    private void closeIO(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AbsShareObject(final String appId, final String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return true;
    }

    // PNG is lossless, so the quality argument has no effect; the bytes are taken from the stream
    // after compress, so recycling first does not change them.
    protected byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    // The first pass reads only the dimensions, and the second decodes with an inSampleSize from
    // calculateRate. The ratio is truncated to int, so 1500x800 gives 1.46 and then 1, and the
    // image decodes at full size. Any failure, including null bytes, returns null.
    protected Bitmap getBitmapFromByte(byte[] bytes) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int scale = (int) calculateRate(options.outWidth, options.outHeight,
                                            MAX_WIDTH, MAX_HEIGHT);
            if (scale > 0) {
                options.inSampleSize = scale;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Same two-pass bounded decode as getBitmapFromByte, reading from a file path; an unreadable
    // path yields null.
    protected Bitmap getBitmapFromPath(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int scale = (int) calculateRate(options.outWidth, options.outHeight,
                                            MAX_WIDTH, MAX_HEIGHT);
            if (scale > 0) {
                options.inSampleSize = scale;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    // Does nothing by default; subclasses that need activity results override it.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // Does nothing for null or an already recycled bitmap.
    protected void reclyBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // Ensures the share directory under externalFilesDir(shareDir) exists and empties it if it
    // already did, so files from an earlier share are removed. It returns the directory plus
    // fileName without creating the file, and any failure gives an empty string.
    protected String createFileDir(Context context, String shareDir, String fileName) {
        try {
            String filesPath = context.getExternalFilesDir(shareDir).getAbsolutePath() + "/share/";
            File file = new File(filesPath);
            if (!file.exists()) {
                file.mkdirs();
            } else {
                FileUtils.cleanDirectory(file);
            }
            return filesPath + fileName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    // Uses BITMAP_MAX_SIZE as the byte limit.
    protected byte[] getThumbBitmap() {
        return getThumbBitmap(BITMAP_MAX_SIZE);
    }

    protected byte[] getThumbBitmap(int bitmap_max_size) {
        Bitmap thumbBmp = null;
        String shareIconUrl = YQShareManager.getInstance().getShareIconUrl();
        if (!Utils.isStringEmpty(shareIconUrl)) {
            // A value that is neither a web URL nor a valid URL is treated as base64 data; when
            // the value contains a comma, the part after the first comma is decoded.
            if (!Patterns.WEB_URL.matcher(shareIconUrl).matches()
                && !URLUtil.isValidUrl(shareIconUrl)) {
                //处理base64编码
                try {
                    String[] arr = shareIconUrl.split(",");
                    String prefixBase64 = arr.length > 1 ? arr[1] : arr[0];
                    byte[] bitmapArray = Base64.decode(prefixBase64, 0);
                    thumbBmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For URLs only an already cached file is decoded; otherwise CacheResource is
                // asked for the URL, and this call falls back to the bundled icon.
                File file = CacheManager.getInstance().getCacheFile(shareIconUrl);
                if (file != null && file.exists()) {
                    //绝对路径
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outHeight = THUMB_SIZE;
                    options.outWidth = THUMB_SIZE;
                    thumbBmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } else {
                    CacheResource.getInstance().getCacheResource(null, shareIconUrl);
                }
            }
        }
        // The bundled icon from YQShareManager is used whenever no bitmap was decoded.
        thumbBmp = thumbBmp == null ? BitmapFactory.decodeResource(ContextProvider.getApplicationContext().getResources(),
                                                                   YQShareManager.getInstance().getShareIconId()) : thumbBmp;
        // The bytes are JPEG, scaled and reduced in quality to fit bitmap_max_size where quality
        // allows.
        byte[] bitmapBytes = compressBitmapAndGetByteArray(thumbBmp, bitmap_max_size);
        return bitmapBytes;
    }

    // Works like getThumbBitmap without the base64 path, and returns a Bitmap stretched to a
    // THUMB_SIZE square, so the aspect ratio is not kept.
    protected Bitmap getThumbImg() {
        Bitmap thumbBmp = null;
        String shareIconUrl = YQShareManager.getInstance().getShareIconUrl();
        if (!Utils.isStringEmpty(shareIconUrl)) {
            File shareIconFile = CacheManager.getInstance().getCacheFile(shareIconUrl);
            if (shareIconFile != null && shareIconFile.exists()) {
                // 绝对路径
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.outHeight = THUMB_SIZE;
                opts.outWidth = THUMB_SIZE;
                thumbBmp = BitmapFactory.decodeFile(shareIconFile.getAbsolutePath(), opts);
            } else {
                CacheResource.getInstance().getCacheResource(null, shareIconUrl);
            }
        }
        if (thumbBmp == null) {
            thumbBmp = BitmapFactory.decodeResource(ContextProvider.getApplicationContext().getResources(),
                                                    YQShareManager.getInstance().getShareIconId());
        }
        Bitmap sbmp = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        // 尺寸已是目标大小时 createScaledBitmap 返回原图，不能回收
        if (sbmp != thumbBmp) {
            reclyBitmap(thumbBmp);
        }
        return sbmp;
    }

    // Bitmaps below IMAGE_SIZE bytes, or already within MAX_WIDTH by MAX_HEIGHT, come back
    // unchanged. Otherwise both axes scale by 1/rate, e.g. 4000x3000 gives a rate of 3.906 and an
    // output of 1024x768. The input is not recycled here.
    protected Bitmap resizeBitmap(Bitmap bitmap) {
        if (bitmap.getByteCount() < IMAGE_SIZE) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleRate = calculateRate(width, height, MAX_WIDTH, MAX_HEIGHT);
        if (scaleRate < 0) {
            return bitmap;
        }
        scaleRate = 1 / scaleRate;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRate, scaleRate);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    // The cache key joins the icon id with the QQ key and id constants; the scaled icon is written
    // only when that file is missing or empty, so later calls reuse it.
    protected String getLocalThumePath() {
        File shareIconFile = CacheManager.getInstance().getCacheFile(
            YQShareManager.getInstance().getShareIconId() + YQShareConstant.QQ_APPKEY + YQShareConstant.QQ_APPID);
        if (!shareIconFile.exists() || shareIconFile.length() == 0) {
            Bitmap thumbBmp = BitmapFactory.decodeResource(ContextProvider.getApplicationContext().getResources(),
                                                           YQShareManager.getInstance().getShareIconId());
            Bitmap sbmp = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            FileUtils.saveFile(sbmp, shareIconFile.getAbsolutePath());
        }
        return shareIconFile.getAbsolutePath();
    }

    // The authority is the package name plus .fileprovider, which must match a provider declared
    // for this app, and read permission is granted to targetPkgName. Returns null for a missing
    // file, and the absolute path only if the URI string is empty.
    public String getFileUri(Context context, File outImage, String targetPkgName) {
        if (outImage != null && outImage.exists()) {
            Uri uri = FileProvider
                .getUriForFile(context, context.getPackageName() + ".fileprovider", outImage);
            //使用FileProvider.getUriForFile()获得的是 "content://"开头以Uri.fromFile()获得的则是"file://"，如果在Android 7.0以上使用后者是会报错
            context.grantUriPermission(targetPkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加读权限
            String content = uri.toString();
            if (!Utils.isStringEmpty(content)) {
                return content;
            } else {
                return outImage.getAbsolutePath();
            }
        } else {
            return null;
        }
    }
}
