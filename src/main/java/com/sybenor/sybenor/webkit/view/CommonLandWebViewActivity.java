package com.sybenor.sybenor.webkit.view;

/**
 * WebView
 *
 */
public class CommonLandWebViewActivity extends CommonWebViewActivity {
}
