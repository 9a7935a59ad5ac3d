/*
 * Runs one diagnosis for a single domain and reports the finished service, with the domain's list
 * position, to its Callback so the caller can chain to the next domain.
 */
package com.sybelio.library.checknetwork.check;

import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.yqnet.LDNetDiagnoService.LDNetDiagnoListener;
import com.yqnet.LDNetDiagnoService.LDNetDiagnoService;

public class CheckRunner implements LDNetDiagnoListener {
    private LDNetDiagnoService _netDiagnoService;
    private Callback callback;
    private int index;

    interface Callback {
        void onCheckFinished(LDNetDiagnoService netDiagnoService, int index);
    }

    public CheckRunner(int index, Callback callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        this.callback.onCheckFinished(this._netDiagnoService, this.index);
        // Dropping the reference after the single report means the runner no longer holds its
        // caller once the chain has moved on.
        this.callback = null;
    }

    @Override
    public void OnNetDiagnoUpdated(CharSequence log) {
    }

    public void check(String domain) {
        this._netDiagnoService = new LDNetDiagnoService(ContextProvider.getApplicationContext(), "", Utils.getVersionName(ContextProvider.getApplicationContext()), DeviceInfoManager.getDeviceInfo().getDeviceId(), domain, "", "", "", "", this);
        this._netDiagnoService.setIfUseJNICTrace(true);
        // Starts the diagnosis; this runner is the listener, so completion arrives through
        // OnNetDiagnoFinished.
        this._netDiagnoService.execute(new String[0]);
    }
}
