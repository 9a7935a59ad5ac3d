/*
 * Persists app settings and cached server responses as key-value entries through
 * SharedPreferencesManager, mostly in the store named by SHARE_NAME. Most members are one-line
 * getters and setters over a fixed key, with the default supplied on each read. A few keys end
 * with the logged-in student id, so each student keeps a separate value. Notification switches are
 * one JSON list of per-student entries that is read and rewritten whole. The dictionary config and
 * grade list go both to preferences and to in-memory holders in SplashAdManager and DealGradeUtil,
 * and their getters try the in-memory copy before parsing the stored JSON.
 */
package app.prefs;

import android.text.TextUtils;

import app.notify.NotifySwitcher;
import app.notify.NotifySwitcherBody;

import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.course.body.GradeListResponse;
import com.sybenor.sybenor.course.config.DicConfigResponse;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.splashad.SplashAdManager;

import java.util.ArrayList;
import java.util.List;

public final class AppConfigStore {
    private static final String ENV_SWITCH_KEY = "env_switch";
    private static final String LOG_SWITCH_KEY = "log_switch";
    /**
     * Holds a long where 0 means no start time: clearResourceUpgradeStartTime writes 0 and the
     * getter defaults to 0.
     */
    private static final String RESOURCE_UPGRADE_START_TIME_KEY = "resource_upgrade_start_time";
    private static final String INDEX_CONFIG_MD5_KEY = "index_config_md5";
    private static final String INDEX_CONFIG_USERTYPE_KEY = "index_config_usertype";
    private static final String INDEX_CONFIG_INFO_KEY = "index_config_info";
    private static final String INDEX_CONFIG_GRADE_KEY = "index_config_grade";
    private static final String INDEX_CONFIG_IS_SAME_CITY_COURSE_KEY = "index_config_is_same_city_course";
    private static final String INDEX_CONFIG_IS_VISITOR_MODE_KEY = "index_config_is_visitor_mode";
    private static final String INDEX_CONFIG_PER_POP_INTERNAL_KEY = "INDEX_CONFIG_PER_POP_INTERNAL";
    private static final String CHECK_INFO_DIALOG_SHOW_KEY = "CHECK_INFO_DIALOG_SHOW";
    private static final String INDEX_CONFIG_HAS_DISMISS_PLAYBACK_ALERT_KEY = "INDEX_CONFIG_HAS_DISMISS_PLAYBACK_ALERT";
    private static final String LAST_SPLASH_AD_INFO_KEY = "last_splash_ad_info_v2";
    /**
     * Public, unlike the other key constants, and no method of this class reads or writes it.
     */
    public static final String HAS_AGREE_YOUNG_INFO_COLLECTION_KEY = "SP_KEY_HAS_AGREE_YOUNG_INFO_COLLECTION";
    private static final String IXDAVIO_TAB_VISIBLE_KEY = "ixdavio_tab_visible";
    /**
     * In-memory copy of the stored random number, where -1 means not loaded yet or never
     * generated. It is public, so code that writes it directly bypasses the store.
     */
    public static int userPreferentialRandomInt = -1;
    public static boolean isInitialized;

    public static int getUserPreferentialRandomInt() {
        // Reads the store only while the cache still holds -1, so once a value is loaded or
        // generated, later calls skip the lookup.
        if (userPreferentialRandomInt == -1) {
            // A default of -1 keeps the sentinel when nothing is stored, which is how
            // initUserPreferentialRandom detects that a number must be generated. This key lives
            // in "shared_preferences_set", not SHARE_NAME.
            userPreferentialRandomInt = SharedPreferencesManager.getInt("shared_preferences_set", "UserPreferentialRandomInt", -1);
        }
        return userPreferentialRandomInt;
    }

    public static String getUserType() {
        return SharedPreferencesManager.getString(SHARE_NAME, INDEX_CONFIG_USERTYPE_KEY, "");
    }

    public static boolean isYoungLicence() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "youngLicence", false);
    }

    public static boolean isLicenceShown() {
        return SharedPreferencesManager.getBoolean("shared_preferences_set", "key_show_licence", false);
    }

    /**
     * Reports whether notifications are on for the logged-in student, and the first list entry
     * whose id equals the current student decides. For example, a list with student 7 open and
     * student 8 closed returns true for 7, false for 8, and false for 9, who has no entry.
     */
    public static boolean isNotifyEnabled() {
        boolean isOpen = false;
        try {
            // Logged-out users report false before the store is read.
            if (!LoginUtils.INSTANCE.isLoggedIn()) {
                return false;
            }
            String notifySwitcherString = SharedPreferencesManager.getString(
                    SHARE_NAME,
                    "NotifySwitchConfig",
                    ""
            );
            // Nothing saved yet by setNotifyState counts as off.
            if (TextUtils.isEmpty(notifySwitcherString)) {
                return false;
            }
            // Malformed JSON, a null body or a null list throws here or in the loop, and the catch
            // turns any such failure into false.
            NotifySwitcherBody bean = GsonUtils.getGsson().fromJson(notifySwitcherString, NotifySwitcherBody.class);
            List<NotifySwitcher> list = bean.getList();
            for (NotifySwitcher switcher : list) {
                if (LoginUtils.INSTANCE.getStudentId() == switcher.getId()) {
                    isOpen = switcher.getOpen();
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return isOpen;
    }


    /**
     * The key is per student, for example "ixdavio_tab_visible_42" for student 42. Each student
     * keeps a separate flag, defaulting to false.
     */
    public static boolean isIxdavioTabVisible() {
        return SharedPreferencesManager.getBoolean(
                SHARE_NAME,
                IXDAVIO_TAB_VISIBLE_KEY + "_" + LoginUtils.INSTANCE.getStudentId(),
                false
        );
    }

    public static void setApiLicenceChanged(boolean isChanged) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, "apiLicenceChanged", isChanged);
    }

    public static void setLicenceText(String licenceMessageText) {
        SharedPreferencesManager.putString(SHARE_NAME, "licenceText", licenceMessageText);
    }

    /**
     * Re-arms the licence prompt once after the licence is marked changed. It clears the shown
     * flag in "shared_preferences_set", then clears the changed flag, so later calls do nothing
     * until setApiLicenceChanged(true) runs again.
     */
    public static void resetLicenceState() {
        if (isApiLicenceChanged()) {
            setLicenceShown(false);
            setApiLicenceChanged(false);
        }
    }

    public static void setClassDisturb(boolean disturb) {
        // The key is spelled "classDistrub", and isClassDisturb reads the same spelling. Changing
        // it in one place only would leave earlier stored values unread.
        SharedPreferencesManager.putBoolean(SHARE_NAME, "classDistrub", disturb);
    }

    public static void setDioProxyEnable(boolean enable) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, "dioProxyEnable", enable);
    }

    public static void saveGuideVersion() {
        SharedPreferencesManager.putString(SHARE_NAME, "guidePerformVersion",
                Utils.getVersionName(SybeNorApp.getInstance()));
    }

    public static void setUseTimeSwitcher(boolean enable) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, "useTimeSwitcher", enable);
    }

    /**
     * Writes under the same per-student key that isIxdavioTabVisible reads and returns
     * putBoolean's result. The key is built from the student id at call time, so a value set for
     * student 42 is not seen once another student is logged in.
     */
    public static boolean setIxdavioTabVisible(boolean is) {
        return SharedPreferencesManager.putBoolean(
                SHARE_NAME,
                IXDAVIO_TAB_VISIBLE_KEY + "_" + LoginUtils.INSTANCE.getStudentId(),
                is
        );
    }

    public static void saveDicConfig(DicConfigResponse response) {
        // A response without config is ignored, leaving both the stored JSON and the in-memory
        // copy as they were.
        if (response == null || response.config == null) {
            return;
        }
        try {
            // Persists first, then updates the SplashAdManager copy that getDicConfig prefers. If
            // serialization throws, neither is changed.
            SharedPreferencesManager.putString(SHARE_NAME, INDEX_CONFIG_INFO_KEY, GsonUtils.getGsson().toJson(response, DicConfigResponse.class));
            SplashAdManager.getInstance().setDicConfig(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveGradeList(GradeListResponse response) {
        // Same pattern as saveDicConfig: a response without schoolStageList is dropped. Otherwise
        // the JSON is stored and DealGradeUtil.gradeList becomes the in-memory copy that
        // getGradeList returns first.
        if (response == null || response.schoolStageList == null) {
            return;
        }
        try {
            SharedPreferencesManager.putString(SHARE_NAME, INDEX_CONFIG_GRADE_KEY, GsonUtils.getGsson().toJson(response, GradeListResponse.class));
            DealGradeUtil.gradeList = response;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHasDismissPlaybackAlert(boolean hasDismiss) {
        try {
            SharedPreferencesManager.putBoolean(SHARE_NAME, INDEX_CONFIG_HAS_DISMISS_PLAYBACK_ALERT_KEY, hasDismiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSameCityCourseTab(boolean isSameCityCourse) {
        try {
            SharedPreferencesManager.putBoolean(SHARE_NAME, INDEX_CONFIG_IS_SAME_CITY_COURSE_KEY, isSameCityCourse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVisitorMode(boolean isVisitor) {
        try {
            // Log upload is switched off while visitor mode is on and back on when it ends. This
            // runs before the write, so if it throws, the stored flag is not updated.
            LogHandlerManager.setUploadLogStatus(!isVisitor);
            SharedPreferencesManager.putBoolean(SHARE_NAME, INDEX_CONFIG_IS_VISITOR_MODE_KEY, isVisitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean saveLastSplashAd(AdvertData.BeList.AdInfo adInfo) {
        // A null ad is stored as an empty string, which getLastSplashAd reads back as null, so
        // passing null clears the saved ad. Returns putString's result.
        String json = "";
        if (adInfo != null) {
            json = GsonUtils.getGsson().toJson(adInfo);
        }
        return SharedPreferencesManager.putString(SHARE_NAME, LAST_SPLASH_AD_INFO_KEY, json);
    }

    public static void setPerPopInterval(int internal) {
        try {
            SharedPreferencesManager.putInt(SHARE_NAME, INDEX_CONFIG_PER_POP_INTERNAL_KEY, internal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setResourceUpgradeStartTime(long time) {
        SharedPreferencesManager.putLong(SHARE_NAME, RESOURCE_UPGRADE_START_TIME_KEY, time);
    }

    /**
     * Only ever writes true, under the current student's key. Nothing here resets it, and
     * isCheckInfoDialogShown reads the same per-student key.
     */
    public static boolean markCheckInfoDialogShown() {
        return SharedPreferencesManager.putBoolean(
                SHARE_NAME,
                CHECK_INFO_DIALOG_SHOW_KEY + "_" + LoginUtils.INSTANCE.getStudentId(),
                true
        );
    }

    /**
     * This flag and UserPreferentialRandomInt are the two keys kept in "shared_preferences_set"
     * rather than SHARE_NAME.
     */
    public static void setLicenceShown(boolean isShown) {
        SharedPreferencesManager.putBoolean("shared_preferences_set", "key_show_licence", isShown);
    }

    public static void setLicenceUpdate(String licenceContent) {
        SharedPreferencesManager.putString(SHARE_NAME, "licenceUpdate", licenceContent);
    }

    /**
     * Generates a number only when neither the cache nor the store holds one. Math.random() lies
     * in [0,1), so the result is 1 to 100: for example, 0.537 gives 53.7, which casts to 53, plus
     * 1 is 54. The cache is set before the value is persisted.
     */
    public static void initUserPreferentialRandom() {
        if (getUserPreferentialRandomInt() == -1) {
            userPreferentialRandomInt = (int) (Math.random() * 100) + 1;
            SharedPreferencesManager.putInt("shared_preferences_set", "UserPreferentialRandomInt", userPreferentialRandomInt);
        }
        getUserPreferentialRandomInt();
    }

    public static void setSwitchFlutter(boolean isFlutter) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, "switchFlutter", isFlutter);
    }

    public static boolean isDisabledByDefault() {
        return false;
    }

    public static void setAdShowCount(int count) {
        SharedPreferencesManager.putInt(SHARE_NAME, "adShowCount", count);
    }

    public static void setEnvSwitch(int env) {
        SharedPreferencesManager.putInt(SHARE_NAME, ENV_SWITCH_KEY, env);
    }

    public static void setYoungLicence(boolean isLicence) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, "youngLicence", isLicence);
    }

    public static boolean isSwitchFlutter() {
        // Defaults to true when never set, as isLogSwitchOn does, while the other boolean flags
        // here default to false.
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "switchFlutter", true);
    }

    public static int getAdShowCount() {
        return SharedPreferencesManager.getInt(SHARE_NAME, "adShowCount", 0);
    }

    public static long getCouponTimeStamp() {
        return SharedPreferencesManager.getLong(SHARE_NAME, "couponTimeStamp", 0L);
    }

    public static void setLogSwitch(boolean switcher) {
        SharedPreferencesManager.putBoolean(SHARE_NAME, LOG_SWITCH_KEY, switcher);
    }

    public static void setCouponTimeStamp(long time) {
        SharedPreferencesManager.putLong(SHARE_NAME, "couponTimeStamp", time);
    }

    public static boolean isCheckInfoDialogShown() {
        return SharedPreferencesManager.getBoolean(
                SHARE_NAME,
                CHECK_INFO_DIALOG_SHOW_KEY + "_" + LoginUtils.INSTANCE.getStudentId(),
                false
        );
    }

    public static void setConfigMd5(String md5) {
        SharedPreferencesManager.putString(SHARE_NAME, INDEX_CONFIG_MD5_KEY, md5);
    }

    public static void clearResourceUpgradeStartTime() {
        // Writing 0 rather than removing the key makes the getter return the same 0 it returns
        // when nothing was stored.
        SharedPreferencesManager.putLong(SHARE_NAME, RESOURCE_UPGRADE_START_TIME_KEY, 0L);
    }

    /**
     * Creates or updates the logged-in student's entry in the notification JSON and rewrites the
     * whole list. Does nothing when logged out.
     */
    public static void setNotifyState(boolean isOpen) {
        if (!LoginUtils.INSTANCE.isLoggedIn()) {
            return;
        }
        try {
            String notifySwitcherString = SharedPreferencesManager.getString(
                    SHARE_NAME,
                    "NotifySwitchConfig",
                    ""
            );
            NotifySwitcherBody notifySwitcherBody;
            // First write: the stored list starts with only this student.
            if (TextUtils.isEmpty(notifySwitcherString)) {
                NotifySwitcher switcher = new NotifySwitcher(
                        LoginUtils.INSTANCE.getStudentId(),
                        isOpen
                );
                List<NotifySwitcher> list = new ArrayList<>();
                list.add(switcher);
                notifySwitcherBody = new NotifySwitcherBody(list);
            } else {
                boolean isStuExist = false;
                notifySwitcherBody = GsonUtils.getGsson().fromJson(notifySwitcherString, NotifySwitcherBody.class);
                List<NotifySwitcher> list = notifySwitcherBody.getList();
                for (NotifySwitcher switcher : list) {
                    // A matching entry is updated in place, and other students' entries are kept
                    // unchanged.
                    if (switcher.getId() == LoginUtils.INSTANCE.getStudentId()) {
                        isStuExist = true;
                        switcher.setOpen(isOpen);
                        break;
                    }
                }
                // No entry matched, so one is appended. For example, a stored list with student 7
                // open, with student 8 turning notifications off, becomes a two-entry list.
                if (!isStuExist) {
                    list = notifySwitcherBody.getList();
                    list.add(new NotifySwitcher(
                            LoginUtils.INSTANCE.getStudentId(),
                            isOpen
                    ));
                    notifySwitcherBody.setList(list);
                }
            }
            // Any exception before this point, such as malformed stored JSON or a null list, skips
            // the write, so the previous value stays.
            String json = GsonUtils.getGsson().toJson(notifySwitcherBody, NotifySwitcherBody.class);
            SharedPreferencesManager.putString(SHARE_NAME, "NotifySwitchConfig", json);
        } catch (Exception ignore) {
        }
    }

    public static void setSearchTipsTime(long time) {
        SharedPreferencesManager.putLong(SHARE_NAME, "searchTips", time);
    }

    public static DicConfigResponse getDicConfig() {
        // Prefers the in-memory copy set by saveDicConfig when it has a config. Otherwise it
        // parses the stored JSON on each call, without putting the result back into
        // SplashAdManager.
        if (SplashAdManager.getInstance().getDicConfig() != null && SplashAdManager.getInstance().getDicConfig().config != null) {
            return SplashAdManager.getInstance().getDicConfig();
        }
        return loadDicConfigFromPrefs();
    }

    public static void setUserType(String userType) {
        SharedPreferencesManager.putString(SHARE_NAME, INDEX_CONFIG_USERTYPE_KEY, userType);
    }

    public static String getConfigMd5() {
        return SharedPreferencesManager.getString(SHARE_NAME, INDEX_CONFIG_MD5_KEY, "");
    }

    public static boolean isDioProxyEnable() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "dioProxyEnable", false);
    }

    public static int getEnvSwitch() {
        return SharedPreferencesManager.getInt(SHARE_NAME, ENV_SWITCH_KEY, 0);
    }

    public static GradeListResponse getGradeList() {
        // Unlike getDicConfig, a successful parse is cached in DealGradeUtil.gradeList, so later
        // calls skip the store. Empty storage or a parse exception returns null and leaves the
        // cache as it was.
        if (DealGradeUtil.gradeList != null && DealGradeUtil.gradeList.schoolStageList != null) {
            return DealGradeUtil.gradeList;
        }
        try {
            String localString = SharedPreferencesManager.getString(SHARE_NAME, INDEX_CONFIG_GRADE_KEY, "");
            if (TextUtils.isEmpty(localString)) {
                return null;
            }
            DealGradeUtil.gradeList = GsonUtils.getGsson().fromJson(localString, GradeListResponse.class);
            return DealGradeUtil.gradeList;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHasDismissPlaybackAlert() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, INDEX_CONFIG_HAS_DISMISS_PLAYBACK_ALERT_KEY, false);
    }

    public static boolean isSameCityCourseTab() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, INDEX_CONFIG_IS_SAME_CITY_COURSE_KEY, false);
    }

    public static boolean isVisitorMode() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, INDEX_CONFIG_IS_VISITOR_MODE_KEY, false);
    }

    public static AdvertData.BeList.AdInfo getLastSplashAd() {
        try {
            String json = SharedPreferencesManager.getString(SHARE_NAME, LAST_SPLASH_AD_INFO_KEY, "");
            // Empty means no ad was saved or saveLastSplashAd was given null. Malformed JSON is
            // logged and also yields null.
            if (Utils.isStringEmpty(json)) {
                return null;
            }
            return GsonUtils.getGsson().fromJson(json, AdvertData.BeList.AdInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isApiLicenceChanged() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "apiLicenceChanged", false);
    }

    public static String getLicenceText() {
        return SharedPreferencesManager.getString(SHARE_NAME, "licenceText", "");
    }

    public static String getLicenceUpdate() {
        return SharedPreferencesManager.getString(SHARE_NAME, "licenceUpdate", "");
    }

    public static DicConfigResponse loadDicConfigFromPrefs() {
        // Returns null both when nothing is stored and when the stored JSON cannot be parsed, so
        // callers cannot tell the two cases apart.
        String cached = SharedPreferencesManager.getString(SHARE_NAME, INDEX_CONFIG_INFO_KEY, "");
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        try {
            return GsonUtils.getGsson().fromJson(cached, DicConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isLogSwitchOn() {
        // Logging defaults to on until setLogSwitch(false) is stored.
        return SharedPreferencesManager.getBoolean(SHARE_NAME, LOG_SWITCH_KEY, true);
    }

    public static int getPerPopInterval() {
        try {
            // Defaults to 5 when never set, and a read failure is logged and also falls back to 5.
            return SharedPreferencesManager.getInt(SHARE_NAME, INDEX_CONFIG_PER_POP_INTERNAL_KEY, 5);
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }

    public static long getResourceUpgradeStartTime() {
        return SharedPreferencesManager.getLong(SHARE_NAME, RESOURCE_UPGRADE_START_TIME_KEY, 0L);
    }

    public static long getSearchTipsTime() {
        return SharedPreferencesManager.getLong(SHARE_NAME, "searchTips", 0L);
    }

    public static boolean isUseTimeSwitcher() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "useTimeSwitcher", false);
    }

    public static boolean isClassDisturb() {
        return SharedPreferencesManager.getBoolean(SHARE_NAME, "classDistrub", false);
    }

    /**
     * Name of the store that every key here uses except UserPreferentialRandomInt and
     * key_show_licence. Only methods refer to it, so declaring it last is allowed.
     */
    public static final String SHARE_NAME = "xue_config_share";
}
