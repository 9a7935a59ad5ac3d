/*
 * Parses the JSON answer to an app update check into an UpdateInfo and wraps it in an
 * ApiResponseData with an error code. UpdateInfo.parseRawData reads each field with JSONObject's
 * opt getters and also writes four list strings into shared preferences, so every successful parse
 * updates stored settings as a side effect. UpdateInfo also provides compareVersions for ordering
 * dotted numeric version strings.
 */
package com.sybelio.download.update.request;

import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApiResponseData extends ApiResponseData {

    /**
     * Returns null when Utils.isStrValid rejects the text. Otherwise it always returns an object,
     * with error code 0 on success or 2002 when the JSON cannot be parsed, and in the second case
     * the update info stays null.
     */
    public static UpdateApiResponseData parseRawData(String response) {
        if (!Utils.isStrValid(response)) {
            return null;
        }
        UpdateApiResponseData data = new UpdateApiResponseData();
        try {
            // The text is parsed here and turned back into a string for UpdateInfo.parseRawData,
            // which parses it again. Malformed JSON therefore raises JSONException at this line,
            // before any preference is written.
            JSONObject updateDic = new JSONObject(response);
            data.setUpdateInfo(UpdateInfo.parseRawData(updateDic.toString()));
            data.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            data.setErrorCode(2002);
        }
        return data;
    }

    private UpdateInfo mUpdateInfo;

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setUpdateInfo(UpdateInfo mUpdateInfo) {
        this.mUpdateInfo = mUpdateInfo;
    }


     /**
      * Serializable holder for one update answer. parseRawData never reads appData, marketType or
      * marketData from JSON, so they keep their defaults, with marketType staying APP, unless a
      * setter is called.
      */
     public static class UpdateInfo implements Serializable{

        /**
         * Fixed identifier for Java serialization; changing it makes previously serialized
         * instances fail to deserialize.
         */
        private static final long serialVersionUID = -5017460666407783094L;

        private String apkSize;

        private String apkVersion;

        private String apkMD5;

        private String apkUrl;

        public String patchUrl;

        public String patchMD5;

        public String patchSize;

        private int updateTime;

        private String description;

        /**
         * This default of 1 holds only for objects built by hand, because parseRawData calls
         * optInt, which yields 0 when upgradeType is missing.
         */
        private int upgradeType = 1;

        private boolean upGrade = false;

        private UpdateInfo appData;

        private MarketType marketType = MarketType.APP;
        private Object marketData;

        private boolean crawlFlag;

        public boolean isCrawlFlag() {
            return crawlFlag;
        }

        public void setCrawlFlag(boolean crawlFlag) {
            this.crawlFlag = crawlFlag;
        }

        public Object getMarketData() {
            return marketData;
        }

        public void setMarketData(Object marketData) {
            this.marketData = marketData;
        }

        public MarketType getMarketType() {
            return marketType;
        }

        public void setMarketType(MarketType marketType) {
            this.marketType = marketType;
        }

        public String getApkSize() {
            return apkSize;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public String getApkVersion() {
            return apkVersion;
        }

        public void setApkVersion(String apkVersion) {
            this.apkVersion = apkVersion;
        }

        public String getApkMD5() {
            return apkMD5;
        }

        public void setApkMD5(String apkMD5) {
            this.apkMD5 = apkMD5;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getPatchUrl() {
            return patchUrl;
        }

        public void setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
        }

        public String getPatchMD5() {
            return patchMD5;
        }

        public void setPatchMD5(String patchMD5) {
            this.patchMD5 = patchMD5;
        }

        public String getPatchSize() {
            return patchSize;
        }

        public void setPatchSize(String patchSize) {
            this.patchSize = patchSize;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public boolean isUpGrade() {
            return upGrade;
        }

        public void setUpGrade(boolean upGrade) {
            this.upGrade = upGrade;
        }

        public UpdateInfo getAppData() {
            return appData;
        }

        public void setAppData(UpdateInfo appData) {
            this.appData = appData;
        }

        public static UpdateInfo parseRawData(String response) throws JSONException {

            // An empty string gives null rather than an object filled with defaults.
            if (Utils.isStringEmpty(response)) {
                return null;
            }
            UpdateInfo updateInfo = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(response);
            // Missing keys fall back to the opt defaults: false for booleans, an empty string for
            // strings and 0 for integers. An absent value therefore cannot be told apart from a
            // value that equals its default.
            updateInfo.setUpGrade(jsonObject.optBoolean("upgrade"));
            updateInfo.setApkVersion(jsonObject.optString("apkVer"));
            updateInfo.setApkSize(jsonObject.optString("apkSize"));
            updateInfo.setApkUrl(jsonObject.optString("apkUrl"));
            updateInfo.setApkMD5(jsonObject.optString("apkMD5"));
            updateInfo.setPatchSize(jsonObject.optString("patchSize"));
            updateInfo.setPatchUrl(jsonObject.optString("patchUrl"));
            updateInfo.setPatchMD5(jsonObject.optString("patchMD5"));
            updateInfo.setUpgradeType(jsonObject.optInt("upgradeType"));
            updateInfo.setDescription(jsonObject.optString("description"));
            updateInfo.setUpdateTime(jsonObject.optInt("updateTime"));

            updateInfo.setCrawlFlag(jsonObject.optBoolean("crawlFlag"));

            // Each of the four lists is stored under its own key in shared_preferences_set. When a
            // key is absent, an empty string is stored, so a value from an earlier response is
            // cleared rather than kept.
            if (jsonObject.has("closeCrosswalkList")) {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "shared_user_crosswalk_list", jsonObject.optString("closeCrosswalkList"));
            } else {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "shared_user_crosswalk_list", "");
            }
            if (jsonObject.has("wonderCloseCrosswalkList")) {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "shared_user_crosswalk_list_wonder", jsonObject.optString("wonderCloseCrosswalkList"));
            } else {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "shared_user_crosswalk_list_wonder", "");
            }

            if (jsonObject.has("closeHardwareAccelerationList")) {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "closeHardwareAccelerationList", jsonObject.optString("closeHardwareAccelerationList"));
            } else {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "closeHardwareAccelerationList", "");
            }

            if (jsonObject.has("liveRoomCloseAccelerationList")) {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "liveRoomCloseAccelerationList", jsonObject.optString("liveRoomCloseAccelerationList"));
            } else {
                SharedPreferencesManager.putString("shared_preferences_set",
                        "liveRoomCloseAccelerationList", "");
            }

            return updateInfo;
        }

        /**
         * Compares dot-separated numeric versions part by part and returns 1, -1 or 0: "1.2.10"
         * against "1.2.9" gives 1 because the parts are compared as integers (10 > 9), not as
         * text. A non-numeric part makes Integer.parseInt throw NumberFormatException, and a null
         * argument throws NullPointerException.
         */
        public static int compareVersions(String version1, String version2) {
            // split takes a regex, so the dot must be escaped. Trailing empty parts are dropped,
            // so "1.2." splits into two parts, while "1..2" yields an empty part that parseInt
            // rejects.
            String[] v1Parts = version1.split("\\.");
            String[] v2Parts = version2.split("\\.");

            for (int i = 0; i < v1Parts.length && i < v2Parts.length; i++) {
                int v1Part = Integer.parseInt(v1Parts[i]);
                int v2Part = Integer.parseInt(v2Parts[i]);

                if (v1Part > v2Part) {
                    return 1;
                } else if (v1Part < v2Part) {
                    return -1;
                }
            }

            // If we reached here, it means that the common parts are equal.
            // Compare the lengths of the version parts.
            if (v1Parts.length > v2Parts.length) {
                return 1;
            } else if (v1Parts.length < v2Parts.length) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
