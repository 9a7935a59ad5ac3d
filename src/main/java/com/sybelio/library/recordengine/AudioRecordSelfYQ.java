/*
 * Variant of AudioRecordSelf in Self_YQ mode that defaults an unnamed scoring engine to "yiqi"
 * before starting.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.utils.Utils;

public class AudioRecordSelfYQ extends AudioRecordSelf {

    public AudioRecordSelfYQ(Activity activity, IEngineCallBack callBack) {
        super(activity, callBack);
        // Set after super because the inherited init runs inside the parent constructor and sets
        // "Self"; as a result, startRecordEngine does not force HTTP-only scoring in this mode.
        mEngineMode = "Self_YQ";
    }

    public AudioRecordSelfYQ(Activity activity, Fragment fragment, IEngineCallBack callBack) {
        super(activity, fragment, callBack);
        mEngineMode = "Self_YQ";
    }

    public AudioRecordSelfYQ(Activity activity, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
        super(activity, callBack, engineExtroCallback);
        mEngineMode = "Self_YQ";
    }

    public AudioRecordSelfYQ(Activity activity, Fragment fragment, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
        super(activity, fragment, callBack, engineExtroCallback);
        mEngineMode = "Self_YQ";
    }

    @Override
    public void onClickRecordStart(OralRecordBean aiRecordBean) {
        // Changes the caller's bean, leaving "yiqi" on it.
        if(Utils.isStringEmpty(aiRecordBean.voiceEngine)) {
            aiRecordBean.voiceEngine = "yiqi";
        }
        super.onClickRecordStart(aiRecordBean);
    }

}
