/*
 * Parses the handwriting resource configuration reply into a download URL and an MD5 checksum. It
 * also carries the error code set during parsing and separate business error fields.
 */
package com.sybelio.library.handwrite.download;

import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.Utils;

import org.json.JSONObject;

public class HandWriteDwonloadApiResponseData extends ApiResponseData {
    private String url="";
    private String md5="";


    private String mErrorMsg = "";
    // 业务错误码
    private int mBusinessErrorCode = -1;

    /**
     * Returns null when raw fails Utils.isStrValid. Otherwise the error code is 0 even if "data"
     * is missing; url and md5 then stay "", and the manager treats the reply as offering no
     * resource. Only a body that is not a JSON object gives 2002.
     */
    public static HandWriteDwonloadApiResponseData parseRawData(String raw) {
        if (!Utils.isStrValid(raw)) {
            return null;
        }

        HandWriteDwonloadApiResponseData responseData = new HandWriteDwonloadApiResponseData();
        try {
            JSONObject jsonObject = new JSONObject(raw);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                String url = dataObject.optString("cdnUrl");
                String md5 = dataObject.optString("md5");
                responseData.setUrl(url);
                responseData.setMd5(md5);
            }
            responseData.setErrorCode(0);

        } catch (Exception e) {
            responseData.setErrorCode(2002);
        }
        return responseData;
    }

    public int getBusinessErrorCode() {
        return mBusinessErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setBusinessErrorCode(int businessErrorCode) {
        mBusinessErrorCode = businessErrorCode;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
