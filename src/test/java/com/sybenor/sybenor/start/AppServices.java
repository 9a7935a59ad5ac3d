package com.sybenor.sybenor.start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Binding to one of the app's own services creates that service and hands its binder to the connection, as the
 * framework does on a device (Robolectric alone connects with no binder). A service of another process
 * (android:process: the playback downloads' RemoteDownloadService) is created in this one process, which stands for
 * both: its client gets the service's own binder where a device gives a proxy to it. robolectric.properties names it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class AppServices extends ShadowContextImpl {
    private static final Map<ComponentName, IBinder> bound = new HashMap<>();
    private static Context boundFor;

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (name != null && app != null && name.getPackageName().equals(app.getPackageName())) {
            try {
                ServiceInfo info = app.getPackageManager().getServiceInfo(name, 0);
                if (info != null) {
                    if (boundFor != app) {
                        bound.clear();
                        boundFor = app;
                    }
                    IBinder binder = bound.get(name);
                    if (binder == null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
                        binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                        bound.put(name, binder);
                    }
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                // not a declared service of the app: Robolectric's way
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
