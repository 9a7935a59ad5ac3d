/*
 * Builds the request parameters for the proxy policy call: one "product_id" entry holding the id
 * given at construction, rebuilt on each buildParameter call.
 */
package com.sybelio.network.proxy;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

/**
 * Asks the server for the accelerator policy of this product.
 */
public class ProxyPolicyApiParameter implements ApiParameter {

    private final String mProductId;

    public ProxyPolicyApiParameter(String productId) {
        mProductId = productId;
    }

    @Override
    public ApiParamMap buildParameter() {
        ApiParamMap map = new ApiParamMap();
        map.put("product_id", new ApiParamMap.ParamData(mProductId, true));
        return map;
    }
}
