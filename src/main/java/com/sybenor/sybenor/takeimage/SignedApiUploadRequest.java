/*
 * Uploads through the UploadResource singleton with a signature. upload builds the parameter
 * pairs, and buildSignedUrl sets the URL, resolving relative paths against the app host. It then
 * attaches cookies for the API host, sorts the pairs and appends a sig pair. sig is the MD5 of the
 * string pairs written as name=value and joined by ampersands. upload always passes an empty key,
 * so no uniqueKey query is appended on that path.
 */
package com.sybenor.sybenor.takeimage;

import com.sybelio.download.ContentBodyPair;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.download.UploadResourceRequest;
import com.sybelio.download.UploadResourceRequest.BaseInfoRequest;
import com.sybelio.network.FileBody;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.UploadApiParameter;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;

import java.util.Collections;
import java.util.List;

import app.urls.AppConfig;

public class SignedApiUploadRequest implements UploadResourceRequest.BaseInfoRequest {
    
    public static void upload(UploadApiParameter parameter, GetResourcesObserver observer, String url) {
        if (parameter != null) {
            SignedApiUploadRequest request = new SignedApiUploadRequest();
            UploadResourceParams params = parameter.buildParameter();
            // Signing must come after buildParameter and before getUploadResource, since sig
            // covers only the pairs present at this moment and the URL and cookies are set here.
            request.buildSignedUrl(url, "", request, params);
            UploadResource.getInstance().getUploadResource(observer, params);
        }
    }
    
    /**
     * subUrl must be non-null; a value not starting with "http", such as "upload/file", becomes
     * getBaseHost() plus that path.
     */
    private void buildSignedUrl(String subUrl, String key, BaseInfoRequest request, UploadResourceParams pairStr) {
        if (!subUrl.startsWith("http")) {
            subUrl = request.getBaseHost().concat(subUrl);
        }
        if (!Utils.isStringEmpty(key)) {
            StringBuilder sb = new StringBuilder(subUrl);
            sb.append("?uniqueKey=").append(NativeUtil.md5(key));
            subUrl = sb.toString();
        }
        pairStr.setmUrl(subUrl);
        String cookie = request.getCookies();
        pairStr.setmCookies(cookie);
        List<ContentBodyPair> data = pairStr.getPostData();
        // Sorting by ContentBodyPair's natural order fixes the order of names in the signed text,
        // so the same pairs always give the same sig.
        Collections.sort(data);
        StringBuffer strBuffer = new StringBuffer();
        if (data != null) {
            for (ContentBodyPair pair : data) {
                // File bodies are left out, so sig covers only the string pairs.
                if (pair.getContentBody() instanceof FileBody) {
                    continue;
                }
                try {
                    strBuffer.append(pair.getName());
                    strBuffer.append("=");
                    strBuffer.append(pair.getContentBody().toString());
                    strBuffer.append("&");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // strip the trailing "&" (nothing to strip when there are no string pairs)
            if (!request.ifNeedAnd() && strBuffer.length() > 0) {
                strBuffer.deleteCharAt(strBuffer.length() - 1);
            }
            // sig is added after the text is built, so it is not part of its own input; for sorted
            // pairs a=1 and b=2 the signed text is "a=1&b=2".
            pairStr.addStringPair("sig", NativeUtil.md5(strBuffer.toString()));
        }
    }
    
    @Override
    public String getBaseHost() {
        // Relative URLs resolve against appAxHost, while getCookies reads the cookies stored for
        // apiHost.
        return AppConfig.appAxHost + "/";
        
    }
    
    @Override
    public String getCookies() {
        return YrCookieManager.getCookiesByUrl(AppConfig.apiHost);
    }
    
    @Override
    public String getSecretKey() {
        return "";
    }
    
    @Override
    public boolean ifNeedAnd() {
        return false;
    }
}
