/*
 * Fullscreen page that shows a fixed certificate-error layout and closes when its close view is
 * tapped. It extends Activity directly, so ActivityManager does not track it and it gets none of
 * BaseActivity's lifecycle handling.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.sybelio.framework.R;
import com.sybelio.utils.OrientationFix;

public class DefaultCertErrorActivity extends Activity {

    public static final String PATH = "CertErrorPage";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OrientationFix.fixActivityOrientation(this);
        super.onCreate(savedInstanceState);
        // Fullscreen is applied before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.framework_cert_error_layout);
        findViewById(R.id.framework_cert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCertErrorActivity.this.finish();
            }
        });
    }
}
