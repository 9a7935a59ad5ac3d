/*
 * Callback that receives the SwitchLineReason each time a watched subject notifies.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline;

public interface AutomaticSwitchLineWatcher {
    void notification(SwitchLineReason reason);
}
