/*
 * Provides the shared base for camera preview views: a factory picks the Camera1View or
 * Camera2View implementation, and subclasses report captures through the OnTakePictureInfo
 * listener. Protected and static helpers post-process a captured Bitmap by centre-cropping it to
 * 4:3, mirroring it and JPEG-encoding it under a rough size limit. They then write it to a
 * timestamped file in the cache's capture folder. The crop and mirror helpers recycle their input,
 * so callers should keep only the returned bitmap.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.api1.Camera1View;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.api2.Camera2View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@TargetApi(9)
public abstract class CameraView extends FrameLayout implements
        CameraInterface {

    public static final String CUSTOMECAMERA_PHOTO_PATH = "liveroom_capture";
    /**
     * Stays null until setOnTakePictureInfo is called.
     */
    protected OnTakePictureInfo onTakePictureInfo = null;

    public CameraView(Context context) {
        super(context);
    }

    public void setOnTakePictureInfo(OnTakePictureInfo onTakePictureInfo) {
        this.onTakePictureInfo = onTakePictureInfo;
    }

    protected Bitmap cropBitmap(Bitmap bm) {
        int w = bm.getWidth(); // 得到图片的宽，高
        int h = bm.getHeight();
        float size = 1.0f * w / (1.0f * h);
        LiveLog.e("cropBitmap", "width:" + w + " height:" + h);
        float s = 4.0f / 3.0f;
        LiveLog.e("cropBitmap", "size:" + size + " " + s);
        // A shape narrower than 4:3 keeps the width and trims the height; otherwise it keeps the
        // height and trims the width. For example, 1080x1920 gives h=810 and retY=555, while
        // 1920x1080 gives w=1440 and retX=240.
        if (size < s) {
            h = (int) (1.0f * w / s);
        } else {
            w = (int) (1.0f * h * s);
        }
        int retX = (bm.getWidth() - w) / 2;
        int retY = (bm.getHeight() - h) / 2;
        Bitmap tempCropBitmap = Bitmap.createBitmap(bm, retX, retY, w, h, null, false);
        // createBitmap can hand back the same instance when the region is the whole bitmap, so
        // only a distinct copy lets the source be recycled.
        if (tempCropBitmap != bm) {
            bm.recycle();
        }
        return tempCropBitmap;
    }

    protected static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    protected Bitmap horverImage(Bitmap bp) {
        int width = bp.getWidth();
        int height = bp.getHeight();
        //创建操作图片是用的Matrix对象
        Matrix matrix = new Matrix();
        // A -1 x scale mirrors the image left to right while keeping its size.
        matrix.postScale(-1, 1);
        //创建并返回水平翻转后的位图对象
        Bitmap tempBp = Bitmap.createBitmap(bp, 0, 0, width,
                height, matrix, true);
        if (tempBp != bp) {
            bp.recycle();
        }
        return tempBp;
    }

    protected static ByteArrayOutputStream compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int newSize = baos.toByteArray().length / 1024;
        double maxSize = 150;
        // Above 150 KB, each side shrinks by the square root of the ratio so the pixel count drops
        // by about the ratio. For example, 600 KB gives a ratio of 4 and halves both sides. Only
        // one re-encode is done, so the result can still exceed the limit.
        if (newSize > maxSize) {
            double ratings = newSize / maxSize;
            image = zoomImage(image, image.getWidth() / Math.sqrt(ratings), image.getHeight() / Math.sqrt(ratings));
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        return baos;
    }

    public interface OnTakePictureInfo {
        void onTakePicture(boolean success, File photoFile, File compressPhotoFile);
    }

    public static CameraView create(Context context, CameraType cameraType) {
        // Any value other than CAMERA2, including null, falls back to Camera1View.
        if (CameraType.CAMERA2.equals(cameraType)) {
            return new Camera2View(context);
        } else {
            return new Camera1View(context);
        }
    }

    enum CameraType {
        CAMERA1, CAMERA2;
    }

    public static File createPictureFile() {
        String fileDir = LiveRoomCacheUtil.getFileStorageDir() + File.separator + CUSTOMECAMERA_PHOTO_PATH + File.separator;
        File picdir = new File(fileDir);
        if (!picdir.exists() || !picdir.isDirectory()) {
            picdir.mkdirs();
        }
        // Only the path is built here; the file itself appears when saveBitmapToFile writes to it.
        return new File(fileDir, System.currentTimeMillis() + ".jpg");
    }

    public static File saveBitmapToFile(Bitmap croppedImage, File destFile) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(destFile);
            // Writes the compressed JPEG bytes rather than the raw bitmap; any failure ends in the
            // null return below.
            fOut.write(compress(croppedImage).toByteArray());
            fOut.close();
            return destFile;
        } catch (Throwable e) {
            // 保存失败时返回 null
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }


}
