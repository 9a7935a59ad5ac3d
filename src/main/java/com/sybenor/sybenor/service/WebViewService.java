/*
 * Handles the shared web view screen. openActivity forwards the whole message bundle as intent
 * extras. revokeMethod turns an updateWebview call into an event sent through EventCenterManager.
 * One eagerly created instance is shared.
 */
package com.sybenor.sybenor.service;

import android.content.Context;
import android.content.Intent;

import com.sybelio.manager.EventCenterManager;
import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.PostMethodParams;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

/**
 * 提供web页面相关的服务实现
 * 需要跳转到webview页面，那就调用openActivity，后面附上所需数据
 * 需要更新webview页面，那就调用revokeMethod，调用刷新
 */
public class WebViewService implements IService {
    public static final String TYPE_WEBVIEW = "webview";
    private static WebViewService INSTANCE = new WebViewService();

    public static WebViewService getInstance() {
        return INSTANCE;
    }

    @Override
    public void openActivity(final Context context, PostMan postMan) {
        if (postMan != null && postMan.bundle != null) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            // Every bundle entry is copied unchanged, so callers must use the keys that the web
            // view screen reads.
            intent.putExtras(postMan.bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void revokeMethod(PostMethodParams params) {
        // Any other method name is ignored. params and its name are dereferenced without a check,
        // so both must be non-null.
        if (params.name.equals("updateWebview")) {
            Object[] objects = params.params;
            // The first argument is cast to String and used as the URL. With no arguments an empty
            // URL is sent. It goes out with event code 5008.
            String url = objects.length > 0 ? (String) objects[0] : "";
            EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(
                    5008, url));
        }
    }
}
