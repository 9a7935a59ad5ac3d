package com.sybelio.download.update.manager.version;

/**
 * Receives whether the upgrade prompt may be shown.
 */
public interface UpdateVersionControllerDialog {
    void marketDialog(boolean isDialog);
}
