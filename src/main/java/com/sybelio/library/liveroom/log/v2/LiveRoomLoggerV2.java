/*
 * Buffers event-log packages in a local database and uploads them to a log server in batches.
 * addLog stores each package: forced ones are sent at once, and the others trigger uploadLog,
 * which waits for at least 50 rows, locks them under a random token, groups them by logKey and
 * sends one JSON payload per group through LiveRoomLoggerHandler.Default. The token ties each
 * payload to its rows: a reply whose code is 0 deletes them, and any other reply, a failure or an
 * exception unlocks them. Failures raise a shared error counter that stops flushLogToServer after
 * ten, and while rows remain flushLogToServer queues handler message 200002.
 */
package com.sybelio.library.liveroom.log.v2;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.log.v2.db.LogManager;
import com.sybelio.library.liveroom.log.v2.db.exception.LiveSQLException;
import com.sybelio.library.liveroom.service.LiveRoomService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sqlcipher.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomLoggerV2 {
	private static final String TAG = "EVENT_LOG_V2";
	/**
	 * Holds the last non-empty sdkVersion seen by addLog and is used only as the version field of
	 * addLog's debug lines.
	 */
	private String liveSdkVersion = "";
	/**
	 * Delay in milliseconds before message 200002 is delivered when flushLogToServer still finds
	 * stored rows.
	 */
	public static final int UPLOAD_BETWEEN_TIMS = 5000;
	/**
	 * Once uploadErrorTimes reaches this value, flushLogToServer returns without uploading until
	 * flushAllLogToServer resets the counter.
	 */
	public static final int UPLOAD_MAX_TIMS = 10;
	/**
	 * Set by dbFlushLog at the start of each batch, and uploadLog skips calls made less than 4000
	 * ms later. The initial -1 lets the first check pass.
	 */
	private long lastUploadTime = -1;
	/**
	 * Counts upload failures since the last success or reset. Every read and write holds the
	 * LiveRoomLoggerV2 class lock, because the upload callbacks change it as well.
	 */
	private int uploadErrorTimes = 0;
	/**
	 * 按 logKey 分组，合并每组的 id 和日志内容
	 */
	private Map<String, LiveLogPackage> filterGroupByInfo(List<LiveLogPackage> infos) {
		// The first package seen for a key becomes that group's result and is changed in place.
		// Later packages with the same key add only their id and their parsed logData.
		Map<String,LiveLogPackage> key2InfoMappings =  new HashMap<String, LiveLogPackage>();
		for (LiveLogPackage info : infos) {
			LiveLogPackage liveLogPackage = key2InfoMappings.get(info.logKey());
			if (liveLogPackage == null) {
				key2InfoMappings.put(info.logKey(), info);
				liveLogPackage = info;
			}
			if (liveLogPackage.ids==null) {
				liveLogPackage.ids = new ArrayList<String>();
			}
			// The id is added before parsing, so a row whose logData is not valid JSON stays in
			// the group's ids and shares its token even though its content is dropped.
			liveLogPackage.ids.add(info.getId());
			if (liveLogPackage.jsonArray==null) {
				liveLogPackage.jsonArray = new ArrayList<JSONObject>();
			}
			try {
				liveLogPackage.jsonArray.add(new JSONObject(info.logData));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return key2InfoMappings;
	}

	private void dbFlushLog(final List<LiveLogPackage> holder){
	    // Stamped before grouping, so the 4-second throttle in uploadLog counts from the start of
	    // this batch.
	    lastUploadTime = System.currentTimeMillis();
	    LogManager logManager = LogManager.getLogManager();
		Map<String, LiveLogPackage> group = filterGroupByInfo(holder);
		for (LiveLogPackage info : group.values()) {
			// Each group gets a fresh token for lockListById, and its callbacks delete or unlock
			// only by that token.
			String token = UUID.randomUUID().toString();
			logManager.lockListById(info.ids,token);
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"LOCK LIST WITH TOKEN:"+token);
			}
			flushLog(info, token);
		}
	}

	private boolean isEmpty(String line) {
		return line == null || line.length() == 0;
	}

	private void flushLog(LiveLogPackage info, final String token) {
		if (info==null)return;
		try {
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"flushLog ====> "+info.logKey());
			}
			List<JSONObject> jsonArray = info.jsonArray;
				// Only groups with at least one entry and a non-empty userId and module are sent.
				// Any other group only writes a debug line.
				if ((jsonArray!=null && jsonArray.size() > 0) && !(isEmpty(info.userId) || isEmpty(info.module))) {
				String deviceBrand = Build.BRAND;// deviceZTE
				String deviceOsVersion = Build.VERSION.RELEASE;// android_4.0.3
				String deviceOsName = Build.MODEL;// M685c

				JSONArray logCount = new JSONArray();
				for (JSONObject jsonObject : info.jsonArray) {
					// Each entry is tagged in place, so the JSONObjects held by info carry
					// log_version_str after the call.
					jsonObject.put("log_version_str", "v2");
					logCount.put(jsonObject);

				}
				JSONObject logPackage = new JSONObject();
				// "@" is the placeholder addLog stores for an empty value, and it is sent as an
				// empty string.
				if ("@".equals(info.getModule())) {
					logPackage.put("module", "");
				} else {
					logPackage.put("module", info.module);
				}
				logPackage.put("client_ip", info.clientIp);

				JSONObject clientInfoJson = new JSONObject();
                // Loads the environment first so every read below sees a loaded config.
                if(!LiveRoomLibraryConfig.ENV.isLoaded()) {
                    LiveRoomService.checkEnv();
                }
                LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
				clientInfoJson.put("app_type", config.getAppType() + "");
				clientInfoJson.put("client_version", info.versionName);
				clientInfoJson.put("os_version", deviceOsVersion);
				clientInfoJson.put("os_name", deviceOsName);
				clientInfoJson.put("sdk_version", info.sdkVersion);
				clientInfoJson.put("brand_name", deviceBrand);
				clientInfoJson.put("resolution", config.getResolutionWidth() + "x" + config.getResolutionHeight());
				logPackage.put("client_info", clientInfoJson);

                // Pad devices report device_type 8 and all other devices report 2.
                boolean isPad = LiveRoomLibraryConfig.ENV.isPadDevice();
				logPackage.put("client_time", System.currentTimeMillis());
				logPackage.put("client_type", 2);
				if (isPad){
					logPackage.put("device_type", "8");
				}else {
					logPackage.put("device_type", "2");
				}

				logPackage.put("log_content", logCount);
				// A productLine of "@", which addLog stores for an empty one, is sent as an empty
				// pl.
				if ("@".equals(info.getProductLine())) {
					logPackage.put("pl", "");
				} else {
					logPackage.put("pl", info.productLine);
				}
				if(!ContextUtil.isProdEnv()){
					LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "upload " + info.module + " log count:" + info.jsonArray.size());
				}
				
				// The callbacks receive the token passed here and are the only place where rows
				// are deleted after a send.
				LiveRoomLoggerHandler.Default.reportLog(logPackage, token, new LiveRoomLoggerHandler.HttpLogCallback(){

					@Override
					public void onFailure(Exception error, String token) {
						synchronized (LiveRoomLoggerV2.class)
						{
							uploadErrorTimes++;
						}
                        LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
						LiveRoomLog.e(TAG, config.SDK_VERSION,error.getMessage());
						LogManager logManager = LogManager.getLogManager();
						// Unlocks the batch's rows by token only when the database is usable, so a
						// failed send deletes nothing.
						if(logManager.isSQliteCanUse()){
							logManager.unlockListByQuery(token);	
							if(!ContextUtil.isProdEnv()){
								LiveRoomLog.d(TAG, config.SDK_VERSION,"ERROR, UNLOCK DATA WITH TOKEN:"+token);
							}
						}
					}

					@Override
					public void onSuccess(String response, String token) {
						synchronized (LiveRoomLoggerV2.class)
						{
							uploadErrorTimes = 0;
						}

						if(!ContextUtil.isProdEnv()){
							LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,response);
						}else {
							LoggerWriter.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, response);
						}
						boolean success = false;
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Only a JSON body whose code is 0 counts as success. A body that
							// fails to parse, or that lacks code (default -1), leaves success
							// false, and the rows are then unlocked instead of deleted.
							if (jsonObject.optInt("code", -1)==0) {
								success = true;
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						LogManager logManager = LogManager.getLogManager();
						if(logManager.isSQliteCanUse()){
							if(success){
								logManager.deleteListByQuery(token);
								if(!ContextUtil.isProdEnv()){
									LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"SUCCESSFUL, DELETE DATA WITH TOKEN:"+token);
									LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"DB DATA COUNT:"+logManager.count());
								}
							}else{
								logManager.unlockListByQuery(token);	
								if(!ContextUtil.isProdEnv()){
									LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"ERROR, UNLOCK DATA WITH TOKEN:"+token);
								}
							}
						}
					}
					
				});
			} else {
				if(!ContextUtil.isProdEnv()){
					int size = 0;
					if(info.jsonArray!=null)size = info.jsonArray.size();
					LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "module:" + info.module + " userId:" + info.userId + " size:" + size);
				}
			}
		} catch (Exception e) {
			synchronized (LiveRoomLoggerV2.class)
			{
				uploadErrorTimes++;
			}
            LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
			LiveRoomLog.e(TAG, config.SDK_VERSION,e.getMessage());
			LogManager logManager = LogManager.getLogManager();
			if(logManager.isSQliteCanUse()){
				logManager.unlockListByQuery(token);
				if(!ContextUtil.isProdEnv()){
					LiveRoomLog.d(TAG, config.SDK_VERSION,"ERROR, UNLOCK DATA WITH TOKEN:"+token);
				}
			}
		}catch (Error e) {
			synchronized (LiveRoomLoggerV2.class)
			{
				uploadErrorTimes++;
			}
            LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
			LiveRoomLog.e(TAG, config.SDK_VERSION,e.getMessage());
			LogManager logManager = LogManager.getLogManager();
			if(logManager.isSQliteCanUse()){
				logManager.unlockListByQuery(token);
				if(!ContextUtil.isProdEnv()){
					LiveRoomLog.d(TAG, config.SDK_VERSION,"ERROR, UNLOCK DATA WITH TOKEN:"+token);
				}
			}
		}
	}
	
	public void addLog(LiveLogPackage pkg) {
		if (pkg == null) {
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, liveSdkVersion,"logPackage == null");
			}
			return;
		}
		// Packages without a module return here before any placeholder is set or anything is
		// stored.
		if(pkg.module==null || pkg.module.length()==0){
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, "","module:" + pkg.module);
			}
			return;
		}
		if(TextUtils.isEmpty(pkg.module))pkg.module="@";
		// Empty productLine and userId become "@". The userId "@" is non-empty, so it passes
		// flushLog's userId check. Example: a package with userId "" is still uploaded.
		if(TextUtils.isEmpty(pkg.productLine))pkg.productLine="@";
		if(TextUtils.isEmpty(pkg.userId))pkg.userId="@";
		if(pkg.sdkVersion.length()>0)liveSdkVersion  = pkg.sdkVersion;
		// A package needs either jsonArray or jsonObject to be stored.
		if (pkg.jsonArray == null && pkg.jsonObject==null) {
			if(!ContextUtil.isProdEnv()){
				if(pkg.jsonArray==null)LiveRoomLog.d(TAG,  liveSdkVersion,"logPackage.jsonArray == null");
				if(pkg.jsonObject==null)LiveRoomLog.d(TAG,  liveSdkVersion,"logPackage.jsonObject == null");
			}
			return;
		}
		pkg.setCreateTime(System.currentTimeMillis());
		LogManager logManager = LogManager.getLogManager();
		// Forced packages get a token when they are inserted and are sent at once as a group of
		// one, without the 50-row minimum or the 4-second throttle.
		if(pkg.force) {
			pkg.token = UUID.randomUUID().toString();
			long result = logManager.insertByOneAndToken(pkg);
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, liveSdkVersion,"SAVE DB RECORD:"+result);
			}
			// flushLog reads only jsonArray, so a lone jsonObject is first wrapped in a
			// one-element list.
			if(pkg.jsonObject!=null && pkg.jsonArray==null){
				pkg.jsonArray = new ArrayList<JSONObject>();
				pkg.jsonArray.add(pkg.jsonObject);
			}
			flushLog(pkg, pkg.token);
		} else {
			long result = logManager.insertByOne(pkg);
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, liveSdkVersion,"SAVE DB RECORD:"+result);
			}
			try{
				// A SQLException from the upload step is passed to writeExceptionLog along with
				// the package's userId and productLine. Any other throwable is only printed.
				uploadLog(false);
			} catch (SQLException e) {
				LiveRoomLoggerHandler.writeExceptionLog(new LiveSQLException(e,pkg.userId,pkg.productLine));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	private void removeFLushLog() {
		// Drops pending 200003 and 200002 messages, so flushLogToServer leaves at most one queued
		// 200002.
		LiveRoomLoggerHandler.Default.removeMessages(200003);
		LiveRoomLoggerHandler.Default.removeMessages(200002);
	}

	public void checkAgainLocalHistory(){
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"checkAgainLocalHistory");
		}
		// Runs the normal upload, which is subject to the 50-row minimum and the 4-second
		// throttle.
		uploadLog(false);
	}
	
	public void checkLocalHistory() {
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"checkLocalHistory");
		}
		LogManager logManager = LogManager.getLogManager();
		// Clears every lock before flushing, so rows locked under any earlier token can be picked
		// again. Nothing happens when the database is unusable.
		if(logManager.isSQliteCanUse()){
			logManager.unlockAllList();
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"UNLOCK ALL DB DATA");
			}
			flushAllLogToServer();
		}
	}
	
	public void flushAllLogToServer() {
		synchronized (LiveRoomLoggerV2.class)
		{
			// Resetting to 0 lets the following flushLogToServer pass its error-cap check.
			uploadErrorTimes = 0;
		}
		removeFLushLog();
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"flushAllLogToServer");
		}
		flushLogToServer();
	}
	
	public void flushLogToServer() {
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"flushLogToServer");
		}
		synchronized (LiveRoomLoggerV2.class)
		{
			// Example: after ten failures with no success in between, the counter is 10 and every
			// call returns here.
			if (uploadErrorTimes>=UPLOAD_MAX_TIMS) {
				if(!ContextUtil.isProdEnv()){
					LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"more than "+UPLOAD_MAX_TIMS+" error times,exit!!!");
				}
				return ;
			}
		}
		LogManager logManager = LogManager.getLogManager();
		if(logManager.isSQliteCanUse()){
			// uploadLog(true) skips the 50-row minimum but keeps the 4-second throttle, so it may
			// send nothing.
			uploadLog(true);
			int count = logManager.countByQuery(-1);
			// Whenever countByQuery(-1) reports rows left, a new 200002 message is queued 5000 ms
			// later, replacing any pending one.
			if(count>0){
				removeFLushLog();
				Message message = LiveRoomLoggerHandler.Default.obtainMessage();
				message.what = 200002;
				LiveRoomLoggerHandler.Default.sendMessageDelayed(message, UPLOAD_BETWEEN_TIMS);
			}
		}
	}
	
	
	private void uploadLog(boolean isForce){
		// Batch size: each call locks up to 50 rows, and a non-forced upload needs at least 50.
		final int limit = 50;
		LogManager logManager = LogManager.getLogManager();
	     final long currentTime = System.currentTimeMillis();
	     final long time = currentTime-lastUploadTime;
	     // Example: a lastUploadTime of 10000 and a current time of 13500 give 3500, which is
	     // under 4000, so the call returns before touching the database.
	     if(time<4*1000){
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"UPLOAD TIME BETWEEN:"+time);
			}
	    	 return;
	     }
	     int count = logManager.countByQuery(limit);
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"CHECK DB COUNT:"+count);
		}
		// Non-forced calls that count fewer than 50 rows return here without locking anything.
		if(!isForce && count<limit){
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"IGORN...");
			}
			return;
		}
		String token = UUID.randomUUID().toString();
		logManager.lockListByQuery(limit, token);
		if(!ContextUtil.isProdEnv()){
			LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"LOCK ALL DATA WITH TOKEN:"+token);
		}
		
		// Recounts the rows that carry this token. If fewer than 50 do, they are unlocked and
		// nothing is sent.
		if(!isForce){
			count = logManager.count(token);
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"CHECK DB AGAIN COUNT:"+count);
			}
			if(count<limit){
				logManager.unlockListByQuery(token);
				if(!ContextUtil.isProdEnv()){
					LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"IGORN...");
				}
				return;
			}
		}
		// The rows locked under the batch token are read back and passed to dbFlushLog, which
		// splits them by logKey.
		List<LiveLogPackage> list = logManager.quaryLogInfo(token);
		if (null != list && list.size() > 0) {
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"CHECK DB COUNT:"+list.size());
			}
			dbFlushLog(list);
		} else {
			if(!ContextUtil.isProdEnv()){
				LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,"CHECK DB COUNT:"+0);
			}
		}
	}
	
}
