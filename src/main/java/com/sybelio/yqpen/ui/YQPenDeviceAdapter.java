/*
 * Lists pen devices in a RecyclerView and drives each row's connect control from state shared by
 * the whole adapter. select_mac names the connected pen, while connectingMac and connectState
 * track the pen being connected. setConnectedDevices and setConnectState update that state from
 * outside and rebind every row. Tapping a row's connect label sets the connecting state directly
 * and hands the device to ConnectionInterface. Tapping the connected row's indicator opens the pen
 * detail page and, a second later, requests firmware info for YQPenTools.mPenInfo.
 */
package com.sybelio.yqpen.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenClickUtil;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.YQPenProxy;

import java.util.ArrayList;
import java.util.List;

public class YQPenDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "YQPenDeviceAdapter_PG";

    private Context context;
    private List<YQPenPenDevice> data = new ArrayList<>();
    private String select_mac = null;
    /**
     * -1 means unknown; setConnectedDevices keeps the previous value when the device also reports
     * -1.
     */
    private int battery = -1;

    boolean needSwipe;

    public YQPenDeviceAdapter(Context context) {
        this(context, true);
    }


    private void checkPermission(Context context) {
    }

    public YQPenDeviceAdapter(Context context, boolean needSwipe) {
        this.context = context;
        this.needSwipe = needSwipe;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, whatever the viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.yqpen_item_bluedevice, parent, false);
        RecyclerView.ViewHolder viewHolder = new SwipeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SwipeViewHolder viewHolder = (SwipeViewHolder) holder;
        if (position < data.size()) {
            YQPenPenDevice entity = data.get(position);
            // As bound, tx_mac shows the device name, with a fixed label when the name is empty.
            // tx_name shows the address with colons removed, so 12:34:56:78:9A:BC becomes
            // 123456789ABC.
            viewHolder.tx_mac.setText(Utils.isStringEmpty(entity.getName()) ? "智慧笔" : entity.getName());
            viewHolder.tx_name.setText(entity.getAddress().replace(":", ""));
            viewHolder.divider.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);

            // The connected pen's row always shows the connected indicator, whatever connectState
            // holds.
            if (select_mac != null && select_mac.equals(entity.getAddress())) {
                viewHolder.ll_connect_state_tsd.setVisibility(View.VISIBLE);
                viewHolder.tv_connect.setVisibility(View.GONE);
            } else {

                // For connectState values other than 1, 3 and 4, neither view is updated, so a
                // recycled holder keeps what its previous row showed.
                if (entity.getAddress().equals(connectingMac)) {
                    //如果是正在连接的设备，看内部的State
                    if (connectState == 4) {
                        viewHolder.ll_connect_state_tsd.setVisibility(View.VISIBLE);
                        viewHolder.tv_connect.setVisibility(View.GONE);
                    } else if (connectState == 1) {
                        viewHolder.tv_connect.setText("连接");
                        viewHolder.tv_connect.setVisibility(View.VISIBLE);
                        viewHolder.ll_connect_state_tsd.setVisibility(View.GONE);
                    } else if (connectState == 3) {
                        PenLog.i(TAG, connectState + "--@@@->" + connectingMac);
                        viewHolder.tv_connect.setText("连接中…");
                        viewHolder.tv_connect.setVisibility(View.VISIBLE);
                        viewHolder.ll_connect_state_tsd.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_connect.setText("连接");
                    viewHolder.tv_connect.setVisibility(View.VISIBLE);
                    viewHolder.ll_connect_state_tsd.setVisibility(View.GONE);
                }
            }

            // Open the pen detail page, then refresh the pen's firmware info
            viewHolder.ll_connect_state_tsd.setOnClickListener(v -> {
                // Rapid repeat taps are dropped by the shared click debouncer.
                if (YQPenClickUtil.isFastDoubleClick()) {
                    return;
                }
                YQPenProxy.getInstance().goPenDetailFlutterPage(context);
                // The no-argument Handler posts to the looper of the thread handling the click.
                // The callback writes the update URL and version only when a pen info object
                // exists, then pushes it to the detail page.
                new Handler().postDelayed(() -> BBPenUpdateManager.INSTANCE.requestPenName(context, new BBPenUpdateManager.IBBPenUpdateListener() {
                    @Override
                    public void onUpdate(String updateUrl, String newVersion) {
                        YQPenPenInfo penInfo = YQPenTools.mPenInfo;
                        if (penInfo != null) {
                            penInfo.setUpdataUrl(updateUrl);
                            YQPenTools.mPenInfo.setNewVersion(newVersion);
                            YQPenProxy.getInstance().flutterNotifyPenInfo(YQPenTools.mPenInfo);
                        }
                    }
                }), 1000L);
            });
            // The label does nothing until a ConnectionInterface is set.
            viewHolder.tv_connect.setOnClickListener(v -> {
                if (YQPenClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (connectionInterface != null) {
                    // A connect already running elsewhere is blocked with a toast. One already
                    // started from this list (state 3) is ignored silently, so at most one row is
                    // ever in the connecting state.
                    if (YQPenTools.isConnecting) {
                        YQZYToast.getCustomToast("正在连接蓝牙中，请稍后操作...").show();
                        return;
                    }
                    if (connectState == 3) {
                        return;
                    }
                    // The state is set before the callback, so further taps are ignored from this
                    // point. isChangePen is true when no pen is connected or a different pen is:
                    // with pen A connected, tapping pen B's row passes true.
                    connectState = 3;
                    connectingMac = entity.address;
                    connectionInterface.callback(entity, select_mac == null || !select_mac.equals(entity.getAddress()));
                    // Rebinds all rows so this one shows the connecting label and the other rows
                    // show the plain connect label.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ConnectionInterface {
        void callback(YQPenPenDevice penDevice, boolean isChangePen);
    }

    public void setConnectionInterface(ConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
    }

    ConnectionInterface connectionInterface;

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getCurrentBattery() {
        return battery;
    }

    /**
     * Copies the items into the adapter's own list; a null list keeps the current items. No notify
     * is issued here, so callers must refresh the view afterwards.
     */
    public void setData(List<YQPenPenDevice> data) {
        if (data != null) {
            this.data.clear();
            for (YQPenPenDevice d : data) {
                this.data.add(d);
            }
        }

    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class SwipeViewHolder extends RecyclerView.ViewHolder {

        public TextView tx_name;
        public TextView tx_mac;

        public TextView tv_connect;


        public View ll_connect_state_tsd;

        public View divider; // 分割线
        public View mDeleteView;//删除按钮

        public SwipeViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View view) {
            tx_name = (TextView) view.findViewById(R.id.yqpen_tx_name);
            tx_mac = (TextView) view.findViewById(R.id.yqpen_tx_mac);
            tv_connect = (TextView) view.findViewById(R.id.yqpen_tv_connect);

            ll_connect_state_tsd = (View) view.findViewById(R.id.yqpen_ll_connect_state_tsd);

            divider = (View) view.findViewById(R.id.divider);
            mDeleteView = (View) view.findViewById(R.id.delete_layout);

        }
    }

    private boolean isBox = false;

    private String connectingMac = "";

    /**
     * null clears both the connected and connecting pen and sets connectState to 1. A device sets
     * state 4, marks its address as both connected and connecting, and adopts its battery unless
     * that is -1.
     */
    public void setConnectedDevices(YQPenPenDevice connectedDevices) {
        this.connectedDevices = connectedDevices;
        if (connectedDevices == null) {
            select_mac = null;
            connectState = 1;
            connectingMac = "";
        } else {
            connectState = 4;
            connectingMac = connectedDevices.address;
            select_mac = connectedDevices.getAddress();
            if (connectedDevices.battery != -1) {
                this.battery = connectedDevices.battery;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Codes used here: 1 shows the plain connect label, 3 shows the connecting label and blocks
     * further taps, 4 shows the connected indicator.
     */
    private int connectState = 1;//连接的状态

    YQPenPenDevice connectedDevices;

    /**
     * Replaces the connecting pen and its state, then rebinds all rows; rows whose address differs
     * from mac show the plain connect label unless they are the connected pen.
     */
    public void setConnectState(int connectState, String mac) {
        PenLog.i(TAG, connectState + "--->" + mac);
        this.connectState = connectState;
        this.connectingMac = mac;
        notifyDataSetChanged();
    }

    public void setBox(boolean isBox) {
        this.isBox = isBox;
    }


    int time = 60;


}
