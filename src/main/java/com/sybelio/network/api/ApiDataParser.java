package com.sybelio.network.api;

/**
 * Turns a response body into its data object.
 */
public interface ApiDataParser<R extends ApiResponseData> {
    R parse(String rawResponse) throws ApiException;
}
