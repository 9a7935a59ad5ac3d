package com.sybelio.library.handwrite.download;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

/**
 * The handwriting-model config request has no parameters of its own; the request adds the
 * device ones.
 */
public class HandWriteDwonloadApiParameter implements ApiParameter {

    @Override
    public ApiParamMap buildParameter() {
        return new ApiParamMap();
    }
}
