/*
 * Wraps a native speech evaluation library behind a lazily created shared instance and records the
 * first error of each stage for diagnostics. A caller runs speechEvalGloabalInit for a language,
 * then onLineGopInit to get a native handle, feeds audio through onlineGopDecode, can poll
 * intermediate results, and ends with onlineGopFinish, which releases the handle. Every call
 * checks that the native libraries loaded, and most also check that global initialisation
 * succeeded, returning error codes or error JSON strings instead of calling native code. Error
 * text collected along the way is kept until resetLogRecord and is packed into a JSON object by
 * getOnfflineLog.
 */
package com.sybelio.library.engine;

import com.sybelio.library.engine.constant.OfflineGopInitResult;
import com.sybelio.library.engine.socket.VoiceInfoManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;

import org.json.JSONObject;

/**
 * 
 * 离线评测
 *
 */
public class YQOfflineSDK {

    /**
     * True only after SpeechEvalGloabalInit returned an empty string for mCurrentType; cleared
     * when the language changes.
     */
    private boolean mInitOnlineSdk = false;

    /**
     * 英语
     */
    private static final int OFFLINE_TYPE_EN = 1;

    /**
     * 中文
     */
    private static final int OFFLINE_TYPE_CH = 2;

    /**
     * 当前语言，默认为英语
     */
    private int mCurrentType = OFFLINE_TYPE_EN;

    /**
     * Set only when both native libraries load; when false, no evaluation call reaches native
     * code.
     */
    private static boolean sInitLibrary;

    private static String loadError = "";

    /**
     * Native session handle from OnlineGopInit; 0 means no open session, and onlineGopFinish
     * resets it to 0.
     */
    private long mHandler = 0;

    private String speechInitResult = "";

    private String gopInitError = "";

    private String decodeError = "";

    private String interResultError = "";

    private String finishError = "";

    private String gopInitMessage = "";

    private String gopInitText = "";

    private String errorMessage = "";

    static {
        try {
            // If either load throws, sInitLibrary stays false and loadError records the failure.
            System.loadLibrary("YQOfflineSpeech");
            System.loadLibrary("YQOfflineSDK");
            sInitLibrary = true;
        } catch (Throwable e) {
            e.printStackTrace();
            loadError = "load so error";
        }
    }

    private native static String SpeechEvalGloabalInit(int type, String data);

    private native static void SpeechDestory(int type);

    private native static OfflineGopInitResult OnlineGopInit(String refText, int userId, int rapidFlag);

    private native static int OnlineGopDecode(long handler, byte[] data, int len);

    private native static String OnlineGopFinish(long handler, float isEnd);

    private native static String OnlineGopInterResult(long handler, int flag);

    private native static String OnlineGopGetInterOutputForGameWrapper(long handler);

    private native static String SpeechEvalGetVersion();

    private native static String SpeechGetErrorMsg();

    private static YQOfflineSDK sOnlineSDK;

    /**
     * Created on first call and shared afterwards, so the error fields and handler persist across
     * callers.
     */
    public static YQOfflineSDK getInstance() {
        if (sOnlineSDK == null) {
            sOnlineSDK = new YQOfflineSDK();
        }
        return sOnlineSDK;
    }

    /**
     * 空实现
     */
    public void destory() {

    }

    /**
     * 获取离线评测log
     * 
     * @return 返回一个json
     */
    public JSONObject getOnfflineLog() {
        // Keys s0 to s9 carry load, init, decode, intermediate and finish errors, the failing init
        // text, the engine version and the native error message; the Throwable catch also covers
        // the version call when the libraries did not load.
        JSONObject log = new JSONObject();
        try {
            log.put("s0", loadError);
            log.put("s1", speechInitResult);
            log.put("s2", gopInitError);
            log.put("s3", decodeError);
            log.put("s4", interResultError);
            log.put("s5", finishError);
            log.put("s6", gopInitMessage);
            log.put("s7", gopInitText);
            log.put("s8", SpeechEvalGetVersion());
            log.put("s9", errorMessage);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * 离线引擎初始化
     * 
     * @param refText
     *            评测文本
     * @return 评测初始化结果，为0时表示正常，未初始化时返回-2
     */
    public int onLineGopInit(String refText, int languageId, int rapidId) {
        try {
            // An open session is finished first with haveEnd 1 and its result discarded, so a
            // handle is not overwritten while still held.
            if (mHandler != 0) {
                // 如果mHandler没有释放，先释放mHandler
                onlineGopFinish(1, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returns -2 when the libraries did not load or global init has not succeeded for the
        // current language.
        if (sInitLibrary && mInitOnlineSdk) {
            OfflineGopInitResult initResult = OnlineGopInit(refText, languageId, rapidId);
            // The handle is stored even on failure; e.g. error 5 sets gopInitError to "5", keeps
            // refText in gopInitText, and returns 5.
            if (initResult.error != 0) {
                gopInitError = initResult.error + "";
                gopInitMessage = "";
                gopInitText = refText;
            }
            mHandler = initResult.handler;
            return initResult.error;
        }
        return -2;
    }

    /**
     * 离线引擎逐帧解码
     * 
     * @param byteData
     *            数据
     * @param len
     *            数据长度
     * @return 解码结果，为0时表示正常
     */
    public int onlineGopDecode(byte[] byteData, int len) {
        if (sInitLibrary && mInitOnlineSdk) {
            int errorCode = OnlineGopDecode(mHandler, byteData, len);
            // Only the first decode error is kept until resetLogRecord; -1 is returned without
            // decoding when not initialised.
            if (errorCode != 0 && Utils.isStringEmpty(decodeError)) {
                decodeError = errorCode + "";
            }
            return errorCode;
        }
        return -1;
    }

    /**
     * 离线引擎评测结束并获得评测结果
     * 
     * @return 评测结果的json串
     */
    public String onlineGopFinish(float haveEnd, boolean recordFinishImmediately) {
        try {
            if (sInitLibrary && mInitOnlineSdk) {
                YrLogger.d("OffLineSDK", "onlineGopFinish int");
                String result = OnlineGopFinish(mHandler, haveEnd);
                // Cleared right after finishing, so later decode or result calls pass handle 0
                // until onLineGopInit runs again.
                mHandler = 0;
                {
                    // Records only the first finish failure: empty result gives "null inter
                    // result", unparsable JSON gives "no json inter result", and a missing
                    // Error_Code defaults to -101 and counts as an error; e.g. {"Error_Code":3}
                    // sets finishError "3" and fetches the native message.
                    if (Utils.isStringEmpty(finishError)) {
                        if (Utils.isStringEmpty(result)) {
                            finishError = "null inter result";
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                int error = json.optInt("Error_Code", -101);
                                if (0 != error) {
                                    finishError = error + "";
                                    errorMessage = SpeechGetErrorMsg();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finishError = "no json inter result";
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when not initialised or when the finish call throws an Exception.
        return "{'Error_Code':-102}";
    }

    /**
     * 离线引擎获取评测结果
     * 
     * @return 返回当前结果
     */
    public String onlineGopInterResult(int segId) {
        // Same rules as onlineGopFinish's error recording, but stored in interResultError and
        // without fetching the native message.
        if (!(sInitLibrary && mInitOnlineSdk)) {
            return "{'Error_Code':-102}";
        }
        String result = OnlineGopInterResult(mHandler, segId);
        if (Utils.isStringEmpty(interResultError)) {
            if (Utils.isStringEmpty(result)) {
                interResultError = "null inter result";
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    int error = json.optInt("Error_Code", -101);
                    if (0 != error) {
                        interResultError = error + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    interResultError = "no json inter result";
                }
            }
        }
        return result;
    }

    /**
     * 离线引擎获取GameWrapper格式的中间评测结果
     * 
     * @return 评测JSON
     */
    public String onlineGopInterResultForGameWrappter() {
        // Only library loading is checked here, not global init, and it shares interResultError
        // with onlineGopInterResult, so whichever fails first is what gets logged.
        if (!sInitLibrary) {
            return "{'Error_Code':-102}";
        }
        String result = OnlineGopGetInterOutputForGameWrapper(mHandler);
        if (Utils.isStringEmpty(interResultError)) {
            if (Utils.isStringEmpty(result)) {
                interResultError = "null inter result";
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    int error = json.optInt("Error_Code", -101);
                    if (0 != error) {
                        interResultError = error + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    interResultError = "no json inter result";
                }
            }
        }
        return result;
    }

    /**
     * 重置log记录
     */
    public void resetLogRecord() {
        // loadError and speechInitResult are not cleared, since they describe library loading and
        // global init rather than one evaluation.
        gopInitError = "";
        decodeError = "";
        interResultError = "";
        finishError = "";
        gopInitMessage = "";
        gopInitText = "";
        errorMessage = "";
    }

    // 初始化评测引擎，语言切换时重新初始化
    public int speechEvalGloabalInit(int language, String text) {
        // Switching language forces a new native init; e.g. with English active, calling with 2
        // clears the flag and sets type 2. Calling again for an already initialised language skips
        // native code and returns 0. A non-empty native result means failure: it is stored and the
        // local resource package is checked.
        speechInitResult = "";
        if (mCurrentType != language) {
            mInitOnlineSdk = false;
            mCurrentType = language;
        }
        if (sInitLibrary && !mInitOnlineSdk) {
            String result = SpeechEvalGloabalInit(language, text);
            if (Utils.isStringEmpty(result)) {
                mInitOnlineSdk = true;
            } else {
                speechInitResult = result;
                // 初始化失败时检查本地资源包
                VoiceInfoManager.checkZip();
            }
        }
        return mInitOnlineSdk ? 0 : -1;
    }
}
