package com.sybelio.download.update.manager.version;

import com.sybelio.download.update.request.UpdateApiResponseData;

/**
 * Lets an app market take part in upgrading: it may replace the server's upgrade info, and it
 * decides whether the prompt shows and whether the upgrade starts.
 */
public interface UpdateVersionController {

    void request(UpdateApiResponseData.UpdateInfo updateInfo, UpdateVersionControllerRequest controller);

    void dialog(UpdateVersionControllerDialog controller);

    void upgrade(UpdateVersionControllerUpgrade controller);
}
