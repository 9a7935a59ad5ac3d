package com.sybelio.library.checknetwork.http;

import com.sybelio.network.api.ApiResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The network-check config: the domains to diagnose, when to run (executionType contains START
 * for app start, UP for coming back to the foreground) and the minimum interval in minutes.
 */
public class CheckApiResponseData extends ApiResponseData {

    private final List<String> mDomains = new ArrayList<>();
    private String mExecutionType = "";
    private Long mInterval;

    /** Reads {"data": {"domains": [..], "executionType": .., "interval": ..}}. */
    static CheckApiResponseData parse(String raw) throws Exception {
        JSONObject root = new JSONObject(raw);
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            data = root;
        }
        CheckApiResponseData result = new CheckApiResponseData();
        JSONArray domains = data.optJSONArray("domains");
        if (domains != null) {
            for (int i = 0; i < domains.length(); i++) {
                result.mDomains.add(domains.optString(i));
            }
        }
        result.mExecutionType = data.optString("executionType");
        if (data.has("interval")) {
            result.mInterval = data.optLong("interval");
        }
        return result;
    }

    public List<String> getDomains() {
        return mDomains;
    }

    public String getExecutionType() {
        return mExecutionType;
    }

    public Long getInterval() {
        return mInterval;
    }
}
