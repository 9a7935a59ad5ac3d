/*
 * Holds the URL of an app update request and supplies it to the ApiRequest base, which runs the
 * request itself, along with an empty cookie string.
 */
package com.sybelio.download.update.request;

import android.net.Uri;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ApiResponseData;

public class AppUpdateRequest<P extends ApiParameter, R extends ApiResponseData>
        extends ApiRequest<P, R> {

    private ApiListener mApiListener = null;
    private String mRequestUrl = null;

    public AppUpdateRequest(ApiDataParser<R> mResponseDataParser) {
        super(mResponseDataParser);
    }

    public AppUpdateRequest(String requestUrl, BaseDataParser<R> dataParser, ApiListener l) {
        super(null, null);
        // A null parser is replaced by a new BaseDataParser before the parser and listener are
        // handed to the base class through setParams.
        if (dataParser == null){
            dataParser = new BaseDataParser();
        }
        super.setParams(dataParser, l);

        // The URL is checked only after setParams has run, and a null URL throws
        // NullPointerException.
        if (requestUrl == null) {
            throw new NullPointerException("Smblog Api request type is null");
        }
        this.mRequestUrl = requestUrl;
    }

    @Override
    protected Uri getBaseReqUri() {
        StringBuilder builder = new StringBuilder(mRequestUrl);

        return Uri.parse(builder.toString());
    }

    @Override
    protected String getCookies() {
        return "";
    }

    @Override
    public void request(P paraData) {
        super.request(paraData);
    }
}
