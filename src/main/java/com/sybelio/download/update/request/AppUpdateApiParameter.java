/*
 * Builds the signed request parameters for an app update check. It gathers the product fields, the
 * channel read from the application's UMENG_CHANNEL meta-data, the app key, any caller extras, and
 * the package and version of the running app. Device details are added only when
 * LogHandlerManager.mCanUploadLog is set. Every entry is then copied in sorted key order into a
 * second map, and a signature computed over the joined "key=value" string is added to that map as
 * "sig".
 */
package com.sybelio.download.update.request;

import android.content.Context;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUpdateApiParameter implements ApiParameter{

    private String mProductId;
    private String mProductName;

    private String mApkMD5;

    /**
     * The constructor replaces this initial map with the map it receives, which may be null, so
     * buildParameter checks for null and empty before reading it.
     */
    private Map<String, String> mParamList = new HashMap<String, String>();

    public AppUpdateApiParameter(String productId, String productName,String apkMD5, Map<String, String> paramList) {
        this.mProductId = productId;
        this.mProductName = productName;
        this.mApkMD5 = apkMD5;
        this.mParamList = paramList;
    }

    @Override
    public ApiParamMap buildParameter() {
        ApiParamMap params = new ApiParamMap();
        params.put("productId", new ApiParamMap.ParamData(mProductId, true));
        params.put("productName", new ApiParamMap.ParamData(mProductName, true));
        params.put("apkMD5", new ApiParamMap.ParamData(mApkMD5, true));

        String channel = Utils.getMetaData(ContextProvider.getApplicationContext(),"UMENG_CHANNEL");
        params.put("channel", new ApiParamMap.ParamData(channel, true));
        params.put("app_key", new ApiParamMap.ParamData(BaseAppInfoConfig.getAppKey(), true));
        
        // Caller extras are put after the fixed product, channel and app_key entries and before
        // the app and device entries, so all three groups share one key space in the same map.
        if (mParamList != null && !mParamList.isEmpty()) {
            List<String> keyList = new ArrayList<String>(mParamList.keySet());
            for (String key : keyList) {
                String log = "key:" + key + ";value" + mParamList.get(key);
                params.put(key, new ApiParamMap.ParamData(mParamList.get(key), true));
            }

        }
        Context app = ContextProvider.getApplicationContext();
        String apkName = app.getPackageName();
        String versionName = Utils.getVersionName(app);
        int versionCode = Utils.getVersionCode(app);
        String versionCodeStr = versionCode + "";
        params.put("apkName", new ApiParamMap.ParamData(apkName, true));
        params.put("apkVer", new ApiParamMap.ParamData(versionName, true));
        params.put("androidVerCode", new ApiParamMap.ParamData(versionCodeStr, true));
        // Device fields go into the request, and so into the signed string, only while this flag
        // is set.
        if(LogHandlerManager.mCanUploadLog){
            DeviceInfo deviceInfo = DeviceInfoManager.getDeviceInfo();
            String sdkVer = deviceInfo.getSDKVersion();
            String sysVer = deviceInfo.getAndroidVersion();
            params.put("sdkVer", new ApiParamMap.ParamData(sdkVer, true));
            params.put("sysVer", new ApiParamMap.ParamData(sysVer, true));
            params.put("yqid", new ApiParamMap.ParamData(deviceInfo.getDeviceId(), true));

            params.put("brand",new ApiParamMap.ParamData(deviceInfo.getPhoneBrand(),true));
            params.put("model",new ApiParamMap.ParamData(deviceInfo.getDeviceName(),true));
        }

        StringBuilder builder = new StringBuilder();

        ApiParamMap signedParams = new ApiParamMap();

        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive and upper-case letters sort before lower-case, so
        // "androidVerCode" comes before "apkMD5" and "apkName" comes before "app_key".
        Collections.sort(keys);

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            builder.append(nextKey + "=" + params.get(nextKey).value + "&");
            signedParams.put(nextKey, new ApiParamMap.ParamData(params.get(nextKey).value,true));
        }
        String paramStr = builder.toString();
        // Each pair ends with "&", so the last character is dropped: keys a=1 and b=2 give
        // "a=1&b=2&", which becomes "a=1&b=2". The empty check keeps substring from being called
        // with a length of -1.
        if (!Utils.isStringEmpty(paramStr)){
            paramStr = paramStr.substring(0, paramStr.length() - 1);
        }

        String sig = NativeUtil.md5(paramStr);

        // "sig" is added only after the string has been signed, so it is never part of its own
        // input.
        signedParams.put("sig", new ApiParamMap.ParamData(sig,true));
        return signedParams;
    }
}
