package com.sybelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: the rotation a photo's EXIF data asks for, turning bitmaps, size checks and
 * re-encoding.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The clockwise rotation (0, 90, 180, 270) in the image file's EXIF orientation. */
    public static int getBitmapDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int readPictureDegree(String path) {
        return getBitmapDegree(path);
    }

    /** The bitmap turned clockwise by degree; the same bitmap when degree is 0 or it is null. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        return rotateBitmapByDegree(bitmap, degree);
    }

    /** True when the file is larger than maxMb megabytes. */
    public static boolean imgSizeLimit(String path, int maxMb) {
        if (path == null) {
            return false;
        }
        return new File(path).length() > (long) maxMb * 1024 * 1024;
    }

    /**
     * Re-encodes the image at srcPath (turned upright) into destPath with the given format and
     * quality. Returns null on success, else a StatusMessage with the exception and error.
     */
    public static StatusMessage compressFile(String srcPath, String destPath, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            if (bitmap == null) {
                throw new IOException("can't decode " + srcPath);
            }
            bitmap = rotateBitmapByDegree(bitmap, getBitmapDegree(srcPath));
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dest);
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("can't encode " + destPath);
            }
            return null;
        } catch (Exception e) {
            return new StatusMessage(5010, "compress failed: " + e.getMessage(), e, new Error(e.getMessage()));
        } catch (OutOfMemoryError e) {
            return new StatusMessage(5010, "compress failed: out of memory", new Exception(e), e);
        } finally {
            IOUtils.closeStream(out);
        }
    }
}
