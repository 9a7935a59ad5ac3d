/*
 * Builds the signed request for the image-domain endpoint at AppConfig.apiHost. buildParameter
 * adds the app key and signs all parameters present at that point. It then appends client details
 * that are not part of the signature, and cookies stored for the API host are sent with the
 * request.
 */
package com.sybenor.sybenor.cdn;

import android.net.Uri;

import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.helper.UmengHelper;

import app.urls.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgDomainRequest<P extends ApiParameter, R extends ImgDomainResponse>
        extends ApiRequest<P, R> {


    public ImgDomainRequest(ResponseListener resListener) {
        super(new ImgDomainDataParse());
        setParams(new ImgDomainDataParse(), resListener);
    }

    @Override
    protected Uri getBaseReqUri() {
        StringBuilder sb = new StringBuilder(AppConfig.apiHost).append(imgDomainUrlPath);
        return Uri.parse(sb.toString());
    }

    @Override
    protected ApiParamMap buildParameter(P parameter) {
        ApiParamMap parameters = parameter.buildParameter();

        parameters.put("app_key", new ApiParamMap.ParamData("YOUR_APP_KEY", true));
        // Keys are sorted so the signature string does not depend on map order; e.g. {b=2, a=1,
        // app_key=K} becomes "a=1&app_key=K&b=2" before hashing.
        List<String> paramkeys = new ArrayList<String>(parameters.keySet());
        Collections.sort(paramkeys);
        String strSign = "";
        for (String key : paramkeys) {
            ApiParamMap.ParamData pd = parameters.get(key);
            strSign = strSign + key + "=" + pd.value + "&";
        }
        // Drops the trailing "&" left by the loop.
        if (!Utils.isStringEmpty(strSign)) {
            strSign = strSign.substring(0, strSign.length() - 1);
        }
        // The MD5 of the joined string is sent as "sig".
        strSign = NativeUtil.md5(strSign);
        parameters.put("sig", new ApiParamMap.ParamData(strSign, true));
        // Added after signing, so sys, ver, channel, uuid and app_product_id are not covered by
        // "sig"; moving them above the loop would change every signature.
        parameters.put("sys", new ApiParamMap.ParamData("android", true));
        parameters.put("ver", new ApiParamMap.ParamData(Utils.getVersionName(ContextProvider.getApplicationContext()), true));
        String umengChannels = UmengHelper.getUmengChannel();
        parameters.put("channel", new ApiParamMap.ParamData(umengChannels, true));
        parameters.put("uuid", new ApiParamMap.ParamData(DeviceInfoManager.getDeviceInfo().getDeviceId(), true));
        parameters.put("app_product_id", new ApiParamMap.ParamData(String.valueOf(AppConfig.buildCode), true));
        return parameters;
    }

    /**
     * 获取cookie
     *
     * @see ApiRequest#getCookies()
     */
    @Override
    protected String getCookies() {
        return YrCookieManager.getCookiesByUrl(AppConfig.apiHost);
    }

    private final static String imgDomainUrlPath = "/v1/user/imgdomain/get.vpage";

}
