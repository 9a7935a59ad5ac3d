/*
 * Receives a URL as an Intent extra, hands it to SchemeRouter as a Flutter route name, then
 * finishes itself, so it does not stay on the back stack after routing. A fresh launch and a
 * redelivered intent go through the same handling.
 */
package com.sybenor.sybenor.flutter.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybenor.sybenor.base.activity.XueBaseActivity;

/**
 * Flutter Scheme Activity
 * 用于处理传入的 URL，跳转到对应的 Flutter 页面
 *
 */
public class FlutterSchemeActivity extends XueBaseActivity {

    /**
     * 启动 FlutterSchemeActivity 的静态方法
     */
    public static void start(Context context, String url) {
        // Launch failures are swallowed, so callers get no signal when nothing opens.
        try {
            Intent intent = new Intent(context, FlutterSchemeActivity.class);
            intent.putExtra("flutter_scheme_url", url);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理 scheme Intent
     */
    private void handleSchemeIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        String url = intent.getStringExtra("flutter_scheme_url");
        // A missing or empty URL just closes the activity without routing.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // 使用路由器跳转到 Flutter 页面
        SchemeRouter.openFlutterPage(this, url);
        // Finishes after routing whether or not the route name was recognised.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSchemeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchemeIntent(intent);
    }
}
