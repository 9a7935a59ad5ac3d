package com.sybelio.library.recordengine.request;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

/**
 * The recording-mode request has no parameters of its own.
 */
public class GetRecordApiParameter implements ApiParameter {

    @Override
    public ApiParamMap buildParameter() {
        return new ApiParamMap();
    }
}
