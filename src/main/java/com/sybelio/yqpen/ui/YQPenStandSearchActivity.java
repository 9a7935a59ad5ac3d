/*
 * Screen that scans for pen stands over Bluetooth and lists them so the user can connect or
 * disconnect. It registers with the shared PenStandBluetoothManager as a PenStandListener in
 * onCreate and unregisters in onDestroy. It seeds the list with devices the manager already found
 * and starts a scan only if none is running. Scan callbacks rebuild the activity's device list and
 * push it to the adapter. Connection callbacks redraw the rows, and a successful connection closes
 * the screen. Command responses, errors and timeouts are passed on unchanged to
 * PenStandListenerNotifier.
 */
package com.sybelio.yqpen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.library.yqpensdk.penstand.PenStadnCtrlResp;
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager;
import com.sybelio.library.yqpensdk.penstand.PenStandDevice;
import com.sybelio.library.yqpensdk.penstand.PenStandListener;
import com.sybelio.library.yqpensdk.penstand.PenStandListenerNotifier;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.R;

import java.util.ArrayList;
import java.util.List;

public class YQPenStandSearchActivity extends BaseActivity implements PenStandListener {

    private static final String TAG = "YQPenStand_PG";
    
    // UI 组件
    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView rvDeviceList;
    private TextView tvScanStatus;
    private ProgressBar progressBar;

    // 数据
    private YQPenStandDeviceAdapter deviceAdapter;
    private List<PenStandDevice> deviceList;
    private PenStandBluetoothManager bluetoothManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_stand_search_activity);
        
        // 初始化管理器
        bluetoothManager = PenStandBluetoothManager.getInstance();
        // The manager is initialized before this activity registers as a listener and before it is
        // asked for devices or scan state.
        bluetoothManager.initialize(this);
        bluetoothManager.addListener(this);
        
        initViews();
        // Must run before the addAll below, because it creates deviceList.
        initRecyclerView();
        
        // 添加已存在的设备
        deviceList.addAll(bluetoothManager.getScannedDevices());
        deviceAdapter.setData(deviceList);
        
        updateScanUI();
        // Only starts a scan when none is running, because performScan would stop a scan that is
        // in progress.
        if (!bluetoothManager.isScanning()) {
            performScan();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        rvDeviceList = findViewById(R.id.rv_device_list);
        tvScanStatus = findViewById(R.id.tv_scan_status);
        progressBar = findViewById(R.id.loading_view);

        tvTitle.setText("笔座搜索连接");
        
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        deviceList = new ArrayList<>();
        deviceAdapter = new YQPenStandDeviceAdapter(this);
        deviceAdapter.setData(deviceList);

        deviceAdapter.setOnDeviceClickListener(new YQPenStandDeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onConnectClick(PenStandDevice device) {
                // Only stands the manager reports as bound to the account get a connect request.
                // Others get a toast and nothing else.
                if(bluetoothManager.isBindPenstand(device.getAddress())) {
                    bluetoothManager.connectDevice(device);
                }
                else{
                    YQZYToast.getCustomToast("该设备没有绑定账号").show();
                }
            }

            @Override
            public void onDisconnectClick(PenStandDevice device) {
                bluetoothManager.disconnectDevice(device.getAddress());
            }
        });

        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceList.setAdapter(deviceAdapter);
    }

    /**
     * 执行扫描
     */
    private void performScan() {
        // Works as a toggle: when idle it clears the rows and starts a scan, and when scanning it
        // stops. The UI is then updated by the scan callbacks.
        if (!bluetoothManager.isScanning()) {
            deviceList.clear();
            deviceAdapter.notifyDataSetChanged();
            
            // Unavailable Bluetooth leaves the list empty, shows a prompt and hides the progress
            // bar without scanning.
            if (!bluetoothManager.isBluetoothAvailable()) {
                tvScanStatus.setText("请先开启蓝牙");
                progressBar.setVisibility(android.view.View.GONE);
                return;
            }

            bluetoothManager.startScan();
        } else {
            bluetoothManager.stopScan();
        }
    }

    /**
     * 更新扫描UI
     */
    private void updateScanUI() {
        if (bluetoothManager.isScanning()) {
            tvScanStatus.setText("正在搜索附近笔座设备...");
            progressBar.setVisibility(android.view.View.VISIBLE);
        } else {
            // After a scan, an empty list shows "none found" and any other list shows "search
            // finished". For example, one found device gives "search finished".
            tvScanStatus.setText(deviceList.isEmpty() ? "未发现笔座设备" : "搜索完成");
            progressBar.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager stops calling back into a destroyed activity. Any scan or
        // connection already in progress is left running.
        bluetoothManager.removeListener(this);
    }

    // ==================== PenStandListener 回调 ====================

    @Override
    public void onScanStarted() {
        // Only the activity's list is cleared. The adapter keeps its own copy until the next
        // setData, so the old rows stay visible until a device is found.
        deviceList.clear();
        updateScanUI();
    }

    @Override
    public void onScanStopped() {
        updateScanUI();
    }

    @Override
    public void onDeviceFound(PenStandDevice device) {
        if(deviceList == null){
            deviceList = new ArrayList<>();
        }
        // There is no check by address, so a device reported twice appears twice.
        deviceList.add(device);
        // Each find copies the whole list into the adapter and redraws every row.
        deviceAdapter.setData(deviceList);
        updateScanUI();
    }

    @Override
    public void onDeviceConnecting(PenStandDevice device) {
        // Rebinding reads each device's status again, so the row shows the connecting state.
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceConnected(PenStandDevice device) {
        deviceAdapter.notifyDataSetChanged();
        Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show();
        // A successful connection closes the search screen right after the toast.
        finish();
    }

    @Override
    public void onDeviceDisconnected(PenStandDevice device) {
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionFailed(PenStandDevice device, String error) {
        deviceAdapter.notifyDataSetChanged();
        Toast.makeText(this, "连接失败: " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScanFailed(int errorCode) {
        Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
        updateScanUI();
    }

    @Override
    public void onCommandResponse(String address, PenStadnCtrlResp response) {
        // Passes this activity along with the response, so other listeners get it through the
        // notifier.
        PenStandListenerNotifier.dispatchCommandResponse(this, address, response);
    }

    @Override
    public void onCommandError(String address, String errMsg, String topic) {
        PenStandListenerNotifier.dispatchCommandError(this, address, errMsg, topic);
    }

    @Override
    public void onCommandTimeout(String address, String topic) {
        PenStandListenerNotifier.dispatchCommandTimeout(this, address, topic);
    }
}
