package com.sybelio.library.ajax;

import com.sybelio.network.api.ApiResponseData;

/**
 * The answer to a page's ajax request, passed back to the page as it came.
 */
public class JsAjaxApiResponseData extends ApiResponseData {

    private final String mRawData;

    public JsAjaxApiResponseData(String rawData) {
        mRawData = rawData;
    }

    public String getRawData() {
        return mRawData;
    }
}
