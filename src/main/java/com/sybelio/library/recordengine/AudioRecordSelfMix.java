/*
 * Variant of AudioRecordSelf that runs in Self_Mix mode, with HTTP-only scoring set when the
 * engine is created. It reports errors through the same code and message mapping as the parent,
 * but writes no statistics log and attaches no record id.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.library.recordengine.constant.Constant;

public class AudioRecordSelfMix extends AudioRecordSelf {

	public AudioRecordSelfMix(Activity activity, IEngineCallBack callBack) {
		super(activity, callBack);
	}

	public AudioRecordSelfMix(Activity activity, Fragment fragment, IEngineCallBack callBack) {
		super(activity, fragment, callBack);
	}

	public AudioRecordSelfMix(Activity activity, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, callBack, engineExtroCallback);
	}

	public AudioRecordSelfMix(Activity activity, Fragment fragment, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, fragment, callBack, engineExtroCallback);
	}

	@Override
	protected void init() {
		super.init();
		mEngineMode = "Self_Mix";
		// Set here as well as in startRecordEngine, so the flag is already in place before any
		// recording starts.
		mEngine.setParameter("voiceOnlyHttp","true");
	}

	@Override
	public void onError(int errorCode) {
		// Unmapped codes keep their value; mapped codes take the mapped value; a missing message
		// becomes empty text.
		Integer mOutsideErroCode = Constant.sErrorCodeMap.get(errorCode);
		String mOutsideErroMessage;
		if(mOutsideErroCode != null){
			errorCode = mOutsideErroCode;
			mOutsideErroMessage = Constant.sErrorMap.get(errorCode);
			if (Utils.isStringEmpty(mOutsideErroMessage)) {
				mOutsideErroMessage = "";
			}
		}else {
			mOutsideErroMessage = Constant.sErrorMap.get(errorCode);
			if (Utils.isStringEmpty(mOutsideErroMessage)) {
				mOutsideErroMessage = "";
			}
		}
		onCallBackRecordError(mOutsideErroMessage, AudioRecordStatus.RecordError,errorCode);
	}


}
