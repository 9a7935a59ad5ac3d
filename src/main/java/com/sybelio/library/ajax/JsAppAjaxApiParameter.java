/*
 * Turns a request body string into ApiParamMap entries. A form-encoded body is split into
 * name/value pairs using OkHttp's FormBody, and any other body goes in whole under the key
 * "raw_data". An empty body gives an empty map.
 */
package com.sybelio.library.ajax;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.utils.URLEncodeUtils;
import com.sybelio.utils.Utils;

import java.util.Scanner;

import okhttp3.FormBody;

public class JsAppAjaxApiParameter implements ApiParameter {
    /**
     * Compared exactly against the request's content type to choose form handling over a raw body.
     */
    public static final String FROM = "application/x-www-form-urlencoded";
    private String mPostData;
    private boolean mPostForm;

    public JsAppAjaxApiParameter(String postData, boolean isPostFormData) {
        mPostData = postData;
        mPostForm = isPostFormData;
    }

    @Override
    public ApiParamMap buildParameter() {
        ApiParamMap params = new ApiParamMap();

        if (!Utils.isStringEmpty(mPostData)) {
            if (mPostForm) {
                handleFromData(params);
            } else {
                params.put("raw_data", new ApiParamMap.ParamData(mPostData, true));
            }
        }
        return params;
    }

    private void handleFromData(ApiParamMap params) {
        FormBody.Builder builder = new FormBody.Builder();
        // URLEncodeUtils fills the builder from the body as UTF-8. FormBody is then used only to
        // read the pairs back by index, so each one becomes its own map entry.
        URLEncodeUtils.parse(builder, new Scanner(mPostData), "UTF-8");
        FormBody body = builder.build();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), new ApiParamMap.ParamData(body.value(i), true));
        }
    }
}
