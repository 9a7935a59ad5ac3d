package com.sybelio.download;

import com.sybelio.network.api.UploadApiParameter;
import com.sybelio.statuscode.StatusMessage;

import java.util.Collections;
import java.util.List;

/**
 * Uploads an UploadApiParameter to a path of a host that the BaseInfoRequest names, with its
 * cookies. The fields are sorted by name and "sys"="android" is added last.
 */
public class UploadResourceRequest {

    private static final UploadResourceRequest INSTANCE = new UploadResourceRequest();

    private UploadResourceRequest() {
    }

    public static UploadResourceRequest getInstance() {
        return INSTANCE;
    }

    /** Where and as whom an upload goes. */
    public interface BaseInfoRequest {
        String getCookies();

        String getBaseHost();

        String getSecretKey();

        boolean ifNeedAnd();
    }

    public void getUploadResource(BaseInfoRequest infoRequest, String urlTail, GetResourcesObserver uploadObserver,
                                  UploadApiParameter apiParameter) {
        UploadResourceParams params = apiParameter.buildParameter();
        params.setmUrl(infoRequest.getBaseHost().concat(urlTail));
        params.setmCookies(infoRequest.getCookies());
        if (params.isParamsInValid()) {
            if (uploadObserver != null) {
                uploadObserver.onResourcesError("", new StatusMessage(5001));
            }
            return;
        }
        List<ContentBodyPair> postData = params.getPostData();
        Collections.sort(postData);
        params.addStringPair("sys", "android");
        UploadResource.getInstance().getUploadResource(uploadObserver, params);
    }
}
