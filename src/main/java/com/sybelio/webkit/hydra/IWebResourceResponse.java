package com.sybelio.webkit.hydra;

import java.io.InputStream;
import java.util.Map;

/**
 * A web view's resource response, whatever web engine made it.
 */
public interface IWebResourceResponse {
    InputStream getData();

    String getEncoding();

    String getMimeType();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    int getStatusCode();
}
