/*
 * Supplies an empty parameter map, and the static resource request fills in every field it sends.
 */
package com.sybelio.library.whitepage;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

/**
 * 静态资源api参数
 */
public class StaticResourceApiParameter implements ApiParameter {

    @Override
    public ApiParamMap buildParameter() {
        return new ApiParamMap();
    }
}
