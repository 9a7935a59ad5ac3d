/*
 * Follows the device's network (Wi-Fi and connectivity broadcasts): each change is written to
 * CourseNetworkManager and, when the connect type changed, told to the registered observers.
 */
package com.sybelio.library.liveroom.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybelio.utils.ContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives network broadcasts, works out the current network with getNetData, and passes it to
 * flushNetwork. flushNetwork records it in CourseNetworkManager's static fields and notifies
 * observers only when the connect type differs from the last one seen. The constructor sets the
 * starting state without notifying anyone. The observer list is changed and copied under the
 * instance lock, while callbacks run outside it on the copy, so an observer may register or
 * unregister from its own callback.
 */
public class CourseNetworkConnectChangedReceiver extends BroadcastReceiver {

    /** A network state: its connect type (1 Wi-Fi, 0 mobile, -1 none) and its description. */
    public static class Data {
        public final int type;
        public final String info;

        public Data(int type, String info) {
            this.type = type;
            this.info = info;
        }
    }

    private final List<CourseNetworkChangedObserver> observers = new ArrayList<>();
    private Data current;

    /**
     * current is set before flushing, so the seed does not count as a type change and leaves
     * connectChangeTime alone.
     */
    public CourseNetworkConnectChangedReceiver(Data data) {
        current = data;
        flushNetworkNotObserver(data);
    }

    /** The network the device is on now. */
    public static Data getNetData() {
        Context context = ContextProvider.getApplicationContext();
        // Without a context, or without a ConnectivityManager, the result is the same as having no
        // network.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new Data(-1, "none");
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new Data(1, "wifi");
        }
        // The mobile subtype name, such as "LTE", becomes the description; a null or empty name
        // gives "mobile".
        String sub = info.getSubtypeName();
        return new Data(0, sub == null || sub.isEmpty() ? "mobile" : sub);
    }

    public synchronized void registerObserver(CourseNetworkChangedObserver observer) {
        // Null and duplicate registrations are ignored, so each observer is notified at most once
        // per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(CourseNetworkChangedObserver observer) {
        observers.remove(observer);
    }

    public synchronized void unregisterAllObserver() {
        observers.clear();
    }

    /** Takes the state; when the connect type changed, tells every observer. */
    public void flushNetwork(Data data) {
        // Worked out before flushNetworkNotObserver replaces current. Example: if current is Wi-Fi
        // (1) and data is mobile (0), changed is true and observers hear 0; if Wi-Fi arrives
        // again, only the stored info is updated.
        boolean changed = current == null || current.type != data.type;
        flushNetworkNotObserver(data);
        if (changed) {
            List<CourseNetworkChangedObserver> copy;
            synchronized (this) {
                copy = new ArrayList<>(observers);
            }
            for (CourseNetworkChangedObserver observer : copy) {
                // Each callback is guarded on its own, so one observer that throws does not stop
                // the rest.
                try {
                    observer.networkStateChange(data.type, data.info);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /** Takes the state without telling the observers. */
    public void flushNetworkNotObserver(Data data) {
        if (data == null) {
            return;
        }
        // The change time moves only when the type differs; a new description with the same type,
        // for example another mobile subtype, keeps the old time.
        if (current == null || current.type != data.type) {
            CourseNetworkManager.connectChangeTime = System.currentTimeMillis();
        }
        current = data;
        CourseNetworkManager.connectType = data.type;
        CourseNetworkManager.connectInfo = data.info;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast asks the system for the current network rather than reading the intent's
        // extras.
        flushNetwork(getNetData());
    }
}
