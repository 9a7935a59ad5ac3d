/*
 * Saves a file described by a JSON request into the shared Downloads folder, either from inline
 * content or by handing an http(s) URL to the system DownloadManager. export runs realExport only
 * after a permission check, and realExport parses the request and picks the content path or the
 * URL path. Both paths first call checkFileName, which looks for a free name in Downloads by
 * adding "_1", "_2" and so on through getNextName. On Android Q and later, content is written
 * through MediaStore, with a fallback to direct file writes when that yields no path; older
 * versions always write directly. Results and failures are shown to the user as toasts.
 */
package com.sybelio.library.liveroom.os.webkit;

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

import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;
import com.sybelio.utils.IOUtils;
import com.sybelio.view.toast.YQZYToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class ExportFileToDocument {


    /**
     * realExport runs only from the success callback, so nothing is saved unless the permission
     * check reports success; the failure callback does nothing except return false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void export(Activity activity, String json) {
        LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.CAMERA_IN_ACCEPT_DOWNLOAD, new LiveRoomPermissionCallback() {
            @Override
            public boolean premissionFail() {
                return false;
            }

            @Override
            public void premissionSuccess() {
                realExport(activity, json);
            }
        });
    }

    /**
     * Expects JSON with "type", "content", "fileName" and "url". optString yields "" for a missing
     * key, so an absent field fails the isNotEmpty checks instead of throwing. The two type
     * branches are independent, and any other type does nothing. A parse error is printed and
     * otherwise ignored, with no toast.
     */
    public static void realExport(Activity activity, String json) {
        try {
            JSONObject object = new JSONObject(json);
            String type = object.optString("type");
            String base64 = object.optString("content");
            String fileName = object.optString("fileName");
            String url = object.optString("url");
            if ("content".equals(type) && StringUtil.isNotEmpty(base64)) {
                saveContentToDownloads(activity, fileName, base64);
            }
            if ("url".equals(type) && StringUtil.isNotEmpty(url)) {
                // Only http and https are passed to DownloadManager; any other scheme, such as
                // file or content, gets a failure toast naming the URL.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    downloadWithDownloadManager(activity, url, fileName);
                } else {
                    YQZYToast.getCustomToast("文件保存失败，下载地址无效：" + url).show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the file at filePath under a free name. The same stream is passed to the legacy
     * writer if the MediaStore attempt returns an empty path. The stream is closed in finally
     * whether or not saving succeeded.
     */
    public static void saveFileToDownloads(Context context, String fileName, String filePath) {
        FileInputStream inputStream = null;
        try {
            fileName = checkFileName(context, fileName);
            inputStream = new FileInputStream(filePath);
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveFileUsingMediaStore(context, fileName, inputStream);
                // saveFileUsingMediaStore returns an empty string when its insert yields no Uri,
                // so nothing has been read from the stream and it can go to the legacy writer.
                if (StringUtil.isEmpty(path)) {
                    path = saveFileToDownloadsLegacy(context, fileName, inputStream);
                }
            } else {
                path = saveFileToDownloadsLegacy(context, fileName, inputStream);
            }
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            IOUtils.closeStream(inputStream);
        }
    }

    /**
     * Follows the same flow as saveFileToDownloads, but the data is the string's own bytes in the
     * platform default charset rather than a file's contents.
     */
    public static void saveContentToDownloads(Context context, String fileName, String base64) {
        InputStream inputStream = null;
        try {
            fileName = checkFileName(context, fileName);
            inputStream = new ByteArrayInputStream(base64.getBytes());
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = saveFileUsingMediaStore(context, fileName, inputStream);
                if (StringUtil.isEmpty(path)) {
                    path = saveFileToDownloadsLegacy(context, fileName, inputStream);
                }
            } else {
                path = saveFileToDownloadsLegacy(context, fileName, inputStream);
            }
            YQZYToast.getCustomToast("文件保存成功：" + path).show();
        } catch (Throwable e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("文件保存失败：" + e.getMessage()).show();
        } finally {
            IOUtils.closeStream(inputStream);
        }
    }


    /**
     * Tries getNextName with index 0, 1, 2 and so on, and returns the first candidate not found in
     * Downloads. It uses the MediaStore query on Q and later and a File check otherwise. For
     * example, if "a.txt" and "a_1.txt" exist, it returns "a_2.txt". The loop has no upper bound,
     * and if any check throws, the unchanged name is returned.
     */
    public static String checkFileName(Context context, String fileName) {
        int index = 0;
        try {
            while (true) {
                String realFileName = getNextName(fileName, index);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!isFileExistsInDownloads(context, realFileName)) {
                        return realFileName;
                    }
                } else {
                    if (!isFileExistsInDownloadsLegacy(context, realFileName)) {
                        return realFileName;
                    }
                }
                index++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return fileName;
        }
    }


    // Inserts "_index" before the extension, e.g. "a.txt" -> "a_1.txt"
    public static String getNextName(String fileName, int index) {
        if (index == 0) {
            return fileName;
        }
        // Splitting on dots puts the suffix after the second-to-last piece. For example, "a.b.txt"
        // with index 2 splits into a, b and txt and is rebuilt as "a.b_2.txt".
        String[] fileNames = fileName.split("\\.");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fileNames.length; i++) {
            if (i != 0) {
                sb.append(".");
                sb.append(fileNames[i]);
            } else {
                sb.append(fileNames[i]);
            }
            if (fileNames.length >= 2 && i == fileNames.length - 2) {
                sb.append("_");
                sb.append(index);
            }
        }
        // A name with no dot, such as "readme", gives a single piece, so the suffix goes at the
        // end: "readme_2".
        if (fileNames.length < 2) {
            sb.append("_");
            sb.append(index);
        }
        return sb.toString();
    }

    /**
     * Writes to the public Downloads directory through java.io, creating the directory if it is
     * missing. It throws an IOException when the name would resolve outside that directory. The
     * media scanner is told about the new file so other apps can see it, and the file's path is
     * returned.
     */
    private static String saveFileToDownloadsLegacy(Context context, String fileName, InputStream inputStream) throws Throwable {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        if (!isInsideDirectory(downloadDir, fileName)) {
            throw new IOException("invalid file name: " + fileName);
        }
        File file = new File(downloadDir, fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            IOUtils.copy(inputStream, outputStream);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return file.getPath();
        } finally {
            IOUtils.closeStream(outputStream);
        }
    }

    /**
     * Queries MediaStore's external downloads collection for rows whose display name exactly
     * equals fileName; a null cursor counts as not existing. The cursor is always closed in
     * finally.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static boolean isFileExistsInDownloads(Context context, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://media/external/downloads");
        String[] projection = new String[]{MediaStore.Images.Media.DISPLAY_NAME};
        String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{fileName};
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        try {
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Checks only the filesystem; a null directory from Environment counts as no file.
     */
    public static boolean isFileExistsInDownloadsLegacy(Context context, String fileName) {
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadsDirectory != null) {
            File file = new File(downloadsDirectory, fileName);
            return file.exists();
        }
        return false;
    }


    /**
     * Inserts a row with IS_PENDING set to 1, so the item stays hidden while it is written, copies
     * the data, then sets IS_PENDING to 0 to publish it. Returns a filesystem path from
     * FileChooser when that lookup succeeds, otherwise the Uri's path, and "" when the insert
     * returned no Uri.
     */
    private static String saveFileUsingMediaStore(Context context, String fileName, InputStream inputStream) throws Throwable {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // getMimeType may yield null when MimeTypeMap does not know the extension.
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri uri = context.getContentResolver().insert(Uri.parse("content://media/external/downloads"), contentValues);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    IOUtils.copy(inputStream, outputStream);
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    context.getContentResolver().update(uri, contentValues, null, null);
                }
                try {
                    String path = FileChooser.getRealPathFromUri(context, uri);
                    return path;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String path = uri.getPath();
                return path;
            } finally {
                IOUtils.closeStream(outputStream);
            }
        }
        return "";
    }


    /**
     * checkFileName picks a free name only at this moment; DownloadManager writes the file later.
     * A name that resolves outside Downloads is refused with a toast before anything is enqueued.
     * After enqueue the method returns at once, and the system notification, which stays visible
     * on completion, reports the outcome.
     */
    public static void downloadWithDownloadManager(Context context, String fileUrl, String fileName) {
        fileName = checkFileName(context, fileName);
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!isInsideDirectory(downloadDir, fileName)) {
            YQZYToast.getCustomToast("文件保存失败，文件名无效：" + fileName).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Allows the download over both Wi-Fi and mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        YQZYToast.getCustomToast("开始下载，请在系统通知中查看结果").show();
    }


    /**
     * Works on a plain file name as well as a URL: "report.pdf" gives the extension "pdf" and so
     * "application/pdf", while an unknown extension gives null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Compares canonical paths so that ".." or symlinks in fileName cannot reach outside dir. For
     * example, with dir ".../Download", "../x" resolves to ".../x", which lacks the
     * ".../Download/" prefix and is rejected. The trailing separator also rejects an empty name,
     * which resolves to dir itself, and sibling folders such as "Download2". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, String fileName) {
        try {
            String base = dir.getCanonicalPath();
            String path = new File(dir, fileName).getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
