/*
 * Saves web-page content into the device's public Downloads or Documents folder. saveFromJson
 * decodes a request of type content, url or local and routes it to a text write, a DownloadManager
 * download or a copy of a file from the app cache. Before each write a free name is found by
 * probing the base name, then name_1, name_2 and so on. On Android 10 and later both probing and
 * writing go through MediaStore, with a direct file write as fallback when no path comes back;
 * older versions use the public directory directly. Each save reports its result in a toast.
 */
package com.sybenor.sybenor.webkit.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.sybelio.download.CacheManager;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.utils.IOUtils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.permission.PermissionHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

public class WebFileSaver {

    /**
     * 生成不重复的文件名
     *
     * @param fileName 原始文件名
     * @return 可用的新文件名
     */
    public static String getAvailableFileName(Context context, String fileName) {
        // An empty name falls back to the current time in milliseconds with no extension;
        // directory parts are then stripped, so dir/b.pdf is probed as b.pdf.
        if (StringUtil.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + "";
        }
        fileName = baseName(fileName);
        try {
            int suffix = 0;
            // Probes suffix 0, 1, 2 and so on until a name is free: for report.pdf with report.pdf
            // and report_1.pdf already present, the loop returns report_2.pdf. The loop has no
            // upper bound.
            while (true) {
                String candidateName = appendIndexToFileName(fileName, suffix);
                boolean exists;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    exists = existsInDownloadsMediaStore(context, candidateName);
                } else {
                    exists = existsInDownloadsFile(context, candidateName);
                }
                if (!exists) {
                    return candidateName;
                }
                suffix++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 获取可用的文档名称
     */
    public static String getAvailableDocumentFileName(Context context, String fileName) {
        // Same probing as getAvailableFileName, but it checks the Documents folder instead of
        // Downloads.
        if (StringUtil.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + "";
        }
        fileName = baseName(fileName);
        try {
            int index = 0;
            while (true) {
                String targetName = appendIndexToFileName(fileName, index);
                boolean exists;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    exists = existsInDocumentsMediaStore(context, targetName);
                } else {
                    exists = existsInDocumentsFile(targetName);
                }
                if (!exists) {
                    return targetName;
                }
                index++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fileName;
    }

    // 只保留文件名部分，去掉其中的目录
    private static String baseName(String fileName) {
        // File.getName keeps only the part after the last separator, so ../x.txt becomes x.txt; a
        // name that is empty, . or .. is replaced by the current time in milliseconds.
        String name = new File(fileName).getName();
        if (StringUtil.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return System.currentTimeMillis() + "";
        }
        return name;
    }

    /**
     * DownloadManager runs the transfer in the system service, so this method returns right after
     * enqueueing and the toast announces the start, not the result.
     */
    public static void downloadFile(Context context, String url, String fileName) {
        // The name is resolved against Downloads because the request below saves into that same
        // public directory.
        String validFileName = getAvailableFileName(context, fileName);
        // Uri.parse accepts any string; saveFromJson passes only http or https URLs here.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置保存位置和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, validFileName);
        // 通知栏可见，下载完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 允许使用的网络类型（Wi-Fi 或 移动网络）
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 获取 DownloadManager
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 开始下载
        dm.enqueue(request);
        // 下载提示用户
        YQZYToast.getCustomToast("开始下载，请在系统通知中查看结果").show();
    }

    /**
     * Runs saveFromJson at once when WRITE_EXTERNAL_STORAGE is already held; otherwise it asks for
     * the permission and saves only from the granted callback, while a denial shows
     * PermissionHelper's always-denied dialog with the denied list.
     */
    public static void saveFileWithPermission(final Activity activity, final String json) {
        String requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (PermissionHelper.hasPermissions(requiredPermission)) {
            saveFromJson(activity, json);
        } else {
            PermissionHelper.requestPermissionsWithCallback(
                activity,
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted(@Nullable List<String> granted) {
                        saveFromJson(activity, json);
                    }

                    @Override
                    public void onDenied(@Nullable List<String> denied) {
                        PermissionHelper.INSTANCE.showAlwaysDeniedDialog(activity, denied, null);
                    }
                },
                requiredPermission
            );
        }
    }

    // 获取文件 MIME 类型
    public static String getMimeType(String filename) {
        // MimeTypeMap maps the extension to a type, for example pdf to application/pdf; an
        // extension it does not know yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // 在扩展名前追加 "_index"，index 为 0 时返回原文件名
    public static String appendIndexToFileName(String fileName, int index) {
        // Index 0 keeps the name unchanged, which makes it the first candidate the probing loops
        // try.
        if (index == 0) {
            return fileName;
        }
        // Splitting on dots puts the index before the last extension: a.b.c with 1 becomes
        // a.b_1.c, and report.pdf with 2 becomes report_2.pdf.
        String[] split = fileName.split("\\.");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            if (i != 0) {
                sb.append(".");
                sb.append(split[i]);
            } else {
                sb.append(split[i]);
            }
            if (split.length >= 2 && i == split.length - 2) {
                sb.append("_");
                sb.append(index);
            }
        }
        // With no dot there is only one part, so the index goes on the end: readme with 3 becomes
        // readme_3.
        if (split.length < 2) {
            sb.append("_");
            sb.append(index);
        }
        return sb.toString();
    }

    public static boolean existsInDocumentsMediaStore(Context context, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        // Queries the whole external Files collection, filtered to rows whose relative path
        // contains the Documents folder name anywhere, so files in nested folders below it also
        // count as a match.
        Uri collection = MediaStore.Files.getContentUri("external");
        String[] proj = {MediaStore.Files.FileColumns.DISPLAY_NAME};
        String selection = MediaStore.Files.FileColumns.DISPLAY_NAME
            + "=? AND "
            + MediaStore.Files.FileColumns.RELATIVE_PATH
            + " LIKE ?";
        String[] selectionArgs = {fileName, "%" + Environment.DIRECTORY_DOCUMENTS + "%"};
        try (Cursor cur = resolver.query(collection, proj, selection, selectionArgs, null)) {
            // try-with-resources closes the cursor; a null cursor counts as not found.
            return (cur != null) && (cur.getCount() > 0);
        }
    }

    public static boolean existsInDocumentsFile(String fileName) {
        // Check for Android versions before 10 against the public Documents directory on disk; a
        // null directory counts as not found.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (dir != null) {
            return new File(dir, fileName).exists();
        }
        return false;
    }

    public static boolean existsInDownloadsMediaStore(Context context, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        // Queries the downloads collection by display name only, so a file of that name in any
        // downloads subfolder counts as taken.
        Uri collection = Uri.parse("content://media/external/downloads");
        String[] proj = {MediaStore.Downloads.DISPLAY_NAME};
        String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
        String[] selectionArgs = {fileName};
        try (Cursor cur = resolver.query(collection, proj, selection, selectionArgs, null)) {
            return (cur != null) && (cur.getCount() > 0);
        }
    }

    public static boolean existsInDownloadsFile(Context context, String fileName) {
        // Checks the public Downloads directory on disk; a null directory counts as not found.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            return new File(dir, fileName).exists();
        }
        return false;
    }

    public static void saveFromJson(Activity activity, String jsonStr) {
        try {
            // Malformed JSON or any later failure is caught at the end and only printed. optString
            // returns an empty string for absent keys, so every missing field reads as empty.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String type = jsonObject.optString("type");
            String content = jsonObject.optString("content");
            String fileName = jsonObject.optString("fileName");
            String url = jsonObject.optString("url");
            // 文本内容
            if ("content".equals(type) && StringUtil.isNotEmpty(content)) {
                if (StringUtil.isEmpty(fileName)) {
                    // Text saved without a name gets the current time in milliseconds plus .txt.
                    fileName = System.currentTimeMillis() + ".txt";
                }
                saveTextContent(activity, fileName, content);
            }
            if ("url".equals(type) && StringUtil.isNotEmpty(url)) {
                // 只处理 http 或 https 协议
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    YQZYToast.getCustomToast("文件保存失败，下载地址无效：" + url).show();
                    return;
                }
                // 如果未传 fileName，自动检测文件类型
                if (StringUtil.isEmpty(fileName)) {
                    String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                    if (StringUtil.isEmpty(ext)) {
                        ext = "txt";
                    }
                    fileName = System.currentTimeMillis() + "." + ext;
                }
                downloadFile(activity, url, fileName);
            }
            if ("local".equals(type)) {
                // A local type with an empty url does nothing.
                if (StringUtil.isNotEmpty(url)) {
                    // 只保存页面的本地文件：应用缓存目录里的（生成的PDF、缓存的下载）
                    File cacheDir = CacheManager.getInstance().getCacheDirectory();
                    // Accepts only paths whose canonical form lies strictly inside the app cache
                    // directory. getCanonicalPath resolves .. segments, so cache/../x is rejected,
                    // and the appended separator rejects both the cache directory itself and
                    // sibling folders sharing its prefix, such as cache2.
                    if (cacheDir == null || !new File(url).getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                        YQZYToast.getCustomToast("文件保存失败，文件路径无效：" + url).show();
                        return;
                    }
                    if (StringUtil.isEmpty(fileName)) {
                        // Without a name, the copy keeps the source file's own name.
                        fileName = new File(url).getName();
                    }
                    saveLocalFile(activity, fileName, url);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes content with the platform default charset (UTF-8 on Android) and writes it under a
     * free Downloads name.
     */
    public static void saveTextContent(Context context, String fileName, String content) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            String availableFileName = getAvailableFileName(context, fileName);
            byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveStreamToDownloadsMediaStore(context, availableFileName, byteArrayInputStream);
                // An empty path comes back when the MediaStore insert yields no URI; the direct
                // file write then targets the same Downloads folder.
                if (StringUtil.isEmpty(path)) {
                    path = saveStreamToDownloads(context, availableFileName, byteArrayInputStream);
                }
            } else {
                path = saveStreamToDownloads(context, availableFileName, byteArrayInputStream);
            }
            // The toast shows whichever path the save returned.
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            // The source stream is closed in finally, after both save attempts and on failure too.
            IOUtils.closeStream(byteArrayInputStream);
        }
    }

    /**
     * Creates the Documents directory if absent. FileOutputStream replaces any file with the same
     * name, and callers pass a name already checked by getAvailableDocumentFileName.
     */
    private static String saveStreamToDocuments(Context context, String fileName, InputStream stream) throws Throwable {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            IOUtils.copy(stream, fos);
            // 刷新媒体库（保证系统文件管理器可见）
            MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, null, null);
            return targetFile.getPath();
        } finally {
            IOUtils.closeStream(fos);
        }
    }

    private static String saveStreamToDocumentsMediaStore(Context context, String fileName, InputStream stream) throws Throwable {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
        // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are copied; it is
        // reset to 0 once the copy is done, which publishes the file.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        // A null URI returns an empty string, which callers take as the signal to fall back to a
        // direct file write.
        Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        if (uri != null) {
            OutputStream outStream = null;
            try {
                outStream = context.getContentResolver().openOutputStream(uri);
                if (outStream != null) {
                    IOUtils.copy(stream, outStream);
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(uri, values, null, null);
                }
                try {
                    // Turns the content URI into a file path for the toast; if UriPathResolver
                    // throws, the URI's own path is used instead.
                    return UriPathResolver.getPath(context, uri);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return uri.getPath();
                }
            } finally {
                // Only the output stream is closed here; the input stream belongs to the caller
                // and is closed there.
                IOUtils.closeStream(outStream);
            }
        }
        return "";
    }

    /**
     * Same flow as saveLocalFile: a free Downloads name, a MediaStore write on Android 10 and
     * later with a direct file fallback, then a toast.
     */
    public static void saveFileFromPath(Context context, String fileName, String localPath) {
        FileInputStream fileInputStream = null;
        try {
            String availableFileName = getAvailableFileName(context, fileName);
            fileInputStream = new FileInputStream(localPath);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveStreamToDownloadsMediaStore(context, availableFileName, fileInputStream);
                if (StringUtil.isEmpty(path)) {
                    path = saveStreamToDownloads(context, availableFileName, fileInputStream);
                }
            } else {
                path = saveStreamToDownloads(context, availableFileName, fileInputStream);
            }
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            IOUtils.closeStream(fileInputStream);
        }
    }

    /**
     * Writes directly into the public Downloads directory, creating it first if absent. Callers
     * pass a name already checked by getAvailableFileName, because FileOutputStream replaces an
     * existing file of that name.
     */
    private static String saveStreamToDownloads(Context context, String fileName, InputStream stream) throws Throwable {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            IOUtils.copy(stream, fos);
            // 刷新媒体库（保证系统文件管理器可见）
            MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, null, null);
            return targetFile.getPath();
        } finally {
            IOUtils.closeStream(fos);
        }
    }

    /**
     * Like saveStreamToDocumentsMediaStore, but it inserts into the downloads collection and sets
     * no relative path.
     */
    private static String saveStreamToDownloadsMediaStore(Context context, String fileName, InputStream stream) throws Throwable {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName));
        // The pending flag hides the entry until the copy below finishes and the flag is reset to
        // 0.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = context.getContentResolver().insert(Uri.parse("content://media/external/downloads"), values);
        if (uri != null) {
            OutputStream outStream = null;
            try {
                outStream = context.getContentResolver().openOutputStream(uri);
                if (outStream != null) {
                    IOUtils.copy(stream, outStream);
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(uri, values, null, null);
                }
                try {
                    return UriPathResolver.getPath(context, uri);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return uri.getPath();
                }
            } finally {
                IOUtils.closeStream(outStream);
            }
        }
        return "";
    }

    /**
     * Like saveLocalFile, but it picks a free name in Documents and writes there, through
     * MediaStore on Android 10 and later.
     */
    public static void saveFileToDocuments(Context context, String fileName, String localPath) {
        FileInputStream fileInputStream = null;
        try {
            String availableFileName = getAvailableDocumentFileName(context, fileName);
            File originFile = new File(localPath);
            fileInputStream = new FileInputStream(originFile);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveStreamToDocumentsMediaStore(context, availableFileName, fileInputStream);
                if (StringUtil.isEmpty(path)) {
                    path = saveStreamToDocuments(context, availableFileName, fileInputStream);
                }
            } else {
                path = saveStreamToDocuments(context, availableFileName, fileInputStream);
            }
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            IOUtils.closeStream(fileInputStream);
        }
    }

    /**
     * Copies the file at localPath into Downloads under a free name. saveFromJson calls it for the
     * local type once the path has passed the cache-directory check.
     */
    public static void saveLocalFile(Context context, String fileName, String localPath) {
        FileInputStream fileInputStream = null;
        try {
            String availableFileName = getAvailableFileName(context, fileName);
            File originFile = new File(localPath);
            // A missing source file throws FileNotFoundException here, which the catch turns into
            // a failure toast with the exception message.
            fileInputStream = new FileInputStream(originFile);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveStreamToDownloadsMediaStore(context, availableFileName, fileInputStream);
                if (StringUtil.isEmpty(path)) {
                    path = saveStreamToDownloads(context, availableFileName, fileInputStream);
                }
            } else {
                path = saveStreamToDownloads(context, availableFileName, fileInputStream);
            }
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            IOUtils.closeStream(fileInputStream);
        }
    }
}
