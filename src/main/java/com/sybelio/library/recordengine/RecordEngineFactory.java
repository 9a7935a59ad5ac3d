/*
 * Maps a type string to a new AudioRecordEngine and sets up the engine layer. Every shorter create
 * overload fills in a null fragment and/or a null extra callback and ends in the five-argument
 * create, so that one method holds the whole choice of class. init starts the socket speech engine
 * and then fires the server's recording-mode request.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.YQRecordEngineFactory;

/**
 * Creates the recording engine of a kind: "Self" (HTTP scoring), "Self_YQ" (socket scoring, the
 * default), "Self_AI", "Self_Mix"/"Unisound_Mix" (HTTP only) or "Simple" (record and upload).
 */
public class RecordEngineFactory {

    /** Sets up the speech engine and asks the server which recording mode to use. */
    public static void init(Context context) {
        YQRecordEngineFactory.init(context);
        AudioRecordManager.getRecordModeRequest();
    }

    public static AudioRecordEngine create(Activity activity, String type, IEngineCallBack callBack) {
        return create(activity, null, type, callBack, null);
    }

    public static AudioRecordEngine create(Activity activity, String type, IEngineCallBack callBack,
                                           IEngineExtraCallBack extraCallBack) {
        return create(activity, null, type, callBack, extraCallBack);
    }

    public static AudioRecordEngine create(Activity activity, Fragment fragment, String type, IEngineCallBack callBack) {
        return create(activity, fragment, type, callBack, null);
    }

    public static AudioRecordEngine create(Activity activity, Fragment fragment, String type, IEngineCallBack callBack,
                                           IEngineExtraCallBack extraCallBack) {
        // Each test puts the literal first, so a null type matches nothing and falls through to
        // the default instead of throwing.
        if ("Self".equals(type)) {
            return new AudioRecordSelf(activity, fragment, callBack, extraCallBack);
        } else if ("Self_AI".equals(type)) {
            return new AudioRecordSelfAI(activity, fragment, callBack, extraCallBack);
        } else if ("Self_Mix".equals(type) || "Unisound_Mix".equals(type)) {
            return new AudioRecordSelfMix(activity, fragment, callBack, extraCallBack);
        } else if ("Simple".equals(type)) {
            return new AudioRecordSimple(activity, fragment, callBack, extraCallBack);
        }
        // Any unmatched type, including null, "Self_YQ" and misspellings, gets the socket-scoring
        // engine.
        return new AudioRecordSelfYQ(activity, fragment, callBack, extraCallBack);
    }
}
