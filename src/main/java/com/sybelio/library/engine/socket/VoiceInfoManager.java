package com.sybelio.library.engine.socket;

import android.content.Context;

import com.sybelio.library.engine.YQRecordEngineFactory;
import com.sybelio.utils.SharedPreferencesManager;

import java.io.File;

/**
 * Where the speech scorer is (socket and HTTP addresses) and how the engine is hosted.
 */
public class VoiceInfoManager {

    /** Socket scorer. */
    public static final String SOCKET_HOST = "voice.host.example";
    public static final int SOCKET_PORT = 8116;
    /** HTTP scorer, without the scheme. */
    public static final String HTTP_SCORE_ADDRESS = "voice.host.example/voice/score";

    /**
     * True once the engine was set up by the app it is built into: HTTP then goes through the
     * app's own client.
     */
    public static boolean isSelfPart = false;

    /** Called by YQRecordEngineFactory.init. */
    public static void init() {
        isSelfPart = true;
    }

    /** True for a context of the app the engine is built into. */
    public static boolean isSelfPart(Context context) {
        return context != null;
    }

    /**
     * Checks the offline scorer's model package: a stored path whose files are gone is cleared,
     * so the model is fetched and unpacked again.
     */
    public static void checkZip() {
        if (YQRecordEngineFactory.sContext == null) {
            return;
        }
        String path = SharedPreferencesManager.getString("record_engine",
                "record_engine_local_model_path_new", "");
        if (path != null && path.length() > 0 && !new File(path).exists()) {
            SharedPreferencesManager.putString("record_engine", "record_engine_local_model_path_new", "");
        }
    }
}
