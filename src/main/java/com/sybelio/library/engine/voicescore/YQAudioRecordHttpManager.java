/*
 * Posts one opus recording for scoring over HTTP and reports the outcome to an
 * OnUploadResultLisenter. The parameters come from Utils.buildRequestParams with a fresh random
 * req_id and use_offline false. They are stored in the optional HttpLogInfo and sent as string
 * form fields next to the audio file part. The scheme is chosen on each call from
 * VoiceScoreManager. An SSLException over https sets the http flag and posts the whole request
 * again over http; any other failure, or any failure already over http, goes to the listener with
 * the status code and message.
 */
package com.sybelio.library.engine.voicescore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.library.engine.OnUploadResultLisenter;
import com.sybelio.library.engine.http.CompletedResource;
import com.sybelio.library.engine.http.GetResourcesObserver;
import com.sybelio.library.engine.http.StatusMessage;
import com.sybelio.library.engine.http.UploadResourceParams;
import com.sybelio.library.engine.http.UploadResourceRequest;
import com.sybelio.library.engine.log.HttpLogInfo;
import com.sybelio.library.engine.socket.VoiceInfoManager;
import com.sybelio.library.engine.utils.Utils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

import javax.net.ssl.SSLException;

/**
 * Scores a recording over HTTP: the opus audio and the scoring parameters go to the HTTP scorer
 * in one multipart post, and the reply is the score JSON. A TLS failure switches to plain http
 * (VoiceScoreManager) and tries once more.
 */
public class YQAudioRecordHttpManager {

    private static final int ERROR_NO_DATA = 30402;

    public static void requestOpusToSelfServer(final Context context, final VoiceScoreFileInfo info,
                                               final byte[] opus, final String text,
                                               final OnUploadResultLisenter listener,
                                               final HttpLogInfo logInfo) {
        // Null or empty audio fails at once on the caller's thread, and no request is made.
        if (opus == null || opus.length == 0) {
            listener.onUploadError(ERROR_NO_DATA, "上传文件不存在。");
            return;
        }
        // Read once, so the retry decision later compares against the scheme this attempt really
        // used.
        final boolean http = VoiceScoreManager.isUseHttp();
        final String base = (http ? "http://" : "https://") + VoiceInfoManager.HTTP_SCORE_ADDRESS;
        // A new req_id is made on every call, so the http retry carries a different id from the
        // https attempt.
        final JSONObject params = Utils.buildRequestParams(info, text, "" + UUID.randomUUID(), "opus", false);
        if (logInfo != null) {
            logInfo.httpAddress = base;
            logInfo.httpRequestParam = params;
        }
        // Only the host differs between requests; the other hooks return empty strings or false.
        UploadResourceRequest.BaseInfoRequest infoRequest = new UploadResourceRequest.BaseInfoRequest() {
            @Override
            public String getCookies() {
                return "";
            }

            @Override
            public String getBaseHost() {
                return base;
            }

            @Override
            public String getSecretKey() {
                return "";
            }

            @Override
            public boolean ifNeedAnd() {
                return false;
            }
        };
        UploadResourceRequest.getInstance().getUploadResource(infoRequest, "", new GetResourcesObserver() {
            @Override
            public void onProgress(int progress, String url) {
            }

            @Override
            public void onResourcesCompleted(String url, CompletedResource resource) {
                // The reply body is passed on as it is, with no parsing here.
                listener.onUploadSuccess(url, resource.getCompletedString());
            }

            @Override
            public void onResourcesError(String url, StatusMessage message) {
                // The flag is static, so after one TLS failure every later upload also uses http
                // until resetHttps is called. The retry itself reads http as true and cannot fall
                // back again.
                if (!http && message.getException() instanceof SSLException) {
                    VoiceScoreManager.sUseHttp = true;
                    // The retry is posted to the main looper and is not called from inside the
                    // failure callback.
                    new Handler(Looper.getMainLooper()).post(() ->
                            requestOpusToSelfServer(context, info, opus, text, listener, null));
                    return;
                }
                listener.onUploadError(message.getStatusCode(), message.getStatusMessage());
            }
        }, () -> {
            // Runs when the request builds its form; optString turns each value into text, so
            // use_offline is sent as "false".
            UploadResourceParams p = new UploadResourceParams();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                p.addStringPair(key, params.optString(key));
            }
            p.addStringPair("type", info.getType() == null ? "AUDIO" : info.getType());
            // The audio goes as the part named file, built from bytes in memory.
            p.addFilePair("file", opus);
            return p;
        });
    }
}
