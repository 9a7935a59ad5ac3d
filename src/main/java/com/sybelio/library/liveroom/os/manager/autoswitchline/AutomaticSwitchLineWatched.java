/*
 * Contract for a subject that keeps a set of switch-line watchers and pushes one SwitchLineReason
 * to all of them through notificationWatcher.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline;

public interface AutomaticSwitchLineWatched {
    void addAutomaticSwitchLineWatcher(AutomaticSwitchLineWatcher observer);

    void clearAutomaticoSwitchLineWatcher();

    void notificationWatcher(SwitchLineReason reason);

    void removeAutomaticoSwitchLineWatcher(AutomaticSwitchLineWatcher observer);
}
