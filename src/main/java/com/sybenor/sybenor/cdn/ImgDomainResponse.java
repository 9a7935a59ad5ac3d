/*
 * Carries the result of the image-domain request and, on success, saves the returned image domain
 * and CDN list to shared preferences for CdnManager to read.
 */
package com.sybenor.sybenor.cdn;

import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImgDomainResponse extends ApiResponseData {

    /**
     * Returns null when Utils.isStrValid rejects the body. Otherwise "img_domain" is always
     * written, as an empty string when absent. "cdn" is written only when it is a JSON array, so a
     * missing list keeps the previous one. Error code 0 means saved; 2002 is set when parsing
     * throws.
     */
    public static ImgDomainResponse parseAndSave(String rawData) {
        if (Utils.isStrValid(rawData)) {
            ImgDomainResponse imgDoaminResponse = new ImgDomainResponse();
            try {
                JSONObject jsonObject = new JSONObject(rawData); {
                    String domain = jsonObject.optString("img_domain");
                    JSONArray cdnList = jsonObject.optJSONArray("cdn");
                    if (null != cdnList) {
                        //cdnList
                        SharedPreferencesManager.putString("shared_preferences_set", "cdn_list_path", cdnList.toString());
                    }
                    SharedPreferencesManager.putString("shared_preferences_set", "img_domain_path", domain);

                }
                imgDoaminResponse.setErrorCode(0);
            } catch (Exception e) {
                imgDoaminResponse.setErrorCode(2002);
            }
            return imgDoaminResponse;
        } else {
            return null;
        }
    }

    public int getBusinessErrorCode() {
        return businessErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setBusinessErrorCode(int mBusinessErrorCode) {
        this.businessErrorCode = mBusinessErrorCode;
    }

    public void setErrorMsg(String mErrorMsg) {
        this.errorMsg = mErrorMsg;
    }

    private String domain;

    private String errorMsg = "";

    /**
     * -1 until a parser sets a numeric result code.
     */
    private int businessErrorCode = -1;

}
