/*
 * Hosts the pen scanning screen: a title bar whose left button closes the page, the scan view, and
 * two offline views. On creation it loads the bound pen list (skipped in teacher mode) and the
 * user list, turns on the shared custom-permission flag and reports the BLE check result. Whenever
 * a scan is running at resume, or a scan starts, checkSystemSettings shows at most one prompt,
 * chosen in the order power save, Bluetooth off, location off. Leaving the screen stops scanning,
 * and destroying it clears the flag and the prompt.
 */
package com.sybenor.sybenor.pen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.common.permission.PermissionManager;
import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.logger.YrLogger;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.YQPenView;
import com.sybelio.yqpen.ui.OfflineStateView;
import com.sybelio.yqpen.ui.OfflineView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.common.titlebar.TitleBarHelper;

/**
 * 扫描设备选择
 */
public class JinShuScanActivity extends XueBaseActivity implements YQPenView.OnScanningStageChangeListener {
    private static final String TAG = "JinShuScanActivity";

    private CustomTitleBar titleBar;

    private YQPenView penView;
    private OfflineStateView offlineStateView;
    private OfflineView offlineView;

    private Context context;

    /**
     * Holds the one prompt last built by checkSystemSettings; each new prompt first dismisses a
     * showing one, so at most one is on screen, and onDestroy dismisses and drops it.
     */
    private CustomAlertDialog alertDialog = null;

    private void addEmptyMQTTView() {
    }


    // 检查系统蓝牙和定位设置
    public void checkSystemSettings() {
        // Only the first failing check in the if/else chain raises a prompt: with power save on
        // and Bluetooth off, only the power-save prompt appears, and the Bluetooth prompt waits
        // for a later check once power save is off. Any exception is logged and swallowed so the
        // screen keeps running.
        try {
            boolean bluetoothEnabled = YQPenTools.isBluetoothEnabled(context);
            boolean locationEnabled = YQPenTools.isLocationEnabled(context);
            boolean powerSaveModeEnabled = YQPenTools.isPowerSaveMode(context);

            // 优先级1：检测到省电模式
            if (powerSaveModeEnabled) {
                YrLogger.w(TAG, "系统省电模式已开启");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                // The first listener opens the battery saver settings and the second is empty, so
                // choosing to ignore takes no further action for this check.
                alertDialog = YQPenDialog.getAlertDialog(context, "省电模式提醒", "检测到系统省电模式已开启，可能会影响蓝牙搜索功能，建议关闭省电模式以获得更好的体验。", new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                        YQPenTools.openBatterySaverSettings(context);
                    }
                }, new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, false, "去关闭", "本次忽略");
                alertDialog.show();
            }
            // 优先级2：检测到蓝牙未开启
            else if (!bluetoothEnabled) {
                YrLogger.w(TAG, "系统蓝牙未开启");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                alertDialog = YQPenDialog.getAlertDialog(context, "权限提醒", "检测到系统蓝牙未开启，需要开启蓝牙才能搜索附近的蓝牙设备。", new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                        YQPenTools.openBluetoothSettings(context);
                    }
                }, new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, false, "去开启", "本次忽略");
                alertDialog.show();
            }
            // 优先级3：检测到定位未开启
            else if (!locationEnabled) {
                YrLogger.w(TAG, "系统定位未开启");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                alertDialog = YQPenDialog.getAlertDialog(context, "权限提醒", "检测到系统定位服务未开启，需要开启定位服务才能搜索附近的蓝牙设备。", new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                        YQPenTools.openLocationSettings(context);
                    }
                }, new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, false, "去开启", "本次忽略");
                alertDialog.show();
            } else {
                // 蓝牙和定位都已开启
                YrLogger.d(TAG, "系统蓝牙和定位都已开启，省电模式未开启");
            }

        } catch (Throwable t) {
            YrLogger.e(TAG, "checkSystemSettings 异常: " + t.getMessage());
            t.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinshu_scan_view_new);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMiddleTitle("扫描");
        titleBar.setTitleClickListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightImageClick() {
                TitleBarHelper.attachListener(this);
            }
        });

        penView = findViewById(R.id.yq_pen);
        // The scan view gets this activity as its context and reports scan start and stop back
        // through onScanningStageChange.
        penView.setmContext(this);
        penView.setScanningStageChangeListener(this);

        offlineStateView = findViewById(R.id.osv);
        offlineView = findViewById(R.id.ov);
        // context is assigned before the proxy calls and the BLE report below, which all take it,
        // and before any prompt built by checkSystemSettings uses it.
        context = this;

        addEmptyMQTTView();

        // Bound pens are fetched only when the user mode is not TEACHER; the user list is fetched
        // in every mode.
        if (YQPenTools.userMode != UserEnum.TEACHER) {
            YQPenProxy.getInstance().getBindPenList(context);
        }
        YQPenProxy.getInstance().getUserList(context, "load", null);

        // A static flag shared with the permission library; it stays true for the life of this
        // screen and is reset in onDestroy.
        PermissionManager.isSupportCustomPermission = true;


        PenWriteSupport.getInstance().reportBleCheckResult(context);


    }

    @Override
    protected void onDestroy() {
        PermissionManager.isSupportCustomPermission = false;
        // Dismisses any open prompt while the activity is still alive, then drops the reference.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查蓝牙和GPS是否开启
        if (penView.isBlueScanning()) {
            checkSystemSettings();
        }
    }

    @Override
    public void onScanningStageChange(boolean isScanning) {
        // Only the start of a scan triggers the check; a scan ending does nothing.
        if (isScanning) {
            checkSystemSettings();
        }
    }

    @Override
    protected void onStop() {
        // Scanning stops whenever the screen is no longer visible, which includes opening a system
        // settings page from one of the prompts.
        super.onStop();
        // 退出页面停止蓝牙扫描
        YQPenTools.stopScan(this);
    }

}
