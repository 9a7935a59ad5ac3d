/*
 * Static wrappers for the course-home server endpoints: each method puts its arguments into a
 * fresh HashMap of Serializable values under the server's query names, then hands the path, map,
 * expected response class and GET or POST to RequestUtils. Most return that RespBody unchanged. A
 * few reshape it: the two season-list methods turn a CourseListResponse_2_0 into a SeasonListBody
 * with a next-page token, getPublicCourses does the same into a ListRespBody and marks each course
 * free, and getLiteracyCourses parses the raw text result into a list. getSubjectCourses and the
 * list builders also fill display labels in place through DealGradeUtil. The class keeps no state,
 * so no call depends on another having run first.
 */
package course;

import android.text.TextUtils;

import com.sybelio.network.HttpUtils;
import com.sybenor.sybenor.alert.body.PushAdResponse;
import com.sybenor.sybenor.course.alert.LivingEntranceCheckRespBody;
import com.sybenor.sybenor.course.allstudy.CourseAllStudyBody;
import com.sybenor.sybenor.course.body.CourseLiteracyCourseData;
import com.sybenor.sybenor.course.body.GradeListResponse;
import com.sybenor.sybenor.course.body.PreLoadKeyResponse;
import com.sybenor.sybenor.course.body.SelectTabResp;
import com.sybenor.sybenor.course.config.DicConfigResponse;
import com.sybenor.sybenor.course.config.UserTagResponse;
import com.sybenor.sybenor.course.freevideo.FreeVideoCourseResponse;
import com.sybenor.sybenor.course.jingang.MainKingKongADResponse;
import com.sybenor.sybenor.course.jingang.ParentConfigResponse;
import com.sybenor.sybenor.course.jingang.ParentUserTypeResponse;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.course.list.body.CouponDialogShowResponse;
import com.sybenor.sybenor.course.list.body.CourseListResponse_2_0;
import com.sybenor.sybenor.course.list.body.CourseTopicResponse;
import com.sybenor.sybenor.course.list.body.DiscountResponseBody;
import com.sybenor.sybenor.course.list.body.ExperienceCourseResponse;
import com.sybenor.sybenor.course.list.body.ExperienceLiveResponse;
import com.sybenor.sybenor.course.list.body.ExperiencePlayBackResponse;
import com.sybenor.sybenor.course.list.body.ValueBoxResponse;
import com.sybenor.sybenor.course.list.drainage_skill_course.DrainageSkillResponse;
import com.sybenor.sybenor.course.list.drainage_skill_course.OrderDrainageSkillResponse;
import com.sybenor.sybenor.course.list.recommend.HotSigUpResponse;
import com.sybenor.sybenor.course.list.recommend.NewUserResponse;
import com.sybenor.sybenor.course.list.recommend.OriginalrenewalDataResponse;
import com.sybenor.sybenor.course.list.recommend.ResubmitResponse;
import com.sybenor.sybenor.course.list.season_course.SeasonClassResponse;
import com.sybenor.sybenor.course.list.season_course.SeasonListBody;
import com.sybenor.sybenor.course.masterknack.MasterKnackResponseBody;
import com.sybenor.sybenor.course.masterlesson.MasterLessonsResponse;
import com.sybenor.sybenor.course.more_list.body.GradeListByScreenResponse;
import com.sybenor.sybenor.course.newuserpreferential.NewUserPreferentialResponse;
import com.sybenor.sybenor.course.shoppingcar.ShoppingCarCheckRespBody;
import com.sybenor.sybenor.course.special.SpecialCourseResponse;
import com.sybenor.sybenor.course.trial.TrialCourseResponse;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.request.RequestUtils;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.ListRespBody;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.request.body.RespListBody;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmStatic;

/**
 * Holds no fields, so calls may run in any order and share nothing but the RequestUtils they call
 * into.
 */
public final class CourseApi {

    /**
     * 获取低价用户首页
     **/
    public static RespBody<XueError, HotSigUpResponse> getLowPriceUserHome(final String userType, final String grade) {
        // A new map per call; values must be Serializable, so primitives such as page numbers and
        // codes are boxed when put.
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("userType", userType);
        paramsMap.put("grade", grade);
        // The RespBody from RequestUtils is passed straight back, with any XueError left in it for
        // the caller to check.
        return RequestUtils.requestWithParams("/app/index/for-low-price-user.vpage", paramsMap,
                HotSigUpResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取付费用户首页
     **/
    @Deprecated
    public static RespBody<XueError, ResubmitResponse> getPayingUserHome(final String userType, final String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("userType", userType);
        paramsMap.put("grade", grade);
        // Same userType and grade parameters as the low-price home, differing only in path and
        // response type.
        return RequestUtils.requestWithParams("/app/index/for-paying-user.vpage", paramsMap,
                ResubmitResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取季节班 班期
     *
     * grade 年级
     **/
    public static RespBody<XueError, SeasonClassResponse> getSeasons(final String grade,
                                                                     final long provinceCode, final long cityCode) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        // The two area codes are longs here and are stored boxed as Long values.
        paramsMap.put("provinceCode", provinceCode);
        paramsMap.put("cityCode", cityCode);
        return RequestUtils.requestWithParams("/app/index/seasons.vpage", paramsMap,
                SeasonClassResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /***
     * 季节班课程列表
     */
    public static SeasonListBody getSeasonCourses(String grade, String season,
                                                  int cityCode, int page) {
        // cityCode is an int and no province code or page size is sent, unlike
        // getSeasonCourseList.
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("season", season);
        paramsMap.put("page", page);
        paramsMap.put("cityCode", cityCode);
        paramsMap.put("grade", grade);
        // The server reply is read as a generic course list and reshaped below into the paging
        // body the season screen uses.
        RespBody<XueError, CourseListResponse_2_0> respBody = RequestUtils.requestWithParams(
                "/app/index/omoSmallClassSeason.vpage", paramsMap, CourseListResponse_2_0.class,
                HttpUtils.HttpMethod.HTTP_METHOD_GET);
        // Starts empty; its fields are filled only from a response with no error.
        SeasonListBody result = new SeasonListBody();
        // An error wins over any result: only error is copied, and url, list and token keep their
        // defaults.
        if (respBody.error != null) {
            result.error = respBody.error;
            return result;
        }
        // A null result gives back an empty body with hasMore at its default.
        if (respBody.result != null) {
            result.url = respBody.result.url;
            // Items are taken only when the server's size is positive; labels are filled on the
            // items in place before they are copied into mList.
            if (respBody.result.courses != null && respBody.result.courses.size > 0) {
                DealGradeUtil.fillLabels(respBody.result.courses.content);
                result.result.mList.addAll(respBody.result.courses.content);
            }
            // The token for the next call is the request page plus one as text, e.g. page 2 with
            // last false gives "3"; on the last page no token is set.
            if (respBody.result.courses != null && !respBody.result.courses.last) {
                result.result.mLastToken = String.valueOf(page + 1);
            }
            // hasMore mirrors the server's last flag, inverted, and is false without courses.
            result.hasMore = respBody.result.courses != null && !respBody.result.courses.last;
        }
        return result;
    }

    /**
     * 获取季节班 班期
     *
     * grade 年级
     **/
    public static RespBody<XueError, SeasonClassResponse> getSmallClassSeasons(final String grade) {
        // Unlike getSeasons, only the grade is sent, with no area codes.
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/omoSmallClassSeasons.vpage", paramsMap,
                SeasonClassResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取专题数据
     *
     * @param page       分页的第几页
     * @param pageSize   分页大小
     */
    public static RespBody<XueError, CourseTopicResponse> getSpecialTopics(String grade, int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // A negative page or pageSize leaves that key out of the request; e.g. getSpecialTopics(g,
        // -1, 20) sends only size and grade.
        if (page >= 0) {
            paramsMap.put("page", page);
        }
        if (pageSize >= 0) {
            paramsMap.put("size", pageSize);
        }
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams(
                "/app/index/special.vpage", paramsMap, CourseTopicResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取其他同学正在学习的课程
     **/
    public static RespBody<XueError, CourseAllStudyBody> getOtherPeopleLearning() {
        // Takes no params, so requestWithClass is used with just the path, response class and
        // POST.
        return RequestUtils.requestWithClass("/app/index/otherPeopleLearning.vpage", CourseAllStudyBody.class,
                HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    /**
     * 同步课程配置
     **/
    public static RespBody<XueError, TrialCourseResponse> getSynchronousCourseConfig(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/common/synchronousCourseConfig.vpage", paramsMap,
                TrialCourseResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取打标keys：不发起请求，直接返回失败结果
     */
    public static RespBody<XueError, UserTagResponse> getUserTagConfig() {
        return new RespBody<>(null, new XueError(), false);
    }

    /**
     * 家长端用户类型
     **/
    @JvmStatic
    public static RespBody<XueError, ParentUserTypeResponse> getParentUserType() {
        return RequestUtils.requestWithClass("/app/index/userType.vpage", ParentUserTypeResponse.class,
                HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 公开课价值球
     *
     * @param gradeLevel 年级
     * @param page       页码
     * @param pageSize   页大小
     */
    public static RespBody<XueError, ValueBoxResponse> getJointValueBoxes(String gradeLevel, String subject,
                                                                          int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // page and size are checked on their own; subject goes out only when non-empty, and
        // TextUtils.isEmpty treats null and "" alike.
        if (page >= 0) {
            paramsMap.put("page", page);
        }
        if (pageSize >= 0) {
            paramsMap.put("size", pageSize);
        }
        if (!TextUtils.isEmpty(subject)) {
            paramsMap.put("subject", subject);
        }
        paramsMap.put("grade", gradeLevel);
        return RequestUtils.requestWithParams("/app/index/joint.vpage", paramsMap,
                ValueBoxResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Same endpoint as getJointValueBoxes, adding an optional bookVersion key.
     */
    public static RespBody<XueError, ValueBoxResponse> getJointValueBoxesByBook(String gradeLevel, String subject,
                                                                                String bookVersion, int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // Here size rides on the page check: with page -1 neither key is sent whatever pageSize
        // is, and with page 0 size is sent even when it is negative.
        if (page >= 0) {
            paramsMap.put("page", page);
            paramsMap.put("size", pageSize);
        }
        paramsMap.put("grade", gradeLevel);
        if (!TextUtils.isEmpty(subject)) {
            paramsMap.put("subject", subject);
        }
        if (!TextUtils.isEmpty(bookVersion)) {
            paramsMap.put("bookVersion", bookVersion);
        }
        return RequestUtils.requestWithParams("/app/index/joint.vpage", paramsMap,
                ValueBoxResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 公开课内新人专享
     */
    public static RespBody<XueError, NewUserPreferentialResponse> getNewUserPreferential(String currGrade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", currGrade);
        return RequestUtils.requestWithParams("/app/index/v2/newUserPreferential.vpage",
                paramsMap, NewUserPreferentialResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取选择tab配置
     */
    public static RespBody<XueError, SelectTabResp> getSelectTab() {
        return RequestUtils.requestWithClass("/app/index/selectTab.vpage", SelectTabResp.class,
                HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static RespBody<XueError, OrderDrainageSkillResponse> createUserOrder(String onSaleType,
                                                                                 String productType,
                                                                                 String yqsource,
                                                                                 boolean upgrade,
                                                                                 String productInfo) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // isJzt is sent as false on every order.
        paramsMap.put("isJzt", false);
        paramsMap.put("onSaleType", onSaleType);
        paramsMap.put("productType", productType);
        // yqsource is dropped when null or empty; productInfo and the other strings go into the
        // map as given, null included.
        if (!TextUtils.isEmpty(yqsource)) {
            paramsMap.put("yqsource", yqsource);
        }
        paramsMap.put("upgrade", upgrade);
        paramsMap.put("productInfo", productInfo);
        // Orders are created with POST.
        return RequestUtils.requestWithParams("/app/order/v2/createuserorder.vpage",
                paramsMap, OrderDrainageSkillResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static RespBody<XueError, ParentConfigResponse> getParentConfig() {
        // No params are sent; an empty map goes through requestWithParams rather than
        // requestWithClass.
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        return RequestUtils.requestWithParams("/app/common/parent/config.vpage", paramsMap,
                ParentConfigResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, LivingEntranceCheckRespBody> getFreeLiveEntrance(String grade) {
        final HashMap<String, Serializable> paramsMap = new HashMap<>();
        // The grade goes out under the key currGrade, not grade.
        paramsMap.put("currGrade", grade);
        return RequestUtils.requestWithParams("/app/freeLive/index.vpage", paramsMap,
                LivingEntranceCheckRespBody.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, ShoppingCarCheckRespBody> getShoppingCarCheck() {
        return RequestUtils.requestWithClass("/app/index/shopping-cart.vpage", ShoppingCarCheckRespBody.class,
                HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取体验课直播进入参数
     *
     * @param experienceCourseId
     */
    public static RespBody<XueError, ExperienceLiveResponse> getExperienceLiveEnterParams(long experienceCourseId, int firstPage) {
        // Same two params as getExperiencePlayback, but this one uses GET while playback uses
        // POST.
        final HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("experienceCourseId", experienceCourseId);
        paramsMap.put("firstPage", firstPage);
        return RequestUtils.requestWithParams("/app/course/experience/17live/enterparams.vpage", paramsMap,
                ExperienceLiveResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, ExperiencePlayBackResponse> getExperiencePlayback(long experienceCourseId, int firstPage) {
        final HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("experienceCourseId", experienceCourseId);
        paramsMap.put("firstPage", firstPage);
        return RequestUtils.requestWithParams("/app/course/experience/playback.vpage", paramsMap,
                ExperiencePlayBackResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static RespBody<XueError, GradeListResponse> getGradeList() {
        return RequestUtils.requestWithClass("/app/user/common.vpage", GradeListResponse.class,
                HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static RespBody<XueError, DicConfigResponse> getDicConfig(String mdString) {
        final HashMap<String, Serializable> paramsMap = new HashMap<>();
        // The md5 key is added only for a non-empty mdString; otherwise the request carries no
        // params at all.
        if (!TextUtils.isEmpty(mdString)) {
            paramsMap.put("md5", mdString);
        }
        return RequestUtils.requestWithParams("/app/common/config.vpage",
                paramsMap, DicConfigResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, CouponDialogShowResponse> getCouponDialog() {
        return RequestUtils.requestWithClass(
                "/app/index/coupon.vpage", CouponDialogShowResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static SeasonListBody getSeasonCourseList(final String season, final String grade, final long provinceCode,
                                                     final long cityCode, int page, final int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("season", season);
        paramsMap.put("page", page);
        paramsMap.put("size", pageSize);
        paramsMap.put("grade", grade);
        paramsMap.put("provinceCode", provinceCode);
        paramsMap.put("cityCode", cityCode);
        // localCourse and querySingleSubject are sent as true on every call of this list.
        paramsMap.put("localCourse", true);
        paramsMap.put("querySingleSubject", true);
        RespBody<XueError, CourseListResponse_2_0> respBody = RequestUtils.requestWithParams("/app/index/season.vpage",
                paramsMap, CourseListResponse_2_0.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
        SeasonListBody seasonListBody = new SeasonListBody();
        // From here the flow matches getSeasonCourses: error first, then url, labelled items and
        // the page-plus-one token.
        if (respBody.error != null) {
            seasonListBody.error = respBody.error;
            return seasonListBody;
        }
        if (respBody.result != null) {
            seasonListBody.url = respBody.result.url;
            if (respBody.result.courses != null && respBody.result.courses.size > 0) {
                DealGradeUtil.fillLabels(respBody.result.courses.content);
                seasonListBody.result.mList.addAll(respBody.result.courses.content);
            }
            if (respBody.result.courses != null && !respBody.result.courses.last) {
                seasonListBody.result.mLastToken = String.valueOf(page + 1);
            }
            // hasMore is true only when a course page exists and is not the last, which is also
            // exactly when a token was set.
            seasonListBody.hasMore = respBody.result.courses != null && !respBody.result.courses.last;
        }
        return seasonListBody;
    }

    public static RespBody<XueError, CourseListResponse_2_0> getSubjectCourses(String grade, String subject, String couponCode,
                                                                               int provinceCode, int cityCode,
                                                                               int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("size", pageSize);
        paramsMap.put("grade", grade);
        paramsMap.put("subject", subject);
        paramsMap.put("provinceCode", provinceCode);
        paramsMap.put("cityCode", cityCode);
        // localCourse is fixed to true; couponCode is sent only when non-empty.
        paramsMap.put("localCourse", true);
        if (!TextUtils.isEmpty(couponCode)) {
            paramsMap.put("couponCode", couponCode);
        }
        RespBody<XueError, CourseListResponse_2_0> respBody = RequestUtils.requestWithParams("/app/index/subject.vpage",
                paramsMap, CourseListResponse_2_0.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
        // Labels are filled in place on the response items before it is returned; a missing
        // result, course page or content list leaves the body as received, and an error passes
        // through untouched.
        if (respBody.result != null && respBody.result.courses != null
                && respBody.result.courses.content != null) {
            DealGradeUtil.fillLabels(respBody.result.courses.content);
        }
        return respBody;
    }

    public static RespBody<XueError, DiscountResponseBody> getExtensionDiscounts(String gradeLevel, int page, int pageSize) {
        // Empty subject and bookVersion fail the isEmpty checks, so neither key is sent; e.g. (g,
        // 0, 10) sends page 0, size 10 and grade.
        return getExtensionDiscountsByBook(gradeLevel, "", "", page, pageSize);
    }

    /**
     * 优惠折扣的课程列表
     */
    public static RespBody<XueError, DiscountResponseBody> getExtensionDiscountsByBook(String gradeLevel, String subject,
                                                                                       String bookVersion, int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // As in getJointValueBoxesByBook, size is sent only together with a non-negative page.
        if (page >= 0) {
            paramsMap.put("page", page);
            paramsMap.put("size", pageSize);
        }
        paramsMap.put("grade", gradeLevel);
        if (!TextUtils.isEmpty(subject)) {
            paramsMap.put("subject", subject);
        }
        if (!TextUtils.isEmpty(bookVersion)) {
            paramsMap.put("bookVersion", bookVersion);
        }
        return RequestUtils.requestWithParams("/app/index/extension.vpage", paramsMap,
                DiscountResponseBody.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, DrainageSkillResponse> getDrainageSkill(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/v2/drainage-dazhao.vpage",
                paramsMap, DrainageSkillResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, ExperienceCourseResponse> getFirstExperienceCourses(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/course/experience/first.vpage", paramsMap,
                ExperienceCourseResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, MasterLessonsResponse> getNewUserCourses(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/forNewUserCourse.vpage", paramsMap,
                MasterLessonsResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, NewUserResponse> getHighlyRecommendedCourses(String grade, String subject, String bookVersion) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        // subject and bookVersion are each optional and left out when null or empty.
        if (!TextUtils.isEmpty(subject)) {
            paramsMap.put("subject", subject);
        }
        if (!TextUtils.isEmpty(bookVersion)) {
            paramsMap.put("bookVersion", bookVersion);
        }
        return RequestUtils.requestWithParams("/app/index/highly-recommended-courses.vpage", paramsMap,
                NewUserResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, FreeVideoCourseResponse> getFreeVideoCourses(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/v2/freeVideos.vpage", paramsMap,
                FreeVideoCourseResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, GradeListByScreenResponse> getGradeListByScreen(String source) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // source is left out when null or empty, giving a request with no params.
        if (!TextUtils.isEmpty(source)) {
            paramsMap.put("source", source);
        }
        return RequestUtils.requestWithParams("/app/index/gradelist.vpage", paramsMap,
                GradeListByScreenResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, String> getLiteracyClassPic() {
        // The body is read as a plain String rather than a typed response.
        return RequestUtils.requestWithParams("/app/common/literacyClassPic.vpage", new HashMap<>(),
                String.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespListBody<XueError, CourseLiteracyCourseData> getLiteracyCourses(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // liveType is fixed, and the grade goes out under the key currGrade.
        paramsMap.put("liveType", "SERIES_OF_LIVE_LECTURES");
        paramsMap.put("currGrade", grade);
        // No response class is given and the body is typed String, so the result is the raw
        // response text.
        RespBody<XueError, String> respBody = RequestUtils.requestWithParams("/app/literacy/content/list.vpage",
                paramsMap, null, HttpUtils.HttpMethod.HTTP_METHOD_GET);
        // result, error and success flag are copied across as received, then the same text is
        // parsed into the list; the parse runs whether or not an error came back.
        RespListBody<XueError, CourseLiteracyCourseData> listBody = new RespListBody<>();
        listBody.result = respBody.result;
        listBody.error = respBody.error;
        listBody.success = respBody.success;
        java.util.ArrayList<CourseLiteracyCourseData> list = CourseLiteracyCourseData.CourseLiteracyResponseJsonToList(respBody.result);
        listBody.setListResult(list);
        return listBody;

    }

    public static RespBody<XueError, MainKingKongADResponse> getServerTimeAds(String grade) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/v2/serverTimeAds.vpage", paramsMap,
                MainKingKongADResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, PushAdResponse> getMarketPush() {
        return RequestUtils.requestWithClass(
                "/app/user/marketPush.vpage", PushAdResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, MasterKnackResponseBody> getMasterKnacks(int size, String grade) {
        final HashMap<String, Serializable> paramsMap = new HashMap<>();
        // size is sent as given, with no negative check, and the request uses POST.
        paramsMap.put("size", size);
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/masterKnack.vpage", paramsMap, MasterKnackResponseBody.class,
                HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static RespBody<XueError, SpecialCourseResponse> getSpecialProjects(String grade, int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // With a negative page neither page nor size is sent; grade is always included.
        if (page >= 0) {
            paramsMap.put("page", page);
            paramsMap.put("size", pageSize);
        }
        paramsMap.put("grade", grade);
        return RequestUtils.requestWithParams("/app/index/v2/specialProject.vpage", paramsMap,
                SpecialCourseResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * 获取原续费用户的基础数据接口
     */
    public static RespBody<XueError, OriginalrenewalDataResponse> getOriginalRenewalData() {
        return RequestUtils.requestWithClass("/app/index/for-original-renewal-data.vpage",
                OriginalrenewalDataResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

    public static RespBody<XueError, PreLoadKeyResponse> getHighLightInfo() {
        return RequestUtils.requestWithClass(
                "/app/index/highLightInfo.vpage", PreLoadKeyResponse.class, HttpUtils.HttpMethod.HTTP_METHOD_POST);
    }

    public static ListRespBody getPublicCourses(String couponCode, String currGrade, int page, int pageSize) {
        HashMap<String, Serializable> paramsMap = new HashMap<>();
        // page and size are always sent here; couponCode only when non-empty.
        paramsMap.put("page", page);
        paramsMap.put("size", pageSize);
        if (!TextUtils.isEmpty(couponCode)) {
            paramsMap.put("couponCode", couponCode);
        }
        paramsMap.put("grade", currGrade);
        RespBody<XueError, CourseListResponse_2_0> respBody = RequestUtils.requestWithParams("/app/index/public.vpage",
                paramsMap, CourseListResponse_2_0.class, HttpUtils.HttpMethod.HTTP_METHOD_GET);
        // Built with Object type arguments and returned through the raw ListRespBody type.
        ListRespBody<Object, Object> seasonListBody = new ListRespBody<>();
        // On error only the error is copied and the list stays empty.
        if (respBody.error != null) {
            seasonListBody.error = respBody.error;
            return seasonListBody;
        }
        // A missing result, course page or content list returns an empty body with no token.
        if (respBody.result != null && respBody.result.courses != null
                && respBody.result.courses.content != null) {
            // Public-course labels are used rather than the regular ones, then every item is
            // flagged freeCourse before being copied into mList.
            DealGradeUtil.fillPublicCourseLabels(respBody.result.courses.content);
            for (CommonCourseBean commonCourseBean : respBody.result.courses.content
            ) {
                commonCourseBean.freeCourse = true;
            }
            seasonListBody.result.mList.addAll(respBody.result.courses.content);

            // Next token is page plus one as text, e.g. page 0 with last false gives "1"; unlike
            // the season lists, no hasMore or url is set here.
            if (!respBody.result.courses.last) {
                seasonListBody.result.mLastToken = String.valueOf(page + 1);
            }
        }
        return seasonListBody;
    }

}
