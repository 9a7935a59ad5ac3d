/*
 * Adapts the platform WebResourceRequest to the IWebResourceRequest interface by forwarding every
 * getter unchanged to the wrapped request. The wrapper adds no state or logic of its own.
 */
package com.sybelio.webkit;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.sybelio.webkit.hydra.IWebResourceRequest;

import java.util.Map;

public class WebViewResourceRequest implements IWebResourceRequest {
    /**
     * Set once in the constructor; a null request makes every getter throw NullPointerException.
     */
    private WebResourceRequest resourceRequest;

    public WebViewResourceRequest(WebResourceRequest resourceRequest) {
        this.resourceRequest = resourceRequest;
    }

    @Override
    public String getMethod() {
        return resourceRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return resourceRequest.getRequestHeaders();
    }

    @Override
    public Uri getUrl() {
        return resourceRequest.getUrl();
    }

    @Override
    public boolean hasGesture() {
        return resourceRequest.hasGesture();
    }

    @Override
    public boolean isForMainFrame() {
        return resourceRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return resourceRequest.isRedirect();
    }
}
