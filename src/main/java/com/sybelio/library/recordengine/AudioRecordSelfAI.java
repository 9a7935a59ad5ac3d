/*
 * Variant of AudioRecordSelf that switches to the Self_AI mode with its own app key. When a start
 * request names no scoring engine, it fills in "yiqi" before delegating to the parent.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.utils.Utils;

/**
 * Description:  AI模式的录音评测。
 */
public class AudioRecordSelfAI extends AudioRecordSelf {

	public AudioRecordSelfAI(Activity activity, IEngineCallBack callBack) {
		super(activity, callBack);
	}

	public AudioRecordSelfAI(Activity activity, Fragment fragment, IEngineCallBack callBack) {
		super(activity, fragment, callBack);
	}

	public AudioRecordSelfAI(Activity activity, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, callBack, engineExtroCallback);
	}

	public AudioRecordSelfAI(Activity activity, Fragment fragment, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, fragment, callBack, engineExtroCallback);
	}

	@Override
	protected void init() {
		// super.init creates the engine first, so the mode and key set after it replace the
		// parent's defaults.
		super.init();
		//使用AI算法模型。
		mEngineMode = "Self_AI";
		mEngine.setParameter("voiceAppKey", "YOUR_AI_VOICE_APP_KEY");
	}

	@Override
	public void onClickRecordStart(OralRecordBean aiRecordBean) {
		//未指定评测引擎时默认使用yiqi
		if(Utils.isStringEmpty(aiRecordBean.voiceEngine)) {
			aiRecordBean.voiceEngine = "yiqi";
		}
		super.onClickRecordStart(aiRecordBean);
	}


}
