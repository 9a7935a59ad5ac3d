package com.sybelio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.config.BaseConfig;
import com.sybelio.logger.YrLogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers shared by every part of the app: strings, sizes, versions, digests, storage and
 * device facts.
 */
public final class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    // ---- strings and collections ----

    public static boolean isStringEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Two nulls are equal; a null and a string are not. */
    public static boolean isStringEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isStringContains(String src, String part) {
        return src != null && part != null && src.contains(part);
    }

    /** A string with content other than blanks, and not the text "null". */
    public static boolean isStrValid(String s) {
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The string as a JSON string literal, quotes and escapes included. */
    public static String quote(String s) {
        return JSONObject.quote(s);
    }

    /** A value made fit for a JSONObject (collections, maps and arrays become JSON types). */
    public static Object wrap(Object o) {
        return JSONObject.wrap(o);
    }

    public static String base64Encode(String s) {
        if (s == null) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getMessageInfoFromThrowable(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtils.copy(is, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeStream(out);
        }
    }

    public static byte[] GZipCompress(String s) {
        if (s == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(s.getBytes(StandardCharsets.UTF_8));
            gzip.finish();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(gzip);
        }
        return out.toByteArray();
    }

    // ---- time ----

    /** A file-name-safe stamp of the current time, e.g. "20240131_235959_123". */
    public static String now() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** The current time in milliseconds, as text. */
    public static String getTimeAsString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The current time in seconds, as text. */
    public static String getTimeAsSecondString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- sizes ----

    public static int dip2px(float dp) {
        return dip2px(ContextProvider.getApplicationContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        Context c = context != null ? context : ContextProvider.getApplicationContext();
        float density = c != null ? c.getResources().getDisplayMetrics().density : 1f;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(float sp) {
        Context c = ContextProvider.getApplicationContext();
        float scale = c != null ? c.getResources().getDisplayMetrics().scaledDensity : 1f;
        return (int) (sp * scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        Context c = ContextProvider.getApplicationContext();
        if (c == null) {
            return 0;
        }
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void adjustRenderMode(View view, int layerType) {
        if (view != null) {
            view.setLayerType(layerType, null);
        }
    }

    /** Hardware acceleration stays on; only devices known to draw web pages wrongly would turn it off. */
    public static boolean isCloseHardwareAccelerator() {
        return false;
    }

    // ---- package ----

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (context == null || isStringEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer for the apk. */
    public static void install(File apk) {
        Context context = ContextProvider.getApplicationContext();
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            YrLogger.e(TAG, "install failed: " + e);
        }
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return null;
    }

    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True when the system draws notifications on a dark background (night mode). */
    public static boolean isDarkNotificationTheme(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // ---- digests ----

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The md5 of the file's bytes in lower-case hex, or "" when it can't be read. */
    public static String MD5File(String path) {
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeStream(in);
        }
    }

    public static boolean isSameMD5(String path, String md5) {
        if (isStringEmpty(md5)) {
            return false;
        }
        return md5.equalsIgnoreCase(MD5File(path));
    }

    // ---- storage and memory ----

    public static long getSDCARDAvailableSize() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSystemAvailableSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = memoryInfo(context);
        return mi == null ? "" : Formatter.formatFileSize(context, mi.availMem);
    }

    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = memoryInfo(context);
        return mi == null ? "" : Formatter.formatFileSize(context, mi.totalMem);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }

    // ---- cpu and system ----

    public static String getCpuArchitecture() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getCpuNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getMinCpuFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
    }

    public static String getMaxCpuFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    private static String readFirstLine(String path) {
        String s = FileUtils.read(path);
        return s == null ? "" : s.trim();
    }

    public static boolean isHarmonyOS() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Method m = c.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(m.invoke(c)));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVesion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            return String.valueOf(m.invoke(c, "hw_sc.build.platform.version"));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getWifiInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info == null) {
                return "";
            }
            return "ssid=" + info.getSSID() + ",rssi=" + info.getRssi() + ",speed=" + info.getLinkSpeed();
        } catch (Exception e) {
            return "";
        }
    }

    /** The loudness of 16-bit little-endian PCM in decibels (0 for silence). */
    public static int getVolume(byte[] buffer, int length) {
        if (buffer == null || length < 2) {
            return 0;
        }
        long sum = 0;
        int samples = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int v = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) v * v;
            samples++;
        }
        double mean = (double) sum / samples;
        return mean <= 1 ? 0 : (int) (10 * Math.log10(mean));
    }

    // ---- urls ----

    public static boolean isValidUrl(String url) {
        return !isStringEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /** Logs a plain-http address that is about to be opened; https is what the app expects. */
    public static boolean filterNoHttps17Zuoye(String url) {
        if (url != null && url.startsWith("http://")) {
            YrLogger.w(TAG, "no https: " + url);
            return true;
        }
        return false;
    }

    /** The "scheme://host" part of a url, for cookies set on that site. */
    public static String getCurrentDomain(String url) {
        if (isStringEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /** The url with the scheme the server asked for (BaseConfig.changeScheme), if any. */
    public static String changeWebviewHost(String url) {
        String scheme = BaseConfig.getScheme();
        if (isStringEmpty(url) || isStringEmpty(scheme) || !URLUtil.isNetworkUrl(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().scheme(scheme).build().toString();
    }

    /** The url with the app's key, version and client type added where not present already. */
    public static String buildUrlByDefaultParams(String url) {
        if (isStringEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(changeWebviewHost(url));
        Uri.Builder b = uri.buildUpon();
        if (uri.isHierarchical()) {
            if (uri.getQueryParameter("app_key") == null && !isStringEmpty(BaseAppInfoConfig.getAppKey())) {
                b.appendQueryParameter("app_key", BaseAppInfoConfig.getAppKey());
            }
            if (uri.getQueryParameter("app_version") == null) {
                b.appendQueryParameter("app_version", getVersionName(ContextProvider.getApplicationContext()));
            }
            if (uri.getQueryParameter("client_type") == null) {
                b.appendQueryParameter("client_type", "mobile");
            }
        }
        return b.build().toString();
    }

    // ---- images ----

    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 2;
            return BitmapFactory.decodeFile(path, o);
        }
    }

    /** A file Uri for a picked image, so it can be cropped; other Uris are given back as they are. */
    public static Uri getData(Activity activity, Uri uri) {
        String path = getImageAbsolutePath(activity, uri);
        return path != null ? Uri.fromFile(new File(path)) : uri;
    }

    /** The file path behind a content or file Uri, or null. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return "/storage/" + split[0] + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.w(TAG, "query data failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---- dialogs ----

    /** Asks before dialing: the cancel listener runs on "取消", the confirm listener on "呼叫". */
    public static AlertDialog getAlertDialog(Activity activity, final View.OnClickListener cancel,
                                             final View.OnClickListener confirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否拨打电话？");
        builder.setNegativeButton("取消", (d, w) -> {
            if (cancel != null) {
                cancel.onClick(null);
            }
        });
        builder.setPositiveButton("呼叫", (d, w) -> {
            if (confirm != null) {
                confirm.onClick(null);
            }
        });
        return builder.create();
    }
}
