/*
 * Adapts the platform WebResourceResponse to the IWebResourceResponse interface by forwarding each
 * getter to the wrapped response. The wrapper holds no state beyond that reference.
 */
package com.sybelio.webkit;

import android.webkit.WebResourceResponse;

import com.sybelio.webkit.hydra.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WebViewResourceResponse implements IWebResourceResponse {

    /**
     * Supplied at construction and never replaced; a null response makes each getter throw
     * NullPointerException.
     */
    private WebResourceResponse mWebResourceResponse;

    public WebViewResourceResponse(WebResourceResponse response) {
        mWebResourceResponse = response;
    }

    /**
     * Returns the wrapped stream object itself, so reading it here consumes the data for any other
     * holder of the same response.
     */
    @Override
    public InputStream getData() {
        return mWebResourceResponse.getData();
    }

    @Override
    public String getEncoding() {
        return mWebResourceResponse.getEncoding();
    }

    @Override
    public String getMimeType() {
        return mWebResourceResponse.getMimeType();
    }

    @Override
    public String getReasonPhrase() {
        return mWebResourceResponse.getReasonPhrase();
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mWebResourceResponse.getResponseHeaders();
    }

    @Override
    public int getStatusCode() {
        return mWebResourceResponse.getStatusCode();
    }
}
