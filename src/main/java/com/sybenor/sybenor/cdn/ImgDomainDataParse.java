/*
 * Turns the image-domain response body into an ImgDomainResponse. A "result" of "success" hands
 * the body to ImgDomainResponse.parseAndSave, which stores the domain and CDN list; any other
 * result fills in the business error code and message instead.
 */
package com.sybenor.sybenor.cdn;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgDomainDataParse<R extends ImgDomainResponse>  implements
        ApiDataParser<R> {
    @Override
    public final R parse(String rawData) throws ApiException {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON yields null rather than a response object.
            return null;
        }

        String resultCodeStr = jsonObject.optString(ImgDomainDataParse.CommonResponse.RES_RESULT_CODE.mText);
        ImgDomainResponse domainResponse = new ImgDomainResponse();
        if (resultCodeStr.equals(ImgDomainDataParse.successCode)) {
            domainResponse = ImgDomainResponse.parseAndSave(rawData);
        } else {
            // Stays -1 when "result" is missing or not numeric, e.g. "fail"; "403" becomes 403.
            int businessErrorCode = -1;
            try {
                businessErrorCode = Integer.valueOf(resultCodeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The transport error code is 0 here; the failure is carried by the business error
            // code.
            domainResponse.setErrorCode(0);

            domainResponse.setBusinessErrorCode(businessErrorCode);
            domainResponse.setErrorMsg(jsonObject.optString(ImgDomainDataParse.CommonResponse.RES_ERROR_MESSAGE.mText));
        }
        return (R) domainResponse;
    }

    enum CommonResponse {
        RES_RESULT_CODE("result"),
        RES_ERROR_ERROR_CODE("error_code"),
        RES_ERROR_MESSAGE("message"),;
        public String mText;

        CommonResponse(String text) {
            this.mText = text;
        }
    }

    private static final String successCode = "success";

}
