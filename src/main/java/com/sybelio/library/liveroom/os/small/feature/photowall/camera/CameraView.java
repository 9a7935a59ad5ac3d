/*
 * Abstract camera view that picks a concrete implementation through its factory and gives
 * subclasses shared photo processing. A captured bitmap can be cropped to 4:3 and mirrored.
 * saveBitmapToFile then JPEG-compresses it toward roughly 150 KB and writes it to a timestamped
 * file from createPictureFile. Subclasses report the outcome through the stored listener.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.api1.Camera1View;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.api2.Camera2View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class CameraView extends FrameLayout implements CameraInterface{

    public static final String CUSTOMECAMERA_PHOTO_PATH = "liveroom_capture";

    /**
     * Null until setOnTakePictureInfo is called.
     */
    protected OnTakePictureInfo onTakePictureInfo = null;

    enum CameraType {
        CAMERA1,CAMERA2;
    }

    public CameraView(Context context) {
        super(context);
    }

    public interface OnTakePictureInfo {
        void onTakePicture(boolean bTake, File bmapPathFile, File bmapPathFile_en);
    }

    /**
     * CAMERA2 yields Camera2View; any other value, null included, falls back to Camera1View.
     */
    public static CameraView create(Context context,CameraType type){
        if(CameraType.CAMERA2.equals(type)){
            return new Camera2View(context);
        }
        return new Camera1View(context);
    }

    /**
     * Ensures the capture directory exists and names the file after the current millisecond; the
     * file itself is not created, and two calls in the same millisecond return the same path.
     */
    public static File createPictureFile() {
        String path = LiveRoomCacheUtil.getFileStorageDir() + File.separator + CUSTOMECAMERA_PHOTO_PATH + File.separator;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return new File(path, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Returns the same file on success, or null if opening, compressing or writing throws
     * anything.
     */
    public static File saveBitmapToFile(Bitmap doc, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ByteArrayOutputStream stream = compress(doc);
            out.write(stream.toByteArray());
            out.close();
            return file;
        } catch (Throwable throwable) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("").append(throwable);
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Encodes once at quality 80, and above 150 KB shrinks both sides by the square root of the
     * size ratio so the pixel count drops by that ratio, then re-encodes once; for example 600 KB
     * gives rate 4, so 1920x1080 becomes 960x540. The result is not rechecked and can still exceed
     * 150 KB.
     */
    protected static ByteArrayOutputStream compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 80;
        // Integer division: anything up to 150*1024+1023 bytes counts as 150 and is kept as is.
        int size = baos.toByteArray().length / 1024;
        int totalSize = 150;
        if (size > totalSize) {
            double rate = (double) size / totalSize;

            Bitmap newBitmap = zoomImage(image, image.getWidth() / Math.sqrt(rate),
                    image.getHeight() / Math.sqrt(rate));

            baos.reset();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        return baos;
    }

    /**
     * 图片大小按比例缩放
     *
     * @param bitmap 原图
     * @param dstWidth 目标宽
     * @param dstHeight 目标高
     * @return 处理后图片
     */
    protected static Bitmap zoomImage(Bitmap bitmap, double dstWidth, double dstHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) dstWidth / width;
        float scaleHeight = (float) dstHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 裁剪图片，使得宽/高=4/3, 且保持图片尽量饱满
     *
     * @param source 原始图片
     * @return 处理后图片
     */
    protected Bitmap cropBitmap(Bitmap source) {
        int w = source.getWidth(); // 得到图片的宽
        int h = source.getHeight(); // 得到图片的高
        int retX = 0;
        int retY = 0;

        int nw = 0;
        int nh = 0;

        // Width-to-height ratio, compared against 8/6, which is 4:3.
        float size = 1.0f * w * 1 / (1.0f * h);
        LiveLog.e("cropBitmap","width:"+w+" height:"+h);
        LiveLog.e("cropBitmap","size:"+size+" "+8.0f / 6.0f);
        // Too tall keeps full width and cuts height to w*3/4, so 1080x1920 becomes 1080x810 at y
        // 555; otherwise full height is kept with width h*4/3, so 1920x1080 becomes 1440x1080 at x
        // 240.
        if (size < 8.0f / 6.0f) {
            nw = w;
            nh = (int) (nw / (8.0f / 6.0f));
        } else {
            nh = h;
            nw = (int) (nh * (8.0f / 6.0f));
        }
        retX = (w - nw) / 2;
        retY = (h - nh) / 2;

        Bitmap retBitmap = Bitmap.createBitmap(source, retX, retY, nw, nh, null, false);
        // createBitmap may return the source itself, so recycling happens only for a distinct
        // copy; callers must not reuse the bitmap they passed in.
        if (retBitmap != source) {
            source.recycle();
        }
        return retBitmap;
    }

    /**
     * 水平翻转图片
     *
     * @param source 原图
     * @return 处理后图片
     */
    protected Bitmap horverImage(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        // 矩阵对象
        matrix.postScale(-1, 1); // 镜像水平翻转
        Bitmap retBitmap = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
        if (retBitmap != source) {
            source.recycle();
        }
        return retBitmap;
    }

    /**
     * 设置拍照成功监听器
     *
     * @param onTakePictureInfo 拍照监听器
     */
    public void setOnTakePictureInfo(OnTakePictureInfo onTakePictureInfo) {
        this.onTakePictureInfo = onTakePictureInfo;
    }

}
