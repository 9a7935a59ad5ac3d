/*
 * Keeps, for each event type, a set of JS function names a page has registered, and fans an event
 * out to each of them through a listener. registerFunction and unregisterFunction edit the map,
 * notifyCallBack reads it, and clear empties it. All four lock on the map itself, so they can be
 * called from different threads.
 */
package com.sybelio.library.framgent.trigger;

import com.google.gson.annotations.SerializedName;
import com.sybelio.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsCallBackManager {
    /**
     * 一些标准的事件，也返回给客户端,方便客户端使用
     */
    public class CallBackFunctionEvent {
        @SerializedName("name")
        public String name;//具体的事件

        @SerializedName("type")
        public String type;

    }

    public static final String APP_ACTIVITY = "pauseActivity";// 暂停H5

    public static final String RECORD_START = "onRecordStart";// 录音启动的回报

    public static final String RECORD_VOLUME_CALLBACK = "onVolume";// 麦克音量回调

    public static final String PLAY_CALLBACK = "playcallBack";// 回调播放完毕

    public static final String PLAY_RECORD_COMPLETE = "onPlaybackComplete";// 回放

    public static final String SCORE_COMPLETE = "onScoreComplete";// 测评

    public static final String UPLOAD_VOICE_CALLBACK = "uploadVoiceCallback";// 上传语音回调

    public static final String UPLOAD_PHOTO_CALLBACK = "uploadPhotoCallback";// 拍照回调

    public static final String SHARE_RESULT_CALLBACK = "shareResultCallBack";// 分享结果回调

    public static final String REFRESH_DATA = "refreshData";

    /**
     * Maps an event type to function names. The HashSet per type drops duplicate registrations of
     * the same name.
     */
    private Map<String, Set<String>> sCallBackFuncationMap = new HashMap();

    public JsCallBackManager() {
    }

    public void clear() {
        synchronized (sCallBackFuncationMap) {
            sCallBackFuncationMap.clear();
        }
    }

    /**
     * 某些主动事件,比如播放完毕的消息,需要调用H5的回调
     *
     * @param eventName 事件名
     * @param arg 回调参数
     * @param listener 回调监听
     */
    public void notifyCallBack(String eventName, Object[] arg, onCallBackFunctionListener listener) {
        // The listener runs while the map is locked, so other threads registering, unregistering
        // or clearing wait until every function has been notified. An unknown event or a null
        // listener notifies nothing.
        synchronized (sCallBackFuncationMap) {
            Set<String> set = sCallBackFuncationMap.get(eventName);
            if (set == null) {
                return;
            }

            for (String functionName : set) {
                if (null != listener) {
                    listener.onCallBack(eventName, functionName, arg);
                }
            }
        }

    }

    public void registerFunction(String type, String functionName) {
        // A type or name rejected by Utils.isStringEmpty is ignored, so neither becomes a key or
        // an entry.
        if (Utils.isStringEmpty(type) || Utils.isStringEmpty(functionName)) {
            return;
        }

        synchronized (sCallBackFuncationMap) {
            Set<String> set = sCallBackFuncationMap.get(type);
            if (null == set) {
                set = new HashSet<>();
                sCallBackFuncationMap.put(type, set);
            }

            set.add(functionName);
        }
    }

    public void unregisterFunction(String type, String functionName) {
        synchronized (sCallBackFuncationMap) {
            Set<String> set = sCallBackFuncationMap.get(type);
            if (null == set) {
                return;
            }

            // Removing the last name leaves an empty set under the type, so later notifications
            // for it call nothing.
            set.remove(functionName);
        }
    }

    public interface onCallBackFunctionListener {
        void onCallBack(String eventName, String functionName, Object[] arg);
    }


}
