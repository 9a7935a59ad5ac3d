/*
 * Gives access to the SwitchLineManager from its Kotlin companion; the holder class defers
 * fetching it until the first getInstance call.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline;

public class AutomaticSwitchLineManager {
    private static class AutomaticSwitchLineManagerHolder {
        private static SwitchLineManager instance = SwitchLineManager.Companion.getInstance();
    }

    private AutomaticSwitchLineManager() {
    }

    public static SwitchLineManager getInstance() {
        return AutomaticSwitchLineManagerHolder.instance;
    }
}
