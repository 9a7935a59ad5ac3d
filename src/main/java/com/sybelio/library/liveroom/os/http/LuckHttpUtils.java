/*
 * Builds signed HTTP requests for lucky-bag lottery checks, prize lookups, prize address
 * confirmation and a strategy-lesson reward. Each method puts the app key from BaseAppInfoConfig,
 * the current timestamp and course identity into a string map, passes that map to
 * PlatformUtil.sign, and sends it to a path on PlatformUtil.getHost() with the caller's
 * HttpCallback. Lucky-bag and strategy calls take room and user ids from
 * LiveCourseGlobalConfig.COURSE_DATA and go through AspectRequestHelper with a 5000L argument. The
 * other lottery calls take those ids as arguments and use RequestTools without that argument.
 */
package com.sybelio.library.liveroom.os.http;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestTools;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper;
import com.sybelio.library.liveroom.os.utils.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

public  class LuckHttpUtils {

    private static final String LUCK_BAG_CHECK_URL = "/app/newLotteryDraw/checkPermission.vpage";
    private static final String UP_LOAD_ADDRESS_URL = "/app/newLotteryDraw/confirm-address.vpage";
    private static final String LUCK_REWARD_INFO_URL = "/app/newLotteryDraw/user-lotteryDraw.vpage";

    /**
     * This holds the same path as UP_LOAD_ADDRESS_URL. The two address methods differ in their
     * parameters and request helper, not in the endpoint.
     */
    private static final String LUCK_BAG_UP_LOAD_ADDRESS_URL = "/app/newLotteryDraw/confirm-address.vpage";
    private static final String LUCK_BAG_REWARD_INFO_URL = "/app/newLotteryDraw/user-lucky-bag-lotteryDraw.vpage";

    /**
     * Each id is prefixed with "", so a null argument is sent as the text "null" rather than being
     * left out.
     */
    public static void checkLuckyBag(String activityId, String turnID, String luckyBagId, HttpCallback<String> callback) {


        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();

        Map<String, String> parmars = new HashMap<>();
        parmars.put("activityId", "" + activityId);
        parmars.put("turnId", "" + turnID);
        parmars.put("roomId", "" + LiveCourseGlobalConfig.COURSE_DATA.liveId);
        parmars.put("userId", "" + LiveCourseGlobalConfig.COURSE_DATA.userId);
        // activityType and luckyBagId are put before sign here, so sign sees them; the other
        // lucky-bag methods add them only after signing.
        parmars.put("activityType", "LUCKY_BAG");
        parmars.put("luckyBagId", "" + luckyBagId);
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);
        // Any return value of sign is ignored, so only what it writes into parmars reaches the
        // request.
        PlatformUtil.sign(parmars);
        AspectRequestHelper.get(host + LUCK_BAG_CHECK_URL, parmars, null, callback, 5000l);
    }

    /**
     * @param userName   姓名
     * @param address    详细的地址
     */
    public static void conformLuckyBagAddress(String luckyBagId, String activityId, String turnID, String awardsID, String userName, String phone, String provinceName, String cityName, String countyName, String address, HttpCallback<String> callback) {
        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();

        Map<String, String> parmars = new HashMap<>();
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);

        parmars.put("userId", "" + LiveCourseGlobalConfig.COURSE_DATA.userId);
        parmars.put("activityId", "" + activityId);
        parmars.put("turnId", "" + turnID);
        parmars.put("roomId", "" + LiveCourseGlobalConfig.COURSE_DATA.liveId);
        parmars.put("userName", userName);
        parmars.put("phone", phone);
        parmars.put("provinceName", provinceName);
        parmars.put("cityName", cityName);
        parmars.put("countyName", countyName);
        parmars.put("detailAddress", address);
        parmars.put("awardsId", "" + awardsID);
        PlatformUtil.sign(parmars);

        // activityType and luckyBagId are added after sign has run, so sign never saw them. Moving
        // them above the call would change what gets signed.
        parmars.put("activityType", "LUCKY_BAG");
        parmars.put("luckyBagId", "" + luckyBagId);
        // Sent as a POST to the shared confirm-address path.
        AspectRequestHelper.post(host + LUCK_BAG_UP_LOAD_ADDRESS_URL, parmars, null, callback, 5000l);
    }


    public static void getLuckBagRewardInfo(String activityId, String turnID, String awardsID, String luckyBagId, HttpCallback<String> callback) {

        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();

        Map<String, String> parmars = new HashMap<>();
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);
        parmars.put("activityId", "" + activityId);
        parmars.put("turnId", "" + turnID);
        parmars.put("roomId", "" + LiveCourseGlobalConfig.COURSE_DATA.liveId);
        parmars.put("userId", "" + LiveCourseGlobalConfig.COURSE_DATA.userId);
        PlatformUtil.sign(parmars);
        // activityType, awardsId and luckyBagId are added after signing, as in
        // conformLuckyBagAddress.
        parmars.put("activityType", "LUCKY_BAG");
        parmars.put("awardsId", "" + awardsID);
        parmars.put("luckyBagId", "" + luckyBagId);
        AspectRequestHelper.get(host + LUCK_BAG_REWARD_INFO_URL, parmars, null, callback, 5000l);

    }

    /**
     * Unlike the lucky-bag methods, room and user ids come from the caller and are put without a
     * "" prefix, so a null stays null in the map.
     */
    public static void getLuckRewardInfo(int activityId, int turnID, String roomId, String userId, HttpCallback<String> callback) {

        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();

        Map<String, String> parmars = new HashMap<>();
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);
        parmars.put("activityId", "" + activityId);
        parmars.put("turnId", "" + turnID);
        parmars.put("roomId", roomId);
        parmars.put("userId", userId);
        PlatformUtil.sign(parmars);
        // Goes through RequestTools, with no 5000L argument.
        RequestTools.get(host + LUCK_REWARD_INFO_URL, parmars, null, callback);

    }


    //策略课课后奖励
    private static final String STRATEGY_REWARD_INFO_URL = "/app/ap/course/strategy-lesson-sign-reward.vpage";

    /**
     * Needs only the callback, since room and user come from COURSE_DATA. If that is null the
     * first put throws, because nothing here catches.
     */
    public static void strategyReward(HttpCallback<String> callback) {

        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();


        Map<String, String> parmars = new HashMap<>();
        parmars.put("roomId", "" + LiveCourseGlobalConfig.COURSE_DATA.liveId);
        parmars.put("userId", "" + LiveCourseGlobalConfig.COURSE_DATA.userId);
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);
        PlatformUtil.sign(parmars);
        AspectRequestHelper.get(host + STRATEGY_REWARD_INFO_URL, parmars, null, callback, 5000l);

    }



    /**
     * Puts every field, including the address, before sign, so all of them are in the signed map.
     * The int ids are turned into strings, so an awardsID of 3 becomes "3".
     */
    public static void upLoadAddress(String userId, int activityId, int turnID, int awardsID, String roomId, String userName, String phone, String provinceName, String cityName, String countyName, String address, HttpCallback<String> callback) {
        String host = PlatformUtil.getHost();
        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();

        Map<String, String> parmars = new HashMap<>();
        parmars.put("appType", appType);
        parmars.put("timestamp", "" + timestamp);
        parmars.put("userId", userId);
        parmars.put("activityId", "" + activityId);
        parmars.put("turnId", "" + turnID);
        parmars.put("awardsId", "" + awardsID);
        parmars.put("roomId", roomId);
        parmars.put("userName", userName);
        parmars.put("phone", phone);
        parmars.put("provinceName", provinceName);
        parmars.put("cityName", cityName);
        parmars.put("countyName", countyName);
        parmars.put("detailAddress", address);
        PlatformUtil.sign(parmars);
        // Sent as a POST to the same path as the lucky-bag confirmation, but through RequestTools.
        RequestTools.post(host + UP_LOAD_ADDRESS_URL, parmars, null, callback);
    }
}
