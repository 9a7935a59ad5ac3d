/*
 * Picks the CDN host used for images and stores it under "cdn_best_path" in the
 * "shared_preferences_set" preferences. requestImgDomain fetches the image domain and CDN list,
 * which the response parser saves under "img_domain_path" and "cdn_list_path", and then calls
 * selectBestCdn whether or not the request succeeded. selectBestCdn probes one candidate with
 * CheckNetUtils.checkCdnSmooth. If that probe fails, checkAllCdn probes every stored CDN, and the
 * first success wins through the shared static flag bestPathChosen.
 */
package com.sybenor.sybenor.cdn;

import com.sybelio.library.checknetwork.CheckNetUtils;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.yiqixue.util.BitmapHelper;

import org.json.JSONArray;

public class CdnManager {

    /**
     * Does nothing when offline. Any exception, for example from a stored list that is not valid
     * JSON, ends the method without storing anything.
     */
    public static void selectBestCdn() {
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                return;
            }

            String lastDomain = SharedPreferencesManager.getString("shared_preferences_set", "img_domain_path", "");
            String lastCdnPathJson = SharedPreferencesManager.getString("shared_preferences_set", "cdn_list_path", "");
            JSONArray lastCdnPath = Utils.isStringEmpty(lastCdnPathJson) ? new JSONArray() : new JSONArray(lastCdnPathJson);
            String bestDomain = SharedPreferencesManager.getString("shared_preferences_set", "cdn_best_path", "");
            // A previously chosen best path replaces the stored domain as the probe target only if
            // it suits the current server type and is either that domain or one of the stored
            // CDNs.
            if (!Utils.isStringEmpty(bestDomain)) {
                // validate env domain cdn
                if (isDomainEnvMatch(bestDomain)) {
                    // validate last domain or cdn list
                    if (isLastDomainValid(bestDomain, lastDomain, lastCdnPath)) {
                        lastDomain = bestDomain;
                    }
                }
            }

            final JSONArray cdnList = lastCdnPath;
            // On success the probed path becomes the best path; on failure every stored CDN is
            // probed instead.
            CheckNetUtils.checkCdnSmooth(lastDomain, new CheckNetUtils.CheckCdnSmoothListener() {
                @Override
                public void checkSmoothComplete(boolean isSuccess, String cdnPath) {
                    if (isSuccess) {
                        SharedPreferencesManager.putString("shared_preferences_set", "cdn_best_path", cdnPath);
                    } else {
                        checkAllCdn(cdnList);
                    }
                }
            });

            // If no best path is stored when this line runs, the stored domain is written as a
            // fallback so readers of "cdn_best_path" get a value; a later successful probe
            // overwrites it.
            String bestCdnPath = SharedPreferencesManager.getString("shared_preferences_set", "cdn_best_path", "");
            if (Utils.isStringEmpty(bestCdnPath)) {
                SharedPreferencesManager.putString("shared_preferences_set", "cdn_best_path", lastDomain);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when ipPath equals host, otherwise only when ipPath is one of the list entries.
     * For example, ipPath "b" with host "a" gives true for list ["a","b"] and false for ["a"]. An
     * empty list with differing strings gives false.
     */
    private static boolean isLastDomainValid(String ipPath, String host, JSONArray cdnList) {
        boolean isValid = true;
        if (!Utils.isStringEquals(ipPath, host)) {
            isValid = false;
            for (int i = 0; i < cdnList.length(); i++) {
                String cdnPath = cdnList.optString(i);
                if (Utils.isStringEquals(cdnPath, ipPath)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Checks the path against BitmapHelper.getServerType(): "test" and "staging" need their own
     * name in the path, and "prod" needs none of "staging", "test" or "dragon". Any other case
     * returns false and clears the stored best path, including an unknown server type or "prod"
     * with a path containing "staging".
     */
    private static boolean isDomainEnvMatch(String ipPath) {
        String serverType = BitmapHelper.getServerType();
        boolean match = true;

        if (Utils.isStringEquals(serverType, "test") && ipPath.contains("test")) {
            match = true;
        } else if (Utils.isStringEquals(serverType, "staging") && ipPath.contains("staging")) {
            match = true;
        } else if (Utils.isStringEquals(serverType, "prod") && (!ipPath.contains("staging") &&
                !ipPath.contains("test") && !ipPath.contains("dragon"))) {
            match = true;
        } else {
            match = false;
            SharedPreferencesManager.putString("shared_preferences_set", "cdn_best_path", "");
        }

        return match;
    }

    /**
     * A null list does nothing; an empty list starts no probe and stores nothing.
     */
    public static void checkAllCdn(JSONArray jsonArray) {
        if (jsonArray != null) {
            // Reset before the probes so the first successful callback of this round stores its
            // path and later successes are ignored.
            bestPathChosen = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                String cdnPath = jsonArray.optString(i);
                CheckNetUtils.checkCdnSmooth(cdnPath, new CheckNetUtils.CheckCdnSmoothListener() {
                    @Override
                    public void checkSmoothComplete(boolean isSuccess, String cdnPath) {
                        if (!bestPathChosen && isSuccess) {
                            bestPathChosen = isSuccess;
                            SharedPreferencesManager.putString("shared_preferences_set", "cdn_best_path", cdnPath);
                        }
                    }
                });
            }
        }
    }

    public static boolean bestPathChosen = false;

    /**
     * 请求获取img domain 和 cdn 列表
     */
    public static void requestImgDomain() {
        // Both outcomes run selectBestCdn, so a failed request still probes with whatever domain
        // and list are already stored.
        ResponseListener mResListener = new ResponseListener() {
            @Override
            public void onApiCompleted(NetworkResponse response) {
                selectBestCdn();
            }

            @Override
            public void onApiError(NetworkError error) {
                selectBestCdn();
            }
        };
        new ImgDomainRequest(mResListener).request(new ImgDomainParameters());
    }

    /**
     * 第一次获取domain
     */
    public static void requestImgDomainIfMissing() {
        // Requests only when no image domain has been stored yet.
        if (Utils.isStringEmpty(SharedPreferencesManager.getString("shared_preferences_set", "img_domain_path", ""))) {
            requestImgDomain();
        }
    }

}
