package com.sybenor.sybenor.cdn;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

/**
 * The image-domain request carries only the common parameters ImgDomainRequest adds.
 */
public class ImgDomainParameters implements ApiParameter {
    @Override
    public ApiParamMap buildParameter() {
        return new ApiParamMap();
    }
}
