/*
 * Builds the request for the handwriting resource configuration. Device and app fields are added
 * to the caller's parameters, the URL is the app host plus a fixed path, and the host's cookies
 * are sent along.
 */
package com.sybelio.library.handwrite.download;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;

public class HandWriteDwonloadRequest<P extends ApiParameter, R extends HandWriteDwonloadApiResponseData> extends ApiRequest<P, R> {

    // 手写资源配置请求路径
    private static final String PATH_AUTO_DWONLOAD_APP = "mentalarithmeticconfig.vpage";

    public HandWriteDwonloadRequest(ResponseListener listeners) {

        super(new HandWriteDwonloadDataParser());

        setParams(new HandWriteDwonloadDataParser(), listeners);

    }

    @Override
    protected ApiParamMap buildParameter(P rawParameter) {
        ApiParamMap paramMap = rawParameter.buildParameter();

        paramMap.put("sys", new ApiParamMap.ParamData("android", true));// 设备类型
        paramMap.put("ver", new ApiParamMap.ParamData(Utils.getVersionName(ContextProvider.getApplicationContext()), true));// 应用版本号
        String umeng_channel = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
        // When the manifest has no UMENG_CHANNEL meta-data, a fixed default channel is sent
        // instead, so this parameter is never empty.
        if (Utils.isStringEmpty(umeng_channel)) {
            umeng_channel = "100101";
        }

        paramMap.put("channel", new ApiParamMap.ParamData(umeng_channel, true));// 友盟渠道号
        paramMap.put("uuid", new ApiParamMap.ParamData(DeviceInfoManager.getDeviceInfo().getDeviceId(), true));//uuid
        paramMap.put("app_product_id", new ApiParamMap.ParamData(AppBaseLayoutConfig.getProductId(), true));//appid
        return paramMap;
    }

    @Override
    protected Uri getBaseReqUri() {
        // The path is appended with no separator, so the host string must end with a slash for the
        // URL to be well formed.
        return Uri.parse(new StringBuilder(BaseAppInfoConfig.getHost()).append(PATH_AUTO_DWONLOAD_APP).toString());
    }

    @Override
    protected String getCookies() {
        // Cookies are looked up for the host alone, not for the full request URL.
        return YrCookieManager.getCookiesByUrl(BaseAppInfoConfig.getHost());
    }
}
