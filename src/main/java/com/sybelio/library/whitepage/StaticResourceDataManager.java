/*
 * Keeps a process-wide array of domain suffixes, seeded with defaults, and replaces it with the
 * server's list after a static resource request succeeds. staticResourceGet sends the request and
 * leaves the update to its listener. changeStaticResource swaps the array only for a non-empty
 * list, so an empty or failed response keeps the previous values.
 */
package com.sybelio.library.whitepage;

import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;

import java.util.List;

public class StaticResourceDataManager {

    public static String[] DOMAIN_WHITE_ARRAY = new String[]{".learnapp.example", ".learnapp-net.example", "qiyukf."};

    /**
     * 更换静态资源
     */
    public static void changeStaticResource(List<String> domainList) {
        if (domainList != null && domainList.size() > 0) {
            // Replaces the reference rather than the contents, so code already holding the old
            // array keeps seeing the old entries.
            DOMAIN_WHITE_ARRAY = domainList.toArray(new String[0]);
        }
    }

    /**
     * 获取静态资源
     */
    public static void staticResourceGet() {

        ResponseListener listener = new ResponseListener() {

            @Override
            public void onApiCompleted(NetworkResponse response) {
                StaticResourceApiResonseData apiResponse = (StaticResourceApiResonseData) response.getApiResponseData();
                if (apiResponse != null) {
                    changeStaticResource(apiResponse.getDomainList());
                }
            }

            @Override
            public void onApiError(NetworkError error) {
            }
        };
        StaticResourceRequest<StaticResourceApiParameter, StaticResourceApiResonseData> request = new StaticResourceRequest<>(listener);
        request.request(new StaticResourceApiParameter());
    }
}
