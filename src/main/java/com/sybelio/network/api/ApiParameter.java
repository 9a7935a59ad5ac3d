package com.sybelio.network.api;

/**
 * The parameters of one API request.
 */
public interface ApiParameter {
    ApiParamMap buildParameter();
}
