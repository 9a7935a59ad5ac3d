/*
 * Builds a JavaScript CustomEvent for the web page: a type name, plus a JSON array of arguments
 * placed under "detail". The type gets TYPE_PREFIX unless it already starts with "_17m".
 * buildTriggerEvent turns an argument array into that JSON array. toString renders the message as
 * a new CustomEvent(...) expression.
 */
package com.sybelio.library.framgent.trigger;

import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCustomEventMessage {

    /**
     * Constructors check for "_17m" without the dot, so "load" becomes "_17m.load" while "_17mX"
     * stays unchanged.
     */
    public static final String TYPE_PREFIX = "_17m.";

    public static final String TYPE_SEND_TO_CLIENT = "send2Client"; // 下发client

    public static final String TYPE_SETIMAGETOHTML = "setImageToHtml"; // 下发拍照结果消息

    public static final String TYPE_SETLOCATION = "setLocation"; // 下发定位结果消息

    public static final String TYPE_TAKECANVAS_CALLBACK = "takeCanvasCallBack"; // 涂鸦控件功能callback

    public static final String TYPE_ONSCORERECORDPROGRESS = "onScoreRecordProgress"; // 麦克风音量信息

    public static final String TYPE_LOADAUDIOPROGRESS = "loadAudioProgress"; // 播放loading

    public static final String TYPE_PLAYAUDIOPROGRESS = "playAudioProgress"; // 音频播放进度

    public static final String TYPE_ONPLAYBACKCOMPLETE = "onPlaybackComplete"; // 播放回调

    public static final String TYPE_VIDEO_PLAY_CALLBACK = "playVideoProgress"; // 视频播放进度

    public static final String TYPE_PAUSEHTML = "pauseHTML";// 通知暂停js语音播放

    public static final String TYPE_ONSCORECOMPLETE = "onScoreComplete"; // 语音测评完成后回调

    public static final String TYPE_EVENT_LOAD = "load"; // webview页面加载完成后回调

    public static final String TYPE_EVENT_UNLOAD = "unload"; // webview页面unload的时候回调

    public static final String TYPE_NETWORK_CHANGE = "networkChange"; // 本地的网络变化回调

    public static final String TYPE_VIDEOHEADERBTNCALLBACK = "videoHeaderBtnCallBack"; // 视频头部回调

    public static final String TYPE_VIDEOLISTCALLBACK = "videoListCallBack"; // 视频切换回调

    public static final String TYPE_UPLOADPHOTOCALLBACK = "uploadPhotoCallback"; // 拍照上传事件回调

    public static final String TYPE_UPLOADVOICECALLBACK = "uploadVoiceCallback"; // 语音上传事件回调

    public static final String TYPE_CHOOSEFILE_CALLBACK = "chooseFileCallback"; // 选取文件回调

    public static final String TYPE_SETTOPBARINFOCALLBACK = "setTopBarInfoCallBack"; // 设置顶栏信息回调

    public static final String TYPE_HANDWRITINGPANELCALLBACK = "handWritingPanelCallBack"; // 手写面板回调

    public static final String TYPE_UPLOADIMAGECLOUDCALLBACK = "uploadImageCloudCallBack"; // 上传云端结果回调

    public static final String TYPE_UPLOADFILECLOUDCALLBACK = "uploadFileCloudCallBack"; // 上传云端结果回调

    public static final String TYPE_TAKEVIDEO_CALLBACK = "takeVideoCallBack"; // 录像结果回调

    public static final String TYPE_AUDIO_BUFFER_PROGRESS = "audio_bufferProgress";//音频缓冲进度

    public static final String TYPE_LOAD_AUDIO2_PROGRESS = "audio_loadProgress";//loading

    public static final String TYPE_AUDIO_PLAY2_PROGRESS = "audio_playProgress";//音频播放进度

    private String type = "";

    /**
     * Null only when a caller passes null to the two-argument constructor. toString then
     * substitutes an empty array.
     */
    private JSONArray array = null;

    /**
     * Html自定义事件返回结构体
     */
    public static JsCustomEventMessage buildTriggerEvent(String strType, Object[] objArr) {
        try {
            JSONArray jsonArray = null;
            // A null argument array and an empty one both give an empty detail array, so the event
            // always carries a detail list.
            if (objArr != null && objArr.length != 0) {
                jsonArray = new JSONArray();
                for (Object tmpObj:objArr) {
                    // Each element goes in as it is, so a JSONObject stays nested as an object
                    // rather than becoming a string.
                    jsonArray.put(tmpObj);
                }
                return new JsCustomEventMessage(strType, jsonArray);
            } else {
                jsonArray = new JSONArray();
                return new JsCustomEventMessage(strType, jsonArray);
            }
        } catch (Exception e) {
            // On any failure the requested type is dropped, and a pauseHTML event with no
            // arguments is returned in its place.
            e.printStackTrace();
            return new JsCustomEventMessage(TYPE_PAUSEHTML, new JSONArray());
        }
    }

    /**
     * A null type throws NullPointerException, because startsWith is called on it.
     */
    public JsCustomEventMessage(String type) {
        if (!type.startsWith("_17m")) {
            this.type = TYPE_PREFIX + type;
        } else {
            this.type = type;
        }
        this.array = new JSONArray();
    }

    public JsCustomEventMessage(String type, JSONArray arr) {
        if (!type.startsWith("_17m")) {
            this.type = TYPE_PREFIX + type;
        } else {
            this.type = type;
        }
        this.array = arr;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Produces new CustomEvent(<type as formatted by Utils.quote>,{"detail":[...]}). For type
        // "_17m.load" with no arguments, detail is [].
        sb.append("new CustomEvent");
        sb.append("(");
        sb.append(Utils.quote(this.type));
        sb.append(",");
        try {
            JSONObject json = new JSONObject();
            if (array != null) {
                json.put("detail", array);
            } else {
                json.put("detail", new JSONArray());
            }
            // If building the JSON throws, the trace is printed and the text built so far is
            // returned without the closing parenthesis.
            sb.append("" + json + "");
            sb.append(")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
