// Stand-in, written for this app, for the in-house QR scanner activity MipcaActivityCapture. Scanning needs
// the camera scanner library, which is not part of this build: the activity ends at once as cancelled, so the
// caller's "result" extra never comes.
package com.duoyi.provider.qrscan.activity;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
