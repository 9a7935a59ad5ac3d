/*
 * Turns JSON commands for recording and playback into calls on an AudioRecordEngine from
 * AudioRecordManager. It also turns the engine's callbacks back into JSON strings, built by
 * buildReturnJsResult, for IAudioRecordBridgeCallBack. Each constructor builds an engine with an
 * empty type, and oralStartRecord replaces it when the requested voiceEngine maps to a different
 * type. The mIsRecording flag links both directions: starts set it and the stop, cancel and error
 * callbacks clear it. A start arriving while the flag is set is logged and answered with error
 * 33010 instead of reaching the engine.
 */
package com.sybelio.library.recordengine.bridge;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sybelio.library.engine.log.LogErrorResult;
import com.sybelio.library.engine.socket.VoiceSocketManager;
import com.sybelio.library.recordengine.AudioRecordEngine;
import com.sybelio.library.recordengine.AudioRecordManager;
import com.sybelio.library.recordengine.AudioRecordSelf;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.IEngineExtraCallBack;
import com.sybelio.library.recordengine.IRealTimeResultCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.library.recordengine.constant.RecordEngineStaticsManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordBridge implements IAudioRecordBrigeInterface, IEngineCallBack, IEngineExtraCallBack, IRealTimeResultCallBack {
    private Activity mActivity;

    /**
     * Non-null only with the fragment constructors; oralStartRecord uses it to choose the fragment
     * variant when it recreates the engine.
     */
    private Fragment mFragment;

    private IAudioRecordBridgeCallBack mCallBack;

    /**
     * Optional; only onCallBackRecordEnd uses it, and that call skips it when it is null.
     */
    private IAudioRecordBridgeExtraCallBack mExtraCallBack;

    /**
     * Replaced in oralStartRecord when the engine type changes; most callbacks return without
     * doing anything when it is null.
     */
    private AudioRecordEngine mEngine;

    /**
     * Set by a start and cleared by any stop, cancel or error callback; the error sent for a
     * refused start leaves it set. A start while it is true is answered with 33010.
     */
    private boolean mIsRecording = false;

    public AudioRecordBridge(Activity activity, IAudioRecordBridgeCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, this, this, "");
    }

    public AudioRecordBridge(Activity activity, IAudioRecordBridgeCallBack callBack, IAudioRecordBridgeExtraCallBack extraCallBack) {
        mActivity = activity;
        mCallBack = callBack;
        mExtraCallBack = extraCallBack;
        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, this, this, "");
    }

    public AudioRecordBridge(Fragment fragment, IAudioRecordBridgeCallBack callBack) {
        // The activity is read from the fragment at construction, so a fragment that is not yet
        // attached hands a null activity to the engine.
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mCallBack = callBack;
        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, fragment, this, this, "");
    }

    public AudioRecordBridge(Fragment fragment, IAudioRecordBridgeCallBack callBack, IAudioRecordBridgeExtraCallBack extraCallBack) {
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mCallBack = callBack;
        mExtraCallBack = extraCallBack;
        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, fragment, this, this, "");
    }

    @Override
    public void oralStartRecord(String json) {
        // Logged before the check, so the event records the flag as it was before this call.
        startRecordLog(json);
        if (!mIsRecording) {
            try {
                // The engine receives the request JSON with an added errorMap=false field.
                JSONObject object = new JSONObject(json);
                object.put("errorMap", false);

                String voiceEngineStr = object.optString("voiceEngine");

                // "server" gives Self and "simple" gives Simple. An empty value or "normal" keeps
                // the manager-wide mRecordTypeSettings, and any other value, e.g. "abc", gives
                // Self_YQ.
                String engineType = AudioRecordManager.mRecordTypeSettings;
                if (Utils.isStringEquals(voiceEngineStr, "server")) {
                    engineType = "Self";
                } else if (Utils.isStringEquals(voiceEngineStr, "simple")) {
                    engineType = "Simple";
                } else if (!Utils.isStringEmpty(voiceEngineStr) && !Utils.isStringEquals(voiceEngineStr, "normal")) {
                    engineType = "Self_YQ";
                }
                // 引擎不存在或类型变化时重新创建
                if (mEngine == null || mEngine.isNeedUpdateEngie(engineType)) {
                    if (mFragment != null) {
                        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, mFragment, this, this, engineType);
                    } else {
                        mEngine = AudioRecordManager.createAudioRecordEngine(mActivity, this, this, engineType);
                    }
                }

                // The flag is set before onClickRecordStart, so an error callback the engine makes
                // during that call clears it and is not overwritten afterwards.
                mIsRecording = true;
                mEngine.onClickRecordStart(object.toString());
                mEngine.setRealTimeResultCallBack(this);
            } catch (Exception e) {
                // Bad JSON or an engine failure ends here and is reported as a failed score.
                mIsRecording = false;
                e.printStackTrace();
                mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine != null ? mEngine.getRecordId() : "", false,
                        "", String.valueOf(e.getMessage()), mEngine != null ? mEngine.getVoiceEngine() : "", null));
            }
        } else {
            try {
                // Builds a failure log entry for the refused start from the request's id, engine
                // and voice type, with code 33010. If parsing fails here, only the log entry is
                // skipped.
                OralRecordBean oralRecordBean = GsonUtils.getGsson().fromJson(json, OralRecordBean.class);

                JSONObject extraInfo = new JSONObject();
                JSONObject tcpRequestParam = new JSONObject();
                tcpRequestParam.put("audio_id", oralRecordBean.id);

                extraInfo.put("TcpRequestParam", tcpRequestParam);
                extraInfo.put("TcpIsSuccess", false);
                extraInfo.put("TcpErrorResult", new LogErrorResult(
                        33010,
                        "正在录音中"
                ).buildJson());
                extraInfo.put("TcpIsLocalIp", !VoiceSocketManager.INSTANCE.isFromServer());

                RecordEngineStaticsManager.recordLog("evaluating_failure",
                        oralRecordBean.voiceEngine,
                        oralRecordBean.voiceType,
                        "33010",
                        0L, extraInfo, null, 0, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onCallBackRecordError clears the flag and, when an engine exists, sends a failed
            // score result with errCode "33010".
            onCallBackRecordError("正在打分中...", AudioRecordStatus.RecordError, 33010);
            // The running recording is still in progress.
            mIsRecording = true;
        }
    }

    @Override
    public void oralStopRecord(String json) {
        // Stopping leaves the flag alone; it is cleared when the engine answers with a stop or
        // error callback.
        if (mEngine != null) {
            mEngine.onClickRecordStop();
        }
    }

    @Override
    public void oralCancelRecord(String json) {
        // Cleared at once rather than waiting for the engine's cancel callback.
        mIsRecording = false;
        if (mEngine != null) {
            mEngine.onClickRecordCancel();
        }
    }

    @Override
    public void oralStartPlayback(String json) {
        if (mEngine != null) {
            mEngine.onClickStartPlayRecord(json);
        }
    }

    @Override
    public void oralStopPlayback(String json) {
        if (mEngine != null) {
            if (Utils.isStringEmpty(json)) {
                mEngine.onClickStopPlayback(false);
            } else {
                mEngine.onClickStopPlayback(true);
            }
        }
    }

    @Override
    public String oralGetLocalRecord(String json) {
        try {
            // The request's "id" is passed on as the URL to look up. Bad JSON or a missing engine
            // gives an empty string.
            JSONObject object = new JSONObject(json);
            return getLocalPath(object.optString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public byte[] getBufferByHttpUrl(String httpUrl) {
        if (mEngine == null) {
            return null;
        } else {
            return mEngine.getBufferByHttpUrl(httpUrl);
        }
    }

    public String getLocalPath(String httpUrl) {
        if (mEngine == null) {
            return "";
        } else {
            return mEngine.getLocalPath(httpUrl);
        }
    }

    @Override
    public void onCallBackRecordStart(String recordId) {
        mCallBack.onCallBackRecordStart(recordId);
    }

    @Override
    public void onCallBackRecordStop(String localUrl, String url, String json, AudioRecordStatus status) {
        // The flag is cleared even when there is no engine; only the RecordStop status produces a
        // result.
        mIsRecording = false;
        if (mEngine == null) {
            return;
        }

        switch (status) {
            case RecordStop:
                try {
                    // url and localUrl are merged into the engine's JSON, so {"result":"success"}
                    // with url u and an empty localUrl gains "url":"u" and "localUrl":"" and goes
                    // out under "result". JSON that does not parse sends nothing.
                    JSONObject assessJson = new JSONObject(json);
                    assessJson.put("url", url);
                    assessJson.put("localUrl", localUrl);
                    mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine.getRecordId(), true, "", "", mEngine.getVoiceEngine(), assessJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallBackAudioVolum(int volum) {
        mCallBack.onCallBackAudioVolum(volum);
    }

    @Override
    public void onCallBackRecordCancel() {
        mIsRecording = false;
    }

    @Override
    public void onCallBackRecordEnd() {
        if (mExtraCallBack != null) {
            mExtraCallBack.onCallBackRecordEnd();
        }
    }

    @Override
    public void onCallBackRecordError(String msg, AudioRecordStatus status, int errorStatus) {
        mIsRecording = false;
        if (mEngine == null) {
            return;
        }
        // These four codes also send a permission callback with errCode "-105" before the usual
        // failure result, so for 30403 the listener is called twice.
        if (errorStatus == -1001 ||
                errorStatus == -1003 ||
                errorStatus == 30403 ||
                errorStatus == 33001) {
            mCallBack.onCallBackNoRecordPermission(buildReturnJsResult(mEngine.getRecordId(), false,
                    String.valueOf(-105), "", mEngine.getVoiceEngine(), null));
        }
        mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine.getRecordId(), false,
                "" + errorStatus, msg, mEngine.getVoiceEngine(), null));
    }

    @Override
    public void onCallBackPalyRecordStop(String errorMessage) {
        if (mEngine == null) {
            return;
        }
        // An empty message means playback ended normally; any other message is sent as errCode
        // with success false.
        if (Utils.isStringEmpty(errorMessage)) {
            mCallBack.onCallBackPlaybackComplete(buildReturnJsResult(mEngine.getRecordId(), true, "", "", mEngine.getVoiceEngine(), null));
        } else {
            mCallBack.onCallBackPlaybackComplete(buildReturnJsResult(mEngine.getRecordId(), false, "" + errorMessage, "", mEngine.getVoiceEngine(), null));
        }
    }

    /**
     * Writes the keys success, errCode, errMsg, voiceEngine and result, with result an empty
     * string when no JSON is given. id is added only for a non-empty recordId, so ("", false,
     * "33010", "x", "Simple", null) yields no id key. A failure while filling returns the fields
     * set so far.
     */
    private static String buildReturnJsResult(String recordId, boolean success, String errorCode,
                                              String errorMsg, String voiceEngine, JSONObject resultJson) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success);
            jsonObject.put("errCode", errorCode);
            jsonObject.put("errMsg", errorMsg);
            jsonObject.put("voiceEngine", voiceEngine);
            if (resultJson != null) {
                jsonObject.put("result", resultJson);
            } else {
                jsonObject.put("result", "");
            }
            if (!Utils.isStringEmpty(recordId)) {
                jsonObject.put("id", recordId);
            }
        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    public void setOutSidePcmBuffer(byte[] pcmBuffer) {
        // PCM supplied from outside reaches only an AudioRecordSelf engine; other engine types
        // ignore it.
        if (mEngine != null && mEngine instanceof AudioRecordSelf) {
            ((AudioRecordSelf) mEngine).onBufferData(pcmBuffer);
        }
    }

    public void release() {
        // Stops before releasing, so a running recording is ended before the engine is released.
        if (mEngine != null) {
            mEngine.onClickRecordStop();
            mEngine.onClickRecordRelease();
        }
    }

    @Override
    public void onRealTimeResult(String json) {
        try {
            // A non-empty JSON string becomes a success result. An empty string, or text that does
            // not parse, becomes a failure with errCode 30405.
            if (!TextUtils.isEmpty(json)) {
                JSONObject assessJson = new JSONObject(json);
                mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine.getRecordId(), true,
                        "", "", mEngine.getVoiceEngine(), assessJson));
            } else {
                mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine.getRecordId(), false,
                        String.valueOf(30405), "中间结果为空",
                        mEngine.getVoiceEngine(), null));
            }
        } catch (Exception e) {
            mCallBack.onCallBackScoreComplete(buildReturnJsResult(mEngine.getRecordId(), false,
                    String.valueOf(30405), "中间结果为非JSON",
                    mEngine.getVoiceEngine(), null));
        }
    }

    private void startRecordLog(String json) {
        try {
            JSONObject object = new JSONObject(json);
            RecordEngineStaticsManager.onEventInfo("record", "start_record", "" + mIsRecording, object.optString("id"));
        } catch (Exception e) {
        }
    }

    /**
     * Works like startRecordLog, but logs under the start_speech event name.
     */
    private void startSpeechLog(String json) {
        try {
            JSONObject object = new JSONObject(json);
            RecordEngineStaticsManager.onEventInfo("record", "start_speech", "" + mIsRecording, object.optString("id"));
        } catch (Exception e) {
        }
    }

    /**
     * Returns "{}" when the serializer throws.
     */
    private String toRecordtring(OralRecordBean bean) {
        try {
            return GsonUtils.getGsson().toJson(bean);
        } catch (Throwable e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (mEngine != null) {
            mEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
