/*
 * RecyclerView adapter that lists pen stand devices and reports connect or disconnect taps through
 * OnDeviceClickListener. setData copies the caller's devices into the adapter's own list and
 * redraws. Each row's action button is set up from the device's status. A private dialog builds
 * one button per stand command, and each button sends its command number and optional JSON payload
 * through PenStandBluetoothManager.sendCommand for the row's device address.
 */
package com.sybelio.yqpen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager;
import com.sybelio.library.yqpensdk.penstand.PenStandDevice;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;

import java.util.ArrayList;
import java.util.List;

public class YQPenStandDeviceAdapter extends RecyclerView.Adapter<YQPenStandDeviceAdapter.ViewHolder> {

    private static final String TAG = "PenStandAdapter";
    
    private Context context;
    /**
     * The adapter's own list. setData refills it in place, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    private List<PenStandDevice> deviceList = new ArrayList<>();
    private OnDeviceClickListener listener;

    public interface OnDeviceClickListener {
        void onConnectClick(PenStandDevice device);
        void onDisconnectClick(PenStandDevice device);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceName;
        TextView tvDeviceAddress;
        TextView btnAction;

        ViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceAddress = itemView.findViewById(R.id.tv_device_address);
            btnAction = itemView.findViewById(R.id.btn_action);
        }
    }

    public YQPenStandDeviceAdapter(Context context) {
        this.context = context;
    }

    public YQPenStandDeviceAdapter(Context context, List<PenStandDevice> deviceList) {
        this.context = context;
        // This keeps the caller's list by reference. Passing that same list to setData later
        // clears it before copying, which leaves it empty.
        this.deviceList = deviceList;
    }

    public void setData(List<PenStandDevice> deviceList) {
        // A null argument is ignored, and the current rows stay.
        if (deviceList != null) {
            this.deviceList.clear();
            this.deviceList.addAll(deviceList);
            notifyDataSetChanged();
        }
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yqpen_item_pen_stand_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position must be within deviceList. Every row's content comes from the device's current
        // state, so notifyDataSetChanged is enough to refresh statuses.
        PenStandDevice device = deviceList.get(position);
        
        String address = device.getAddress();
        // The first text view shows the address with each colon removed, so six colon-separated
        // pairs become a 12-character string. getAddress must not return null.
        holder.tvDeviceName.setText(address.replace(":",""));
        // The second text view shows the device name, or a fixed pen stand label when
        // Utils.isStringEmpty reports the name empty.
        holder.tvDeviceAddress.setText(Utils.isStringEmpty(device.getName())? "智慧笔座" : device.getName());

        // 状态 2：已连接，1：连接中
        if(device.getStatus() == 2){
            holder.btnAction.setText("断开");
            holder.btnAction.setSelected(false);
            holder.btnAction.setEnabled(true);
            holder.btnAction.setOnClickListener(v->{
                // The listener is read at click time, so one set after binding still gets the tap.
                if (listener != null) {
                    listener.onDisconnectClick(device);
                }
            });
        }
        else if(device.getStatus() == 1){
            holder.btnAction.setText("连接中...");
            // Disabled, so taps do nothing while connecting. No listener or selected state is set
            // in this branch.
            holder.btnAction.setEnabled(false);
        }
        else{
            holder.btnAction.setText("连接");
            holder.btnAction.setSelected(true);
            holder.btnAction.setEnabled(true);
            holder.btnAction.setOnClickListener(v->{
                if (listener != null) {
                    listener.onConnectClick(device);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list constructor was given null.
        return deviceList == null ? 0 : deviceList.size();
    }
    /**
     * 显示指令测试对话框
     */
    private void showCommandTestDialog(PenStandDevice device) {
        // Builds a scrollable vertical list of command buttons in an AlertDialog titled with the
        // device name. The close button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("测试指令 - " + device.getName());
        
        // 创建ScrollView容器
        ScrollView scrollView = new ScrollView(context);
        
        // 创建布局容器
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 30);
        
        // 添加各种测试按钮
        createCommandButton(layout, device, "获取基本信息", 10, null);
        createCommandButton(layout, device, "配置信息获取", 2, null);
        createCommandButton(layout, device, "笔座当前状态", 3, null);
        createCommandButton(layout, device, "无线热点列表", 8, null);
        createCommandButton(layout, device, "退出配置模式", 6, null);
        createCommandButton(layout, device, "执行升级检查", 5, null);
        createCommandButton(layout, device, "切换工作模式", 11, null);
        createCommandButton(layout, device, "设置网络和笔", 1, createSetupData());
        createCommandButton(layout, device, "通知联网结果", 4, createNetworkResultData());
        createCommandButton(layout, device, "执行系统命令", 9, createSystemCommandData());
        createCommandButton(layout, device, "标签事件通知", 12, createRfidNotifyData());
        
        scrollView.addView(layout);
        builder.setView(scrollView);
        builder.setNegativeButton("关闭", null);
        builder.show();
    }
    
    private void createCommandButton(LinearLayout layout, PenStandDevice device, String title, int cmd, JsonObject data) {
        Button btn = new Button(context);
        btn.setText(title);
        btn.setAllCaps(false);
        // Full width, with 10px top and bottom margins, so the buttons stack in one column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 10);
        btn.setLayoutParams(params);
        
        btn.setOnClickListener(v -> {
            // The click captures this button's device, command and payload, so each button always
            // sends the same request.
            sendTestCommand(device, title, cmd, data);
        });
        
        layout.addView(btn);
    }
    
    private void sendTestCommand(PenStandDevice device, String title, int cmd, JsonObject data) {
        PenStandBluetoothManager manager = PenStandBluetoothManager.getInstance();
        
        // Only the device address, command and payload are passed. The title is not sent.
        manager.sendCommand(device.getAddress(), cmd, data);
    }
    
    // 创建测试数据的方法
    private JsonObject createSetupData() {
        // Builds the nested shape {"wifi":{"ssid","pwd"},"pen":{"mac"}} with fixed sample values.
        JsonObject data = new JsonObject();
        JsonObject wifi = new JsonObject();
        wifi.addProperty("ssid", "TestWiFi");
        wifi.addProperty("pwd", "12345678");
        JsonObject pen = new JsonObject();
        pen.addProperty("mac", "00:11:22:33:44:55");
        data.add("wifi", wifi);
        data.add("pen", pen);
        return data;
    }
    
    private JsonObject createNetworkResultData() {
        // The payload is a boolean result plus a message string.
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        data.addProperty("message", "网络连接成功");
        return data;
    }
    
    private JsonObject createSystemCommandData() {
        // The payload is a single command string field.
        JsonObject data = new JsonObject();
        data.addProperty("command", "ls -la");
        return data;
    }
    
    private JsonObject createRfidNotifyData() {
        // The payload is a tag id and an action string.
        JsonObject data = new JsonObject();
        data.addProperty("tagId", "1234567890");
        data.addProperty("action", "detected");
        return data;
    }
    
    private void showToast(String message) {
        // Uses the adapter's context, with the long toast duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
