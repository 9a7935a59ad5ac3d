package com.sybelio.download.update.request;

/**
 * Hears how an upgrade check ended: 3 an upgrade is available, 4 none, 2 the check failed.
 */
public interface UpdateStateListener {
    void onUpdateStateListener(int updateType, String info);
}
