/*
 * Sends a parameterless request to the app host's record-mode path and turns the JSON reply into
 * GetRecordResponseData through one shared parser, passing no cookies.
 */
package com.sybelio.library.recordengine.request;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app server which recording mode to use (AudioRecordManager.getRecordModeRequest).
 */
public class GetRecordModeRequest extends ApiRequest<GetRecordApiParameter, GetRecordResponseData> {

    private static final String PATH = "v1/record/mode.vpage";

    /**
     * The settings are read whatever the result, so a failed reply still yields an object; only a
     * result other than "success" adds an error code, which is -1 when error_code is absent.
     */
    private static final ApiDataParser<GetRecordResponseData> PARSER = rawData -> {
        try {
            JSONObject json = new JSONObject(rawData);
            GetRecordResponseData data = GetRecordResponseData.parse(json);
            if (!"success".equals(json.optString("result"))) {
                data.setErrorCode(json.optInt("error_code", -1));
            }
            return data;
        } catch (JSONException e) {
            // Unparseable JSON becomes an ApiException for the request layer.
            throw new ApiException(e.getMessage());
        }
    };

    public GetRecordModeRequest(ResponseListener listener) {
        super(PARSER);
        setParams(PARSER, listener);
    }

    @Override
    protected Uri getBaseReqUri() {
        return Uri.parse(BaseAppInfoConfig.getHost() + PATH);
    }

    @Override
    protected String getCookies() {
        return "";
    }
}
