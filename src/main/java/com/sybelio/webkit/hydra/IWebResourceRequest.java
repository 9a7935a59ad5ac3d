package com.sybelio.webkit.hydra;

import android.net.Uri;

import java.util.Map;

/**
 * A web view's resource request, whatever web engine made it.
 */
public interface IWebResourceRequest {
    String getMethod();

    Map<String, String> getRequestHeaders();

    Uri getUrl();

    boolean hasGesture();

    boolean isForMainFrame();

    boolean isRedirect();
}
