/*
 * Gathers the app's server calls behind one lazily created singleton. Most methods put their
 * arguments into a new parameter map under the keys the endpoint expects, hand it to RequestUtils
 * with a relative path, an HTTP method and usually a reply class, and return the RespBody. Calls
 * that need raw JSON go through requestForJson, and the resulting Pair is turned into a RespBody.
 * Four classroom calls (getPlaybackInfo, getLiveEnterParams, getPlaybackUrl, getRoomUrl) make a
 * second request, checkStudentCookie, after their own. getNearSchools and loadSessionKey also
 * write to shared state: the login profile and shared preferences.
 */
package com.sybenor.sybenor.request;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.checkfillinfo.NewUserTaskResponse;
import com.sybenor.sybenor.course.list.body.CourseListResponse_2_0;
import com.sybenor.sybenor.course.list.body.PendingOrderCountData;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.helper.UmengHelper;
import com.sybenor.sybenor.message.model.data.MessageTotalRespData;
import com.sybenor.sybenor.mine.body.UserOrderCountResponse;
import com.sybenor.sybenor.mine.model.ChooseChildData;
import com.sybenor.sybenor.mine.model.RespChooseChildList;
import com.sybenor.sybenor.mine.personprofile.body.UserConfigBody;
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData;
import com.sybenor.sybenor.mine.school.SaveSchoolResponse;
import com.sybenor.sybenor.model.CommonEmptyInfo;
import com.sybenor.sybenor.model.CustomerServerInfo;
import com.sybenor.sybenor.model.JpushTagInfo;
import com.sybenor.sybenor.model.SchoolListTitleInfo;
import com.sybenor.sybenor.model.Schools;
import com.sybenor.sybenor.model.UserInfoData;
import com.sybenor.sybenor.model.tab.TabIconResponse;
import com.sybenor.sybenor.order.model.RespGenerateLink;
import com.sybenor.sybenor.order.model.RespGenerateOrder;
import com.sybenor.sybenor.order.model.RespPreOrder;
import com.sybenor.sybenor.request.body.ListRespBody;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.robot.model.RobotPetInfo;
import com.sybenor.sybenor.robot.model.RobotUpdateInfo;
import com.sybenor.sybenor.setting.body.SettingConigResponse;
import com.sybenor.sybenor.setting.body.SettingUpdateMobileResponse;
import com.sybenor.sybenor.signin.model.CheckSmsInfo;
import com.sybenor.sybenor.signin.model.CheckStudentInfo;
import com.sybenor.sybenor.signin.model.ImageTokenInfo;
import com.sybenor.sybenor.signin.model.LoginIdentity;
import com.sybenor.sybenor.signin.model.LoginInfo;
import com.sybenor.sybenor.signin.model.MobileCheckInfo;
import com.sybenor.sybenor.signin.model.RegEntryInfo;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.study.model.StudyCourseDetailCheckChangeData;
import com.sybenor.sybenor.study.model.StudyCourseDetailEnterPrepareData;
import com.sybenor.sybenor.study.model.StudyCourseMaterialV2;
import com.sybenor.sybenor.study.model.StudyCourseMaterialV2_2_4;
import com.sybenor.sybenor.study.model.StudyHomeworkInfo;
import com.sybenor.sybenor.study.model.StudyLatestMsgInfoV2;
import com.sybenor.sybenor.study.model.StudyPlaybackInfo;
import com.sybenor.sybenor.study.model.StudyRoomInfo;
import com.sybenor.sybenor.utils.SensitiveDataUtil;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.vmp.QVMProtect;
import com.sybenor.sybenor.yiqixue.util.CookieUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Its only fields are path constants and the singleton reference, so methods carry no state from
 * one call to the next. Each call builds a fresh map, except updateProfile, which sends the
 * caller's map.
 */
@QVMProtect
public class ApiRequests {
    /**
     * Shared by getUserProfile (a GET) and by updateGrade, updateGradeName,
     * updateGradeWithSeaStar, updateName and updateProfile (POSTs), so changing it moves profile
     * reads and writes together. Each of those six calls runs SensitiveDataUtil.addEncryptFlag on
     * its map before sending.
     */
    private final String profilePath = "/app/user/profile.vpage";
    /**
     * Public so other classes can reach the upload endpoints. Unlike the request paths used inside
     * this class, these two are written without a leading slash.
     */
    public static final String uploadPath = "app/file/upload.vpage";
    public static final String parentUploadPath = "v2/parent/upload/do_upload.vpage";
    /**
     * volatile is what makes the double-checked locking in getInstance correct. Without it, a
     * thread could see a non-null reference to an object whose construction is not yet visible to
     * it.
     */
    private static volatile ApiRequests instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ApiRequests() {

    }

    /**
     * Copies pair.first into error and pair.second into result. The pair is dereferenced directly,
     * so a null pair throws NullPointerException. Some methods below build new
     * RespBody(pair.second, pair.first) instead, passing the JSON first.
     */
    @NonNull
    public static RespBody toRespBody(Pair<XueError, JSONObject> pair) {
        RespBody respBody = new RespBody();
        respBody.error = pair.first;
        respBody.result = pair.second;
        return respBody;
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the room id and returns the raw JSON reply. checkStudentCookie runs only after that
     * reply has arrived, and its own result is discarded, so the returned body reflects the
     * playback request alone.
     */
    public RespBody getPlaybackInfo(long clazzRoomId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("clazzRoomId", clazzRoomId);
        Pair<XueError, JSONObject> tmp = RequestUtils.requestForJson("/app/course/playBackInfo.vpage", param, HttpMethod.HTTP_METHOD_POST);
        // The cookie check's RespBody is dropped. It matters here only for its side effects, such
        // as logging STUDENT_COOKIE_FAIL.
        checkStudentCookie();
        return new RespBody(tmp.second, tmp.first);
    }

    @Deprecated
    public RespBody<XueError, PendingOrderCountData> getPendingOrderCount(long studentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("studentId", studentId);
        return RequestUtils.requestWithParams("/app/order/pendingOrdersCount.vpage", param, PendingOrderCountData.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Same shape as getPlaybackInfo: JSON reply, then a cookie check whose result is ignored.
     */
    public RespBody getLiveEnterParams(long clazzRoomId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("clazzRoomId", clazzRoomId);
        // playMode is fixed at 1, so callers cannot request another mode through this method.
        param.put("playMode", 1);
        Pair<XueError, JSONObject> tmp = RequestUtils.requestForJson("/app/center/17live/enterparams.vpage", param, HttpMethod.HTTP_METHOD_POST);
        checkStudentCookie();
        return new RespBody(tmp.second, tmp.first);
    }

    /**
     * Uses a raw HashMap because the List<Integer> value is typed only as List, which does not
     * extend Serializable, so a HashMap<String, Serializable> would not accept it. The longitude
     * goes out under the key lon.
     */
    public ListRespBody getNearSchools(List<Integer> schoolLevel, double lat, double lng) {
        HashMap param = new HashMap<>();
        param.put("schoolLevel", schoolLevel);
        param.put("lat", lat);
        param.put("lon", lng);
        RespBody<XueError, Schools> resp = RequestUtils.requestWithParams("/app/user/nearSchools.vpage", param, Schools.class, HttpMethod.HTTP_METHOD_POST);
        // Builds a display list of one title row, then the schools, then a footer row. For
        // example, 3 schools give mList = [title(count 3), s1, s2, s3, empty(type 1)], which is 5
        // items. A null reply returns an empty body with no error, and a reply with no schools
        // copies only the error.
        ListRespBody<Object, Object> listRespBody = new ListRespBody<>();
        if (resp != null) {
            listRespBody.error = resp.error;
            if (resp.result != null && resp.result.schools != null && resp.result.schools.size() > 0) {
                SchoolListTitleInfo info = new SchoolListTitleInfo();
                info.count = resp.result.schools.size();
                listRespBody.result.mList.add(info);
                listRespBody.result.mList.addAll(resp.result.schools);

                CommonEmptyInfo empty = new CommonEmptyInfo();
                empty.type = 1;
                listRespBody.result.mList.add(empty);

                //存储最邻近学校的地区码
                if (resp.result.schools.get(0).regionCode > 0) {
                    LoginUtils.INSTANCE.getProfile().nearSchoolRegionCode = resp.result.schools.get(0).regionCode;
                } else {
                    LoginUtils.INSTANCE.getProfile().nearSchoolRegionCode = (long) resp.result.schools.get(0).countyCode;
                }
            }
        }
        return listRespBody;
    }

    /**
     * Sends studentId as a GET on the shared profile path. The parameters go through
     * SensitiveDataUtil.addEncryptFlag after studentId is put, so that step sees the full map.
     */
    public RespBody<XueError, UserInfoData> getUserProfile(long studentId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("studentId", studentId);
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams(profilePath, param, UserInfoData.class, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody<XueError, RobotPetInfo> getRobotDeviceInfo() {
        HashMap<String, Serializable> param = new HashMap<>();
        return RequestUtils.requestWithParams("/app/pet/device-info.vpage", param, RobotPetInfo.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * The reply is parsed as StudyPlaybackInfo, unlike getPlaybackInfo's raw JSON. The cookie
     * check again runs after the main request, and only that main request's body is returned.
     */
    public RespBody getPlaybackUrl(long clazzRoomId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("clazzRoomId", clazzRoomId);
        RespBody respBody = RequestUtils.requestWithParams("/app/course/playbackurl.vpage", param, StudyPlaybackInfo.class, HttpMethod.HTTP_METHOD_GET);
        checkStudentCookie();
        return respBody;
    }

    public RespBody<XueError, RespPreOrder> getWechatPreOrder(String payOrderId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("payOrderId", payOrderId);
        return RequestUtils.requestWithParams("/app/pay/wechat/preOrder.vpage", param, RespPreOrder.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 领取海星
     */
    public RespBody receiveSeaStar(long taskId, int seaStartype) {
        // Unlike the classroom calls above, this request is not followed by checkStudentCookie.
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("taskId", taskId);
        // The wire key is spelled seaStartype. It is a literal, so renaming the Java parameter
        // does not change what the server receives.
        param.put("seaStartype", seaStartype);
        Pair<XueError, JSONObject> tmp = RequestUtils.requestForJson("/app/seaStar/receive.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return new RespBody(tmp.second, tmp.first);
    }

    /**
     * The reply is parsed against the raw List class, and the RespBody is cast to the declared
     * generic type. Java checks that cast only when a caller actually reads an element as a Map.
     */
    public RespBody<XueError, List<Map<String, Object>>> getPetReminderInfo() {
        HashMap<String, Serializable> param = new HashMap<>();
        return (RespBody) RequestUtils.requestWithParams("/app/pet/reminder-info.vpage", param, List.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * POSTs the room id, parses the reply as StudyRoomInfo, then runs the cookie check and returns
     * the room reply, not the cookie reply.
     */
    public RespBody getRoomUrl(long clazzRoomId) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("clazzRoomId", clazzRoomId);
        RespBody respBody = RequestUtils.requestWithParams("/app/course/roomurl.vpage", param, StudyRoomInfo.class, HttpMethod.HTTP_METHOD_POST);
        checkStudentCookie();
        return respBody;
    }

    public RespBody<XueError, Schools> getSchoolsByRegionCode(long regionCode) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("regionCode", regionCode);
        return RequestUtils.requestWithParams("/app/user/getSchoolsByRegionCode.vpage", param, Schools.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Turns one page of search results into a ListRespBody for display. pageNum is echoed back as
     * the token for the next page.
     */
    public ListRespBody searchCourses(String searchWord, int pageNum, int pageSize) {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("name", searchWord);
        param.put("page", pageNum);
        param.put("size", pageSize);
        RespBody<XueError, CourseListResponse_2_0> respBody = RequestUtils.requestWithParams("/app/index/search.vpage", param, CourseListResponse_2_0.class, HttpMethod.HTTP_METHOD_POST);
        ListRespBody<Object, Object> listRespBody = new ListRespBody<>();
        // The error is copied only when present, so a successful search leaves the list body's
        // error at its default.
        if (respBody.error != null) {
            listRespBody.error = respBody.error;
        }
        // All four levels must be non-null and the page non-empty. Otherwise the list stays empty
        // and no token is set, which callers can read as the end of results.
        if (respBody.result != null && respBody.result.courses != null && respBody.result.courses.content != null && respBody.result.courses.content.size() > 0) {
            // Labels are filled in place before the courses are added, so the list holds the
            // labelled objects.
            DealGradeUtil.fillLabels(respBody.result.courses.content);
            listRespBody.result.mList.addAll(respBody.result.courses.content);
            // For example, pageNum 2 with last false sets mLastToken to "3". When last is true,
            // the token keeps its default, so paging stops.
            if (!respBody.result.courses.last) {
                //还有更多数据
                listRespBody.result.mLastToken = String.valueOf(pageNum + 1);
            }
        }
        return listRespBody;
    }

    public RespBody<XueError, Object> checkStudentCookie() {
        // Needs no parameters, so it uses requestWithClass. It can be called on its own, and is
        // also called after each of the four classroom calls.
        RespBody<XueError, Object> respBody = RequestUtils.requestWithClass("/app/auth/student-cookie.vpage", Object.class, HttpMethod.HTTP_METHOD_GET);

        // Logging needs three things at once: a non-null body, success false, and hasCookies false
        // for the two named cookies. A null body is never logged. The body is returned whether or
        // not the event is logged.
        if (respBody != null && !respBody.success && !CookieUtils.hasCookies("17x_s_uid", "17x_s_sign")) {
            // 17x_s_uid 或者 17x_s_sign 任何一个不存在都表现为 FAIL（包含已经异常的场景）
            StatsUtil.logKeyEvent("STUDENT_COOKIE_FAIL");
        }

        return respBody;
    }

    public RespBody<XueError, TabIconResponse> getTabIcon() {
        return null;
    }

    /**
     * Uses requestWithClass because the endpoint takes no parameters. getUserCommonConfig and
     * getIncompleteNewUserTask below follow the same pattern.
     */
    public RespBody<XueError, MessageTotalRespData> getUnreadMessageTotal() {
        return RequestUtils.requestWithClass("/app/msg/noRead.vpage", MessageTotalRespData.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, UserConfigBody> getUserCommonConfig() {
        return RequestUtils.requestWithClass("/app/user/common.vpage", UserConfigBody.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, NewUserTaskResponse> getIncompleteNewUserTask() {
        return RequestUtils.requestWithClass("/app/user/incompleteNewUserTask.vpage", NewUserTaskResponse.class, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody<XueError, UserOrderCountResponse> getUserOrderCount(long studentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("studentId", studentId);
        return RequestUtils.requestWithParams("/app/user/userdata.vpage", param, UserOrderCountResponse.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * subject is sent only when non-empty; TextUtils.isEmpty treats null as empty. The reply class
     * passed is null, as it is in bindDevice, unbindDevice, upgradePet and upgradePetResource.
     */
    public RespBody<XueError, Object> getAxMasterTutorRelation(String subject) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        if (!TextUtils.isEmpty(subject)) {
            param.put("subject", subject);
        }
        return RequestUtils.requestWithParams("/app/ai/center/loadAxMasterUserTutorRelationByUserIdAndSubject.vpage", param, null, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody<XueError, Object> logout() {
        return RequestUtils.requestWithClass("/app/auth/logout.vpage", Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * mobile and loginType are always put, even when mobile is null. password and smsCaptcha are
     * each left out when null or empty. For example, login("m", "", "c", t) sends mobile,
     * smsCaptcha and loginType only.
     */
    public RespBody<XueError, LoginInfo> login(String mobile, String password, String smsCaptcha, int loginType) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        if (!TextUtils.isEmpty(password)) {
            param.put("password", password);
        }
        if (!TextUtils.isEmpty(smsCaptcha)) {
            param.put("smsCaptcha", smsCaptcha);
        }
        param.put("loginType", loginType);
        return RequestUtils.requestWithParams("/app/auth/login.vpage", param, LoginInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Posts to the same path as logout with the same reply class, so the two calls send identical
     * requests.
     */
    public RespBody<XueError, Object> logoutAccount() {
        return RequestUtils.requestWithClass("/app/auth/logout.vpage", Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, Object> updateGrade(long studentId, String grade) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("studentId", studentId);
        param.put("grade", grade);
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams(profilePath, param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Same request as updateGrade but without studentId in the map.
     */
    public RespBody<XueError, Object> updateGradeName(String gradeName) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("grade", gradeName);
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams(profilePath, param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Unlike the other methods, the path comes from the caller. The order id goes out as
     * payOrderId and secKey as sign.
     */
    public RespBody<XueError, RespGenerateOrder> getGenerateOrder(String url, String orderId, String secKey) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("payOrderId", orderId);
        param.put("sign", secKey);
        return RequestUtils.requestWithParams(url, param, RespGenerateOrder.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Goes through requestForJson rather than a typed parse, so the caller gets the whole reply
     * JSON, including any fields besides the grade.
     */
    public RespBody<XueError, JSONObject> updateGradeWithSeaStar(long studentId, String grade, int gradeIncrSeaStar) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("studentId", studentId);
        param.put("grade", grade);
        param.put("gradeIncrSeaStar", gradeIncrSeaStar);
        SensitiveDataUtil.addEncryptFlag(param);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson(profilePath, param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    /**
     * op token检验成功后请求接口进行账号登录
     */
    public RespBody<XueError, LoginInfo> loginByToken(String token, String opToken, String operator) {
        // The token goes out under the key my_token.
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("my_token", token);
        param.put("opToken", opToken);
        param.put("operator", operator);
        SensitiveDataUtil.addEncryptFlag(param);
        // channelId is put only after SensitiveDataUtil.addEncryptFlag has run, so that step sees
        // the map without it. Keep this order if the step depends on which entries exist.
        param.put("channelId", UmengHelper.getUmengChannel());
        return RequestUtils.requestWithParams("/app/auth/loginTokenVerify-my.vpage", param, LoginInfo.class, HttpMethod.HTTP_METHOD_POST);
    }


    public RespBody<XueError, Object> updateName(String name) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("name", name);
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams(profilePath, param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * type is used as the key itself, so the caller chooses which setting to change. For example,
     * changeRemind("k", true) sends k=true.
     */
    public RespBody<XueError, Object> changeRemind(String type, boolean flag) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put(type, flag);
        return RequestUtils.requestWithParams("/app/pet/change-remind.vpage", param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, JSONObject> bindDevice(String deviceId, String wifiName) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("deviceId", deviceId);
        param.put("wifiName", wifiName);
        return RequestUtils.requestWithParams("/app/pet/bind-device.vpage", param, null, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, StudyCourseDetailCheckChangeData> getCourseCheckChange(long productId, long currentSegmentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("productId", productId);
        param.put("currentSegmentId", currentSegmentId);
        return RequestUtils.requestWithParams("/app/my/course/changeCheckInfo.vpage", param, StudyCourseDetailCheckChangeData.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, JSONObject> unbindDevice() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/pet/unbind-device.vpage", param, null, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Sends the token under imgToken and the user's typed text under imgCaptcha, and returns the
     * raw JSON via toRespBody.
     */
    public RespBody<XueError, JSONObject> checkImageCaptcha(String token, String codeInput) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("imgToken", token);
        param.put("imgCaptcha", codeInput);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/captcha/imgcheck.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    public RespBody<XueError, JSONObject> upgradePet() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/pet/upgrade.vpage", param, null, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, LoginIdentity> getLoginIdentity() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/auth/loginIdentify.vpage", param, LoginIdentity.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * isAuto, productId and productName are fixed here and cannot be set by callers.
     */
    public RespBody<XueError, RobotUpdateInfo> checkRobotUpgrade(String userAgentApp) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("isAuto", 0);
        param.put("productId", 801);  //指定机器人
        param.put("productName", "AIXueRobot");
        // apkVer is left out whenever StringUtils.isEmpty reports the argument empty, so the
        // request then carries only the three fixed values.
        if (!StringUtils.isEmpty(userAgentApp)) {
            param.put("apkVer", userAgentApp);
        }
        return RequestUtils.requestWithParams("/app/pet/upgrade-check.vpage", param, RobotUpdateInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, MobileCheckInfo> checkMobile(String mobile) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        return RequestUtils.requestWithParams("/app/auth/mobileCheck.vpage", param, MobileCheckInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, JSONObject> upgradePetResource() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/pet/resource/upgrade.vpage", param, null, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * All four strings are sent unchanged. This method does not compare mobile with confirmMobile.
     */
    public RespBody<XueError, Object> checkMobileCorrect(String curMobile, String mobile, String confirmMobile, String correctToken) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("curMobile", curMobile);
        param.put("mobile", mobile);
        param.put("confirmMobile", confirmMobile);
        param.put("correctToken", correctToken);
        return RequestUtils.requestWithParams("/app/auth/check-mobile.vpage", param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * dateTime goes out under the key lastMessageDate.
     */
    public RespBody markMessageRead(String messageId, String dateTime) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("messageId", messageId);
        param.put("lastMessageDate", dateTime);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/msg/readMessage.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    /**
     * Runs the encrypt-flag step on the sid before posting, as the profile calls do.
     */
    public RespBody<XueError, CheckStudentInfo> checkStudentSid(long platformSid) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("platformSid", platformSid);
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams("/app/auth/signup/checksid.vpage", param, CheckStudentInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, Object> saveUserRefLocation(String userRefLocation, int locationIncrSeaStar) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("userRefLocation", userRefLocation);
        param.put("locationIncrSeaStar", locationIncrSeaStar);
        return RequestUtils.requestWithParams("/app/user/saveUserRefLocation.vpage", param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, CheckSmsInfo> checkSmsCaptcha(String mobile, String smsCaptcha, String smsSource) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        param.put("smsCaptcha", smsCaptcha);
        if (!TextUtils.isEmpty(smsSource)) {
            param.put("smsSource", smsSource);
        }
        return RequestUtils.requestWithParams("/app/captcha/check-sms.vpage", param, CheckSmsInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * school is dereferenced for every field, so a null school throws before any request is made.
     * The countyCode key gets countyCode when positive, otherwise regionCode: countyCode 0 with
     * regionCode 5 sends 5. getNearSchools uses the opposite preference.
     */
    public RespBody<XueError, SaveSchoolResponse> saveSchool(Schools.School school) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("schoolId", school.id);
        param.put("schoolName", school.cname);
        param.put("shortName", school.shortName);
        param.put("countyCode", school.countyCode > 0 ? (long) school.countyCode : school.regionCode);
        // An empty or null source falls back to the literal appPersonalInfo.
        param.put("source", !TextUtils.isEmpty(school.source) ? school.source : "appPersonalInfo");
        param.put("syncLocation", school.syncLocation);
        return RequestUtils.requestWithParams("/app/user/saveSchool.vpage", param, SaveSchoolResponse.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, ChooseChildData> chooseChild(long studentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("studentId", studentId);
        return RequestUtils.requestWithParams("/app/auth/choosechild.vpage", param, ChooseChildData.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Returns the raw JSON via toRespBody, the same as checkImageCaptcha.
     */
    public RespBody<XueError, JSONObject> sendSmsCaptcha(String mobile, String type) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        param.put("type", type);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/captcha/sms.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    /**
     * Sends eight device and app values as given. The booleans are autoboxed to Boolean, which is
     * Serializable, so they fit the typed map.
     */
    public RespBody<XueError, Object> uploadAppInfo(String loginDevice, String
            osVersion, String appVersion, boolean bluetoothPermission, boolean bluetoothEnabled
            , boolean locationPermission, boolean locationEnabled, boolean powerSaving) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("loginDevice", loginDevice);
        param.put("osVersion", osVersion);
        param.put("appVersion", appVersion);
        param.put("bluetoothPermission", bluetoothPermission);
        param.put("bluetoothEnabled", bluetoothEnabled);
        param.put("locationPermission", locationPermission);
        param.put("locationEnabled", locationEnabled);
        param.put("powerSaving", powerSaving);
        return RequestUtils.requestWithParams("/app/user/app-info.vpage", param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, LoginInfo> signUp(String mobile, long platformSid) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        param.put("platformSid", platformSid);
        // channelId comes from UmengHelper at call time, just as in loginByToken.
        param.put("channelId", UmengHelper.getUmengChannel());
        return RequestUtils.requestWithParams("/app/auth/signup.vpage", param, LoginInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, ImageTokenInfo> getImageCaptcha() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/captcha/img.vpage", param, ImageTokenInfo.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Posts the mobile and SMS code and parses the reply as RegEntryInfo.
     */
    public RespBody<XueError, RegEntryInfo> checkSignupEntry(String mobile, String smsCaptcha) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        param.put("smsCaptcha", smsCaptcha);
        return RequestUtils.requestWithParams("/app/auth/signup/entry.vpage", param, RegEntryInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, SettingConigResponse> getAppSetting() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/common/app-setting.vpage", param, SettingConigResponse.class, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody<XueError, StudyCourseDetailEnterPrepareData> getSchoolReadiness(long courseSegmentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("courseSegmentId", courseSegmentId);
        return RequestUtils.requestWithParams("/app/my/course/schoolReadiness.vpage", param, StudyCourseDetailEnterPrepareData.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, SettingUpdateMobileResponse>
    getShowChangeMobile() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        return RequestUtils.requestWithParams("/app/common/show-change-mobile.vpage", param, SettingUpdateMobileResponse.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Returns the raw JSON via toRespBody.
     */
    public RespBody cancelOpenCourse(long productId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("productId", productId);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/index/open-course/cancel.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    public RespBody<XueError, RespGenerateLink> generateAliLink(String payOrderId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("payOrderId", payOrderId);
        return RequestUtils.requestWithParams("/app/pay/ali/generateLink.vpage", param, RespGenerateLink.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * The id goes out as relationId. jxlCheckMaterialStatus uses a different key, relativeId, and
     * a different path.
     */
    public RespBody updateMaterial(String relationId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("relationId", relationId);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/my/course/material/update.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return toRespBody(pair);
    }

    /**
     * Same request shape as getPlaybackInfo, but on a different path and without the cookie check.
     */
    public RespBody checkPlayUrl(long clazzRoomId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("clazzRoomId", clazzRoomId);
        Pair<XueError, JSONObject> pair = RequestUtils.requestForJson("/app/msg/checkPlayUrl.vpage", param, HttpMethod.HTTP_METHOD_POST);
        return new RespBody(pair.second, pair.first);
    }

    /**
     * Two parameter names differ from their wire keys: oldPhoneToken is sent as oldMobileToken and
     * mobile as newMobile.
     */
    public RespBody<XueError, LoginInfo> updateMobile(String smsCaptcha,
                                                      String smsSource, String oldMobile, String oldPhoneToken, String mobile) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("smsCaptcha", smsCaptcha);
        param.put("smsSource", smsSource);
        param.put("oldMobile", oldMobile);
        param.put("oldMobileToken", oldPhoneToken);
        param.put("newMobile", mobile);
        return RequestUtils.requestWithParams("/app/auth/update-mobile.vpage", param, LoginInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * The map holds nothing but what the encrypt-flag step adds.
     */
    public RespBody<XueError, RespChooseChildList> getChooseChildList() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams("/app/auth/tochoosechild.vpage", param, RespChooseChildList.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * The password goes out under the short key pwd.
     */
    public RespBody<XueError, LoginInfo> updatePassword(String mobile, String password, String correctToken, String type) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("mobile", mobile);
        param.put("pwd", password);
        param.put("correctToken", correctToken);
        param.put("type", type);
        return RequestUtils.requestWithParams("/app/auth/pwd/update.vpage", param, LoginInfo.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Keyed by courseId. getAllCourseMaterials below is keyed by courseSegmentId and returns a
     * different model.
     */
    public RespBody<XueError, StudyCourseMaterialV2> getCourseMaterials(long courseId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("courseId", courseId);
        return RequestUtils.requestWithParams("/app/my/course/material/list.vpage", param, StudyCourseMaterialV2.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Returns nothing. The only outcome is a possible write to shared preferences, so callers
     * cannot tell whether the request failed.
     */
    @WorkerThread
    public void loadSessionKey() {
        HashMap<String, Serializable> params = new HashMap<>();
        Pair<XueError, JSONObject> sessionKeyPair = RequestUtils.requestForJson("/app/auth/sessionkey.vpage", params, HttpMethod.HTTP_METHOD_GET);
        // Only the JSON half of the pair is read; the XueError half is not inspected. A failed
        // request and a reply without the field both leave storage as it was.
        if (sessionKeyPair.second != null && sessionKeyPair.second.has("sessionKey")) { //没有sessionKey时保留原有的key
            SharedPreferencesManager.putString("shared_preferences_set", "login_session_key", sessionKeyPair.second.optString("sessionKey"));
        }
    }

    public RespBody<XueError, StudyCourseMaterialV2_2_4> getAllCourseMaterials(long courseSegmentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("courseSegmentId", courseSegmentId);
        return RequestUtils.requestWithParams("/app/my/course/all/material/list.vpage", param, StudyCourseMaterialV2_2_4.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * The caller's map is passed on without copying, first to the encrypt-flag step and then to
     * the request.
     */
    public RespBody<XueError, UserInfoData> updateProfile(HashMap<String, Serializable> param) {
        SensitiveDataUtil.addEncryptFlag(param);
        return RequestUtils.requestWithParams(profilePath, param, UserInfoData.class, HttpMethod.HTTP_METHOD_POST);
    }

    public RespBody<XueError, CustomerServerInfo> getCustomerServiceUrl(int pageSourceType, int entranceType) {
        // The map is raw-typed here, though every value put is Serializable. clientType is fixed
        // at 2, and appVersion is read from the running app each call.
        HashMap param = new HashMap<>();
        param.put("pageSourceType", pageSourceType);
        param.put("entranceType", entranceType);
        param.put("clientType", 2);
        param.put("appVersion", Utils.getVersionName(SybeNorApp.getInstance()));
        // Unlike every other call in this class, it builds a full URL from AppConfig.BASE_URL,
        // uses a path outside /app/, and goes through doRequest with a trailing false flag.
        return RequestUtils.doRequest(app.urls.AppConfig.BASE_URL + "/m/onlineCustomServiceUrl.vpage", param, CustomerServerInfo.class, HttpMethod.HTTP_METHOD_POST, false);
    }

    public RespBody<XueError, UserInfoLimitResponseData> getProfileUpdateLimit(int type) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("type", type);
        return RequestUtils.requestWithParams("/app/user/canUpdateProfile.vpage", param, UserInfoLimitResponseData.class, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody getHomeworkInfo(long teamId, long lessonSegmentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("teamId", teamId);
        param.put("lessonSegmentId", lessonSegmentId);
        return RequestUtils.requestWithParams("/app/study/lesson/homework/info.vpage", param, StudyHomeworkInfo.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * The registration argument is sent under registrationId, and the request is a GET.
     */
    public RespBody<XueError, JpushTagInfo> bindJpushTag(String token, String registration) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("token", token);
        param.put("registrationId", registration);
        return RequestUtils.requestWithParams("/app/user/jpush-tag.vpage", param, JpushTagInfo.class, HttpMethod.HTTP_METHOD_GET);
    }

    public RespBody<XueError, StudyLatestMsgInfoV2> getLatestStudyMsg() {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        // containPeiuCourse is always sent as true.
        param.put("containPeiuCourse", true);
        return RequestUtils.requestWithParams("/app/study/lesson/start/msg.vpage", param, StudyLatestMsgInfoV2.class, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Tells the server a material was opened (the lists then show it read). This is a blocking
     * network call.
     */
    public RespBody<XueError, Object> jxlCheckMaterialStatus(String relativeId) {
        // The id goes out under relativeId.
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("relativeId", relativeId);
        return RequestUtils.requestWithParams("/app/my/course/material/read.vpage", param, Object.class, HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * Returns the same StudyCourseMaterialV2 model as getCourseMaterials, so callers can share one
     * parsing path. Here the lesson is picked by a string scheduleId plus a numeric
     * lessonSegmentId.
     */
    public RespBody<XueError, StudyCourseMaterialV2> getLessonMaterials(String scheduleId, long lessonSegmentId) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put("scheduleId", scheduleId);
        param.put("lessonSegmentId", lessonSegmentId);
        return RequestUtils.requestWithParams("/app/my/course/lesson/material/list.vpage", param, StudyCourseMaterialV2.class, HttpMethod.HTTP_METHOD_POST);
    }
}
