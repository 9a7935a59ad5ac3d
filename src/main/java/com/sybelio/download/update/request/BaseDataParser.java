/*
 * Connects upgrade parsing to the network layer's parser interface. parse hands the raw response
 * text to UpdateApiResponseData.parseRawData.
 */
package com.sybelio.download.update.request;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;
import com.sybelio.network.api.ApiResponseData;

/**
 * Reads the upgrade server's answer into UpdateApiResponseData.
 */
public class BaseDataParser<R extends ApiResponseData> implements ApiDataParser<R> {

    @SuppressWarnings("unchecked")
    @Override
    public R parse(String rawResponse) throws ApiException {
        // The cast is unchecked. R must be UpdateApiResponseData or one of its supertypes for the
        // caller to use the result.
        return (R) UpdateApiResponseData.parseRawData(rawResponse);
    }
}
