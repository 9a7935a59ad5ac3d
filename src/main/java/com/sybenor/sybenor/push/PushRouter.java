/*
 * Maps a tapped push to an activity intent and reports pushes that were opened. buildPushIntent
 * switches on data.type, and reportPushOpen marks the message read on a global task, but only for
 * logged-in users.
 */
package com.sybenor.sybenor.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.callback.Callback2;
import message.MessageRepository;

import com.sybelio.manager.EventCenterManager;
import com.sybenor.sybenor.main.SchemeActivity;
import com.sybenor.sybenor.model.PushInfo;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.vmp.QVMProtect;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

public final class PushRouter {

    /**
     * Skipped when the user is logged out or there is no message ID. The task's onSuccess marks
     * the message read along with its push time, and onFailure sends event 5003.
     */
    @QVMProtect
    public static void reportPushOpen(final String mgid,final String pushTime){
        if (!LoginUtils.INSTANCE.isLoggedIn() || TextUtils.isEmpty(mgid)) {
            return;
        }
        TaskExecutor.INSTANCE.execGlobalTask(new Callback2() {
            @Override
            public void onSuccess() {
                MessageRepository.INSTANCE.markMessageRead(mgid, pushTime);
            }

            @Override
            public void onFailure() {
                EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5003));
            }
        });
    }

    /**
     * Requires a non-null pushInfo. It returns an Intent with no target when data is null, and
     * null when a URL-based type has an empty URL. Otherwise it returns an intent for
     * SchemeActivity or CommonWebViewActivity, so callers must check for null before
     * startActivity.
     */
    @QVMProtect
    public static Intent buildPushIntent(Context context, PushInfo pushInfo, String message) {
        if (pushInfo.data == null) {
            return new Intent();
        }
        Intent intent;
        switch (pushInfo.data.type) {
            // Type 100 hands the raw URL to SchemeActivity as load_url.
            case 100:
                if (SystemUtils.isEmpty(pushInfo.data.url)) {
                    return null;
                }
                Uri.parse(pushInfo.data.url);
                intent = new Intent(context, SchemeActivity.class);
                intent.putExtra("load_url", pushInfo.data.url);
                break;
            case 200:
                if (SystemUtils.isEmpty(pushInfo.data.url)) {
                    return null;
                }
                if (pushInfo.data.url.contains("?")) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("load_url", pushInfo.data.url + "&token=" + LoginUtils.INSTANCE.getToken());
                    if (pushInfo.data.extra != null && !SystemUtils.isEmpty(pushInfo.data.extra.title)) {
                        intent.putExtra("middle_title", pushInfo.data.extra.title);
                    }
                } else {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("load_url", pushInfo.data.url + "?token=" + LoginUtils.INSTANCE.getToken());
                    if (pushInfo.data.extra != null && !SystemUtils.isEmpty(pushInfo.data.extra.title)) {
                        intent.putExtra("middle_title", pushInfo.data.extra.title);
                    }
                }
                break;
            // Types 201 to 203 open the URL unchanged in CommonWebViewActivity, with the same
            // optional title.
            case 201:
                if (!SystemUtils.isEmpty(pushInfo.data.url)) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("load_url", pushInfo.data.url);
                    if (pushInfo.data.extra != null && !SystemUtils.isEmpty(pushInfo.data.extra.title)) {
                        intent.putExtra("middle_title", pushInfo.data.extra.title);
                    }
                } else {
                    return null;
                }
                break;
            case 202:
                if (!SystemUtils.isEmpty(pushInfo.data.url)) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("load_url", pushInfo.data.url);
                    if (pushInfo.data.extra != null && !SystemUtils.isEmpty(pushInfo.data.extra.title)) {
                        intent.putExtra("middle_title", pushInfo.data.extra.title);
                    }
                } else {
                    return null;
                }
                break;
            case 203:
                if (!SystemUtils.isEmpty(pushInfo.data.url)) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("load_url", pushInfo.data.url);
                    if (pushInfo.data.extra != null && !SystemUtils.isEmpty(pushInfo.data.extra.title)) {
                        intent.putExtra("middle_title", pushInfo.data.extra.title);
                    }
                } else {
                    return null;
                }
                break;
            // Unknown types open SchemeActivity with no URL extra.
            default:
                intent = new Intent(context, SchemeActivity.class);
                break;
        }
        return intent;
    }
}
