/*
 * Builds the static resource request. The URL is the configured host followed by a fixed path,
 * responses go through StaticResourceDataParse, and no cookies are sent. buildParameter adds
 * app_key, then signs the sorted key=value pairs with an MD5 over them. After that it appends
 * device and app fields. Order matters: fields put after sig is computed are not covered by the
 * signature.
 */
package com.sybelio.library.whitepage;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 静态资源获取网络请求
 */
public class StaticResourceRequest<P extends ApiParameter, R extends StaticResourceApiResonseData> extends ApiRequest<P, R> {

    private static final String PATH_POST_STATIC_RESOURCE_GET = "v1/staticresource/get.vpage";

    @Override
    protected Uri getBaseReqUri() {
        StringBuilder builder = new StringBuilder();
        // No separator is added here, so any slash between host and path must come from the host
        // value.
        builder.append(BaseAppInfoConfig.getHost()).append(PATH_POST_STATIC_RESOURCE_GET);
        return Uri.parse(builder.toString());
    }

    public StaticResourceRequest(ResponseListener listener) {
        super(new StaticResourceDataParse<R>());
        setParams(new StaticResourceDataParse<R>(), listener);
    }

    @Override
    protected String getCookies() {
        return "";
    }

    @Override
    protected ApiParamMap buildParameter(P param) {
        ApiParamMap map = param.buildParameter();
        String app_key = BaseAppInfoConfig.getAppKey();
        // 默认参数
        map.put("app_key", new ApiParamMap.ParamData(app_key, true));
        StringBuilder builder = new StringBuilder();
        List<String> list = new ArrayList<>(map.keySet());
        // Sorting by key makes the signed string independent of map order. For keys app_key and x
        // with values A and B, it becomes app_key=A&x=B.
        Collections.sort(list);
        for (String key : list) {
            builder.append(key).append("=").append(map.get(key).value).append("&");
        }
        String paramStr = builder.toString();
        // Drops the trailing ampersand left by the loop.
        if (!Utils.isStringEmpty(paramStr))
            paramStr = paramStr.substring(0, paramStr.length() - 1);
        // 校验
        String sig = NativeUtil.md5(paramStr);
        map.put("sig", new ApiParamMap.ParamData(sig, true));
        // 添加系统
        map.put("sys", new ApiParamMap.ParamData("android", true));
        // 添加版本
        map.put("ver", new ApiParamMap.ParamData(Utils.getVersionName(ContextProvider.getApplicationContext()), true));
        // 添加渠道环境
        String channel = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
        // Falls back to a fixed channel when the manifest meta-data entry is missing or empty.
        channel = Utils.isStringEmpty(channel) ? "100101" : channel;
        map.put("channel", new ApiParamMap.ParamData(channel, true));
        map.put("uuid", new ApiParamMap.ParamData(DeviceInfoManager.getDeviceInfo().getDeviceId(), true));
        // 添加产品ID
        map.put("app_product_id", new ApiParamMap.ParamData(AppBaseLayoutConfig.getProductId(), true));
        // 返回参数
        return map;
    }

}
