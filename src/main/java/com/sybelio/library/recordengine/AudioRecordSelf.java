/*
 * Drives the engine created by YQRecordEngineFactory on behalf of the abstract recording base
 * class and turns its callbacks into the base class's result, error and volume notifications. Each
 * constructor calls init, which subclasses override to change the mode string and app key.
 * startRecordEngine copies the base class's recording options into engine parameters and starts
 * listening. stopRecordEngine either stops or cancels, depending on elapsed time. onRecordEnd
 * stamps the time from which onResults and onError measure scoring latency before they log
 * statistics with the record id attached.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.IAudioRecordEngine;
import com.sybelio.library.engine.IRealTimeResultLisenter;
import com.sybelio.library.engine.IRecordResultListener;
import com.sybelio.library.engine.IVadListener;
import com.sybelio.library.engine.YQRecordEngine;
import com.sybelio.library.engine.YQRecordEngineFactory;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.library.recordengine.constant.Constant;
import com.sybelio.library.recordengine.constant.RecordEngineStaticsManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.utils.GsonUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class AudioRecordSelf extends AbstractAudioRecordEngine implements
		IRecordResultListener, IRealTimeResultLisenter, IVadListener {
	/**
	 * Created in init, which every constructor runs; the other methods assume it is non-null.
	 */
	protected IAudioRecordEngine mEngine = null;


	public AudioRecordSelf(Activity activity, IEngineCallBack callBack) {
		super(activity, callBack);
		init();
	}

	public AudioRecordSelf(Activity activity, Fragment fragment, IEngineCallBack callBack) {
		super(activity, fragment, callBack);
		init();
	}

	public AudioRecordSelf(Activity activity, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, callBack, engineExtroCallback);
		init();
	}

	public AudioRecordSelf(Activity activity, Fragment fragment, IEngineCallBack callBack, IEngineExtraCallBack engineExtroCallback) {
		super(activity, fragment, callBack, engineExtroCallback);
		init();
	}

	/**
	 * Adds mRecordId as audio_id to the TCP and HTTP log request parameters when they exist, so
	 * the statistics built right after carry it; JSON failures are printed and ignored.
	 */
	private void addRecordId(){
		//设置录音id
		try {
			JSONObject mTcpParam = mEngine.getTcpLogInfo().tcpRequestParam;
			if(mTcpParam != null){
				mTcpParam.put("audio_id",mRecordId);
			}
			JSONObject mHttpParam = mEngine.getHttpLogInfo().httpRequestParam;
			if(mHttpParam != null){
				mHttpParam.put("audio_id",mRecordId);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void init() {
		mEngineMode = "Self";
		mEngine = YQRecordEngineFactory.createEngine(mContext);
		// 引擎默认的appkey
		mEngine.setParameter("voiceAppKey", "YOUR_VOICE_APP_KEY");
	}

	@Override
	public void onBufferData(byte[] buffer) {
		try {
			// Buffers that arrive while not recording are dropped.
			if (!mIsRecording) {
				return;
			}
			// When the outside-PCM flag is set and the engine is a YQRecordEngine, audio goes into
			// the engine only; otherwise it goes to the stream and the callback and not to the
			// engine.
			if(mReocordOutsidecPcm && mEngine instanceof YQRecordEngine){
				((YQRecordEngine)mEngine).onPcmData(buffer,0, buffer.length);
			}else {
				if (mYZSOutputStream != null) {
					mYZSOutputStream.write(buffer, 0, buffer.length);
				}
				if (mCallBack != null) {
					mCallBack.pcmCallBack(buffer, 0, buffer.length);
				}
			}
		}catch (OutOfMemoryError e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClickRecordCancel() {
		// stop speaking
		mEngine.cancel();
	}

	@Override
	protected void startRecordEngine() {

		// Without a network connection the engine is never started, and the base class receives
		// error -101.
		if (!NetworkUtils.isNetworkAvailable()) {
			onCallBackRecordError("", AudioRecordStatus.RecordError,
					-101);
			return;
		}

		mEngine.setParameter("voiceCoefficient",""+mVocieCoefficient);
		mEngine.setParameter("voiceMode", mMode);
		mEngine.setParameter("voiceType", mVoiceType);
		mEngine.setParameter("voiceEngine",mVoiceEngine);//判断是那个厂商
		mEngine.setParameter("voiceCategoryTpye",mVoiceCategoryType);
		mEngine.setParameter("voiceRecordUserId",mRecordUserId);
		mEngine.setParameter("notTryHttpScore",String.valueOf(mNotTryHttp));
		mEngine.setParameter("useOfflineEngine",String.valueOf(mUserOffline));
		if(mOfflineInterResultType != null) {
			mEngine.setParameter("voiceRealOfflineInterResultType", String.valueOf(mOfflineInterResultType));
		}
		mEngine.setParameter("record_save_to_engine", mSaveToEngine);//录音文件保存到engine层
		mEngine.setParameter("voiceRealTimeOfflineForGame", String.valueOf(mOfflineForGame));
		// VAD settings are passed only when VAD is enabled; when it is disabled, no VAD call is
		// made here at all.
		if(vadEnable)
		{
			mEngine.setVadEnable(vadEnable, vadOnlyCallback, this);//设置vad是否可用，onlycallback 是否只回调,AudioRecordSelf做对象
			mEngine.setVadBeforeMs(vadBeforeMs);
			mEngine.setVadAfterMs(vadAfterMs);

		}
		// An exception inside this block skips the parameters after it, but listening still starts
		// below.
		try{
		    if(mExpandMap != null){
		        //将map转换成string
		        String mExpandVal = GsonUtils.getGsson().toJson(mExpandMap);
				mEngine.setParameter("voiceExpand",mExpandVal);
		    }
		    mEngine.setParameter("voiceOutPcm",""+mReocordOutsidecPcm);

			// 设置录音参数
			if(mVoiceRecordFormat != null){
				if(!Utils.isStringEmpty(mVoiceRecordFormat.appkey)){
					mEngine.setParameter("voiceAppKey",mVoiceRecordFormat.appkey);
				}
				// Two channels are sent as "12", and any other channel count as "16".
				mEngine.setParameter("voiceChannel",mVoiceRecordFormat.channels == 2? "12":"16");
				mEngine.setParameter("voiceSample",""+mVoiceRecordFormat.sampleRate);
			}

			// Only the Self and Self_Mix modes force HTTP-only scoring here; Self_AI and Self_YQ
			// leave the engine's setting unchanged.
			if("Self" == mEngineMode || "Self_Mix" == mEngineMode){
				mEngine.setParameter("voiceOnlyHttp","true");
			}

		    mEngine.setParameter("voiceRealTimeResult",""+this.mRealTimeResult);
			mEngine.setParameter("voiceRealTimeOfflineResult",""+this.mRealTimeOfflineResult);
			mEngine.setParameter("voiceRealTimeResultDuration",""+this.mRealTimeDuration);
			mEngine.setRealTimeResultLisenter(this);
        }catch (Exception e){
		    e.printStackTrace();
        }
		// 开始录音
		mEngine.startListening(mVoiceText, this);
	}

	@Override
	public void releaseEngine() {
		// 销毁录音引擎
		mEngine.destroy();
	}

	@Override
	public void stopRecordEngine() {
		// Example: a start of 1000 and an end of 1300 give 300, so the engine is cancelled and
		// -104 is reported through onError; a difference of 0 or less, or of 500 or more, stops
		// normally and waits for results.
		long mTime = mEndTime - mStartTime;
		// 录音时间过短时取消并报错
		if(mTime > 0 && mTime < 500L){
			mEngine.cancel();
			onError(-104);
		}else {
			mEngine.stopListening();
		}
	}

	@Override
	public void onRecordBegin() {
		onCallBackRecordStart("");
		
	}

	@Override
	public void onVolumeChanged(int volume) {
		onCallBackAudioVolum(volume);
	}

	@Override
	public void onRecordEnd() {
		// Stamps the start of scoring so onResults and onError can report how long it took.
		mVoiceScoreStartTime = System.currentTimeMillis();
		onCallBackRecordEnd();
	}

	@Override
	public void onResults(String json) {
		try {
			JSONObject mObject = new JSONObject(json);
			String mTryAudioUrl = mObject.optString("voiceURI");
			// The listener is notified first, so an exception while building the statistics below
			// does not hold back the result.
			onCallBackRecordStop("", mTryAudioUrl, json,
					AudioRecordStatus.RecordStop);
			//report fetch score
			long mTimeUse = System.currentTimeMillis() - mVoiceScoreStartTime;
			addRecordId();
			JSONObject mTryHttpResultJSON = mEngine.getHttpLogInfo().tryHttpResult != null
					? mEngine.getHttpLogInfo().tryHttpResult.buildJSON() : null;
			RecordEngineStaticsManager.recordLog("evaluating_success",mVoiceEngine,mVoiceType,mTryAudioUrl,mTimeUse,
					mEngine.getTcpLogInfo().buildJSON(),
					mEngine.getHttpLogInfo().buildJSON(),
					mVoiceText == null ? 0 : mVoiceText.length(),
					recordRecordTime(),
					mTryHttpResultJSON,
					mEngine.getLocalErrorCode());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int errorCode) {
		// If sErrorCodeMap maps the code, the mapped code replaces it and the message is looked up
		// under the new code; unmapped codes keep their value; a missing message becomes empty
		// text.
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
		//report fetch score
		long mTimeUse = System.currentTimeMillis() - mVoiceScoreStartTime;
		addRecordId();
        JSONObject mTryHttpResultJSON = mEngine.getHttpLogInfo().tryHttpResult != null
                ? mEngine.getHttpLogInfo().tryHttpResult.buildJSON() : null;
		RecordEngineStaticsManager.recordLog("evaluating_failure",mVoiceEngine,mVoiceType,""+errorCode,mTimeUse,
				mEngine.getTcpLogInfo().buildJSON(),
				mEngine.getHttpLogInfo().buildJSON(),
				mVoiceText == null ? 0 : mVoiceText.length(),
				recordRecordTime(),
				mTryHttpResultJSON,
				mEngine.getLocalErrorCode());

	}

	@Override
	public void onCancel() {
		onCallBackRecordCancel();
	}


	@Override
	public void onRealTimeResult(String pro_result) {
		// Real-time partial results are forwarded only when a callback is registered.
		if (mRealTimeResultCallback != null) {
			mRealTimeResultCallback.onRealTimeResult(pro_result);
		}
	}

	@Override
	public void onVadStop()
	{
		if(vadListener != null)
		{
			vadListener.onVadStop();
		}
	}
}
