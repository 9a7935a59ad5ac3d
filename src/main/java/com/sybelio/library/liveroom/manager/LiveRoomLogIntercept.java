/*
 * Sees each live-room statistics record, after it has been filled in and before it is written,
 * and may add to it.
 */
package com.sybelio.library.liveroom.manager;

import org.json.JSONObject;

public interface LiveRoomLogIntercept {

    void intercept(JSONObject logApmObj);
}
