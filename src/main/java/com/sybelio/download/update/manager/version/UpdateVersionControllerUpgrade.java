package com.sybelio.download.update.manager.version;

/**
 * Receives whether the upgrade may start.
 */
public interface UpdateVersionControllerUpgrade {
    void marketUpgrade(boolean isUpgrade);
}
