/*
 * Singleton that sends pen connect and disconnect requests to Flutter as method calls. Both
 * requests go through sendToFlutter, which posts to the UI thread and picks the route there from
 * YQPenTools.dmsBt: BOX goes through YQWisdomPenBridgePad, and any other value goes through the
 * router's wisdom_pen channel.
 */
package com.sybelio.library.yqpensdk.socketf;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface;
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl;
import com.sybelio.task.TaskHelperEx;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class YQPenDptpBridge implements IxvoVikBridgeInterface {
    private static final String TAG = "YQPConnect_PG";
    //声明一个私有的static成员变量，在内部实现实例化
    private static YQPenDptpBridge instance = null;
    //同步方法：同一时刻只能有一个线程执行
    public static synchronized YQPenDptpBridge getInstance(){
        if(instance == null){
            instance = new YQPenDptpBridge();
        }
        return instance;
    }

    /**
     * dmsBt is read when the posted task runs, not when this is called. result may be null, and
     * both callers pass null, so no reply is awaited.
     */
    private void sendToFlutter(String type, Map<String,Object> params, MethodChannel.Result result) {
        TaskHelperEx.runUIRunable(() -> {
            if (YQPenTools.dmsBt == YQPenCoreConstant.DmsBt.BOX) {
                YQWisdomPenBridgePad.Companion.invokeMethod(type,params, result);
            } else {
                IxvoVikRouterInterceptImpl.INSTANCE.invokeFlutterMethod("methodChannel/wisdom_pen", type, params, result);
            }
        });

    }

    public void connect(YQPenPenDevice penDevice) {
        PenLog.i(TAG,"connect "+this.toString());
        // Flutter receives the device's address, rssi, name and brand under the keys mac, rssi,
        // name and supplier.
        Map<String,Object> params = new HashMap<>();
        params.put("mac",penDevice.getAddress());
        params.put("rssi",penDevice.rssi);
        params.put("name",penDevice.getName());
        params.put("supplier",penDevice.getBrand());
        sendToFlutter("connectWisdomPen",params,null);
    }

    public void disconnect(YQPenPenDevice penDevice) {
        // No device details are sent: the argument is not used and params is null.
        sendToFlutter("disconnectWisdomPen",null,null);
    }
}
