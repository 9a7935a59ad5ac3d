/*
 * Chooses which recording engine to build and uploads recorded audio to the self-hosted scoring
 * service. Three static fields hold process-wide state. getRecordModeRequest asynchronously
 * fetches the server's recording mode: a "mix" answer rewrites both type fields, and the response
 * also sets the log switch and stores a proxy setting that isUseYzs later reads. Each
 * createAudioRecordEngine overload uses the caller's scene when it is non-empty and otherwise the
 * stored setting, stores that choice in sRecordType and passes it to RecordEngineFactory, so only
 * engines created after the response arrives see a server-chosen mode. The two
 * requestOpusToSelfServer overloads pack upload metadata and hand it to YQAudioRecordHttpManager.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.OnUploadResultLisenter;
import com.sybelio.library.engine.log.HttpLogInfo;
import com.sybelio.library.engine.voicescore.VoiceScoreFileInfo;
import com.sybelio.library.engine.voicescore.YQAudioRecordHttpManager;
import com.sybelio.library.recordengine.constant.RecordEngineStaticsManager;
import com.sybelio.library.recordengine.request.GetRecordApiParameter;
import com.sybelio.library.recordengine.request.GetRecordModeRequest;
import com.sybelio.library.recordengine.request.GetRecordResponseData;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.Map;

/**
 * 录音引擎入口管理类
 */
public class AudioRecordManager {

	/**
	 * Type used by the most recent createAudioRecordEngine call; a "mix" mode response also
	 * overwrites it.
	 */
	public static String sRecordType = "Self_YQ";// 具体的录音方式
	/**
	 * Fallback type used when the caller passes no scene; only a "mix" mode response changes it.
	 */
	public static String mRecordTypeSettings = "Self_YQ";// 录音方式标记
	/**
	 * Copied from the mode response's close-log flag; it stays false until a response with a
	 * non-null payload arrives.
	 */
	public static boolean sCloseLog = false;//本地log开关


	public static AudioRecordEngine createAudioRecordEngine(Activity context, IEngineCallBack mCallBack,
															String scene) {

		// Example: scene "Self_AI" selects that engine type; an empty scene falls back to
		// mRecordTypeSettings, which is "Self_YQ" unless the server answered "mix".
		if (!Utils.isStringEmpty(scene)) {
			sRecordType = scene;
		} else {
			sRecordType = mRecordTypeSettings;
		}

		return RecordEngineFactory.create(context, sRecordType, mCallBack);
	}

	public static void getRecordModeRequest(){
		ResponseListener mRequestLisenter = new ResponseListener() {
			@Override
			public void onApiError(NetworkError error) {
				//report record server score->bad error code
				RecordEngineStaticsManager.onEventInfo("record","serverscore_type","failure","" + error.getErrorCode());
			}
			@Override
			public void onApiCompleted(NetworkResponse request) {
				// A null payload skips every update, so the type fields, log switch and proxy
				// setting keep their previous values.
				GetRecordResponseData responseData = (GetRecordResponseData) request.getApiResponseData();
				if(responseData != null){
					String mCurrentMode = responseData.getRecordMode();
					// Any mode other than "mix" leaves the type fields untouched rather than
					// resetting them.
					if(Utils.isStringEquals(mCurrentMode, "mix")){
						sRecordType = "Unisound_Mix";
						mRecordTypeSettings = "Unisound_Mix";
					}
					sCloseLog = responseData.isCloseLog();
					// The proxy setting is overwritten only by a non-empty value, so a previously
					// stored value persists otherwise.
					if(!Utils.isStringEmpty(responseData.getYzsService())){
						SharedPreferencesManager.putString("share_audio_setting", "share_audio_yzs_proxy_switch", responseData.getYzsService());
					}
					//report 录音引擎模式
					RecordEngineStaticsManager.onEventInfo("record","serverscore_type","success",mCurrentMode);
				}
			}
		};
		GetRecordModeRequest request = new GetRecordModeRequest(mRequestLisenter);
		request.request(new GetRecordApiParameter());
	}

	public static boolean isUseYzs(){
		// Defaults to "close" when nothing is stored, so before any mode response this returns
		// false; any other stored value counts as switched on.
		String mYZSStatus = SharedPreferencesManager.getString("share_audio_setting", "share_audio_yzs_proxy_switch","close");// 获取当前是否打开有知声的配置
		return !Utils.isStringEquals(mYZSStatus, "close");
	}

	/***
	 * 上传录音到自己的服务
	 * @param context
	 * @param opus
	 * @param realCheckUrl
	 * @param call_id
	 * @param lisenter
	 */
	public static void requestOpusToSelfServer(Context context, byte[] opus, String realCheckUrl, String call_id, float mCoefficient, String voice_type, Map voiceExtroMap,
											   OnUploadResultLisenter lisenter){
		requestOpusToSelfServer(context,opus,realCheckUrl,call_id,mCoefficient,voice_type,voiceExtroMap,lisenter,null);
	}

	/***
	 * 上传录音到自己的服务
	 * @param context
	 * @param opus
	 * @param realCheckUrl
	 * @param call_id
	 * @param lisenter
	 * @param logInfo
	 */
	public static void requestOpusToSelfServer(Context context,byte[] opus,String realCheckUrl, String call_id,float mCoefficient,String voice_type,Map voiceExtroMap,OnUploadResultLisenter lisenter, HttpLogInfo logInfo){

		// Fails at once through the listener with code 30402 and sends nothing, so the listener
		// must be non-null.
		if(opus == null){
			lisenter.onUploadError(30402, "上传文件不存在。");
			return;
		}
		VoiceScoreFileInfo info = new VoiceScoreFileInfo();
		info.setType("AUDIO");
		info.setSize(opus.length);
		info.setText(realCheckUrl);
		info.setModel(call_id);
		// The coefficient is sent as decimal text; for example, 1.5f becomes "1.5".
		info.setVoiceCoefficient(""+mCoefficient);
		if(!Utils.isStringEmpty(voice_type)){
			info.setVoice_type(voice_type);
		}

		// If serialising the map throws, the error is printed and the upload continues without the
		// expand field.
		if(voiceExtroMap != null){
			try {
				info.setExpand(GsonUtils.getGsson().toJson(voiceExtroMap));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		YQAudioRecordHttpManager.requestOpusToSelfServer(context,info,opus,realCheckUrl,lisenter,logInfo);
	}

	public static AudioRecordEngine createAudioRecordEngine(Activity context, IEngineCallBack mCallBack,
															IEngineExtraCallBack mExtraCallBack, String scene) {

		if (!Utils.isStringEmpty(scene)) {
			sRecordType = scene;
		} else {
			sRecordType = mRecordTypeSettings;
		}
		return RecordEngineFactory.create(context, sRecordType, mCallBack, mExtraCallBack);
	}

	public static AudioRecordEngine createAudioRecordEngine(Activity context, Fragment fragment,
															IEngineCallBack mCallBack, IEngineExtraCallBack mExtraCallBack, String scene) {

		if (!Utils.isStringEmpty(scene)) {
			sRecordType = scene;
		} else {
			sRecordType = mRecordTypeSettings;
		}

		return RecordEngineFactory.create(context, fragment, sRecordType, mCallBack, mExtraCallBack);
	}

	public static AudioRecordEngine createAudioRecordEngine(Activity context, Fragment fragment,
															IEngineCallBack mCallBack, String scene) {

		if (!Utils.isStringEmpty(scene)) {
			sRecordType = scene;
		} else {
			sRecordType = mRecordTypeSettings;
		}

		return RecordEngineFactory.create(context, fragment, sRecordType, mCallBack);
	}
}
