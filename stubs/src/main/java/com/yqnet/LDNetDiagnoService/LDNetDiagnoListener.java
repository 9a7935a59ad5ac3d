// Stand-in for the LDNetDiagnoService library's LDNetDiagnoListener, written for this app: the diagnosis log,
// line by line as it runs and whole when it ends (both on the main thread).
package com.yqnet.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(CharSequence log);
}
