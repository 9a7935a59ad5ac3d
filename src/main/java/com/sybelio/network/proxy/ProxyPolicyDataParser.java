/*
 * Checks the "result" field with org.json, then maps the "policy" object to ProxyPolicy through
 * Gson; unreadable JSON becomes an ApiException wrapping the cause.
 */
package com.sybelio.network.proxy;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;
import com.sybelio.utils.GsonUtils;

import org.json.JSONObject;

/**
 * Reads the policy answer: {"result":"success","policy":{...}}; another result is error 2002.
 */
public class ProxyPolicyDataParser<R extends ProxyPolicyApiResponseData> implements ApiDataParser<R> {

    @SuppressWarnings("unchecked")
    @Override
    public R parse(String rawResponse) throws ApiException {
        ProxyPolicyApiResponseData data = new ProxyPolicyApiResponseData();
        try {
            JSONObject json = new JSONObject(rawResponse);
            // optString yields "" for a missing result, so that answer also gets error 2002 with
            // no policy.
            if (!"success".equals(json.optString("result"))) {
                data.setErrorCode(2002);
                return (R) data;
            }
            JSONObject policy = json.optJSONObject("policy");
            // A missing policy object still counts as success: the error code stays 0 and
            // mProxyPolicy stays null.
            if (policy != null) {
                data.mProxyPolicy = GsonUtils.getGsson().fromJson(policy.toString(),
                        ProxyPolicyApiResponseData.ProxyPolicy.class);
            }
        } catch (Exception e) {
            throw new ApiException("proxy policy parse error", e);
        }
        return (R) data;
    }
}
