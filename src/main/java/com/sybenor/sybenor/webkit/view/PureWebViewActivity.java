package com.sybenor.sybenor.webkit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sybenor.sybenor.R;

/**
 * Shows a page (the licence documents) in a plain WebView under a title bar: no JS bridge, no
 * session cookies, no statistics, so it can be opened before the user has agreed to the licence.
 */
public class PureWebViewActivity extends FragmentActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    /**
     * A null context or an empty url opens nothing.
     */
    public static void start(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PureWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pure_web_view_activity);
        ((TextView) findViewById(R.id.pure_web_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.pure_web_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.pure_web_view);
        // Links stay inside this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
