/*
 * Fetches a list of banner ads from the proxy host and hands it to a listener supplied by the
 * caller. requestAdData sends an asynchronous POST through the shared OkHttp client. The response
 * callback parses the bannerUrls array into YQPenAdData objects and calls onShowAd with either
 * that list or null. Apart from its single instance the manager keeps no state, so each request
 * runs independently of the others.
 */
package com.sybelio.yqpen.network;

import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.bean.YQPenAdData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQPenAdManager {
    /**
     * Sole instance; the private constructor keeps callers from creating others.
     */
    public static final YQPenAdManager INSTANCE = new YQPenAdManager();

    private YQPenAdManager() {
    }

    /**
     * Posts an empty form to the ads endpoint on the proxy host. The listener runs on OkHttp's
     * callback thread, not the caller's. It gets null on network failure, a non-2xx status or an
     * unparseable response.
     */
    public void requestAdData(IBBPenAdListener iBBPenAdListener) {
        String url = YQPenProxy.getInstance().getHost() + "/v1/newhomework/bPen/ads.api";
        FormBody.Builder builder = new FormBody.Builder();
        // The form has no fields, so the POST carries an empty body.
        RequestBody body = builder.build();
        OkHttpClient client = OkhttpClientUtil.getInstance();
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PenLog.i("BBPen", "result=======" + e.toString());
                if (iBBPenAdListener != null) {
                    iBBPenAdListener.onShowAd(null);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no listener the parsed result would go nowhere, so the response is closed
                // and its body is never read.
                if (iBBPenAdListener == null) {
                    response.close();
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i("BBPen", "result=======" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONArray throws when bannerUrls is missing or is not an array; that
                        // exception reaches the catch below and the listener gets null.
                        JSONArray jsonArray = jsonObject.getJSONArray("bannerUrls");
                        if (jsonArray != null) {
                            List<YQPenAdData> adList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonDetail = jsonArray.getJSONObject(i);
                                YQPenAdData data = new YQPenAdData();
                                // Each absent field becomes an empty string, so an entry like
                                // {"id":"7"} yields id "7" with empty picUrl, text and toUrl.
                                data.setId(jsonDetail.optString("id", ""));
                                data.setPicUrl(jsonDetail.optString("picUrl", ""));
                                data.setText(jsonDetail.optString("text", ""));
                                data.setToUrl(jsonDetail.optString("toUrl", ""));
                                adList.add(data);
                            }
                            // An empty bannerUrls array produces an empty list here, not null.
                            iBBPenAdListener.onShowAd(adList);
                        } else {
                            iBBPenAdListener.onShowAd(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        PenLog.i("BBPen", "result=======" + e.toString());
                        iBBPenAdListener.onShowAd(null);
                    }
                } else {
                    response.close();
                    iBBPenAdListener.onShowAd(null);
                    PenLog.i("BBPen", "result=======fail");
                }
            }
        });
    }

    public interface IBBPenAdListener {
        void onShowAd(List<YQPenAdData> list);
    }
}
