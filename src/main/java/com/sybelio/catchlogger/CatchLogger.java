/*
 * Forwards log entries from the shared logger API to a background service. Enabling creates a
 * low-importance notification channel on Android O and later and starts the service with operation
 * 100 and the log path. Each accepted entry is then sent as its own intent with operation 102 and
 * its level tag, time, tag and message. Disabling stops the service, and entries are forwarded
 * only while the start intent is held.
 */
package com.sybelio.catchlogger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.sybelio.logger.LoggerBase;
import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CatchLogger extends LoggerBase {
	private Context mContext = null;
	private Intent mIntentService = null;
	private boolean mHasStartedService = false;
	private String mLoggerPath = null;
	// 实例化一个日志类
	public CatchLogger(Context con, String strPath) {
		super();
		mContext = con;
		mLoggerPath = strPath;

		// All levels pass the level check by default, but the logger is not enabled here, so
		// nothing reaches the service until setEnable(true).
		setEnableLevel(LogLevel.verbose);
	}

	@Override
	public int flush(FlushInfo arg) {
		return 0;
	}

	// 设置启用或禁用Logger
	@Override
	public void setEnable(boolean isEnablel){
		super.setEnable(isEnablel);
		
		if (mContext != null){
			//这里启动前台服务，并创建一个特别简单的通知渠道
			if (isEnabled()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// NotificationChannel exists only on O and later, where startForegroundService
					// is used below; creating the same channel id again on a later enable is
					// allowed.
					NotificationChannel channel = new NotificationChannel("17_catch_log_id", "CatchLoggerService", NotificationManager.IMPORTANCE_LOW);
	
					channel.setLightColor(Color.BLUE);
					channel.enableVibration(false);
					channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
					channel.setSound(null, null);
					channel.setShowBadge(false);

					NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
					notificationManager.createNotificationChannel(channel);
				}

				mIntentService = new Intent(mContext, CatchLoggerService.class);
				mIntentService.putExtra("operation", 100);
				// A null path is sent as an empty string, so the extra is always present.
				mIntentService.putExtra("logger_path", mLoggerPath == null ? "" : mLoggerPath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        	mContext.startForegroundService(mIntentService);
		        } else {
		        	mContext.startService(mIntentService);
		        }
				mHasStartedService = true;
			} else if (!isEnabled()) {
				// Disabling before any enable finds no intent and does nothing.
				if (mIntentService != null) {
					mContext.stopService(mIntentService);
					mIntentService = null;
					mHasStartedService = false;
				}
			}
		}
	}

	@Override
	protected void write(LogLevel level, String strTag, String strMessage){
		if (!getEnableLevel().isBigThan(level) && mContext != null)
		{
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
			// The entry is stamped here as month-day hour:minute:second:millisecond with no year;
			// a new formatter per call means no formatter is shared between threads.
			write(level, df.format(new Date()).toString(), strTag, strMessage);
		}
	}

	@Override
	protected void write(LogLevel level, String time, String strTag, String strMessage) {
		if (mIntentService != null) {
			Intent Intent = new Intent(mContext, CatchLoggerService.class);
			Intent.putExtra("operation", 102);
			Intent.putExtra("loginfo_level", level.getTag());
			Intent.putExtra("loginfo_time", time);
			Intent.putExtra("loginfo_tag", strTag);
			Intent.putExtra("loginfo_message", strMessage);
			// Any exception from startService is dropped so that logging never throws back to the
			// caller; that entry is then lost.
			try{
				mContext.startService(Intent);
			} catch(Exception e){
				// 忽略startService抛出的异常
			}
		}
	}
	
}
