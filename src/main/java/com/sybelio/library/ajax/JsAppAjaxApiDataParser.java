package com.sybelio.library.ajax;

import com.sybelio.network.api.ApiDataParser;

/**
 * Keeps the answer of a page's ajax request as raw text; the page reads it itself.
 */
public class JsAppAjaxApiDataParser implements ApiDataParser<JsAjaxApiResponseData> {

    @Override
    public JsAjaxApiResponseData parse(String rawData) {
        return new JsAjaxApiResponseData(rawData == null ? "" : rawData);
    }
}
