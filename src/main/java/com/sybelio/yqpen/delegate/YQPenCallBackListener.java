/*
 * Receives smart-pen Bluetooth events from YQBlueToothDelegate and pen-stand events from
 * PenStandBluetoothManager, and passes each one on to the UI callback, CorrectDataManager,
 * YQPenProxy (Flutter bridge, statistics, upload state), the Jinshu live and info managers, TTS
 * and toasts. Constructing an instance registers it with both managers, so getInstance is the
 * intended entry point. mContext is only set by setContext, and callbacks that build Intents or
 * show connection toasts read it, so setContext should run before pen events arrive. State shared
 * across callbacks covers the current pen address, the offline-sync finished flag and the static
 * guide-page flag, which didConnect and didDisconnect reset.
 */
package com.sybelio.yqpen.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.sybelio.library.yqpensdk.bean.FlutterTransObject;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenCacheFileName;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.cache.YQPenUploadDBCache;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothListener;
import com.sybelio.library.yqpensdk.penstand.PenStadnCtrlResp;
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager;
import com.sybelio.library.yqpensdk.penstand.PenStandDevice;
import com.sybelio.library.yqpensdk.penstand.PenStandListener;
import com.sybelio.library.yqpensdk.request.BBPenEventUploadManager;
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.TTSManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.draw.CorrectDataManager;
import com.sybelio.yqpen.draw.DrawActivity;
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager;
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager;
import com.sybelio.yqpen.mark.YQPenMarkProxy;
import com.sybelio.yqpen.ui.YQPenTipsDialogActivity;
import com.sybelio.yqpen.utils.YQCorrectToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Most overrides just forward to the single UI callback, which may be null until addUiListener
 * runs, so every use is null-checked.
 */
public class YQPenCallBackListener extends YQBlueToothListener {
    private YQPenPenUser currentUser;
    private final String TAG = "YQPenCallBackListener_PG";
    private YQPenUICallbackInterface yqPenUICallbackInterface;
    private YQPenCacheFileName cfnRealTime;
    private boolean isOTAUpdate; //是否OTA升级
    /**
     * Used to start activities, show pen toasts and pass to YQPenTools calls that talk to the pen.
     */
    private Context mContext;
    /**
     * Time in milliseconds when a "boot" pen info was last handled; it debounces notifyPenInfo and
     * starts at 0, so the first such call always passes.
     */
    private long updateTime;
    /**
     * Address of the pen from the latest didConnect, checked against the stored pen_rate_mac list.
     */
    private String penAddress = "";
    /**
     * Static so it lasts across instances; it lets onOfflineDataList open the guide page once, and
     * didDisconnect clears it so the next connection may open it again.
     */
    public static boolean hasShowPainter;
    private String lastPage="";
    /**
     * Set by notifySyncComplete and cleared only by didConnect; while true, late
     * offlineUploadPercent calls are dropped.
     */
    private boolean offlineFinished = false;

    public YQPenCallBackListener() {
        super();
        isOTAUpdate = false;
        //注册蓝牙回调
        PenLog.i(TAG, "初始化");
        // The delegate holds this object as its pen listener, so pen events reach the overrides
        // below.
        YQBlueToothDelegate.getInstance().setYqPenListener(this);
        setPenStandListener();
    }

    /**
     * volatile makes sure the double-checked locking in getInstance never lets another thread see
     * a half-built instance.
     */
    private static volatile YQPenCallBackListener sInstance;

    public static YQPenCallBackListener getInstance() {
        if (sInstance == null) {
            synchronized (YQPenCallBackListener.class) {
                if (sInstance == null) {
                    sInstance = new YQPenCallBackListener();
                }
            }
        }
        return sInstance;
    }

    private void setPenStandListener() {
        // Only command responses and connection-state changes do work; the scan, discovery,
        // timeout and command-error callbacks are left empty.
        PenStandBluetoothManager.getInstance().addListener(new PenStandListener() {
            @Override
            public void onCommandError(String address, String command, String error) {
            }

            @Override
            public void onCommandResponse(String address, PenStadnCtrlResp resp) {
                // resp.t is the response type: 10 only logs the stand info, 12 is a recognized
                // card whose label selects a student.
                int type = resp.t;
                if (type == 10) {
                    PenLog.i(TAG, "笔座信息" + resp.d.toString());
                } else if (type == 12) {
                    PenLog.i(TAG, "识别到名片" + resp.d);
                    // A card read while no pen is connected is turned down with a spoken and a
                    // toast prompt and goes no further.
                    if (!YQPenTools.isPenConnected()) {
                        TTSManager.getInstance().speak("请先连接智慧笔");
                        YQZYToast.getCustomToast("请先连接智慧笔").show();
                        return;
                    }
                    try {
                        JsonObject data = resp.d;
                        if (data != null && data.has("label")) {
                            String label = resp.d.get("label").getAsString();
                            // 去掉首尾的0
                            String cleanedLabel = label.replaceAll("^0+|0+$", "");
                            PenLog.i(TAG, "解析到的label: " + label + ", 清理后: " + cleanedLabel);
                            // A null result means no student matched the cleaned label.
                            YQPenPenUser user = YQPenProxy.getInstance().setPenstandStudent(cleanedLabel);
                            // The && chain stops early, so onReceivedRfid is only called for a
                            // resolved user, and DrawActivity is only started when the manager
                            // accepts the card and it is not already showing.
                            if (user != null && CorrectDataManager.getInstance().onReceivedRfid(user)
                                    && !DrawActivity.isActivityActive()) {
                                Intent intent = new Intent(mContext, DrawActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        PenLog.e(TAG, "解析label字段失败: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onCommandTimeout(String address, String command) {
            }

            @Override
            public void onConnectionFailed(PenStandDevice device, String error) {
                // Connection failures and state changes all refresh the stand list; connect and
                // disconnect also speak a prompt.
                if (yqPenUICallbackInterface != null) {
                    yqPenUICallbackInterface.refreshPenStandList();
                }
            }

            @Override
            public void onDeviceConnected(PenStandDevice device) {
                TTSManager.getInstance().speak(TTSManager.tts_pen_stand_connect);
                if (yqPenUICallbackInterface != null) {
                    yqPenUICallbackInterface.refreshPenStandList();
                }
            }

            @Override
            public void onDeviceConnecting(PenStandDevice device) {
                if (yqPenUICallbackInterface != null) {
                    yqPenUICallbackInterface.refreshPenStandList();
                }
            }

            @Override
            public void onDeviceDisconnected(PenStandDevice device) {
                TTSManager.getInstance().speak(TTSManager.tts_pen_stand_disconnect);
                if (yqPenUICallbackInterface != null) {
                    yqPenUICallbackInterface.refreshPenStandList();
                }
            }

            @Override
            public void onDeviceFound(PenStandDevice device) {
            }

            @Override
            public void onScanFailed(int errorCode) {
            }

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanStopped() {
            }
        });
    }

    /**
     * Only one UI callback is held, so a second call replaces the first; it is also handed to
     * CorrectDataManager, and didConnect hands it over again.
     */
    public void addUiListener(YQPenUICallbackInterface uiListener) {
        this.yqPenUICallbackInterface = uiListener;
        CorrectDataManager.getInstance().addUiListener(uiListener);
    }

    @Override
    public void didConnect(YQPenPenDevice bbPenDevice) {
        super.didConnect(bbPenDevice);
        // Everything runs inside one try, so an exception at any step (for example a null supplier
        // name in toUpperCase) silently skips all later steps.
        try {
            PenLog.i(TAG, "didConnected");
            YQCorrectToastUtil.showPenConnectedToast(mContext, true);
            TTSManager.getInstance().speak(TTSManager.tts_pen_connect);
            // Persists that a pen has connected, so automatic reconnection is allowed later.
            SharedPreferencesManager.putBoolean("shared_preferences_set", "yqpen_can_auto_connect", true);
            BBPenEventUploadManager.INSTANCE.uploadEvent("connect", "");
            // A new session starts with an empty file list and offlineFinished cleared, so its
            // sync progress is shown again.
            YQPenProxy.getInstance().getCurrentFileList().clear();
            offlineFinished = false;
            penAddress = bbPenDevice.getAddress();
            SharedPreferencesManager.putString("shared_preferences_set", "last_connect_bbpen_mac", penAddress);

            Map<String, Object> statisticsArgs = new HashMap<>();
            statisticsArgs.put("pen_brand_str", YQPenTools.connect_pen_supplier.toUpperCase());
            YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_connect_success", true, statisticsArgs);

            // Asks the pen for offline size and status, then pushes sensitivity, scene, user id,
            // tenant, hub info and user mode to it.
            YQPenTools.getPenOfflineSize(mContext);
            YQPenTools.getPenAllStatus(mContext);
            YQPenTools.setPenSensitivity(mContext,0);
            YQPenTools.setMetaSceneId(YQPenTools.userMode.getPbScene());
            YQPenTools.setMetaCurrentUid(YQPenProxy.getInstance().getUserId());
            YQPenTools.setTenantId();
            YQPenTools.setMetaHubInfo();
            YQPenTools.setUserMode(YQPenTools.userMode);
            // 同步所有设备连接的UI
            if (yqPenUICallbackInterface != null) {
                // CorrectDataManager 添加界面回调接口
                CorrectDataManager.getInstance().addUiListener(yqPenUICallbackInterface);
                yqPenUICallbackInterface.didConnect(bbPenDevice);
            }
            //老师每台笔第一次连接时设置rate并记录笔地址
            String rateMacList = SharedPreferencesManager.getString("shared_preferences_set", "pen_rate_mac", "");
            // pen_rate_mac is one string of addresses each prefixed by "_": "" becomes "_A" and
            // then "_A_B". A teacher's pen gets rate 1 only the first time its address is missing
            // from it. The check is a substring match.
            if (YQPenTools.isTeacher && !rateMacList.contains(penAddress)) {
                YQPenTools.setRate(mContext, 1);
                SharedPreferencesManager.putString("shared_preferences_set", "pen_rate_mac", rateMacList + "_" + penAddress);
            }
            //检查并连接socket
            YQPenTools.checkAndConnectSocket(mContext);
            // 在开始新的连接时重置状态
            YQPenProxy.getInstance().freshUploadState(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didConnectFail(String errorStr) {
        // The failure is recorded, a tips dialog activity is opened and the UI gets a failure plus
        // a null connection state.
        PenLog.i(TAG, "didConnectFail--->" + errorStr);
        Map<String, Object> statisticsArgs = new HashMap<>();
        statisticsArgs.put("pen_brand_str", YQPenTools.connect_pen_supplier.toUpperCase());
        statisticsArgs.put("pen_error_str", errorStr);
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_connect_fail", statisticsArgs);
        Intent intent = new Intent(mContext, YQPenTipsDialogActivity.class);
        intent.putExtra("isDialog", true);
        mContext.startActivity(intent);
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.didConnectFail();
            yqPenUICallbackInterface.freshConnectState(null);
        }
    }

    @Override
    public void notifyPenInfo(YQPenPenInfo penInfo) {
        super.notifyPenInfo(penInfo);
        PenLog.i(TAG, "笔信息" + GsonUtils.getGsson().toJson(penInfo));
        // Only pen info whose software version contains "boot" is handled here; anything else only
        // goes to super and the log.
        if(penInfo != null && !Utils.isStringEmpty(penInfo.getSoftVersion()) && penInfo.getSoftVersion().contains("boot")){
            // E.g. handled at t=5000 ms, a call at 5600 is ignored and one at 6100 is handled.
            if(System.currentTimeMillis() - updateTime < 1000){  //间隔1s之内不通知
                return;
            }
            updateTime = System.currentTimeMillis();
            // The detail page opens before the mPenInfo check, so it opens even when no update
            // query follows.
            YQPenProxy.getInstance().goPenDetailFlutterPage(mContext);
            if(YQPenTools.mPenInfo == null){  return; }
            // The no-argument Handler binds to the calling thread's Looper, so this path needs a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // After 200 ms the update query runs; its answer writes url, version and
                // direct-update flag 1 into the shared YQPenTools.mPenInfo and pushes it to
                // Flutter.
                BBPenUpdateManager.INSTANCE.requestPenName(mContext, new BBPenUpdateManager.IBBPenUpdateListener() {
                    @Override
                    public void onUpdate(String url, String version) {
                        YQPenTools.mPenInfo.setUpdataUrl(url);
                        YQPenTools.mPenInfo.setNewVersion(version);
                        YQPenTools.mPenInfo.setDirectUpdate(1);
                        YQPenProxy.getInstance().flutterNotifyPenInfo(YQPenTools.mPenInfo);
                    }
                });
            }, 200);
        }
    }

    @Override
    public void didDiscoverWithPen(YQPenPenDevice newDevice) {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.didDiscoverWithPen(newDevice);
        }
    }

    @Override
    public void didDisconnect(String errorStr) {
        // Teardown order: CorrectDataManager first gets the disconnected state with battery -1 and
        // then frees its data, and the live manager closes, all before the local caches and the UI
        // are reset.
        YQCorrectToastUtil.showPenConnectedToast(mContext, false);
        // 触发断开连接事件：通知CorrectDataManager
        CorrectDataManager.getInstance().onPenState(false, -1);
        //清理资源
        CorrectDataManager.getInstance().onDestroyData();
        JinshuLiveInfoManager.Companion.getInstance().sendPenDisConnectionClose();
        PenLog.i(TAG, "断开连接");

        // 重置缓存状态
        cfnRealTime = null;
        // 清空当前文件集合
        YQPenProxy.getInstance().getCurrentFileList().clear();
        // Clearing the flag lets the guide page open again after the next connection with no
        // offline data.
        hasShowPainter = false;

        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.didDisconnect();
            yqPenUICallbackInterface.freshConnectState(null);
        }

        Map<String, Object> statisticsArgs = new HashMap<>();
        statisticsArgs.put("pen_reason_str", errorStr);
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_disconnect", true, statisticsArgs);
        YQZYToast.getCustomToast("断开连接!").show();

        isOTAUpdate = false;
        // Only teacher and STUDENT_JINSSHU modes push the delegate's state data to Flutter.
        if (YQPenTools.userMode == UserEnum.TEACHER || YQPenTools.userMode == UserEnum.STUDENT_JINSSHU) {
            YQPenProxy.getInstance().flutterNotifyPen(YQBlueToothDelegate.getInstance().getStateData());
        }
        // Pending uploads cached in the database are checked and sent after the pen drops.
        YQPenUploadDBCache.getInstance().checkAndUpload();
        // 在断开连接时也重置状态
        YQPenProxy.getInstance().freshUploadState(-1);

        // 播放断开连接语音提示
        TTSManager.getInstance().speak(TTSManager.tts_pen_disconnect);
    }

    @Override
    public void freshConnectState(YQPenPenDevice bbPenDevice) {
        // A null device is allowed; it is still passed to the UI, which treats it as no connected
        // pen.
        if (bbPenDevice != null) {
            PenLog.i(TAG, "刷新连接状态" + bbPenDevice.connectState);
        }
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.freshConnectState(bbPenDevice);
        }
    }

    @Override
    public void getPenInfo(YQPenPenInfo penInfo) {
        YQPenProxy.getInstance().flutterNotifyPenInfo(penInfo);
    }

    @Override
    public void notifyBattery(int battery) {
        PenLog.i(TAG, "电量：" + battery);
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.notifyBattery(battery);
        }
        //刷新UI 电量
        CorrectDataManager.getInstance().onPenState(true, battery);

        JinshuLiveInfoManager.Companion.getInstance().setCurrentBattery(battery);
        //更新数据给直播
        JinshuLiveInfoManager.Companion.getInstance().sendPenConnectionStatus();
    }

    @Override
    public void notifyFlutterWithParam(Object object) {
        // The argument must be a FlutterTransObject, or the cast throws; its payload is sent as
        // toString text on the given channel and method.
        FlutterTransObject iWS = (FlutterTransObject) object;
        YQPenProxy.getInstance().notifyFlutterWithParam(iWS.getChannel(), iWS.getMethod(), iWS.getObject().toString());
    }

    @Override
    public void notifyMarkUpLine(MsgPb.Msg markPbMsg) {
        // Mark-up lines are stored by YQPenMarkProxy and do not reach the UI here.
        YQPenMarkProxy.getInstance().saveMarkLine(markPbMsg);
    }

    @Override
    public void notifySyncComplete() {
        PenLog.i(TAG, "notifySyncComplete ");
        BBPenEventUploadManager.INSTANCE.uploadEvent("offline_transfer_success", "");
        // From now on progress updates are dropped until the next didConnect.
        offlineFinished = true;
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.notifyOfflineComplete();
        }

        // 2 同步完成
        JinshuLiveInfoManager.Companion.getInstance().setCurrentSyncData(2);
        if (JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener() != null) {
            JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener().notifySyncComplete();
        }
    }

    @Override
    public void notifySyncStart() {
        // offlineFinished is not cleared here, only in didConnect.
        super.notifySyncStart();
        PenLog.i(TAG, "notifySyncStart ");
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.notifyOfflineStart();
        }
        // 1 同步开始
        JinshuLiveInfoManager.Companion.getInstance().setCurrentSyncData(1);
        // Unlike completion, the start is sent to the live side at once with sync state 1.
        JinshuLiveInfoManager.Companion.getInstance().sendPenConnectionStatus();
        if (JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener() != null) {
            JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener().notifySyncStart();
        }
    }

    @Override
    public void notifyTestPenPointData(MsgPb.Msg pbMsg) {
        PenLog.i(TAG, "notifyTestPenPointData");
        // Test points are forwarded to Flutter as raw protobuf bytes of the point data.
        YQPenProxy.getInstance().notifyFlutterWithBytes("bbp_addPoint_BYTES", pbMsg.getData().toByteArray());
    }

    @Override
    public void notifyUploadPenDataError(String errorMsg) {
        YQPenProxy.getInstance().uploadPenDataError(errorMsg);
    }

    @Override
    public void notifyUploadPenDataFinish() {
        YQPenProxy.getInstance().uploadPenDataFinish();
    }

    @Override
    public void notifyUploadPenDataTimeOut() {
        // A timeout is reported through the same path as an error, with a fixed message.
        notifyUploadPenDataError("上传超时，请稍后再试");
    }

    @Override
    public void offlineUploadPercent(int percent) {
        // 负数进度或离线同步已完成时不处理
        if(percent < 0 || offlineFinished){
            return;
        }
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.offlineUploadPercent(percent);
        }
        if (JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener() != null) {
            JinshuPenInfoManager.Companion.getInstance().getOfflineSyncListener().offlineUploadPercent(percent);
        }
    }

    @Override
    public void onOfflineDataList(int offlineDataSize) {
        super.onOfflineDataList(offlineDataSize);
        PenLog.i(TAG, "离线数据大小：" + offlineDataSize);
        // Zero and negative sizes both go to the else branch.
        if (offlineDataSize > 0) {
            BBPenEventUploadManager.INSTANCE.uploadEvent("offline_transfer_begin", "");
            if (yqPenUICallbackInterface != null) {
                yqPenUICallbackInterface.hasOfflineData(true);
            }
        } else {
            // The guide page opens only for a teacher, only while the Flutter preference
            // flutter.YQPenShowGuidView is true (true when unset), and only once per connection
            // through hasShowPainter.
            if (SharedPreferencesManager.getBoolean("FlutterSharedPreferences", "flutter.YQPenShowGuidView", true)
                    && YQPenTools.userMode == UserEnum.TEACHER && !hasShowPainter) {
                hasShowPainter = true;
                YQPenProxy.getInstance().goFlutterPage(mContext, YQPenProxy.getInstance().getUserId());
            }
        }
    }

    @Override
    public void onPenInValid(String errorStr) {
        // An unregistered pen is reported to the UI, which then gets a null connection state.
        PenLog.i(TAG, "点阵笔未注册");
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onPenInValid(errorStr);
            yqPenUICallbackInterface.freshConnectState(null);
        }

    }

    @Override
    public void onPenUpdate(String version) {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onPenUpdate(version);
        }
    }

    @Override
    public void onPenWriting(boolean isWriting) {
        if (isWriting) {
            PenLog.i(TAG, "书写中");
        } else {
            PenLog.i(TAG, "书写结束");
        }
        // 刷新上传状态
        YQPenProxy.getInstance().freshUploadState(-1);
    }

    @Override
    public void onStartOfflineDownload(boolean me) {
        super.onStartOfflineDownload(me);
    }

    @Override
    public void onUpdateError(String errorStr) {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onUpdateError(errorStr);
        }
        // Firmware update failure and success also show a toast; start and progress only go to the
        // UI.
        YQZYToast.getCustomToast("固件升级失败").show();
    }

    @Override
    public void onUpdateProgress(int percent) {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onUpdateProgress(percent);
        }
    }

    @Override
    public void onUpdateStart() {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onUpdateStart();
        }
    }

    @Override
    public void onUpdateSuccess() {
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.onUpdateSuccess();
        }
        YQZYToast.getCustomToast("固件升级成功").show();
    }

    public void setContext(Context context) {
        // The stored context is used by later callbacks; nothing here clears it.
        this.mContext = context;
    }

    @Override
    public void showLineWithPB(MsgPb.Msg pbMsg) {
        try {
            // Live strokes: the page is read first, so a missing page throws into the catch before
            // any routing.
            String currentPage = pbMsg.getData().getPage();
            // Page history and the open-whiteboard request happen only when the Jinshu pen info
            // listener is set, with an empty string as second argument.
            if (JinshuPenInfoManager.Companion.getInstance().getPenInfoListener() != null) {
                // 记录页码
                PageIdHistoryManager.addPageId(currentPage);
                // 通知打开白板页
                JinshuPenInfoManager.Companion.getInstance().getPenInfoListener().onOpenDrawViewActivityInfo(
                        currentPage, ""
                );
            }

            // ② CorrectDataManager 接收到笔消息
            CorrectDataManager.getInstance().onPenMessageReceived(pbMsg);

            //将同步状态重置为0
            JinshuLiveInfoManager.Companion.getInstance().setCurrentSyncData(0);
        } catch (Exception e) {
            // A failure in any step skips the rest for that message, including CorrectDataManager
            // when page history throws.
            PenLog.i(TAG, "笔迹处理报错" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void showLineWithPBOffline(MsgPb.Msg pbMsg) {
        // ② CorrectDataManager 离线
        CorrectDataManager.getInstance().onPenMessageReceivedOffline(pbMsg);
    }

    @Override
    public void stopLeScan() {
        // The base class runs first, then the UI is told that scanning stopped.
        super.stopLeScan();
        PenLog.i(TAG, "停止搜索");
        if (yqPenUICallbackInterface != null) {
            yqPenUICallbackInterface.stopLeScan();
        }
    }

}
