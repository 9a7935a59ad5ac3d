/*
 * Connects the pen SDK to the host app and its Flutter screens through one shared singleton.
 * Building the instance registers it with YQPenSDKProxy, so the SDK calls back here for the user
 * id, host, target ids and upload state. Navigation, Flutter messages, statistics and user lookups
 * are forwarded to a host-supplied YQPenInterface. When no host delegate is set, some calls fall
 * back to a built-in YQPenInterfaceImpl and others silently do nothing, so the host should call
 * setYqPenInterface before relying on them. The class also holds per-session pen state: the last
 * resolved user, RFID students, card rules and MACs to auto-connect. That state is filled by
 * OkHttp requests whose callbacks run asynchronously and guard the shared lists with their own
 * monitors.
 */
package com.sybelio.yqpen;

import android.content.Context;
import android.content.Intent;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.YQPenSDKInterface;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.common.YQPenUtil;
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.bean.YQPenCardRules;
import com.sybelio.yqpen.bean.YQPenInfo4Flutter;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.cache.YQPenUploadListener;
import com.sybelio.yqpen.common.UserUtils;
import com.sybelio.yqpen.common.YQPenConstant;
import com.sybelio.yqpen.delegate.YQPenInterface;
import com.sybelio.yqpen.delegate.YQPenInterfaceImpl;
import com.sybelio.yqpen.delegate.YQPenUserGetInterface;
import com.sybelio.yqpen.mark.YQPenMarkProxy;
import com.sybelio.yqpen.ui.YQPenUploadTipsDialogActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the SDK's callback interface, so this object answers the SDK's questions and also
 * serves as the app-side entry point for pen features.
 */
public class YQPenProxy implements YQPenSDKInterface {
    private final String TAG = "YQPenProxy_PG";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile YQPenProxy sInstance;
    /**
     * Static, so it is shared by every instance; the getter never hands out null, even if this
     * field is null.
     */
    private static List<String> currentFileList = new ArrayList<>();

    /**
     * Method names sent to Flutter through notifyFlutterWithParam; the Flutter side must match
     * these strings exactly.
     */
    public static final String FLUTTER_COMMAND_PEN_CHANGE = "notify_pen_state";
    public static final String FLUTTER_COMMAND_USER_CHANGE = "switch_student_info";
    public static final String FLUTTER_COMMAND_PAGE_CHANGE = "notify_page_change";
    public static final String FLUTTER_COMMAND_POINT_ADD = "bbp_addPoint";
    public static final String FLUTTER_COMMAND_POINT_ADD_BYTES = "bbp_addPoint_BYTES";

    public static final String FLUTTER_COMMAND_CLEAR_QUESTION_TIME = "clear_question_time";

    /**
     * Routes passed to the host delegate's launchFlutterPageWitParam to open a specific Flutter
     * page.
     */
    public static final String ROUTE_NATIVE_TEACHER_BBPEN_DRAW = "flutter://teacher_bbpen_draw"; // 画图页面
    public static final String ROUTE_NATIVE_TEACHER_BBPEN_DRAW_DEBUG = "flutter://teacher_bbpen_draw_debug"; // 画图调试页面
    public static final String ROUTE_NATIVE_PEN_DETAIL = "flutter://bpen_detail_page"; //  笔信息页面


    public static List<String> getCurrentFileList() {
        return currentFileList == null ? new ArrayList<>() : currentFileList;
    }

    /**
     * Double-checked locking: the unsynchronised first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static YQPenProxy getInstance() {
        if (sInstance == null) {
            synchronized (YQPenProxy.class) {
                if (sInstance == null) {
                    sInstance = new YQPenProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each construction calls setSdkInterface with the new instance, so the SDK calls back into
     * whichever object is built here.
     */
    public YQPenProxy() {
        YQPenSDKProxy.getInstance().setSdkInterface(this);
    }

    private String mHelpPath;
    /**
     * Host delegate; it stays null until setYqPenInterface is called, and until then most
     * forwarding methods return without doing anything.
     */
    private YQPenInterface yqPenInterface;

    public String getHelpPath() {
        return mHelpPath;
    }

    public void setHelpPath(String path) {
        mHelpPath = path;
    }

    public void setYqPenInterface(YQPenInterface yqPenInterface) {
        this.yqPenInterface = yqPenInterface;
    }


    /**
     * Copies SDK pen info into the Flutter bean, serialises it with Gson and sends it as method
     * "penInfo" on the "PenUpdatePlugin" channel. The bean's hard-version field gets the pen's
     * soft version. penInfo must not be null, because its getters are called directly.
     */
    public void flutterNotifyPenInfo(YQPenPenInfo penInfo) {
        YQPenInfo4Flutter penInfo4Flutter = new YQPenInfo4Flutter();
        penInfo4Flutter.setBattery(penInfo.getmPenBattery());
        penInfo4Flutter.setMac(penInfo.getPenMac());
        penInfo4Flutter.setOffTime(penInfo.getOffTime());
        penInfo4Flutter.setRate(penInfo.getRate());
        penInfo4Flutter.setMemory(penInfo.getMemoryInfo());
        penInfo4Flutter.setHardVersion(penInfo.getSoftVersion());
        penInfo4Flutter.setUrl(penInfo.getUpdataUrl());
        penInfo4Flutter.setBrand(penInfo.getSupplier());
        penInfo4Flutter.setVersion(penInfo.getNewVersion());
        penInfo4Flutter.setUserId(getUserId() + "");
        penInfo4Flutter.setDirectUpdate(penInfo.getDirectUpdate());
        penInfo4Flutter.setFotaing(penInfo.isFotaing());
        notifyFlutterWithParam("PenUpdatePlugin", "penInfo", GsonUtils.getGsson().toJson(penInfo4Flutter));
    }

    /**
     * Convenience overload that never asks for immediate upload.
     */
    public void onStatisticsEvent(String id, String eventId, Map map) {
        onStatisticsEvent(id, eventId, false, map);
    }

    public void flutterNotifyPen(String penState) {
        notifyFlutterWithParam(FLUTTER_COMMAND_PEN_CHANGE, penState);
    }

    /**
     * Adds pen details to the event parameters before forwarding them. A non-null caller map is
     * changed in place, not copied. The battery, memory, version, brand and channel fields are
     * added only while YQPenTools.mPenInfo is set. The MAC and version strings are always added.
     * Any exception is printed and the event is dropped.
     */
    @Override
    public void onStatisticsEvent(String pageId, String eventId, boolean uploadImmediate, Map params) {
        try {
            Map addParam = params;
            if (addParam == null) {
                addParam = new HashMap();
            }
            if (null != YQPenTools.mPenInfo) {
                addParam.put("pen_batteryPercent_num", YQPenTools.mPenInfo.getmPenBattery());
                addParam.put("pen_memoryPercent_num", YQPenTools.mPenInfo.getMemoryInfo());
                addParam.put("pen_softVersion_str", YQPenTools.mPenInfo.getSoftVersion());
                addParam.put("pen_hardVersion_str", YQPenTools.mPenInfo.getHardVersion() + "");
                addParam.put("pen_brand_str", YQPenTools.mPenInfo.getSupplier());
                addParam.put("penChannel", YQPenTools.mPenInfo.getPenChannel());
            }
            addParam.put("pen_mac_str", YQPenTools.connect_mac);
            // Fixed connection-version value reported with every event.
            addParam.put("pen_connect_version_str", "1.0.0.97");
            addParam.put("pen_sdk_version_str", YQPenTools.getPensSDKVersion());

            // Without a host delegate, events still go to the default implementation, so they are
            // not lost before setup.
            if (null != yqPenInterface) {
                yqPenInterface.onStatisticsEvent(pageId, eventId, uploadImmediate, addParam);
            } else {
                tempInterface.onStatisticsEvent(pageId, eventId, uploadImmediate, addParam);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goWebPageByUrl(Context activity, String url) {
        if (null != yqPenInterface) {
            yqPenInterface.goWebPageByUrl(activity, url);
        }

    }

    /**
     * Opens the host's feedback page; does nothing until a delegate is set.
     */
    public void goFeedback() {
        //反馈页
        if (null != yqPenInterface) {
            yqPenInterface.goFeedback();
        }
    }


    /**
     * Opens the debug drawing route with the given parameters; a no-op without a delegate.
     */
    private void launchDebugFlutterPageWitParam(Context con, Map map) {
        if (null != yqPenInterface) {
            yqPenInterface.launchFlutterPageWitParam(con, ROUTE_NATIVE_TEACHER_BBPEN_DRAW_DEBUG, map);
        }
    }


    public void launchFlutterPageWitParam(Context con, Map map) {
        if (null != yqPenInterface) {
            yqPenInterface.launchFlutterPageWitParam(con, ROUTE_NATIVE_TEACHER_BBPEN_DRAW, map);
        }
    }

    /**
     * Sends the clear-question-time command with a null parameter; only the method name carries
     * meaning.
     */
    public void clearQuestionTime() {
        if (null != yqPenInterface) {
            yqPenInterface.notifyFlutterWithParam(FLUTTER_COMMAND_CLEAR_QUESTION_TIME, null);
        }
    }

    /**
     * Reads YQPenTools.mPenInfo without a null check, so pen info must already be loaded.
     * "version" holds the newest available version, and "oldVersion" holds the version now on the
     * pen.
     */
    public void goPenDetailFlutterPage(Context con) {
        Map map = new HashMap();
        map.put("rate", YQPenTools.mPenInfo.getRate());
        map.put("offTime", YQPenTools.mPenInfo.getOffTime());
        map.put("mac", YQPenTools.mPenInfo.getPenMac());
        map.put("battery", YQPenTools.mPenInfo.getmPenBattery());
        map.put("memory", YQPenTools.mPenInfo.getMemoryInfo());
        map.put("version", YQPenTools.mPenInfo.getNewVersion());//新版本
        map.put("oldVersion", YQPenTools.mPenInfo.getSoftVersion());
        launchFlutterPageWitParam(con, ROUTE_NATIVE_PEN_DETAIL, map);
    }

    /**
     * Returns at once if the drawing page is already up, so repeated calls don't stack duplicate
     * Flutter pages.
     */
    public void goFlutterPage(Context fragment, long userId) {
        if (isFlutterActivitOn()) { // 如果flutter画图界面已经启动 不再启动
            return;
        }
        Map map = new HashMap();
        // The id is sent as a string, together with the MAC of the pen that is currently
        // connected.
        map.put("teacherId", userId + "");
        map.put("penAddress", YQPenTools.connect_mac);
        launchFlutterPageWitParam(fragment, map);
    }


    /**
     * Private route-taking overload used by the public launchers; a no-op without a delegate.
     */
    private void launchFlutterPageWitParam(Context con, String route, Map map) {
        if (null != yqPenInterface) {
            yqPenInterface.launchFlutterPageWitParam(con, route, map);
        }
    }

    /**
     * Falls back to the default implementation when no delegate is set, and reports false if
     * either one throws.
     */
    public boolean isFlutterActivitOn() {
        try {
            if (null != yqPenInterface) {
                return yqPenInterface.isFlutterActivitOn();
            } else {
                return tempInterface.isFlutterActivitOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Two-argument form with no channel name; compare the three-argument overload below, which
     * also names a channel.
     */
    public void notifyFlutterWithParam(String method, String param) {
        if (null != yqPenInterface) {
            yqPenInterface.notifyFlutterWithParam(method, param);
        }
    }

    /**
     * Forwards raw bytes to Flutter under the given key; nothing is sent without a delegate.
     */
    public void notifyFlutterWithBytes(String map, byte[] mg) {
        if (null != yqPenInterface) {
            yqPenInterface.notifyFlutterWithBytes(map, mg);
        }
    }

    /**
     * Channel-aware form, used for example by flutterNotifyPenInfo with the "PenUpdatePlugin"
     * channel.
     */
    public void notifyFlutterWithParam(final String channel, final String method, final String param) {
        if (null != yqPenInterface) {
            yqPenInterface.notifyFlutterWithParam(channel, method, param);
        }
    }


    @Override
    public void uploadLog() {
        if (null != yqPenInterface) {
            yqPenInterface.uploadLog();
        }
    }

    /**
     * The SDK builds request URLs from this; without a delegate it falls back to a fixed default
     * host.
     */
    @Override
    public String getHost() {
        if (null != yqPenInterface) {
            return yqPenInterface.getServerHost();
        }
        return "https://api.pen-service.example";
    }

    /**
     * Builds a "type:id" string for the current page, and only in teacher mode with a non-empty
     * page. A unique page gives "2:" plus the origin page. A page with a known user gives "1:"
     * plus the origin page, and that user is remembered as tempUser. Any other page reuses
     * tempUser: an RFID user gives "3:" plus the student id, and others give "1:" plus the stored
     * origin page. Example: a unique page whose origin is empty gives "2:". That has length 2, so
     * an error event is logged and "" is returned.
     */
    @Override
    public String getTargetUid(String pageStr, long diffTime, boolean isOffLine) {//1:1类型，2：独立页面， 3：单独的班级学生类型
        String targetUid = "";
        if (!Utils.isStringEmpty(pageStr)) {
            if (YQPenTools.userMode == UserEnum.TEACHER) {
                String isuqniePage = YQPenUtil.getOriginPage(pageStr);//判断是否属于页面校验走独立页面
                if (UserUtils.isUniquePage(pageStr)) {
                    targetUid = "2:" + isuqniePage;
                } else {
                    // getUser is called twice here; the second result becomes tempUser, which
                    // later calls for pages without a user then fall back to.
                    if (UserUtils.getUser(pageStr) != null && !Utils.isStringEmpty(isuqniePage)) {
                        tempUser = UserUtils.getUser(pageStr);
                        tempUser.setOriginPageId(isuqniePage);
                        targetUid = "1:" + isuqniePage;
                    } else {
                        if (tempUser != null) {
                            if (tempUser.isRfid()) {
                                targetUid = "3:" + tempUser.getStudentId();
                            } else {
                                targetUid = "1:" + tempUser.getOriginPageId();
                            }
                        }
                    }

                }
            }
        }

        // A length of 2 or 3 means only the prefix, or the prefix and one character, was produced.
        // An empty result (length 0) is returned without logging.
        if (targetUid.length() > 1 && targetUid.length() < 4) {
            Map map = new HashMap();
            map.put("pen_page_str", pageStr);
            map.put("pen_line_time", diffTime + "");
            map.put("pen_lineStatus_str", isOffLine ? "offline" : "online");
            YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "target_uid_error", map);
            targetUid = "";
        }

        return targetUid;
    }

    /**
     * In markup mode the question id comes from the mark proxy; in every other mode it is an empty
     * string.
     */
    @Override
    public String getTargetQid() {
        //如果是标注模式返回作业id，否则返回空
        String targetQid = "";
        if (YQPenTools.userMode == UserEnum.MARKUP) {
            targetQid = YQPenMarkProxy.getInstance().getTargetQId();
        }
        return targetQid;
    }

    /**
     * pageStr is not used; the extra data depends only on the markup mode.
     */
    @Override
    public String getPbExtra(String pageStr) {
        //标注模式下 返回pb需要的额外参数
        String pbExtra = "";
        if (YQPenTools.userMode == UserEnum.MARKUP) {
            pbExtra = YQPenMarkProxy.getInstance().getPBExtra();
        }
        return pbExtra;
    }


    /**
     * Tells the SDK to use the app Bluetooth type from the core constants.
     */
    @Override
    public int getBtType() {
        return YQPenCoreConstant.DmsBt.APP.getVal();
    }

    /**
     * SDK callback; the raw state goes through freshUploadState, so the host sees the mapped value
     * and not the SDK's number.
     */
    @Override
    public void onUploadStateShow(int state) {
        freshUploadState(state);
    }

    /**
     * Intentionally empty callback; the upload type is ignored.
     */
    @Override
    public void onUploadType(boolean isWeb) {
    }

    /**
     * Without a delegate, the bytes come from the default implementation.
     */
    @Override
    public byte[] getTSDBytes() {
        if (null != yqPenInterface) {
            return yqPenInterface.getTSDBytes();
        }
        return tempInterface.getTSDBytes();
    }


    /**
     * Returns 0 if the delegate or the fallback throws, so callers such as URL builders may get 0
     * as the user id.
     */
    @Override
    public long getUserId() {
        try {
            if (null != yqPenInterface) {
                return yqPenInterface.getUserId();
            }
            return tempInterface.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same fallback order as getUserId, with an empty string as the failure value.
     */
    public String getUserName() {
        try {
            if (null != yqPenInterface) {
                return yqPenInterface.getUserName();
            }
            return tempInterface.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Maps a pending-upload count to a display state for the host; it does nothing, including the
     * local check, without a delegate. A negative state means the count is unknown, so
     * checkAndUploadLocalPoint supplies it. When connected, a count of 1 to 9 while writing shows
     * 1, any other positive count shows 3, and zero or less shows 1. When disconnected, a positive
     * count shows 3 and otherwise 0. Example: connected, writing and 12 pending gives 3.
     */
    public void freshUploadState(int state) {
        if (yqPenInterface == null) return;
        int currentState = state;
        if (state < 0) {
            currentState = YQPenTools.checkAndUploadLocalPoint();
        }
        if (YQPenTools.isPenConnected()) {
            if (currentState > 0) {
                if (YQPenTools.isWriting && currentState < 10) {
                    yqPenInterface.onUploadStateShow(1);
                } else {
                    yqPenInterface.onUploadStateShow(3);
                }
            } else {
                yqPenInterface.onUploadStateShow(1);
            }
        } else {
            if (currentState > 0) {
                yqPenInterface.onUploadStateShow(3);
            } else {
                yqPenInterface.onUploadStateShow(0);
            }
        }
    }

    /**
     * Single listener slot; setting a new one replaces the old one, and results are dropped while
     * it is null.
     */
    private YQPenUploadListener uploadListener;

    public void setUploadListener(YQPenUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void uploadPenDataFinish() {
        if (uploadListener != null) {
            uploadListener.onUploadSuccess();
        }
    }

    public void uploadPenDataError(String msg) {
        if (uploadListener != null) {
            uploadListener.onUploadError(msg);
        }
    }

    /**
     * Opens the tips dialog activity, passing type as the "state" extra.
     */
    public void showOfflineUploadTipDialog(Context con, int type) {
        Intent intent = new Intent(con, YQPenUploadTipsDialogActivity.class);
        intent.putExtra("state", type);
        con.startActivity(intent);
    }




    /**
     * Default delegate used by statistics, isFlutterActivitOn, getTSDBytes, getUserId and
     * getUserName whenever yqPenInterface is null.
     */
    private YQPenInterface tempInterface = new YQPenInterfaceImpl();


    /**
     * Last resolved user, written by getTargetUid and setPenstandStudent; getTargetUid falls back
     * to it for pages with no user of their own.
     */
    private YQPenPenUser tempUser;
    /**
     * Read by getPageList, getUerCardSize and the result check at the end of getUserListOld.
     */
    private List<YQPenPenUser> mPageList = new ArrayList<>();
    /**
     * RFID students; appends and lookups both lock on this list.
     */
    private List<YQPenPenUser> mRFIDList = new ArrayList<>();
    /**
     * getUserListOld replaces this list as a whole, and only when the server sends at least one
     * rule.
     */
    private List<YQPenCardRules> penCardRules = new ArrayList<>();

    public List<YQPenCardRules> getTQLPageList() {
        return penCardRules;
    }

    public List<YQPenPenUser> getPageList() {
        return mPageList;
    }

    /**
     * MACs to auto-connect; every write in this class happens while holding a lock on this list.
     */
    private ArrayList<String> bindList = new ArrayList<>();

    public ArrayList<String> getBindList() {
        return bindList;
    }

    /***
     * 获取绑笔类型并连接
     * @param activity
     */
    public void getBindPenList(final Context activity) {
        try {
            synchronized (bindList) {
                bindList.clear();
                String lastConnectMac = getConnPenMac();
                if (!Utils.isStringEmpty(lastConnectMac)) {
                    bindList.add(lastConnectMac);
                }
                PenLog.i(TAG, "getBindPenList:" + lastConnectMac);
                if (!bindList.isEmpty()) {
                    String editStr = "";
                    for (String editText : bindList) {
                        editStr = editStr + editText + "  ";
                    }
                    PenLog.i(TAG, "自动连接笔 :" + editStr);
                    YQPenTools.scanAndConnectPenDevice(activity, bindList, "", "", false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeds the list with the last MAC, but only for teachers, and stops when no pen was ever
     * connected. It then fetches the user's pens and adds each non-empty MAC that is not already
     * listed, so the last MAC is never duplicated. A scan starts if the list is not empty.
     * Failures are only logged.
     */
    public void getBindPenListOld(final Context activity) {
        try {
            String lastConnectMac = SharedPreferencesManager.getString("shared_preferences_set", "last_connect_bbpen_mac", "");
            synchronized (bindList) {
                bindList.clear();
                if (!Utils.isStringEmpty(lastConnectMac) && YQPenTools.isTeacher) {
                    bindList.add(lastConnectMac);
                }
            }
            PenLog.i(TAG, "getBindPenList:" + lastConnectMac);
            if (Utils.isStringEmpty(lastConnectMac)) {
                PenLog.i(TAG, "未连接过 跳过自动连接");
                return;
            }
            String url = YQPenSDKProxy.getInstance().getHost() + "/v1/dmdp/pen/user_pen_list.vpage" + "?sid=" + YQPenSDKProxy.getInstance().getUserId();
            Request request = new Request.Builder().url(url).build();
            PenLog.i(TAG, "获取绑定的笔 url=======" + url);
            OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    PenLog.i(TAG, "获取绑定的笔 failure result=======" + e);
                }

                @Override
                public void onResponse(Call call, Response call0) {
                    if (call0.isSuccessful()) {
                        try {
                            // string() reads the whole body and closes it, so only the
                            // unsuccessful branch needs an explicit close.
                            String result = call0.body().string();
                            PenLog.i(TAG, "获取绑定的笔 result=======" + result);
                            JSONObject re = new JSONObject(result);
                                re.optInt("code");
                              JSONArray list = re.optJSONArray("data");
                            synchronized (bindList) {
                                if (list != null && list.length() != 0) {
                                    for (int i = 0 ; i< list.length(); i++) {
                                        JSONObject object = list.getJSONObject(i);
                                        String mac = object.optString("mac", "");
                                        if (!Utils.isStringEmpty(mac)) {
                                            if(!bindList.contains(mac)){
                                                bindList.add(mac);
                                            }
                                        }
                                    }
                                }
                                if (!bindList.isEmpty()) {
                                    String editStr = "";
                                    for (String editText : bindList) {
                                        editStr = editStr + editText + "  ";
                                    }
                                    PenLog.i(TAG, "自动连接笔 :" + editStr);
                                    YQPenTools.scanAndConnectPenDevice(activity, bindList, "", "", false, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        call0.close();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Null-safe size, reported as the card count in the success event.
     */
    public int getUerCardSize() {
        if (mPageList == null)
            return 0;
        return mPageList.size();
    }

    /**
     * Null-safe size of the current card rules, reported alongside the card count.
     */
    public int getUerRulesSize() {
        if (penCardRules == null)
            return 0;
        return penCardRules.size();
    }

    /**
     * Loads the teacher's students from the host picked by the app's server type and appends each
     * one with a non-empty userId to the RFID list. The list is not cleared first. A network
     * failure calls onError(false). After parsing, onError(true) means no RFID students are
     * available (checkPenStandCanUse is false), and onSuccess means at least one is.
     */
    public void getRFIDCardList(final Context activity, YQPenUserGetInterface listener) {
        try {
            PenLog.i(TAG, "getRFIDCardList");
            String url = YQPenConstant.beidaHostMap.get(BaseAppInfoConfig.getAppServerType()) + "/dai/user/teacher/teachingStudents" + "?sid=" + YQPenSDKProxy.getInstance().getUserId();
            Request request = new Request.Builder().url(url).build();
            PenLog.i(TAG, "getRFIDCardList url=======" + url);
            OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    PenLog.i(TAG, "getRFIDCardList failure result=======" + e);
                   if(listener != null){
                       listener.onError(false);
                   }

                }

                @Override
                public void onResponse(Call call, Response call0) {
                    if (call0.isSuccessful()) {
                        try {
                            String result = call0.body().string();
                            PenLog.i(TAG, "getRFIDCardList result=======" + result);
                            JSONObject re = new JSONObject(result);
                            JSONArray list = re.optJSONArray("students");
                            if (list != null && list.length() != 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object = list.getJSONObject(i);
                                    String userId = object.optString("userId", "");
                                    String userName = object.optString("nickname", "");
                                    if (!Utils.isStringEmpty(userId)) {
                                        synchronized (mRFIDList) {
                                            mRFIDList.add(new YQPenPenUser(userId, userName, 2));
                                        }
                                    }
                                }
                            }

                            if (checkPenStandCanUse()) {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(true);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        call0.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取笔卡信息
     * @param activity
     */
    public void getUserListOld(final Context activity, String logStr, YQPenUserGetInterface listener) {

        try {
            if (YQPenTools.userMode != UserEnum.TEACHER) {
                return;
            }
            Map eventMap = new HashMap();
            eventMap.put("pen_type_str", logStr);
            onStatisticsEvent("m_XIw7xod77W", "data_user_get_request", eventMap);
            StringBuilder urlBuilder = new StringBuilder(getHost() + "/v1/celebi/bPen/student/cards.vpage");
            FormBody.Builder paramsBuilder = new FormBody.Builder();
            PenLog.i(TAG, "getUserList=======" + urlBuilder);
            Request request = new Request.Builder().url(urlBuilder.toString()).post(paramsBuilder.build()).build();
            OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    PenLog.i(TAG, "getUserList=======" + e);
                    try {
                        eventMap.put("pen_error_str", e.getMessage());
                        onStatisticsEvent("m_XIw7xod77W", "data_user_get_fail", eventMap);
                        if (listener != null) {
                            listener.onError(false);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // A failed request also sets the flag, so a later successful call will not
                    // start auto-connect.
                    PenLog.i(TAG, "hasAutoConnect = true 1");
                    hasAutoConnect = true;
                }

                @Override
                public void onResponse(Call call, Response call0) {
                    String resultString = "";
                    if (call0.isSuccessful()) {
                        try {
                            String result = call0.body().string();
                            PenLog.i(TAG, "getUserList=======" + result);
                            JSONObject re = new JSONObject(result);
                            resultString = re.optString("result");
                            JSONArray list = re.optJSONArray("list");
                            if (list != null) {
                                List<YQPenPenUser> userList = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object = list.getJSONObject(i);
                                    String page = object.optString("page", "");
                                    String userName = object.optString("name", "");
                                    String userId = object.optString("studentId", "");
                                    YQPenPenUser user = new YQPenPenUser();
                                    user.setPage(page);
                                    user.setName(userName);
                                    user.setStudentId(userId);
                                    userList.add(user);
                                }

                                int cardSize = userList.size();


                            }

                            JSONArray rulesList = re.optJSONArray("rules");
                            if (rulesList != null) {
                                List<YQPenCardRules> rulesLists = new ArrayList<>();
                                for (int i = 0; i < rulesList.length(); i++) {
                                    JSONObject object = rulesList.getJSONObject(i);
                                    String supplier = object.optString("supplier", "");
                                    String pour = object.optString("pour", "");
                                    String roll = object.optString("roll", "");
                                    String card = object.optString("card", "");
                                    String template = object.optString("template", "");
                                    YQPenCardRules rules = new YQPenCardRules();
                                    rules.setSupplier(supplier);
                                    rules.setPour(pour);
                                    rules.setRoll(roll);
                                    rules.setCard(card);
                                    rules.setTemplate(template);
                                    rulesLists.add(rules);
                                }

                                // Keeping the previous rules when the reply has none means an
                                // empty reply never erases rules loaded earlier.
                                if (rulesLists.size() != 0) {
                                    penCardRules = rulesLists;
                                }
                            }

                            if (!Utils.isStringEquals(resultString, "success")) {
                                String msg = re.optString("message");
                                eventMap.put("pen_error_str", msg);
                                onStatisticsEvent("m_XIw7xod77W", "data_user_get_fail", eventMap);
                                YQZYToast.getCustomToast(msg).show();
                            } else {
                                eventMap.put("pen_studentCards_num", getUerCardSize());
                                eventMap.put("pen_yrymPageHeads_num", getUerRulesSize());
                                onStatisticsEvent("m_XIw7xod77W", "data_user_get_success", eventMap);
                            }

                        } catch (Exception e) {
                            eventMap.put("pen_error_str", "error:" + e.getMessage());
                            onStatisticsEvent("m_XIw7xod77W", "data_user_get_fail", eventMap);
                            e.printStackTrace();
                        }
                    } else {
                        eventMap.put("pen_error_str", "fail:" + call0.message());
                        onStatisticsEvent("m_XIw7xod77W", "data_user_get_fail", eventMap);
                        call0.close();
                    }

                    // Uses the shared lists, not this reply alone, so rules from an earlier call
                    // can still count as success. Example: a reply with no rules, after an earlier
                    // reply that had three, still calls onSuccess.
                    if ((penCardRules != null && penCardRules.size() != 0) || (mPageList != null && mPageList.size() != 0)) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        if (!hasAutoConnect) {
                            getBindPenList(activity);
                        } else {
                            PenLog.i(TAG, "非首次获取绑定的笔");
                        }
                    } else if (Utils.isStringEquals(resultString, "success")) {
                        if (listener != null) {
                            listener.onError(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(false);
                        }
                    }

                    PenLog.i(TAG, "hasAutoConnect = true 2");
                    hasAutoConnect = true;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks that an auto-connect attempt has already been made; it becomes true after the first
     * user-list call, and nothing in this class sets it back to false.
     */
    private boolean hasAutoConnect = false;

    /**
     * Reports success right away without any request, and starts auto-connect from the stored MAC
     * only on the first call for this instance.
     */
    public void getUserList(final Context activity, String penType, YQPenUserGetInterface listener) {
        if (listener != null) {
            listener.onSuccess();
        }
        if (!hasAutoConnect) {
            getBindPenList(activity);
        }
        hasAutoConnect = true;
    }

    /**
     * Finds the first RFID student whose id equals studentId, makes it the current user, shows a
     * toast and returns it. It returns null and leaves tempUser unchanged when there is no match.
     * Each listed user must have a non-null student id, because equals is called on it.
     */
    public YQPenPenUser setPenstandStudent(String studentId) {
        synchronized (mRFIDList) {
            for (YQPenPenUser penUser : mRFIDList) {
                if (penUser.getStudentId().equals(studentId)) {
                    PenLog.i(TAG, "rfid识别学生：" + penUser.getName() + "---" + penUser.getStudentId());
                    tempUser = penUser;
                    YQZYToast.getCustomToast("rfid 学生：" + penUser.getName() + "---" + penUser.getStudentId()).show();
                    return tempUser;
                }
            }
        }
        return null;
    }

    /**
     * Returns true in every mode.
     */
    public boolean checkPenCanUse() {
        if (YQPenTools.userMode == UserEnum.STUDENT) {
            return true;
        }
        return true;
    }

    /**
     * Students can always use the stand. Other modes need at least one RFID student loaded by
     * getRFIDCardList.
     */
    public boolean checkPenStandCanUse() {
        if (YQPenTools.userMode == UserEnum.STUDENT) {
            return true;
        }
        if (mRFIDList == null || mRFIDList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reads the same preference key as getBindPenListOld; an empty string means no pen has been
     * connected before.
     */
    public String getConnPenMac() {
        return SharedPreferencesManager.getString("shared_preferences_set", "last_connect_bbpen_mac", "");
    }

}
