/*
 * Opens the shared web view screen for homework content by copying a load URL and its parameters
 * from the message bundle into the launch intent. One eagerly created instance is shared, and the
 * method-call hook does nothing.
 */
package com.sybenor.sybenor.service;

import android.content.Context;
import android.content.Intent;

import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.PostMethodParams;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

/**
 * 提供作业相关的服务
 */
public class HomeworkService implements IService {
    public static final String TYPE_HOMEWORK = "homework";
    private static HomeworkService INSTANCE = new HomeworkService();

    public static HomeworkService getInstance() {
        return INSTANCE;
    }

    @Override
    public void openActivity(Context context, PostMan postMan) {
        // Nothing opens when the message or its bundle is null. The bundle keys key_load_url and
        // key_load_params are renamed to load_url and key_params on the intent. A missing key
        // gives a null extra.
        if (postMan != null && postMan.bundle != null) {
            String loadUrl = postMan.bundle.getString("key_load_url");
            String loadParams= postMan.bundle.getString("key_load_params");
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("key_params",loadParams);
            intent.putExtra("load_url", loadUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public void revokeMethod(PostMethodParams params) {

    }
}
