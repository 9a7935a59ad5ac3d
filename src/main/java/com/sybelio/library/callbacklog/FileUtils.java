/*
 * Copies a file from the app's private files directory into the shared Downloads area and returns
 * a Uri for the copy, or null on failure. On API 29 and up it inserts a MediaStore Downloads row
 * and streams bytes into it. Below that it writes straight to the public Downloads folder. Helpers
 * report a MIME type for a Uri and check whether a private file exists. The only shared state is
 * the constant zip MIME type, which is used both for the MediaStore row and as the fallback MIME
 * type.
 */
package com.sybelio.library.callbacklog;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String MIME_TYPE_ZIP = "application/zip";

    /**
     * 将internal filesDir中的文件复制到公共下载目录
     * 
     * @param context       应用上下文
     * @param sourceFileName 源文件名（位于context.getFilesDir()目录下）
     * @param targetFileName 目标文件名
     * @return 复制成功返回目标文件的Uri，失败返回null
     */
    @Nullable
    public static Uri copyFileToDownloads(@NonNull Context context,
                                         @NonNull String sourceFileName,
                                         @NonNull String targetFileName) {
        // Build.VERSION_CODES.Q is API 29, so API 29 and higher take the MediaStore path and older
        // releases use direct file access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore API
            return copyFileWithMediaStore(context, sourceFileName, targetFileName);
        } else {
            // Android 10 以下使用传统文件API
            return copyFileWithFileApi(context, sourceFileName, targetFileName);
        }
    }

    /**
     * 使用 File API 复制文件（Android 10 以下）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Nullable
    private static Uri copyFileWithFileApi(@NonNull Context context,
                                          @NonNull String sourceFileName,
                                          @NonNull String targetFileName) {
        // 获取源文件
        File sourceFile = new File(context.getFilesDir(), sourceFileName);

        // A missing source returns before anything is created in Downloads, so no empty target is
        // left behind.
        if (!sourceFile.exists()) {
            return null;
        }

        // 获取公共下载目录
        File downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        // 确保下载目录存在
        if (!downloadsDir.exists()) {
            // If the folder still can't be created, the FileOutputStream below throws an
            // IOException, which the catch turns into null.
            downloadsDir.mkdirs();
        }

        // 创建目标文件
        File targetFile = new File(downloadsDir, targetFileName);

        // Opening the FileOutputStream truncates any existing Downloads file with the same name.
        // Try-with-resources closes both streams on success and on failure.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(targetFile)) {

            byte[] buffer = new byte[4096];
            int length;

            // read returns -1 at end of stream, and only the first length bytes of each chunk are
            // written. For example, a 10000-byte file is copied as 4096, 4096 and then 1808 bytes.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            // 返回 Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+ 使用 FileProvider
                String authority = context.getPackageName() + ".fileprovider";
                // The authority must match a FileProvider declared for this package with a path
                // covering Downloads. Otherwise getUriForFile throws IllegalArgumentException,
                // which the IOException catch does not handle.
                return androidx.core.content.FileProvider.getUriForFile(context, authority, targetFile);
            } else {
                return Uri.fromFile(targetFile);
            }

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 使用 MediaStore API 复制文件（Android 10+）
     */
    @TargetApi(Build.VERSION_CODES.Q)
    @Nullable
    private static Uri copyFileWithMediaStore(@NonNull Context context,
                                             @NonNull String sourceFileName,
                                             @NonNull String targetFileName) {
        ContentResolver contentResolver = context.getContentResolver();

        // 设置目标文件的ContentValues
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, targetFileName);
        contentValues.put(MediaStore.Downloads.MIME_TYPE, MIME_TYPE_ZIP);
        // The relative path places the entry under the Download collection. The MIME type is zip
        // whatever targetFileName says.
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

        // The row exists as soon as insert returns, before any bytes are copied, so each later
        // failure path deletes it.
        Uri targetUri = contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

        if (targetUri == null) {
            return null;
        }

        // 复制文件内容
        try (InputStream in = context.openFileInput(sourceFileName);
             OutputStream out = contentResolver.openOutputStream(targetUri)) {

            // openOutputStream can return null. The row is removed so no empty Downloads entry
            // remains.
            if (out == null) {
                // 删除已创建的记录
                contentResolver.delete(targetUri, null, null);
                return null;
            }

            byte[] buffer = new byte[4096];
            int length;

            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            return targetUri;

        } catch (IOException e) {
            // 删除已创建的记录
            contentResolver.delete(targetUri, null, null);
            // This catch also covers a missing source, because openFileInput throws
            // FileNotFoundException, which is an IOException, after the row was already inserted.
            return null;
        }
    }

    /**
     * 获取文件扩展名
     *
     * @param fileName 文件名
     * @return 扩展名（不含点号）
     */
    @Nullable
    private static String getFileExtension(@Nullable String fileName) {
        if (fileName == null) {
            return null;
        }

        int dotIndex = fileName.lastIndexOf('.');
        // Requiring dotIndex > 0 rejects names with no dot and names whose only dot is the first
        // character. For example, "a.b.zip" gives "zip" and ".zip" gives null.
        if (dotIndex > 0) {
            return fileName.substring(dotIndex + 1);
        }
        return null;
    }

    /**
     * 根据Uri和文件路径获取MIME类型
     *
     * @param context 应用上下文
     * @param uri     文件Uri
     * @return MIME类型
     */
    public static String getMimeType(@NonNull Context context, @NonNull Uri uri) {
        String mimeType = null;

        // getType may return null for a content Uri, in which case the fallback below applies.
        if ("content".equals(uri.getScheme())) {
            // Content Uri
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            // File Uri，根据扩展名判断
            String extension = getFileExtension(uri.getPath());
            if (extension != null) {
                // Any found extension maps to zip, and the fallback below also gives zip, so every
                // non-content Uri ends up as zip.
                mimeType = MIME_TYPE_ZIP; // 默认使用zip类型
            }
        }

        // 如果仍然无法确定，使用默认值
        if (mimeType == null) {
            mimeType = MIME_TYPE_ZIP;
        }

        return mimeType;
    }

    /**
     * 检查文件是否存在于应用的filesDir中
     *
     * @param context  应用上下文
     * @param fileName 文件名
     * @return 文件是否存在
     */
    public static boolean isFileExists(@NonNull Context context, @NonNull String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // isFile makes a directory with this name count as absent.
        return file.exists() && file.isFile();
    }
}
