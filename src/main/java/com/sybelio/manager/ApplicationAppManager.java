/*
 * Tracks whether the application is in the foreground by registering activity lifecycle callbacks,
 * and keeps a session id that is the current time in milliseconds as a string. The first created
 * activity starts a session. Later, a return from the background starts a new session only if at
 * least 30 seconds have passed since the recorded stop time. Each start, foreground and background
 * transition is logged through LogHandlerManager and reported to an optional LifecycleListener. An
 * initLifecycleCallbacks overload must run first: until it sets mApplication, isAppOnForeground
 * reports false.
 */
package com.sybelio.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.Utils;

import java.util.List;

public class ApplicationAppManager {
	
    private Application mApplication;
    public String mSessionId;
    public String mSessionIdTime;
    private static ApplicationAppManager sInstance;
    
    private LifecycleListener lifecycleListener;

    /**
     * Counts onActivityCreated calls, and nothing here decrements it, so the app-start branch runs
     * only for the first activity created in this process.
     */
    private int mIsAppCreate = 0;
    /**
     * Set true on first creation or on return from background. Set false only when the system no
     * longer reports the process as foreground.
     */
    private boolean mIsAppOnForeground = false;
    public interface LifecycleListener {
        void isAppStart();
        void isForeground();
        void isBackground();
    }
    
    /**
     * 获得单例引用
     */
    public static synchronized ApplicationAppManager getInstance() {
    	if (sInstance == null) {
			sInstance = new ApplicationAppManager();
		}
		return sInstance;
    }
    public String getSessionId() {
        return mSessionId;
    }
    
    public String getSessionIdAppStopTime() {
        return mSessionIdTime;
    }

    /**
     * Records pageID under a fixed event key, either sent in real time (self true) or queued, and
     * then always flushes YrLogger.
     */
    public void getUpdateLogState(String pageID, boolean self) {
        if (self) {
			LogHandlerManager.onEventRealTime("m_mJOVpgSN",pageID);
		} else {
			LogHandlerManager.onEvent("m_mJOVpgSN",pageID);			
		}
		YrLogger.flush(null);
	}
  
    @Deprecated
    public void initLifecycleCallbacks(Application application) {
        initLifecycleCallbacks(application,false);
    }

    /**
     * Gives false while log upload is disabled, before initialisation, when the process list is
     * null, or on any exception. Otherwise it gives true only if a running process named after
     * this package has IMPORTANCE_FOREGROUND.
     */
    public boolean isAppOnForeground() {
    	if (!LogHandlerManager.mCanUploadLog) {
			return false;
		}
        if(mApplication == null) {
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) mApplication.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = mApplication.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }catch (Exception e){
            return  false;
        }
        return false;
    }
    public void setSessionId() {
        mSessionId = System.currentTimeMillis()+"";
    }
    public void setSessionIdAppStopTime(String time) {
        mSessionIdTime = time;
    }

    /**
     * The listener is stored after the callbacks are registered, so a callback firing in between
     * still sees the previous listener.
     */
    public void initLifecycleCallbacks(Application application,boolean self, LifecycleListener listener){
    	initLifecycleCallbacks(application, self);
        this.lifecycleListener = listener;
    }    
    
    public void initLifecycleCallbacks(Application application,boolean self) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the first activity of the process marks foreground, starts a session, logs
                // the start event and calls isAppStart.
                if (mIsAppCreate == 0) {
                    mIsAppOnForeground = true;
                    setSessionId();
                    getUpdateLogState("o_QwgkAVeb", self);
                    if (lifecycleListener != null) {
                        lifecycleListener.isAppStart();
                    }
                }
                mIsAppCreate++;
            }
            @Override
            public void onActivityStarted(Activity activity) {
				long currentTime = System.currentTimeMillis();
				String stopTime = getSessionIdAppStopTime();
				// Guarantees a session id exists even if no activity was created through this
				// callback.
				if (Utils.isStringEmpty(getSessionId())) {
					setSessionId();
				}
                // Runs only on a transition from background, not when moving between the app's own
                // activities.
                if (!mIsAppOnForeground) {
                	// With no stop time recorded, now is used, so the difference below is 0 and
                	// the current session is kept.
                	if (Utils.isStringEmpty(stopTime)) {
                        setSessionIdAppStopTime(currentTime + "");
					}
					// Seconds since the app stopped: stop 1000000 ms and now 1045000 ms give 45,
					// which is at least 30, so a new session starts; now 1020000 gives 20, and the
					// session is kept.
					Long timeDifference = (currentTime - Long.parseLong(getSessionIdAppStopTime())) / 1000;
					if (timeDifference >= 30) {
						setSessionId();
					}
					getUpdateLogState("o_K3ONbdds", self);
                    mIsAppOnForeground = true;
                    if (lifecycleListener != null) {
                        lifecycleListener.isForeground();
                    }
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
                // Asks the system rather than trusting the flag, so a stop caused by switching to
                // another activity of this app logs nothing. When log upload is disabled,
                // isAppOnForeground is false, so every stop counts as going to the background.
                if (!isAppOnForeground()) {
                    mIsAppOnForeground = false;
                    String currentTime = System.currentTimeMillis()+"";
                    setSessionIdAppStopTime(currentTime + "");
					getUpdateLogState("o_JOvffwuG", self);
                    if (lifecycleListener != null) {
                        lifecycleListener.isBackground();
                    }
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only clears the flag; no stop time or background event is recorded here.
                if (!isAppOnForeground()) {
                    mIsAppOnForeground = false;
                }
            }
        });
    }
}
