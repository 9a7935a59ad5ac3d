package app.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理工具
 */
public class ImageUtils {
    /**
     * Chunk size for each read in copyStream: 4096 bytes.
     */
    public static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Throws even when reached through reflection, because every member of the class is static.
     */
    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Closes a non-null stream and swallows any exception, so it can run in finally blocks without
     * replacing the method's result.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 将图片复制到外部缓存的crop目录，失败时改为复制uri的内容
     */
    public static String copyToCropDir(Context context, String path, String uriStr) {
        String dir = context.getExternalCacheDir().getPath() + File.separator + "crop" + File.separator;
        // The file name is the current millisecond count, so two calls in the same millisecond get
        // the same target and the later copy overwrites the earlier one.
        String target = dir + System.currentTimeMillis() + ".jpg";
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File cacheDir = new File(dir);
            // The mkdirs result is not checked; if the folder can't be created, the
            // FileOutputStream below throws and the URI fallback is taken.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File source = new File(path);
            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);

            copyStream(fis, fos);
        } catch (Throwable e) {
            e.printStackTrace();

            // Any failure here, such as a missing source file or an unwritable cache, reads the
            // content URI into the internal cache instead. That method's result, which may itself
            // be a fallback, is returned in place of target, and the finally block still closes
            // any stream that was opened.
            return copyUriToCache(context, Uri.parse(uriStr));
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
        // Reached only after the whole copy finished, so the path names a complete file.
        return target;
    }

    /**
     * Copies whatever the ContentResolver serves for the URI into the internal cache's "copy"
     * folder and returns the new file's path. If opening or copying fails it returns the URI's own
     * path component, which for a content URI may not be a file location.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        String dir = context.getCacheDir().getPath() + File.separator + "copy" + File.separator;
        String target = dir + System.currentTimeMillis() + ".jpg";
        InputStream source = null;
        FileOutputStream fos = null;
        try {
            File cacheDir = new File(dir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            source = context.getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(target);
            copyStream(source, fos);
        } catch (Throwable e) {
            e.printStackTrace();
            return uri.getPath();
        } finally {
            closeQuietly(source);
            closeQuietly(fos);
        }
        return target;
    }

    /**
     * Loops until read returns -1. This method neither flushes nor closes either stream; the
     * callers close them through closeQuietly.
     */
    public static void copyStream(InputStream source, OutputStream target) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        while (true) {
            int len = source.read(buffer);
            if (len == -1) {
                break;
            }

            target.write(buffer, 0, len);
        }
    }

    /**
     * 根据Uri转换为Bitmap
     */
    public static Bitmap decodeUriBitmap(Context ctx, Uri uri) {
        // Stays null if the URI can't be opened or BitmapFactory can't decode the data. Once the
        // stream is opened, it is closed in every case.
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = ctx.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取图片方向角度
     *
     * @param path 图片路径
     * @return 方向角度
     */
    public static int getExifRotation(String path) {
        // Returns 0 when the file can't be read, has no orientation tag, or uses a mirrored
        // orientation, since only the three pure rotation values are mapped.
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 获取图片方向角度
     *
     * @param ctx Context
     * @param uri 图片地址
     * @return 方向角度
     */
    public static int getMediaOrientation(Context ctx, String uri) {
        int orientation;
        Cursor cursor = null;
        try {
            String[] fileProjection = {MediaStore.Images.ImageColumns.ORIENTATION};
            ContentResolver contentResolver = ctx.getContentResolver();
            cursor =
                    contentResolver.query(Uri.parse(uri), fileProjection, null, null, null);
            // 游标需先移到首行才能读取数据
            cursor.moveToFirst();
            int orientationColumnIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            orientation = cursor.getInt(orientationColumnIndex);
        } catch (Exception ex) {
            orientation = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orientation;
    }

    /**
     * 处理图片方向，返回处理后图片的uri
     *
     * @param ctx Activity
     * @param uri 图片uri
     * @return 返回处理后图片的uri
     */
    public static Uri rotateImageUri(Activity ctx, String uri) {
        Bitmap bitmap;
        Uri fileURI;
        if (uri.contains("content://")) {
            int orientation = getMediaOrientation(ctx, uri);
            if (orientation != 0) {
                bitmap = decodeUriBitmap(ctx, Uri.parse(uri));
                if (bitmap == null) {
                    return Uri.parse(uri);
                }
                // rotateBitmap recycles the decoded source unless it returns that same bitmap, so
                // only the rotated result is used from here on.
                bitmap =
                        rotateBitmap(bitmap, orientation);
                String inserted = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, null,
                                null);
                fileURI =
                        inserted != null ? Uri.parse(inserted) : Uri.parse(uri);
            } else {
                fileURI = Uri.parse(uri);
            }
        } else {
            int rotate = getExifRotation(uri);
            if (rotate != 0) {
                // decodeFile returns null for an unreadable path; the path is then returned
                // wrapped as a file URI.
                bitmap = BitmapFactory.decodeFile(uri);
                if (bitmap == null) {
                    return Uri.fromFile(new File(uri));
                }
                bitmap = rotateBitmap(bitmap, rotate);
                String inserted = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, null,
                                null);
                fileURI =
                        inserted != null ? Uri.parse(inserted) : Uri.fromFile(new File(uri));
            } else {
                fileURI = Uri.fromFile(new File(uri));
            }
        }
        return fileURI;
    }

    /**
     * 处理图片方向，返回处理后图片的bitmap
     *
     * @param ctx Activity
     * @param uri 图片路径
     * @return 返回处理后图片的bitmap
     */
    public static Bitmap decodeRotatedBitmap(Activity ctx, String uri, int rotate) {
        // The angle comes from the caller and is not read from the image; getExifRotation or
        // getMediaOrientation can supply it.
        Bitmap bitmap = null;
        if (uri.contains("content://")) {
            bitmap = decodeUriBitmap(ctx, Uri.parse(uri));
            bitmap = rotateBitmap(bitmap, rotate);
        } else {
            bitmap = BitmapFactory.decodeFile(uri);
            bitmap = rotateBitmap(bitmap, rotate);
        }
        return bitmap;
    }

    /**
     * The source bitmap is recycled unless it is itself returned, so callers must use only the
     * returned bitmap after this returns.
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a rotation matrix, createBitmap sizes the result to the rotated bounds, so 90 or
        // 270 degrees swap the dimensions: 400x300 becomes 300x400.
        Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix,
                true);
        if (b2 != b && !b.isRecycled()) {
            b.recycle();
        }
        return b2;
    }
}
