/*
 * Builds the pen-connection screen as a RelativeLayout. It inflates one layout and shows three
 * lists: pens that are connected or bound to the current student, other discovered pens, and
 * connected pen stands. Taps in the device adapters go through their ConnectionInterface callbacks
 * into connectPen or YQPenTools.disconnect. Results come back through the YQPenUICallbackInterface
 * registered with YQPenCallBackListener. Those callbacks update the shared fields currentState,
 * isScanning and mDeviceBean, then call freshUi, which redraws the header and, through
 * refreshList, splits the scan results between the two pen lists. A scan starts with
 * startCheckAndScan, which checks that student info is available before calling startScan.
 */
package com.sybelio.yqpen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager;
import com.sybelio.library.yqpensdk.penstand.PenStandDevice;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenClickUtil;
import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.common.UserUtils;
import com.sybelio.yqpen.delegate.YQPenCallBackListener;
import com.sybelio.yqpen.delegate.YQPenUICallbackInterface;
import com.sybelio.yqpen.delegate.YQPenUserGetInterface;
import com.sybelio.yqpen.ui.YQPenDeviceAdapter;
import com.sybelio.yqpen.ui.YQPenPbOfflineDialogActivity;
import com.sybelio.yqpen.ui.YQPenStandDeviceAdapter;
import com.sybelio.yqpen.ui.YQPenTipsDialogActivity;
import com.sybelio.yqpen.ui.YQPenTipsDialogToClickUserPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQPenView extends RelativeLayout implements View.OnClickListener {

    private final String TAG = "YQPenView_PG";

    /**
     * Context used to build dialogs and start dialog activities. setmContext replaces it and hands
     * the new one to YQPenCallBackListener, so both stay in step.
     */
    private Context mContext;
    private TextView mScanBtn;
    private RecyclerView mBindDevice;
    private RecyclerView mScanDevice;
    private View mBindList;
    private TextView mLinkState;
    private ImageView mLinkStateDot;
    private TextView tvSearch;
    private View mNotFoundView;
    private View mScanLoading;
    private View mOfflineUpload;
    private TextView mUploadPercent;
    private View yqpen_feedback;
    private View ll_permision_tip;
    private TextView tv_permission;
    private ImageView iv_guide;

    /**
     * Holds the dialog shown by onPenInValid; each call overwrites it with a new dialog.
     */
    private CustomAlertDialog mInValidTipsDialog;

    public int status = 0;

    /**
     * Values that currentState takes. freshUi switches on them, so any other value would refresh
     * only the header and the guide image.
     */
    private final int state_normal = 0;
    private final int state_scaning = 2;
    private final int state_device_empty = 3;
    private final int state_device_connected = 4;
    private YQPenDeviceAdapter mScanAdapter;
    private YQPenDeviceAdapter mBindAdapter;
    /**
     * Set by the constructor, startScan, stopLeScan, didConnect, didDisconnect and didConnectFail.
     * Each of those then calls freshUi.
     */
    private int currentState;
    /**
     * True from startScan until stopLeScan or didDisconnect. It stops startScan from launching a
     * second scan, and it makes connectPen connect directly instead of scanning first.
     */
    private boolean isScanning;
    /**
     * Set by onUpdateSuccess and read by didDisconnect, so the disconnect that follows a firmware
     * update triggers a new scan-and-connect.
     */
    private boolean isOTAUpdate = false;

    /**
     * The connected pen, or null. refreshList puts it first in the bound list, and
     * startCheckAndScan re-adds it to the cleared scan data.
     */
    private YQPenPenDevice mDeviceBean;
    /**
     * Progress dialog for a firmware update; onUpdateStart creates it and onUpdateSuccess
     * dismisses it and clears it.
     */
    private CustomAlertDialog mOTADialog;

    private View tv_pen_stand;
    private View mPenStandView;
    private RecyclerView mPenStandDevice;
    private YQPenStandDeviceAdapter mPenStandAdapter;
    /**
     * Shared pen-stand manager, initialized in the constructor before the stand listener and
     * auto-connect use it.
     */
    private PenStandBluetoothManager bluetoothManager;

    public YQPenView(Context context) {
        this(context, null);
    }

    /**
     * A field initializer, so it already exists when the constructor body attaches it to the
     * permission hint text; a tap opens showSystemPermissionDialog.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            showSystemPermissionDialog();
        }
    };
    /**
     * Wiring order matters here: views are looked up after inflation, adapters are created before
     * their listeners are attached, and the initial state is chosen before the first freshUi.
     */
    public YQPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Gives the shared callback listener this context before any UI listener is registered
        // with it.
        YQPenCallBackListener.getInstance().setContext(mContext);
        LayoutInflater.from(context).inflate(R.layout.yqpen_connect_activity, this, true);
        mScanBtn = findViewById(R.id.yqpen_search_btn);
        mScanBtn.setOnClickListener(this);
        mBindDevice = findViewById(R.id.yqpen_rlv_device_list);
        mScanDevice = findViewById(R.id.yqpen_search_device_list);
        mBindList = findViewById(R.id.connected_device_list);
        mLinkState = findViewById(R.id.yqpen_link_state);
        yqpen_feedback = findViewById(R.id.yqpen_feedback);
        yqpen_feedback.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout when feedback is
        // turned off.
        yqpen_feedback.setVisibility(YQPenTools.showFeedback ? VISIBLE : INVISIBLE);
        mLinkStateDot = findViewById(R.id.yqpen_link_state_dot);
        tvSearch = findViewById(R.id.tv_search_text);
        mNotFoundView = findViewById(R.id.yqpen_not_found);
        mScanLoading = findViewById(R.id.yqpen_iv_scan_loading);
        mOfflineUpload = findViewById(R.id.yqpen_rl_offline_upload);
        mUploadPercent = findViewById(R.id.yqpen_tv_offline_percentage);
        ll_permision_tip = findViewById(R.id.ll_permision_tip);
        tv_permission = findViewById(R.id.tv_permission);
        iv_guide = findViewById(R.id.iv_guide);
        tv_pen_stand = findViewById(R.id.tv_pen_stand);
        tv_pen_stand.setOnClickListener(this);
        setPenStandState();

        LinearLayoutManager scanLinearLayoutManager = new LinearLayoutManager(mContext);
        mScanAdapter = new YQPenDeviceAdapter(mContext, false);
        mScanDevice.setLayoutManager(scanLinearLayoutManager);
        mScanDevice.setAdapter(mScanAdapter);
        // Must follow the creation of mScanAdapter, because the listener is set on that adapter.
        addCurrentPenListener();
        LinearLayoutManager bindLinearLayoutManager = new LinearLayoutManager(mContext);
        mBindAdapter = new YQPenDeviceAdapter(mContext);
        mBindDevice.setLayoutManager(bindLinearLayoutManager);
        mBindDevice.setAdapter(mBindAdapter);
        // Also registers yqPenUICallbackInterface. That is a field initializer, so it is already
        // non-null at this point.
        addHistoryPenListener();
        // The starting state follows the live connection: with a pen connected, its device becomes
        // mDeviceBean; otherwise the delegate's device list is cleared so no earlier results are
        // drawn.
        if (YQPenTools.isPenConnected()) {
            currentState = state_device_connected;
            mDeviceBean = YQBlueToothDelegate.getInstance().getConnectedPenDevice();
        } else {
            mDeviceBean = null;
            currentState = state_normal;
            YQBlueToothDelegate.getInstance().clearDevicesList();
        }
        freshUi();

        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_second_page_load", null);

        SpannableString spannableString = new SpannableString("请确保已开启附近设备，精确位置权限，已关闭省电模式");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_blue));
        // The text has 25 characters. Characters 0–5 keep normal style, and characters 6 through
        // the end become both clickable and blue, so a tap anywhere after the first six characters
        // opens the permission or power-save dialog.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan, 6, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan, 6, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_permission.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        tv_permission.setMovementMethod(LinkMovementMethod.getInstance());

        // 初始化笔座UI组件
        mPenStandView = findViewById(R.id.pen_stand_device_list);
        mPenStandDevice = findViewById(R.id.yqpen_rlv_pen_stand_list);
        LinearLayoutManager penStandLinearLayoutManager = new LinearLayoutManager(mContext);
        mPenStandAdapter = new YQPenStandDeviceAdapter(mContext);
        mPenStandDevice.setLayoutManager(penStandLinearLayoutManager);
        mPenStandDevice.setAdapter(mPenStandAdapter);

        // 初始化笔座蓝牙管理器
        bluetoothManager = PenStandBluetoothManager.getInstance();
        bluetoothManager.initialize(mContext);

        // 添加笔座设备点击监听器
        addPenStandListener();
        // Connects the pen stands bound to the child (the pen service's list) once they are found.
        bluetoothManager.startAutoConnect(null);
    }

    /**
     * Handles taps in the connected/bound list; isConnected true asks to connect the pen, and
     * false asks to disconnect it.
     */
    private void addHistoryPenListener() {
        mBindAdapter.setConnectionInterface(new YQPenDeviceAdapter.ConnectionInterface() {
            @Override
            public void callback(YQPenPenDevice penDevice, boolean isConnected) {
                if (isConnected) {
                    // Tapping the pen that is already connected does nothing; here the check comes
                    // before the click is logged.
                    if (penDevice.getAddress().equals(YQPenTools.getConnectedDevice())) {
                        return;
                    }
                    Map<String, String> event_data = new HashMap<>();
                    event_data.put("pen_mac_str", penDevice.getAddress());
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_connect_click", event_data);
                    // When student info is missing, a toast is shown and the user list is fetched.
                    // The connection then runs only if the fetch succeeds; on failure a no-user
                    // dialog is shown instead.
                    if (!YQPenProxy.getInstance().checkPenCanUse()) {
                        YQZYToast.getCustomToast("学生信息获取失败，学生加入班级后重试").show();
                        YQPenProxy.getInstance().getUserList(mContext, "connect", new YQPenUserGetInterface() {
                            @Override
                            public void onError(boolean isNetError) {
                                // The fetch callbacks are posted to the view's message queue, so
                                // dialogs and connection start run on the UI thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserUtils.showNoUserDialog(mContext, isNetError);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                post(() -> connectPen(mContext, penDevice.getAddress(), penDevice.getName(), penDevice.getBrand()));
                            }
                        });
                    } else {
                        connectPen(mContext, penDevice.getAddress(), penDevice.getName(), penDevice.getBrand());
                    }
                } else {
                    // A manual disconnect also sets isCloseAutoConnect, so later calls to
                    // startCheckAndScan scan without auto-connecting.
                    YQPenTools.disconnect(mContext);
                    YQPenTools.isCloseAutoConnect = true;
                }
            }

        });
        YQPenCallBackListener.getInstance().addUiListener(yqPenUICallbackInterface);
    }

    /**
     * Same flow as the bound-list listener. The differences: the click is logged before the
     * already-connected check, and a missing student is logged as its own event.
     */
    private void addCurrentPenListener() {
        mScanAdapter.setConnectionInterface(new YQPenDeviceAdapter.ConnectionInterface() {
            @Override
            public void callback(YQPenPenDevice penDevice, boolean isConnected) {
                if (isConnected) {
                    Map<String, String> event_data = new HashMap<>();
                    event_data.put("pen_mac_str", penDevice.getAddress());
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_connect_click", event_data);
                    if (penDevice.getAddress().equals(YQPenTools.getConnectedDevice())) {
                        return;
                    }
                    if (!YQPenProxy.getInstance().checkPenCanUse()) {
                        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_connect_no_stu_card", event_data);
                        YQZYToast.getCustomToast("学生信息获取失败，学生加入班级后重试").show();
                        YQPenProxy.getInstance().getUserList(mContext, "connect", new YQPenUserGetInterface() {
                            @Override
                            public void onError(boolean isNetError) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserUtils.showNoUserDialog(mContext, isNetError);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                post(() -> connectPen(mContext, penDevice.getAddress(), penDevice.getName(), penDevice.getBrand()));
                            }
                        });
                    } else {
                        connectPen(mContext, penDevice.getAddress(), penDevice.getName(), penDevice.getBrand());
                    }
                } else {
                    YQPenTools.disconnect(mContext);
                    YQPenTools.isCloseAutoConnect = true;
                }
            }
        });
    }

    /**
     * Picks how to connect from the time since the last scan. Example: a scan 80 s ago with none
     * running gives 80000 > 70000, so the pen is scanned for and then connected; a scan 30 s ago,
     * or a scan in progress, connects directly.
     */
    private void connectPen(Context context, String address, String name, String brand) {
        long interval = System.currentTimeMillis() - YQPenTools.scanTime;
        if (interval > 70 * 1000 && !isScanning) {
            YQPenTools.scanAndConnectPenDevice(context, address, name, brand);
        } else {
            YQPenTools.connectPenDevice(context, address, name, brand);
        }
    }

    /**
     * Created lazily and shared by showTipDialog and showNoUserTip.
     */
    private Vibrator mVibrator;
    private long[] pattern;

    /**
     * Receives connection, scan, offline-upload, battery and firmware-update events from
     * YQPenCallBackListener and turns them into state changes and UI refreshes.
     */
    YQPenUICallbackInterface yqPenUICallbackInterface = new YQPenUICallbackInterface() {
        @Override
        public void freshConnectState(YQPenPenDevice connectedDevice) {
            // A null device is passed on as state 1 with an empty address to both adapters.
            int state = 1;
            String address = "";
            if (connectedDevice != null) {
                state = connectedDevice.connectState;
                address = connectedDevice.address;
            }
            mScanAdapter.setConnectState(state, address);
            mBindAdapter.setConnectState(state, address);
        }

        @Override
        public void stopLeScan() {
            PenLog.i("blueDelegate", "停止搜索");
            isScanning = false;
            if (scanningStageChangeListener != null) {
                scanningStageChangeListener.onScanningStageChange(false);
            }
            // No scan results means not-found is shown; this is the only place that sets
            // state_device_empty.
            if (YQBlueToothDelegate.getInstance().getData() == null || YQBlueToothDelegate.getInstance().getData().size() == 0) {
                currentState = state_device_empty;
            }
            // The permission hint appears only when both lists are empty after a scan, which
            // suggests missing permissions or power-save mode.
            if (mScanAdapter.getItemCount() == 0 && mBindAdapter.getItemCount() == 0) {
                ll_permision_tip.setVisibility(View.VISIBLE);
            } else {
                ll_permision_tip.setVisibility(View.GONE);
            }
            freshUi();
        }

        @Override
        public void notifyOfflineStart() {
            Intent goToDialog = new Intent(mContext, YQPenPbOfflineDialogActivity.class);
            mContext.startActivity(goToDialog);
        }

        @Override
        public void notifyBattery(int battery) {
            // Both adapters get the value first. If a pen is connected, it is also stored on
            // mDeviceBean and both lists are redrawn.
            mScanAdapter.setBattery(battery);
            mBindAdapter.setBattery(battery);
            /** 实时更新 */
            if (mDeviceBean != null) {
                mDeviceBean.battery = battery;
                mScanAdapter.notifyDataSetChanged();
                mBindAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void notifyOfflineComplete() {
            EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(888003));
            mOfflineUpload.setVisibility(GONE);
        }

        @Override
        public void hasOfflineData(boolean hasData) {
        }

        @Override
        public void offlineUploadPercent(int percentage) {
            String uploadTip = "正在传输笔迹数据";
            // Example: 45 shows "45%" and appends " 45%" to the event tip. Both 0 and values above
            // 100 blank the percentage and send the tip without a number.
            if (percentage != 0 && percentage <= 100) {
                uploadTip = uploadTip + " " + percentage + "%";
                mUploadPercent.setText(percentage + "%");
            } else {
                mUploadPercent.setText("");
            }
            mOfflineUpload.setVisibility(VISIBLE);
            EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(888004, uploadTip));
        }

        @Override
        public void didConnect(YQPenPenDevice yqPenPenDevice) {
            // Stores the pen before freshUi so refreshList puts it at the top of the bound list.
            mDeviceBean = yqPenPenDevice;
            currentState = state_device_connected;
            freshUi();
        }

        @Override
        public void didDisconnect() {
            // A disconnect also ends any scan state and tells the scanning listener.
            isScanning = false;
            if (scanningStageChangeListener != null) {
                scanningStageChangeListener.onScanningStageChange(false);
            }
            mDeviceBean = null;
            currentState = state_normal;
            freshUi();
            if (isOTAUpdate) { // 升级后自动断开连接重新连笔
                post(() -> startCheckAndScan(true, 0));
            }
            // Cleared after the check, so only the first disconnect after onUpdateSuccess rescans.
            // startCheckAndScan still drops the connect request if isCloseAutoConnect is set.
            isOTAUpdate = false;
        }

        @Override
        public void didConnectFail() {
            mDeviceBean = null;
            currentState = state_normal;
            freshUi();
        }

        @Override
        public void didDiscoverWithPen(YQPenPenDevice yqPenPenDevice) {
            freshUi();
        }

        @Override
        public void changeUser(YQPenPenUser user) {

        }

        @Override
        public void showTipDialog(String tipContent) {
            // Plays the tip sound, then vibrates, then opens the tip dialog activity with the
            // message as the "tipMsg" extra.
            AudioPlayManager.getInstance().playAndStopPre("file:///android_asset/yqpen_no_user_tip.mp3");
            if (mVibrator == null) {
                mVibrator = (Vibrator) ((Application) ContextProvider.getApplicationContext()).getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (pattern == null) {
                // Android vibration pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120
                // ms.
                pattern = new long[]{0, 180, 80, 120};
            }
            // A repeat index of -1 plays the pattern once.
            mVibrator.vibrate(pattern, -1);
            Intent goToDialog = new Intent(mContext, YQPenTipsDialogActivity.class);
            goToDialog.putExtra("tipMsg", tipContent);
            mContext.startActivity(goToDialog);
        }

        @Override
        public void onPenUpdate(String path) {
            // The checks run inside the posted runnable, so they see mDeviceBean as it is on the
            // UI thread when the update path is stored.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceBean == null || Utils.isStringEmpty(path)) {
                        return;
                    }
                    mDeviceBean.setUpdatePath(path);
                    refreshList();
                }
            });
        }

        @Override
        public void onUpdateStart() {
            // Dismisses any earlier progress dialog before a new one starts at 0%.
            if (mOTADialog != null) {
                mOTADialog.dismiss();
            }

            String defalue = mContext.getString(R.string.yqpen_ota_update_progress_tips, "0%");
            mOTADialog = YQPenDialog.getSingleAlertDialog(mContext, "", defalue, new DialogFactory.DialogOnClickListener() {
                @Override
                public void onClick() {

                }
            }, "我知道了", false);
            mOTADialog.show();

        }

        @Override
        public void onUpdateProgress(int progress) {
            // Progress that arrives with no dialog showing is dropped.
            if (mOTADialog != null) {
                String progressTips = mContext.getString(R.string.yqpen_ota_update_progress_tips, progress + "%");
                mOTADialog.setMessage(progressTips);
            }
        }

        @Override
        public void onUpdateSuccess() {
            if (mOTADialog != null) {
                mOTADialog.dismiss();
                mOTADialog = null;
            }
            isOTAUpdate = true;
        }

        @Override
        public void onUpdateError(String error) {
            if (mOTADialog != null) {
                mOTADialog.dismiss();
            }
        }

        @Override
        public void refreshPenStandList() {
            refreshPenStandUi();
        }

        @Override
        public void onPenInValid(String message) {
            // The dialog is posted to the UI thread, while freshUi below runs right away on the
            // calling thread.
            post(new Runnable() {
                @Override
                public void run() {
                    mInValidTipsDialog = YQPenDialog.getSingleAlertDialog(mContext, "", message, new DialogFactory.DialogOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    }, "我知道了", false);
                    mInValidTipsDialog.show();
                }
            });
            freshUi();
        }
    };

    /**
     * Resets the header to its idle look (spinner hidden, search button shown, default heading,
     * connection label from YQPenTools). It then applies the look for currentState.
     */
    private void freshUi() {
        freshGuid();
        mScanLoading.setVisibility(GONE);
        mScanBtn.setVisibility(VISIBLE);
        tvSearch.setText("可用设备");
        if (YQPenTools.isPenConnected()) {
            mLinkState.setText("智慧笔已连接");
            mLinkStateDot.setImageResource(R.drawable.yqpen_shape_dot_00994d);
        } else {
            mLinkState.setText("智慧笔未连接");
            mLinkStateDot.setImageResource(R.drawable.yqpen_shape_dot_ff493e);
        }
        switch (currentState) {
            case state_normal:
                refreshList();
                break;
            case state_scaning:
                // While scanning, the spinner replaces the search button and the heading shows
                // search progress.
                if (isScanning) {
                    mScanLoading.setVisibility(VISIBLE);
                    tvSearch.setText("正在搜索附近智慧笔设备...");
                    mScanBtn.setVisibility(GONE);
                } else {
                    isScanning = false;
                    if (scanningStageChangeListener != null) {
                        scanningStageChangeListener.onScanningStageChange(false);
                    }
                }

                // Shows not-found while the delegate holds no results, then refreshList may change
                // these views again from its own split.
                if (YQBlueToothDelegate.getInstance().getData() == null || YQBlueToothDelegate.getInstance().getData().size() == 0) {
                    mScanDevice.setVisibility(GONE);
                    mNotFoundView.setVisibility(VISIBLE);
                } else {
                    mScanDevice.setVisibility(VISIBLE);
                    mNotFoundView.setVisibility(GONE);
                }
                refreshList();
                break;
            // Only hides the list; refreshList is not called, so adapter data stays as it was.
            case state_device_empty:
                mScanDevice.setVisibility(GONE);
                mNotFoundView.setVisibility(VISIBLE);
                break;
            case state_device_connected:
                refreshList();
                break;
        }
    }

    /**
     * Public, so a host can refresh the guide image; its visibility follows
     * YQPenTools.nativeCorrect, and a missing view is skipped.
     */
    public void freshGuid() {
        setPenStandState();
        if (iv_guide != null) {
            iv_guide.setVisibility(YQPenTools.nativeCorrect ? View.VISIBLE : GONE);
        }
    }

    /**
     * Splits the delegate's scan results. The connected pen goes to the front of the bound list,
     * pens whose address is in the student's bind list go to the bound list, and the rest go to
     * the scan list. Example: results A (connected), B (bound), C give bound [A, B] and scan [C].
     */
    private void refreshList() {
        mScanAdapter.setConnectedDevices(mDeviceBean);
        mBindAdapter.setConnectedDevices(mDeviceBean);
        List<YQPenPenDevice> scanResultList = YQBlueToothDelegate.getInstance().getData();
        List<String> bindList = YQPenProxy.getInstance().getBindList();
        List<YQPenPenDevice> canUseList = new ArrayList<>();
        List<YQPenPenDevice> cannotUseList = new ArrayList<>();
        if (scanResultList != null && scanResultList.size() > 0) {
            for (YQPenPenDevice scanDevice : scanResultList) {
                if (mDeviceBean != null && mDeviceBean.getAddress().equals(scanDevice.getAddress())) {
                    cannotUseList.add(0, scanDevice);
                } else {
                    if (bindList.contains(scanDevice.getAddress())) {
                        cannotUseList.add(scanDevice);//是当前学生扫描出来的历史绑定的笔，可连接
                    } else {
                        canUseList.add(scanDevice);
                    }
                }
            }
        }
        // Adds the connected pen at the front when the scan did not return it, so it stays listed
        // between scans; contains relies on YQPenPenDevice equality.
        if (mDeviceBean != null && !cannotUseList.contains(mDeviceBean)) {
            cannotUseList.add(0, mDeviceBean);
        }
        // With no free pens, the scan list is hidden and not-found is shown; the adapter keeps its
        // earlier data.
        if (canUseList.size() > 0) {
            mScanAdapter.setData(canUseList);
            mScanAdapter.notifyDataSetChanged();
            mScanDevice.setVisibility(VISIBLE);
            mNotFoundView.setVisibility(GONE);
        } else {
            mScanDevice.setVisibility(GONE);
            mNotFoundView.setVisibility(VISIBLE);
        }

        if (cannotUseList.size() > 0) {
            mBindAdapter.setData(cannotUseList);
            mBindAdapter.notifyDataSetChanged();
            mBindList.setVisibility(VISIBLE);
        } else {
            mBindList.setVisibility(GONE);
        }
    }

    /**
     * Entry point for a user or host search. isNeedConnect is passed to startScan, but it is
     * forced to false after a manual disconnect.
     */
    public void startCheckAndScan(boolean isNeedConnect, int indexCount) {
        if (YQPenTools.isCloseAutoConnect) {
            isNeedConnect = false;
        }
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "btn_search_click", null);
        // Clears earlier results, then puts the connected pen back at index 0 so it remains
        // visible during the new scan.
        YQBlueToothDelegate.getInstance().clearDevices();
        if (mDeviceBean != null) {//每次都先要加入一次当前连接笔
            YQBlueToothDelegate.getInstance().getData().add(0, mDeviceBean);
        }
        if (!YQPenProxy.getInstance().checkPenCanUse()) {
            YQZYToast.getCustomToast("学生信息获取失败，学生加入班级后重试").show();
            YQPenProxy.getInstance().getUserList(mContext, "search", new YQPenUserGetInterface() {
                @Override
                public void onError(boolean isNetError) {
                    post(() -> UserUtils.showNoUserDialog(mContext, isNetError));
                }

                @Override
                public void onSuccess() {
                    // After a successful user fetch, the scan starts without auto-connect,
                    // whatever isNeedConnect was.
                    post(() -> startScan(false));
                }
            });
        } else {
            startScan(isNeedConnect);
        }
    }

    /**
     * Ignored while a scan is already running.
     */
    public void startScan(boolean isNeedConnect) {
        if (isScanning) {
            return;
        }
        // State and flag are set before freshUi so the spinner shows, and listeners hear true
        // before the queued scan starts.
        currentState = state_scaning;
        isScanning = true;
        if (scanningStageChangeListener != null) {
            scanningStageChangeListener.onScanningStageChange(true);
        }
        freshUi();
        YQPenTools.startScanWithQueue(mContext);
    }

    public boolean isBlueScanning() {
        return isScanning;
    }

    /**
     * Each handled button ignores fast double taps via YQPenClickUtil.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.yqpen_search_btn) {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            startCheckAndScan(false, 0);
            return;
        }

        if (id == R.id.tv_permission) {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            return;
        }

        if (id == R.id.yqpen_feedback) {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            YQPenProxy.getInstance().goFeedback();
        }
    }

    /**
     * Lets a host follow scanning: true comes from startScan, and false comes from stopLeScan,
     * didDisconnect and freshUi when the scan flag is off.
     */
    public interface OnScanningStageChangeListener {
        void onScanningStageChange(boolean isScanning);
    }

    private OnScanningStageChangeListener scanningStageChangeListener;

    public void setScanningStageChangeListener(OnScanningStageChangeListener scanningStageChangeListener) {
        this.scanningStageChangeListener = scanningStageChangeListener;
    }

    /**
     * true opens the no-user dialog activity with "exit" false, plays the tip sound and vibrates;
     * false sends event 888001. Any exception is caught and printed so the caller is not
     * interrupted.
     */
    public void showNoUserTip(boolean isShow) {
        try {
            if (isShow) {
                Intent goToDialog = new Intent(mContext, YQPenTipsDialogToClickUserPageActivity.class);
                goToDialog.putExtra("exit", false);
                mContext.startActivity(goToDialog);
                AudioPlayManager.getInstance().playAndStopPre("file:///android_asset/yqpen_no_user_tip.mp3");
                if (mVibrator == null) {
                    mVibrator = (Vibrator) ContextProvider.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (pattern == null) {
                    pattern = new long[]{0, 180, 80, 120};
                }
                mVibrator.vibrate(pattern, -1);
                PenLog.i(TAG, "打开");
            } else {
                EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(888001));
                PenLog.i(TAG, "关闭");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this when the view must start activities or dialogs from a different context than it was
     * built with.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
        YQPenCallBackListener.getInstance().setContext(mContext);
    }

    public void setPenStandState() {
    }

    /**
     * Shows one dialog per tap. If power-save mode is on, it asks to turn that off first;
     * otherwise it asks for the location permission. The ignore buttons do nothing.
     */
    private void showSystemPermissionDialog() {
        if (YQPenTools.isPowerSaveMode(mContext)) {
            YQPenDialog.getAlertDialog(mContext, "省电模式提醒", "请关闭省电模式，用于搜索蓝牙设备", () -> {
                YQPenTools.openBatterySaverSettings(mContext);
            }, () -> {

            }, false, "去关闭", "本次忽略").show();
        } else {
            YQPenDialog.getAlertDialog(mContext, "权限提醒", "请开启手机定位权限，用于搜索蓝牙设备", () -> {
                // Opens the app's permission settings screen through XXPermissions.
                XXPermissions.startPermissionActivity(mContext);
            }, () -> {

            }, false, "去开启", "本次忽略").show();
        }

    }

    /**
     * 开始OTA更新
     */
    private void startUpdate() {
        if (mDeviceBean == null) {
            return;
        }
        if (mOTADialog != null) {
            mOTADialog.show();
            return;
        }
        YQPenDialog.getAlertDialog(mContext, "", "发现新固件,\n 是否现在更新?", () -> {
            YQPenTools.upDateOTA(mContext, mDeviceBean.getUpdatePath());
        }, () -> {

        }, false, "更新", " 取消").show();
    }

    /**
     * 获取已连接的笔座设备
     */
    private List<PenStandDevice> getConnectedPenStands() {
        return bluetoothManager.getConnectedDevices();
    }

    /**
     * 断开笔座连接
     */
    private void disconnectPenStand(PenStandDevice device) {
        // Disconnects by address through the shared pen-stand manager.
        bluetoothManager.disconnectDevice(device.getAddress());
    }

    /**
     * 重新连接笔座
     */
    private void reconnectPenStand(PenStandDevice device) {
        bluetoothManager.connectDevice(device);
    }

    /**
     * 刷新笔座列表显示
     */
    private void refreshPenStandUi() {
        // Called from the refreshPenStandList callback. An empty connected list hides the stand
        // section without replacing adapter data; otherwise the adapter gets the new list.
        PenLog.i(TAG, "刷新连接笔座");
        List<PenStandDevice> connectedDevices = bluetoothManager.getConnectedDevices();
        if (connectedDevices.isEmpty()) {
            mPenStandView.setVisibility(View.GONE);
        } else {
            mPenStandView.setVisibility(View.VISIBLE);
            mPenStandAdapter.setData(connectedDevices);
        }
    }

    /**
     * 添加笔座设备监听器
     */
    private void addPenStandListener() {
        // Connect and disconnect taps in the pen-stand list go straight to the shared manager.
        mPenStandAdapter.setOnDeviceClickListener(new YQPenStandDeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onConnectClick(PenStandDevice device) {
                bluetoothManager.connectDevice(device);
            }

            @Override
            public void onDisconnectClick(PenStandDevice device) {
                disconnectPenStand(device);
            }
        });
    }

    /**
     * 更新笔座设备状态
     */
    private void updatePenStandStatus(PenStandDevice device) {
        refreshPenStandUi();
    }

    /**
     * 显示笔座设备详情对话框
     */
    private void showPenStandDetailDialog(PenStandDevice device) {
        StringBuilder message = new StringBuilder();
        message.append("设备名称: ").append(device.getName()).append("\n");
        message.append("MAC地址: ").append(device.getAddress()).append("\n");
        message.append("信号强度: ").append(device.getRssi()).append(" dBm\n");
        message.append("连接状态: ").append(device.getStatusText()).append("\n");

        if (device.getSupplier() != null) {
            message.append("\n--- 设备信息 ---\n");
            message.append("供应商: ").append(device.getSupplier()).append("\n");
            message.append("型号: ").append(device.getModel()).append("\n");
            message.append("序列号: ").append(device.getSn()).append("\n");
            message.append("硬件版本: ").append(device.getHvd()).append("\n");
            message.append("软件版本: ").append(device.getSvd()).append("\n");
            message.append("内核版本: ").append(device.getKvd()).append("\n");

            if (device.getDataSpace() > 0) {
                message.append("\n--- 存储信息 ---\n");
                message.append(String.format("数据空间: %.1f MB (使用: %.1f%%)\n",
                        device.getDataSpace() / 1024.0 / 1024.0,
                        device.getDataUsagePercentage()));
                message.append(String.format("系统空间: %.1f MB (使用: %.1f%%)\n",
                        device.getSystemSpace() / 1024.0 / 1024.0,
                        device.getSystemUsagePercentage()));
            }

            if (device.getBuildAt() != null) {
                message.append("构建时间: ").append(device.getBuildAt());
            }
        }

        YQPenDialog.getAlertDialog(mContext, "笔座设备详情", message.toString(), () -> {
            disconnectPenStand(device);
        }, () -> {

        }, true, "断开连接", "取消").show();
    }
}
