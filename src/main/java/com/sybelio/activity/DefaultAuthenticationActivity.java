/*
 * Dialog-style activity that shows a message with one or two buttons, configured from intent
 * extras, and can open a URL through the router with a browser fallback. onCreate builds the
 * views, reads the extras, then wires the listeners, and onNewIntent rereads extras into the same
 * views. Touching outside and the back key are both blocked, so only the buttons close it.
 */
package com.sybelio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybelio.framework.R;
import com.sybelio.library.router.NavigationCallback;
import com.sybelio.library.router.Postcard;
import com.sybelio.library.router.YQRouter;
import com.sybelio.utils.OrientationFix;
import com.sybelio.utils.Utils;

public class DefaultAuthenticationActivity extends BaseActivity {

    /**
     * message 提示弹框的描述信息
     * ok_button 提示弹框确定按钮的文字
     * cancel_button 提示弹框取消按钮的文字
     * ok_button_action 提示弹框确定按钮点击后打开的地址
     * cancel_button_action 提示弹框取消按钮对应的动作,存入 cancelUrl
     */
    public static final String IDENTITY_ABNORMALITY_MSG = "message";
    public static final String IDENTITY_ABNORMALITY_OK = "ok_button";
    public static final String IDENTITY_ABNORMALITY_CANCEL = "cancel_button";
    public static final String IDENTITY_ABNORMALITY_DOWNLOAD_URL = "ok_button_action";
    public static final String IDENTITY_CANCEL_URL = "cancel_button_action";
    public static final String IDENTITY_CANCEL_PARAM = "cancel_button_action_param";
    public static final String IDENTITY_CANCEL_PARAM_NAME = "info";

    public static final String PATH = "Authentication";

    /**
     * Filled from the extras in initData and overwritten by each later intent that carries extras.
     */
    private String message;
    private String leftBtnString;
    private String rightBtnString;
    private String downloadUrl;
    public String cancelUrl;
    public String cancelParam;

    protected TextView mTvTitle, mTvMessage, mLeftBtn, mRightBtn;

    /**
     * Must run before initData and initListener, which dereference these views.
     */
    protected void initView() {
        setContentView(R.layout.framework_normal_alert_dialog);

        mTvTitle = (TextView) findViewById(R.id.framework_alert_title_text);
        mTvMessage = (TextView) findViewById(R.id.framework_custom_alert_dialog_msg_text);
        mLeftBtn = (TextView) findViewById(R.id.framework_custom_alert_dialog_negative_button);
        mRightBtn = (TextView) findViewById(R.id.framework_custom_alert_dialog_positive_button);
    }

    /**
     * 注册事件
     */
    private void initListener() {
        // The left button, when shown, only closes the dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the URL first, then decides whether to stay open.
                if (!Utils.isStringEmpty(downloadUrl)) {
                    jumpWebViewActivity(downloadUrl, "");
                }
                // With a URL but no left text, the dialog stays on screen after opening the link
                // so it can be opened again; in every other case it finishes. Example: downloadUrl
                // set and leftBtnString empty, so the link opens and the activity remains.
                if (!Utils.isStringEmpty(downloadUrl) && Utils.isStringEmpty(leftBtnString)) {

                } else {
                    finish();
                }
            }

        });
    }

    /**
     * 初始化数据
     */
    private void initData(Intent intent) {
        // The title is always hidden.
        mTvTitle.setVisibility(View.GONE);
        Bundle bundle = intent.getExtras();
        // Without extras, the views keep their previous text and the fields keep their old values.
        if (bundle != null) {
            leftBtnString = bundle.getString(IDENTITY_ABNORMALITY_CANCEL);
            rightBtnString = bundle.getString(IDENTITY_ABNORMALITY_OK);
            downloadUrl = bundle.getString(IDENTITY_ABNORMALITY_DOWNLOAD_URL);
            cancelUrl = bundle.getString(IDENTITY_CANCEL_URL);
            cancelParam = bundle.getString(IDENTITY_CANCEL_PARAM);
            message = bundle.getString(IDENTITY_ABNORMALITY_MSG);
            mTvMessage.setText(message);
            // Two buttons only when left text, right text and URL are all present; the left shows
            // the cancel text and the right the ok text.
            if (!Utils.isStringEmpty(leftBtnString) && !Utils.isStringEmpty(rightBtnString) && !Utils.isStringEmpty(downloadUrl)) {
                mLeftBtn.setVisibility(View.VISIBLE);
                mLeftBtn.setText(leftBtnString);
                mRightBtn.setText(rightBtnString);
            } else if (!Utils.isStringEmpty(leftBtnString)) {
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setText(leftBtnString);
            } else if (!Utils.isStringEmpty(downloadUrl)) {
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setText(!Utils.isStringEmpty(rightBtnString) ? rightBtnString : "去下载");
            } else {
                mLeftBtn.setVisibility(View.GONE);
                mRightBtn.setText("知道了");
            }
        }

    }

    protected void jumpWebViewActivity(String downloadUrl, String title) {
        // Navigates to the "yq_web" route with the URL as load_url; if the route cannot be
        // resolved, onLost falls back to a system VIEW intent for the same URL.
        YQRouter.getIntance()
                .build("yq_web")
                .withString("load_url", downloadUrl)
                .navigation(this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        try {
                            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
                            startActivity(viewIntent);
                        } catch (Exception e) {
                            // A failure to start the fallback, such as no app handling the URI, is
                            // only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }
                });
    }

    public static void jumpAuthenticationActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationFix.fixActivityOrientation(this);
        super.onCreate(savedInstanceState);
        // Together with onKeyDown, keeps the dialog from being dismissed except through its
        // buttons.
        setFinishOnTouchOutside(false);
        initView();
        initData(getIntent());
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies extras without recreating views or listeners; the listeners read the fields at
        // click time, so they pick up the new values.
        initData(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and ignored.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
