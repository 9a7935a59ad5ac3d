/*
 * Creates recording engines and keeps a static Context set by init, which also initialises
 * VoiceInfoManager; createEngine only logs an error when init was skipped.
 */
package com.sybelio.library.engine;

import android.content.Context;

import com.sybelio.library.engine.socket.VoiceInfoManager;
import com.sybelio.logger.YrLogger;

/**
 * 
 * 录音引擎工厂类，建议在Application中初始化
 * 
 */
public class YQRecordEngineFactory {

    public static Context sContext;

    public static void init(Context context) {
        sContext = context;
        VoiceInfoManager.init();
    }

    /**
     * 获取最新的录音引擎
     */
    public static IAudioRecordEngine createEngine(Context context) {
        // The warning is logged only when init was never called and VoiceInfoManager.isSelfPart
        // accepts this context; the engine is built either way.
        if (sContext == null && VoiceInfoManager.isSelfPart(context)) {
            YrLogger.e("YQRecordEngineFactory", "YQRecordEngineFactory.init方法没有调用,建议在application初始化的时候调用");
        }
        return new YQRecordEngine(context);
    }

    /**
     * 录音引擎的版本
     */
    public static String getEngineVersion() {
        return "0.0.1";
    }
}
