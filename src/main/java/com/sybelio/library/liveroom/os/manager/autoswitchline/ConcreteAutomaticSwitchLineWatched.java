/*
 * Holds one shared set of watchers: callers register with addAutomaticSwitchLineWatcher, and
 * notificationWatcher forwards a reason to each registered watcher in turn.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline;

import java.util.HashSet;
import java.util.Set;

public class ConcreteAutomaticSwitchLineWatched implements AutomaticSwitchLineWatched {
    private static volatile ConcreteAutomaticSwitchLineWatched INSTANCE;

    /**
     * A watcher added twice keeps only one entry, and the order in which watchers are notified is
     * unspecified.
     */
    private Set<AutomaticSwitchLineWatcher> watcherList = new HashSet<>();

    private ConcreteAutomaticSwitchLineWatched() {
    }

    public static synchronized ConcreteAutomaticSwitchLineWatched getInstance() {
        // Created on the first call, then reused by every later call.
        if (INSTANCE == null) {
            INSTANCE = new ConcreteAutomaticSwitchLineWatched();
        }
        return INSTANCE;
    }

    public void addAutomaticSwitchLineWatcher(AutomaticSwitchLineWatcher watcher) {
        watcherList.add(watcher);
    }

    public void clearAutomaticoSwitchLineWatcher() {
        watcherList.clear();
    }

    public void notificationWatcher(SwitchLineReason reason) {
        // The loop runs over a copy of the set, so a watcher may add or remove watchers from inside
        // a notification without disturbing this loop.
        for (AutomaticSwitchLineWatcher watcher : new HashSet<>(watcherList)) {
            watcher.notification(reason);
        }
    }

    public void removeAutomaticoSwitchLineWatcher(AutomaticSwitchLineWatcher watcher) {
        watcherList.remove(watcher);
    }

}
