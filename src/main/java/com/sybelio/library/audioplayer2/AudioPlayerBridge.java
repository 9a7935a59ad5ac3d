/*
 * Turns JSON command strings into calls on the AudioPlay2Manager singleton and the CacheResource
 * loader, and turns their playback, buffer and download events back into JSON objects for an
 * IAudioPlayerBridgeCallBack. Each audio_* method parses its string, reads the id, url or other
 * fields, and forwards one call. A parse failure is printed and dropped, so the caller gets no
 * reply for it. Events arrive through OnAudioPlayListener (from the manager) and
 * GetResourcesObserver (from the cache loader), are mapped to a state string and an error code,
 * and go to one of three callback methods. The constructor registers with the manager, so release
 * must be called to stop receiving events.
 */
package com.sybelio.library.audioplayer2;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.statuscode.StatusMessage;

import org.json.JSONObject;

public class AudioPlayerBridge implements IPlayer2Interface,GetResourcesObserver,OnAudioPlayListener{
	
	/**
	 * State strings written under the state key of each callback object: playback events use init,
	 * playing, paused, stopped, ended and error, and load events use loading, loaded and error.
	 */
	protected static final String BASE_KEY_INIT = "init";
	protected static final String BASE_KEY_PLAYING = "playing";
	protected static final String BASE_KEY_PAUSED = "paused";
	protected static final String BASE_KEY_STOP = "stopped";
	protected static final String BASE_KEY_ENDED = "ended";
	
	protected static final String BASE_KEY_ERROR = "error";
	
	protected static final String BASE_KEY_LOADING = "loading";
	
	protected static final String BASE_KEY_LOADED = "loaded";
	
	/**
	 * JSON field names, read from incoming params and written into outgoing callback objects; the
	 * total time goes out under duration, and a seek position is read from time.
	 */
	protected static final String BASE_PARSE_KEY_VOLUME = "volume";

	protected static final String BASE_PARSE_KEY_URL = "url";

	protected static final String BASE_PARSE_KEY_STATE = "state";
	
	protected static final String BASE_PARSE_KEY_ERROR_CODE = "errorCode";
	
	protected static final String BASE_PARSE_KEY_PROGRESS = "progress";
	
	protected static final String BASE_PARSE_KEY_CURRENT_TIME = "currentTime";

	protected static final String BASE_PARSE_KEY_TOTAL_TIME = "duration";
	
	protected static final String BASE_PARSE_KEY_ID = "id";
	
	protected static final String BASE_PARSE_KEY_SEEKTO = "time";
	
	protected static final String BASE_PARSE_KEY_ONLINE = "online";
	
	/**
	 * May be null; every callback helper checks it, so a null callback just drops events.
	 */
	private IAudioPlayerBridgeCallBack mCallBack;
	
	public AudioPlayerBridge(IAudioPlayerBridgeCallBack callBack){
		mCallBack = callBack;
		// Registering here means the manager keeps delivering events to this bridge until release
		// unregisters it.
		AudioPlay2Manager.getInstance().registerListener(this);
	}
	
	/**
	 * build回调加载结果参数
	 */
	private JSONObject buildLoad2CallBackParams(String url, String state,
			int errorCode, int progress) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(BASE_PARSE_KEY_URL, url);
			jsonObject.put(BASE_PARSE_KEY_STATE, state);
			jsonObject.put(BASE_PARSE_KEY_ERROR_CODE, errorCode);
			jsonObject.put(BASE_PARSE_KEY_PROGRESS, progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Times are given in seconds as doubles, unlike the integer milliseconds the player reports.
	 */
	private JSONObject buildPlay2CallBackParams(String id,String url,String state,int errorCode,double time,double totalTime){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(BASE_PARSE_KEY_ID, id);
			jsonObject.put(BASE_PARSE_KEY_URL, url);
			jsonObject.put(BASE_PARSE_KEY_STATE, state);
			jsonObject.put(BASE_PARSE_KEY_ERROR_CODE, errorCode);
			jsonObject.put(BASE_PARSE_KEY_CURRENT_TIME, time);
			jsonObject.put(BASE_PARSE_KEY_TOTAL_TIME, totalTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private void callBackPlayProgress(String id,String url, String status, int errorCode,
			int currentTime, int totalTime) {
		
		// Converts player milliseconds to seconds, e.g. currentTime 90500 and totalTime 215000
		// become 90.5 and 215.0.
		JSONObject params = buildPlay2CallBackParams(id,url,status, errorCode,
				currentTime * 1f / 1000f, totalTime * 1f / 1000);

		if (mCallBack != null)
			mCallBack.onPlayProgressCallBack(params);
	}
	
	private void callBackLoadProgress(String url,String state,int errorCode,int progress){
		JSONObject params = buildLoad2CallBackParams(url,state,errorCode,progress);
		if (mCallBack != null)
			mCallBack.onLoadProgressCallBack(params);
	}
	
	private void callBackBufferProgress(String url,String state,int errorCode,int progress){
		JSONObject params = buildLoad2CallBackParams(url,state,errorCode,progress);
		if (mCallBack != null)
			mCallBack.onBufferProgressCallBack(params);
	}

	// 下载状态码转换为回调错误码
	private int buildloadErrorCode(StatusMessage msg) {
		// Maps a download status code to the callback error code; any code not listed, e.g. 2003,
		// falls through to 30103.
		int errorCode = msg.getStatusCode();
		switch (errorCode) {
		case 2011:
			return 30107;

		case 2002:
			return 30100;

		case 2004:
			return 30101;

		case 2005:
			return 30102;

		case 2008:
			return 30104;

		default:
			return 30103;
		}
	}
	
	@Override
	public void audio_init(String params) {
		try{
			
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			String url = paramsObject.optString(BASE_PARSE_KEY_URL);
			
			// optString yields an empty string for a missing id or url, and that empty string is
			// passed on unchanged.
			AudioPlay2Manager.getInstance().init(id, url, false, 1f);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_load(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String url = paramsObject.optString(BASE_PARSE_KEY_URL);
			
			// Loading goes through the cache loader with this bridge as observer, so progress and
			// the result arrive later through onProgress, onResourcesCompleted and
			// onResourcesError, not from this call.
			CacheResource.getInstance().getCacheResource(this, url);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_pause(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			AudioPlay2Manager.getInstance().pause2(id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_play(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			// A missing online field reads as false.
			boolean online = paramsObject.optBoolean(BASE_PARSE_KEY_ONLINE);
			
			AudioPlay2Manager.getInstance().play2(id, online);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_resume(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			AudioPlay2Manager.getInstance().resume(id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_seek(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			// Seconds in, milliseconds out: time 12.75 becomes 12750. A missing time reads as NaN,
			// which the int cast turns into 0, so the seek goes to the start.
			float seek = (float)paramsObject.optDouble(BASE_PARSE_KEY_SEEKTO);
			
			AudioPlay2Manager.getInstance().seekTo2(id, (int)(seek * 1000));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_setVolume(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			// A missing volume defaults to 1.
			float value = (float)paramsObject.optDouble(BASE_PARSE_KEY_VOLUME,1f);
			
			AudioPlay2Manager.getInstance().setVolume2(id, value);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void audio_stop(String params) {
		try{
			JSONObject paramsObject = new JSONObject(params);
			
			String id = paramsObject.optString(BASE_PARSE_KEY_ID);
			
			AudioPlay2Manager.getInstance().stop2(id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	public void onBufferProgress(String id,String playUrl, AudioPlayStatus status,
			int bufferProgress) {
		// One manager event feeds two channels: Buffer status goes to the buffer callback and any
		// other status to the load callback, both with state loading.
		if(status == AudioPlayStatus.Buffer) {
			callBackBufferProgress(playUrl, BASE_KEY_LOADING, 0, bufferProgress);
		}else{
			callBackLoadProgress(playUrl, BASE_KEY_LOADING, 0, bufferProgress);
		}
	}

	@Override
	public void onPlayProgress(String id,String playUrl, int playProgress, int duration) {
		// Periodic progress while playing; both values are in milliseconds and are converted to
		// seconds by callBackPlayProgress.
		callBackPlayProgress(id,playUrl, BASE_KEY_PLAYING, 0, playProgress, duration);
	}

	@Override
	public void onPlayState(String id,String playUrl, AudioPlayStatus status, int duration) {
		// Play is reported as state init with zero times, and Complete reports the duration as
		// both current and total time.
		switch (status) {
		case Stop:
			callBackPlayProgress(id,playUrl,BASE_KEY_STOP, 0, 0, 0);
			break;
		case Pause:
			callBackPlayProgress(id,playUrl,BASE_KEY_PAUSED, 0, 0, 0);
			break;
		case Complete:
			callBackPlayProgress(id,playUrl,BASE_KEY_ENDED, 0, duration, duration);
			break;
		case Play:
			callBackPlayProgress(id,playUrl,BASE_KEY_INIT,0, 0, 0);
			break;

			// load状态
		case Download:
			// Download status is ignored here, so no callback is sent for it.
			break;
		case DownloadComplete:
			callBackLoadProgress(playUrl, BASE_KEY_LOADED, 0, 100);
			break;
		case DownloadError:
			// Download failures use the same six output codes that buildloadErrorCode gives for
			// status messages, so both load paths report errors from one code set.
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30103, 0);
			break;
		case DownloadErrorFileNoFind:
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30101, 0);
			break;
		case DownloadErrorInStream:
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30102, 0);
			break;
		case DownloadErrorLockFile:
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30107, 0);
			break;
		case DownloadErrorSpaceNoEnough:
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30100, 0);
			break;
		case DownloadErrorSaveError:
			callBackLoadProgress(playUrl, BASE_KEY_ERROR, 30104, 0);
			break;

		case PlayError:
			// Playback failures use the 303xx error codes and zero times.
			callBackPlayProgress(id,playUrl,BASE_KEY_ERROR, 30301, 0, 0);
			break;
		case PlayErrorNoFile:
			callBackPlayProgress(id,playUrl,BASE_KEY_ERROR, 30302, 0, 0);
			break;
		case PlayErrorNoInit:
			callBackPlayProgress(id,playUrl,BASE_KEY_ERROR, 30304, 0, 0);
			break;
		default:
			break;
		}
	}	
	
	@Override
	public void onResourcesCompleted(String url, CompletedResource completeReource) {
		callBackLoadProgress(url, BASE_KEY_LOADED, 0, 100);
	}

	@Override
	public void onResourcesError(String url, StatusMessage msg) {
		callBackLoadProgress(url, BASE_KEY_ERROR, buildloadErrorCode(msg), 0);
	}

	@Override
	public void onProgress(int progress, String resourceID) {
		// The resource id from the loader is sent in the url field.
		callBackLoadProgress(resourceID, BASE_KEY_LOADING, 0, progress);
	}
	
	/**
	 * Call this when the bridge is no longer used; it stops manager events but leaves the callback
	 * reference set.
	 */
	public void release(){
		AudioPlay2Manager.getInstance().unregisterListener(this);
	}
}
