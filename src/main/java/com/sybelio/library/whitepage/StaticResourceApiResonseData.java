/*
 * Holds a parsed static resource response: the domain strings from the domain_white_list JSON
 * array, plus a business error code and message. The parser fills in the code and message when the
 * result is not success. parseRawData builds an instance from the raw JSON body, and the setters
 * let the parser record failures on a fresh instance.
 */
package com.sybelio.library.whitepage;

import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静态资源
 */
public class StaticResourceApiResonseData extends ApiResponseData {

    private String mErrorMsg = "";
    /**
     * Stays -1 until the parser stores a business code from a non-success result.
     */
    private int mBusinessErrorCode = -1;

    private List<String> domainList;

    /**
     * Returns null for input that Utils rejects as invalid. Otherwise it returns an instance, with
     * an empty list when the array is absent or empty.
     */
    public static StaticResourceApiResonseData parseRawData(String jsonData) {
        if (!Utils.isStrValid(jsonData)) {
            return null;
        }
        StaticResourceApiResonseData responseData = new StaticResourceApiResonseData();
        try {
            JSONObject allDataObject = new JSONObject(jsonData);
            JSONArray domainArray = allDataObject.optJSONArray("domain_white_list");
            List<String> list = new ArrayList<>();
            if (domainArray != null && domainArray.length() > 0) {
                for (int i = 0; i < domainArray.length(); i++) {
                    list.add(domainArray.optString(i));
                }
            }
            responseData.setDomainList(list);
            // Error code 0 marks a completed parse.
            responseData.setErrorCode(0);

        } catch (JSONException e) {
            // A JSONException leaves domainList null and marks the instance with 2002 instead.
            responseData.setErrorCode(2002);
            e.printStackTrace();
        }
        return responseData;
    }

    public List<String> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    public int getmBusinessErrorCode() {
        return mBusinessErrorCode;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmBusinessErrorCode(int mBusinessErrorCode) {
        this.mBusinessErrorCode = mBusinessErrorCode;
    }

    public void setmErrorMsg(String msg) {
        mErrorMsg = msg;
    }


}
