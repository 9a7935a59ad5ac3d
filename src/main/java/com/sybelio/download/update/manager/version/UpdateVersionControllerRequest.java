package com.sybelio.download.update.manager.version;

import com.sybelio.download.update.request.UpdateApiResponseData;

/**
 * Receives the outcome of asking the app market: whether to upgrade and with what.
 */
public interface UpdateVersionControllerRequest {
    void marketRequestEnd(boolean isUpdate, UpdateApiResponseData.UpdateInfo updateInfo);
}
