/*
 * Sends three kinds of pen-related requests to the SDK's base host and reports each result through
 * its own callback interface. One request resolves a question from a ums value, one resolves a
 * student from a page id, and one uploads a marking record built from YQPenMarkSubmitData. Every
 * request goes through one shared OkHttp client and completes asynchronously, so the callbacks run
 * on OkHttp's callback thread. The two lookups post a form and count a 2xx reply as a success only
 * when its JSON has success set to true; otherwise they pass the msg field, the status message or
 * the exception text to the failure method. The upload also records statistics events, one before
 * sending and one once the outcome is known.
 */
package com.sybelio.yqpen.request;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.bean.YQPenMarkSubmitData;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.bean.YQPenQuestionData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YQPenMarkManager {


    /**
     * Chosen once at class load from the configured server type: "test" selects the test host, and
     * any other value selects the production host.
     */
    private static final String HOST = Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test") ?
            "https://www.test.pen.example" : "https://www.pen.example";
    private static final String GET_QUESTION_INFO_URL = "/dai/puma/ctx/identifyQuestionWithUms";
    private static final String GET_USER_INFO_URL = "/dai/puma/ctx/identifyStudentWithPageId";

    /**
     * Shared client reused by every request made here.
     */
    private static final OkHttpClient client = OkhttpClientUtil.getInstance();
    public static final YQPenMarkManager INSTANCE = new YQPenMarkManager();
    /**
     * Log tag used by every PenLog call in this class.
     */
    private String TAG = "YQPenMarkProxy_PG";

    private YQPenMarkManager() {

    }

    /**
     * Receives the outcome of getQuestionInfo on OkHttp's callback thread; err carries the
     * server's msg, the HTTP status message or the exception text.
     */
    public interface GetQuestionInfoCallBack {
        void getQuestionInfoSuccess(YQPenQuestionData data);

        void getQuestionInfoFailed(String err);
    }

    public void getQuestionInfo(String ums, GetQuestionInfoCallBack callBack) {
        String url = PDotUploadApiManager.INSTANCE.getBaseHost() + GET_QUESTION_INFO_URL;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ums", ums);
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PenLog.i(TAG, "getQuestionInfo===result=======" + e);
                if (callBack != null) {
                    callBack.getQuestionInfoFailed(e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i(TAG, "getQuestionInfo===result=======" + result);
                        JSONObject dataJson = new JSONObject(result);
                        // optBoolean yields false when success is missing, so such a reply goes to
                        // the failure branch with msg, or with an empty string if msg is absent
                        // too.
                        boolean success = dataJson.optBoolean("success");
                        if (success) {
                            // The whole reply body, not a nested field, is mapped onto
                            // YQPenQuestionData with Gson.
                            YQPenQuestionData data = GsonUtils.getGsson().fromJson(result, YQPenQuestionData.class);
                            if (callBack != null) {
                                callBack.getQuestionInfoSuccess(data);
                            }
                        } else {
                            String msg = dataJson.optString("msg");
                            if (callBack != null) {
                                callBack.getQuestionInfoFailed(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.getQuestionInfoFailed(e.toString());
                        }
                    }
                } else {
                    // The body is closed unread here; message() returns the HTTP status message,
                    // not body text.
                    response.close();
                    if (callBack != null) {
                        callBack.getQuestionInfoFailed(response.message());
                    }
                }
            }
        });
    }

    public interface GetUserInfoCallBack {
        void getUserInfoSuccess(YQPenPenUser data);

        void getUserInfoFailed(String err);
    }

    /**
     * Follows the same flow as getQuestionInfo, but the lookup is keyed by pageId and YQPenPenUser
     * is built by hand from the nested student object.
     */
    public void getUserInfo(String pageId, GetUserInfoCallBack callBack) {
        String url = PDotUploadApiManager.INSTANCE.getBaseHost() + GET_USER_INFO_URL;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("pageId", pageId);
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.getUserInfoFailed(e.toString());
                }
                PenLog.i(TAG, "getUserInfo===result=======" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i(TAG, "getUserInfo===result=======" + result);
                        JSONObject dataJson = new JSONObject(result);
                        boolean success = dataJson.optBoolean("success");
                        if (success) {
                            JSONObject studentJson = dataJson.optJSONObject("student");
                            YQPenPenUser data = new YQPenPenUser();
                            // page, nickname and userId map onto page, name and studentId; each
                            // absent key becomes an empty string.
                            data.setPage(studentJson.optString("page", ""));
                            data.setName(studentJson.optString("nickname", ""));
                            data.setStudentId(studentJson.optString("userId", ""));
                            if (callBack != null) {
                                callBack.getUserInfoSuccess(data);
                            }
                        } else {
                            String msg = dataJson.optString("msg");
                            if (callBack != null) {
                                callBack.getUserInfoFailed(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.getUserInfoFailed(e.toString());
                        }
                    }
                } else {
                    response.close();
                    if (callBack != null) {
                        callBack.getUserInfoFailed(response.message());
                    }
                }
            }
        });
    }

    /**
     * isSucess is true only when a 2xx reply parses and reports success true, and msg is empty in
     * that case.
     */
    public interface SubmitTalkCallBack {
        /**
         * 状态
         */
        void submitComplete(boolean isSucess, String msg);
    }


    /**
     * Serializes ymsd, adds common parameters and posts the result as JSON. Unlike the lookups,
     * this method throws a RuntimeException to the caller before anything is sent if serialization
     * fails or if reading ymsd's resources and ttalk for the statistics event fails.
     */
    public void submitTalkData(YQPenMarkSubmitData ymsd, SubmitTalkCallBack callBack) {

        // The supplier segment has "yrt" replaced by "tsd", so a supplier value of "yrt" produces
        // the path segment "tsd"; the app key comes after /android/.
        String url = PDotUploadApiManager.INSTANCE.getBaseHost() + "/dai/dotvox/v1/" + YQPenTools.connect_pen_supplier.replace("yrt", "tsd") + "/android/" + BaseAppInfoConfig.getAppKey() + "/putTtalk";
        JSONObject object;
        try {
            object = new JSONObject(GsonUtils.getGsson().toJson(ymsd));

            // The common parameters are merged into the same JSON object, so they travel in the
            // body alongside the serialized fields.
            OkhttpClientUtil.addCommonParams(object);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // JSON 请求体
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("file_url_str", ymsd.getResources().ums.file);
            params.put("audio_url_str", ymsd.getResources().vox.file);
            params.put("stu_id_str", ymsd.getTtalk().targetUserId);
            params.put("question_id_str", ymsd.getTtalk().qid);
            // Records the upload attempt before the request is queued; every later event for this
            // upload carries the same four fields.
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_upload", params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // 请求
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();

        // 回调
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PenLog.i(TAG, "submitTtalkData===result=======" + e);
                if (callBack != null) {
                    callBack.submitComplete(false, e.toString());
                }

                // A network failure is recorded as annotation_upload_fail with no errorMsg entry.
                Map<String, Object> params = new HashMap<>();
                params.put("file_url_str", ymsd.getResources().ums.file);
                params.put("audio_url_str", ymsd.getResources().vox.file);
                params.put("stu_id_str", ymsd.getTtalk().targetUserId);
                params.put("question_id_str", ymsd.getTtalk().qid);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_upload_fail", params);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        boolean success = object.optBoolean("success");
                        // msg is read only when success is false, so a successful reply always
                        // gives the callback an empty message.
                        String errorMsg = success ? "" : object.optString("msg");
                        PenLog.i(TAG, "submitTtalkData===result=======" + result);
                        if (callBack != null) {
                            callBack.submitComplete(success, errorMsg);
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("file_url_str", ymsd.getResources().ums.file);
                        params.put("audio_url_str", ymsd.getResources().vox.file);
                        params.put("stu_id_str", ymsd.getTtalk().targetUserId);
                        params.put("question_id_str", ymsd.getTtalk().qid);
                        // This event is recorded for every 2xx reply whose body parses, whatever
                        // its success flag; a parse error goes to the catch, which records no
                        // event.
                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_upload_succ", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.submitComplete(false, e.toString());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.submitComplete(false, response.message());
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("file_url_str", ymsd.getResources().ums.file);
                    params.put("audio_url_str", ymsd.getResources().vox.file);
                    params.put("stu_id_str", ymsd.getTtalk().targetUserId);
                    params.put("question_id_str", ymsd.getTtalk().qid);
                    // The error body is read only after the callback has run, so its text goes to
                    // the statistics event and never to the caller.
                    params.put("errorMsg", response.body().string());
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "annotation_upload_fail", params);
                }
            }
        });

    }

}
