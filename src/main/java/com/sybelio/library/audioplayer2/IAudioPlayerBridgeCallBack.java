package com.sybelio.library.audioplayer2;

import org.json.JSONObject;

/**
 * What AudioPlayerBridge reports to the page, each as a JSON object.
 */
public interface IAudioPlayerBridgeCallBack {

    void onPlayProgressCallBack(JSONObject params);

    void onLoadProgressCallBack(JSONObject params);

    void onBufferProgressCallBack(JSONObject params);
}
