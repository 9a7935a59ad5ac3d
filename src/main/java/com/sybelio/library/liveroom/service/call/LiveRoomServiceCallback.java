/*
 * Receives the host app's answer to a LiveRoomService.call.
 */
package com.sybelio.library.liveroom.service.call;

import org.json.JSONObject;

public interface LiveRoomServiceCallback {

    void notify(JSONObject jsonObject);
}
