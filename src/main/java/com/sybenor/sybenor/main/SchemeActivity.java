/*
 * Short-lived routing activity: on create or on a new intent, it records in PendingTextHolder
 * whether the launch came from a push or from outside the app. It then hands either the load_url
 * extra or the intent's data URI to AppRouter and finishes itself.
 */
package com.sybenor.sybenor.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.arouter.AppRouter;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.PendingTextHolder;

public class SchemeActivity extends XueBaseActivity {

    private static final String TAG = "SchemeActivity";

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        handleIntent(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    private void openUrl(String url) {
        // The string is parsed into a Uri before routing.
        LoginUtils.INSTANCE.isLoggedIn();
        AppRouter.getInstance().openUri(this, Uri.parse(url));
    }

    private void openIntentData(Intent intent) {
        LoginUtils.INSTANCE.isLoggedIn();
        AppRouter.getInstance().openUri(this, intent.getData());
    }

    private void handleIntent(Intent intent) {
        // A null intent ends the activity without routing or changing the pending text.
        if (intent == null) {
            finish();
            return;
        }
        AppLogger.debugTagged(TAG, "*******url******" + intent.getData());
        String urlStr = intent.getStringExtra("load_url");

        // The source is read from the intent argument, so in onNewIntent the tag
        // follows the newly delivered intent.
        if (Utils.isStringEquals(intent.getStringExtra("from"), "push"))
        {
            PendingTextHolder.INSTANCE.setText("XuebaPush");
        }
        else
        {
            PendingTextHolder.INSTANCE.setText("XuebaOutsideApp");
        }
        // A non-empty load_url extra wins over the intent's data, which is routed only when the
        // extra is null or empty.
        if (!TextUtils.isEmpty(urlStr)) {
            openUrl(urlStr);
        }
        else
            {
            openIntentData(intent);
        }
        // Runs after routing on every path, so this activity never stays on screen.
        finish();
    }


}
