/*
 * Singleton bridge between a scoring session and a Netty TCP client. Each request becomes one
 * command byte plus its payload and is queued on a single socket thread. That thread also creates,
 * connects and drops the client, so sends run in call order after any earlier connect or
 * disconnect. Channel events from Netty are reposted to the main looper, where the listener that
 * is current at that moment receives them. Idle events from the pipeline turn into empty heartbeat
 * frames on the same queue.
 */
package com.sybelio.library.engine.socket;

import android.os.Handler;
import android.os.Looper;

import com.sybelio.library.engine.log.TcpLogInfo;
import com.sybelio.library.engine.netty.NettyTcpClient;
import com.sybelio.library.engine.netty.NettyTimeOutException;
import com.sybelio.library.engine.netty.OnNettyClientStateListener;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.engine.voicescore.VoiceScoreFileInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.netty.handler.timeout.IdleStateEvent;

/**
 * The speech engine's link to the socket scorer. Each frame sent is one command byte and its
 * data: START (JSON parameters), AUDIO (opus), AUDIO_RESULT (opus, and asks for an intermediate
 * score), STOP (JSON with the offline result), CANCEL, HEART. Each frame received is a JSON
 * object {"type": "header" | "inter" | "result" | "error", "result", "code", "message"}.
 * Listener events are delivered on the main thread.
 */
public enum VoiceSocketManager implements OnNettyClientStateListener {
    /**
     * The enum's single constant, so one client, one listener and one set of credentials are
     * shared by every caller.
     */
    INSTANCE;

    /**
     * Command bytes go into the first byte of every outgoing frame, ahead of the payload.
     */
    private static final byte CMD_HEART = 0;
    private static final byte CMD_START = 1;
    private static final byte CMD_AUDIO = 2;
    private static final byte CMD_AUDIO_RESULT = 3;
    private static final byte CMD_STOP = 4;
    private static final byte CMD_CANCEL = 5;

    /** Link failed or dropped. */
    private static final int ERROR_LINK = 33012;
    /** Link timed out. */
    private static final int ERROR_TIMEOUT = 33013;
    /** The server answered something unreadable. */
    private static final int ERROR_RESPONSE = 33014;

    /** Connect blocks, and frames must keep their order, so all socket work runs here. */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "voiceSocket"));
    private Handler mMainHandler;
    /**
     * Touched only on mExecutor. It is created on the first connect and kept for later reconnects;
     * once disconnectServer clears it, queued frames are dropped until the next connect.
     */
    private NettyTcpClient mClient;
    /**
     * Set from the caller's thread and read on the main thread when each queued event runs.
     */
    private volatile OnVoiceSocketLisenter mListener;
    /**
     * Empty until the setters are called, so a start request still carries both keys.
     */
    private String mAppKey = "";
    private String mUserId = "";
    /**
     * Optional; connectServer writes the scorer address into it when it is set.
     */
    private TcpLogInfo mTcpLogInfo;

    public void setVoiceSocketLisenter(OnVoiceSocketLisenter listener) {
        mListener = listener;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setTcpLogInfo(TcpLogInfo tcpLogInfo) {
        mTcpLogInfo = tcpLogInfo;
    }

    /** False: the scorer address is the built-in one, not one handed out by a server. */
    public boolean isFromServer() {
        return false;
    }

    public void connectServer() {
        // The address is recorded on the caller's thread before the connect is queued.
        if (mTcpLogInfo != null) {
            mTcpLogInfo.tcpAddress = VoiceInfoManager.SOCKET_HOST + ":" + VoiceInfoManager.SOCKET_PORT;
        }
        mExecutor.execute(() -> {
            if (mClient == null) {
                mClient = new NettyTcpClient(this);
            }
            mClient.connect(VoiceInfoManager.SOCKET_HOST, VoiceInfoManager.SOCKET_PORT);
        });
    }

    public void disconnectServer() {
        mExecutor.execute(() -> {
            if (mClient != null) {
                mClient.disconect();
                mClient = null;
            }
        });
    }

    public void requestVoiceStart(VoiceScoreFileInfo info, String text, String reqId, String audioFormat,
                                  boolean useOffline) {
        // Utils fills in req_id, text, audio_format, use_offline and the scoring fields of info;
        // appkey and user_id are added here on top.
        JSONObject json = Utils.buildRequestParams(info, text, reqId, audioFormat, useOffline);
        try {
            json.put("appkey", mAppKey);
            json.put("user_id", mUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A start payload of 120 UTF-8 bytes becomes a 121-byte frame with 1 in the first byte;
        // the pipeline then adds the 4-byte length prefix.
        send(CMD_START, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void requestVoiceBuffer(byte[] opus) {
        send(CMD_AUDIO, opus);
    }

    /** Sends audio and asks for the score so far. */
    public void requestStreamResult(byte[] opus) {
        send(CMD_AUDIO_RESULT, opus);
    }

    public void requestVoiceStop(String offlineResult) {
        JSONObject json = new JSONObject();
        try {
            // The offline result is parsed so that it nests as a JSON object; a null or empty
            // result, or one that fails to parse, sends "{}".
            if (!Utils.isStringEmpty(offlineResult)) {
                json.put("offline_result", new JSONObject(offlineResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(CMD_STOP, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void requestVoiceCancel() {
        // Cancel and heartbeat frames are the command byte alone.
        send(CMD_CANCEL, new byte[0]);
    }

    private void send(byte cmd, byte[] data) {
        // The frame is copied on the caller's thread, so the caller may reuse its buffer as soon
        // as this returns.
        final byte[] frame = new byte[data.length + 1];
        frame[0] = cmd;
        System.arraycopy(data, 0, frame, 1, data.length);
        // Queued behind earlier connect and disconnect tasks; if no client exists when the task
        // runs, the frame is dropped.
        mExecutor.execute(() -> {
            if (mClient != null) {
                mClient.sendRequest(frame);
            }
        });
    }

    private void post(Runnable r) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(r);
    }

    @Override
    public void onActive() {
        post(() -> {
            if (mListener != null) {
                mListener.onTcpSuccess();
            }
        });
    }

    @Override
    public void onInActive() {
        post(() -> {
            if (mListener != null) {
                mListener.onTcpError(ERROR_LINK, "connection closed");
            }
        });
    }

    @Override
    public void onException(final Throwable cause) {
        // Timeouts are reported with their own code; every other failure counts as a link error.
        final int code = cause instanceof NettyTimeOutException ? ERROR_TIMEOUT : ERROR_LINK;
        post(() -> {
            if (mListener != null) {
                // String.valueOf turns a missing message into the text "null" instead of passing
                // null to the listener.
                mListener.onTcpError(code, String.valueOf(cause.getMessage()));
            }
        });
    }

    @Override
    public void onHeadBeat(IdleStateEvent event) {
        // Goes through the same queue as audio, so a heartbeat frame is sent between whole frames
        // and never inside one.
        send(CMD_HEART, new byte[0]);
    }

    @Override
    public void onResponseByte(byte[] buffer) {
        // Bytes are decoded on the Netty thread; parsing and dispatch happen later on the main
        // thread.
        final String text = new String(buffer, StandardCharsets.UTF_8);
        post(() -> {
            // Read once, so the whole event goes to one listener even if another is set meanwhile.
            OnVoiceSocketLisenter listener = mListener;
            if (listener == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(text);
                // A missing or unknown type matches no branch and the frame is ignored.
                String type = json.optString("type");
                if ("header".equals(type)) {
                    listener.onVoiceHeaderSuccess();
                } else if ("inter".equals(type)) {
                    listener.onVoiceInterResult(json.optString("result"));
                } else if ("result".equals(type)) {
                    listener.onVoiceResult(json.optString("result"));
                } else if ("error".equals(type)) {
                    // An error frame without a code is reported with ERROR_RESPONSE.
                    listener.onVoiceError(json.optInt("code", ERROR_RESPONSE), json.optString("message"));
                }
            } catch (Exception e) {
                // Text that is not a JSON object is reported as an error with ERROR_RESPONSE.
                listener.onVoiceError(ERROR_RESPONSE, "bad response");
            }
        });
    }
}
