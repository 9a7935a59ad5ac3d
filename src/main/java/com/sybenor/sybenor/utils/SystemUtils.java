/*
 * Static helpers used across the app: string checks, intent resolution before launching viewers or
 * a browser, window flags, a one-shot AMap location request, device identifier and SIM lookups,
 * and URI scheme tests. The location path runs through startLocating. It builds a fresh
 * AMapLocationClient for each request and waits for that client's first callback. It then stops
 * and destroys the client before reporting either a LocationDetailData or an encoded string.
 * encodeString and decodeString are mirror transforms: XOR with a key repeating every 15
 * characters, plus Base64. The only shared state is cachedOaid, which getOaid fills lazily.
 */
package com.sybenor.sybenor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.sybelio.library.imageloader.GlobalConfig;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.model.AddressInfo;
import com.sybenor.sybenor.model.LocationDetailData;
import com.sybenor.sybenor.model.LocationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SystemUtils {
    /**
     * Null and "" count as empty; whitespace-only strings do not, unlike isBlank.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * Also true for whitespace-only input, e.g. "  \t" trims to "".
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str) || "".equals(str.trim());
    }

    /**
     * True when at least one installed activity answers ACTION_VIEW for the uri; any exception
     * from the package manager becomes false.
     */
    public static boolean canViewUri(Context context, Uri uri) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            return !context.getPackageManager().queryIntentActivities(it, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * All four checks must pass: the intent resolves through both resolve paths, names an explicit
     * component, and a query returns at least one activity; any exception yields false. Because of
     * the component check an implicit intent never qualifies, which is why openUrl pins a class
     * name before calling this.
     */
    private static boolean canHandleIntent(Intent intent, Context context) {
        try {
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            if (intent.getComponent() == null) {
                return false;
            }

            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                    intent, 0);
            if (list.size() == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Width in pixels from the display metrics, read through the application context.
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * Entering full screen sets FLAG_FULLSCREEN on the window attributes and writes them back,
     * then lets the window extend past screen decorations. Leaving clears both flags, so a
     * true/false pair restores the earlier flags. A null activity is ignored.
     */
    public static void setFullScreen(Activity activity, boolean full) {
        if (activity == null) {
            return;
        }
        if (full) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    /**
     * Queries ACTION_PICK with no data or type, so any activity that handles a bare pick counts.
     */
    public static boolean hasPickActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos.size() != 0;

    }

    /**
     * onLocationError receives the AMap error code, or -1 when the client could not be set up.
     */
    public interface LocationCallback {
        void onLocationSuccess(LocationDetailData locationDetailData);

        void onLocationError(int errorCode);
    }

    /**
     * Detail mode: the callback receives address fields as well as coordinates, and no encoded
     * string is produced.
     */
    public static void requestLocation(Context context, final LocationCallback locationCallback) {
        startLocating(context, true, null, locationCallback);
    }

    /**
     * Receives the encoded record from requestLocationJson, or "" when encoding failed.
     */
    public interface LocationJsonCallback {
        void onLocated(String encodeLocationJson);
    }

    /**
     * String mode: the callback receives encodeString's output for a short coordinate and status
     * record; no LocationDetailData is built.
     */
    public static void requestLocationJson(Context context, final LocationJsonCallback locationJsonCallback) {
        startLocating(context, false, locationJsonCallback, null);
    }

    /**
     * needDetail selects which of the two callbacks is used, and the other arrives as null. Setup
     * errors are caught as Throwable, and then only the detail callback is told, with code -1.
     */
    private static void startLocating(Context context, final boolean needDetail, final LocationJsonCallback locationJsonCallback, final LocationCallback locationCallback) {
        try {
            final LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            AMapLocationClient mLocationClient = new AMapLocationClient(context
                    .getApplicationContext());
            // The listener is the only consumer of the result. It tears the client down after its
            // first callback, since each request creates its own client.
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Values reported when there is no fix: a null aMapLocation leaves coordinates
                    // at 0.0 and status 0.
                    double longitude = 0.0d;
                    double latitude = 0.0d;
                    // locateStatus becomes 1 only on an AMap error. localStatus becomes 1 only
                    // when the system GPS provider is enabled, whether or not AMap succeeded.
                    int locateStatus = 0;
                    int localStatus = 0;
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            // The fix time is rendered as yyyy-MM-dd HH:mm:ss in the device's
                            // default time zone for LocationInfo.
                            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = new Date(aMapLocation.getTime());
                            String df_time = df.format(date);
                            aMapLocation.getLocationDetail();
                            latitude = aMapLocation.getLatitude();
                            longitude = aMapLocation.getLongitude();
                            if (needDetail) {
                                LocationDetailData locationData = new LocationDetailData();
                                locationData.setErrorCode(0);
                                LocationInfo location = new LocationInfo();
                                location.setLatitude(latitude);
                                location.setLongitude(longitude);
                                location.setTimeStamp(df_time);
                                locationData.setLocation(location);
                                // Address parts are copied from the AMap result; cityCode and
                                // streetNumber are assigned as public fields, the others go
                                // through setters.
                                AddressInfo geoCoder = new AddressInfo();
                                geoCoder.setProvince(aMapLocation.getProvince());
                                geoCoder.setCity(aMapLocation.getCity());
                                geoCoder.cityCode = aMapLocation.getCityCode();
                                geoCoder.setDistrict(aMapLocation.getDistrict());
                                geoCoder.setThoroughfare(aMapLocation.getStreet());
                                geoCoder.streetNumber = aMapLocation.getStreetNum();
                                geoCoder.setName(aMapLocation.getPoiName());
                                locationData.setGeoCoder(geoCoder);
                                if (locationCallback != null) {
                                    locationCallback.onLocationSuccess(locationData);
                                }
                            }

                        } else {
                            // A nonzero AMap error code marks the record as failed (status 1) and,
                            // in detail mode, is forwarded as is.
                            int errorCode = aMapLocation.getErrorCode();
                            locateStatus = 1;
                            if (needDetail && locationCallback != null) {
                                locationCallback.onLocationError(errorCode);
                            }
                        }
                    }
                    // Stopping and destroying here makes each client one-shot and releases it on
                    // error too, so a client must not be reused after its first callback.
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    if (locationManager != null) {
                        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (gpsEnabled) {
                            localStatus = 1;
                        }
                    }
                    // The record holds latitude, then lon, status and locateflag. For example, a
                    // failed fix with GPS on yields 0.0, 0.0, status 1, locateflag 1 before
                    // encoding.
                    if (!needDetail) {
                        String locationJsonString = "" + latitude + ",\"lon\":" + longitude + ",\"status\":" + locateStatus + ",\"locateflag\":" + localStatus + "}";
                        String finalLocationInfo_str;
                        // If encoding throws, the callback still fires, but with an empty string.
                        try {
                            finalLocationInfo_str = encodeString(locationJsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            finalLocationInfo_str = "";
                        }
                        if (locationJsonCallback != null) {
                            locationJsonCallback.onLocated(finalLocationInfo_str);
                        }
                    }
                }
            });

            // Requests a single high-accuracy fix with address lookup, refuses mock locations and
            // uses a network timeout of 20000 ms.
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setHttpTimeOut(20000);

            // The options are attached before startLocation so that this request uses them.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Throwable e) {
            e.printStackTrace();
            if (locationCallback != null) {
                locationCallback.onLocationError(-1);
            }
        }
    }

    /**
     * Reverses encodeString. It Base64-decodes first, then XORs each byte with the key character
     * at position i % 15 and reads the bytes as UTF-8. A failed string conversion returns "".
     * Malformed Base64 throws from the decode call, which sits outside the try.
     */
    public static String decodeString(String src) {
        byte[] dstByteArray = Base64.decode(src, Base64.DEFAULT);
        String k = "";
        for (int i = 0; i < dstByteArray.length; i++) {

            dstByteArray[i] = (byte) (dstByteArray[i] ^ k.charAt(i % 15));
        }
        try {
            return new String(dstByteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * XORs each byte of src, taken in the platform default charset, with the key character at i %
     * 15, so the key repeats every 15 bytes. It then Base64-encodes with DEFAULT flags, which wrap
     * long output and end it with a newline. XOR is its own inverse, so decodeString undoes it
     * with the same key.
     */
    private static String encodeString(String src) {
        byte[] srcByteArray = src.getBytes();
        String k = "";//key

        for (int i = 0; i < srcByteArray.length; i++) {

            srcByteArray[i] = (byte) (srcByteArray[i] ^ k.charAt(i % 15));
        }
        try {
            return new String(Base64.encode(srcByteArray, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Empty means not fetched yet; a failed or empty lookup leaves it empty, so the next call
     * retries.
     */
    private static String cachedOaid = "";

    /**
     * Returns "" unless both AppConfigStore checks pass. Otherwise it fetches the OAID once
     * through GlobalConfig.context and caches it. With a null context or a throwing lookup, the
     * cached value is returned, possibly "".
     */
    public static String getOaid() {
        if (app.prefs.AppConfigStore.isLicenceShown() && app.prefs.AppConfigStore.isYoungLicence()) {
            try {
                if (TextUtils.isEmpty(cachedOaid)) {
                    Context context = GlobalConfig.context;
                    if (context != null) {
                        cachedOaid = DeviceIdentifier.getOAID(context);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return cachedOaid;
        } else {
            return "";
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips leading and trailing NUL
     * characters, because String.trim removes every char up to U+0020. Returns null if the file
     * cannot be read, and the finally block closes the reader either way.
     */
    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            processName = line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return processName;
    }
    
    /**
     * ABSENT and UNKNOWN count as no card, while any other state, such as PIN required or ready,
     * counts as present. Any error, e.g. a missing service, gives false.
     */
    public static boolean hasSimCard() {
        try {
            TelephonyManager tm = (TelephonyManager) SybeNorApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            int sim_state = tm.getSimState();
            switch (sim_state) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    return false;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return false;
                default:
                    return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * uriPath must carry the leading slash that expectedPath lacks, e.g. ("home", "/home") is true
     * and ("home", "home") is false.
     */
    public static boolean isPathEqual(String expectedPath, String uriPath) {
        return TextUtils.equals("/" + expectedPath, uriPath);
    }

    /**
     * Matches http or https in any letter case; null is false.
     */
    public static boolean isHttpScheme(String scheme) {
        return scheme != null && (TextUtils.equals("http", scheme.toLowerCase()) || TextUtils.equals("https", scheme.toLowerCase()));
    }

    /**
     * Matches the scheme aixuestudent in any letter case; null is false.
     */
    public static boolean isAixueStudentScheme(String scheme) {
        return scheme != null && TextUtils.equals("aixuestudent", scheme.toLowerCase());
    }

    /**
     * Applies the same test as isAixueStudentScheme.
     */
    public static boolean isStudentAppScheme(String scheme) {
        return scheme != null && TextUtils.equals("aixuestudent", scheme.toLowerCase());
    }

    public static void openImageFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("请先安装支持打开图片文件的应用");
        }
    }

    /**
     * Follows the openImageFile flow with the application/pdf type and a PDF-specific toast.
     */
    public static void openPdfFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/pdf");
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("请先安装支持打开PDF文件的应用");
        }
    }

    /**
     * Tries the stock browser activity by explicit class first. If canHandleIntent rejects it or
     * starting it throws, the plain implicit intent is used instead.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            i.setData(Uri.parse(url));

            if (!canHandleIntent(i, context)) {
                openUrlFallback(context, url);
            } else {
                context.startActivity(i);
            }
        } catch (Exception e) {
            openUrlFallback(context, url);
        }
    }

    /**
     * There is no try here, so when no activity handles the url the exception reaches openUrl's
     * caller.
     */
    private static void openUrlFallback(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Any failure to start is printed and swallowed, so callers get no signal.
     */
    public static void openUri(Context context, Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when some activity can view the uri and the scheme is not aixuestudent in any
     * letter case.
     */
    public static boolean shouldOpenExternal(Context context, Uri uri, String scheme) {
        return canViewUri(context, uri) && !isAixueStudentScheme(scheme) && !isStudentAppScheme(scheme);
    }
}
