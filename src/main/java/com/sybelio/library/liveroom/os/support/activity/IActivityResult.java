/*
 * Base for a request started for a result: the subclass's run() starts it, and
 * checkRunActivityResult forwards a result to onActivityResult only while the request is active
 * and the request code matches. token() returns the code as text, e.g. 42 gives "42".
 */
package com.sybelio.library.liveroom.os.support.activity;

import android.app.Activity;
import android.content.Intent;

public abstract class IActivityResult {

    protected Activity activity;
    protected int requestCode;
    protected boolean active = true;

    public IActivityResult(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void checkRunActivityResult(int requestCode, int resultCode, Intent data) {
        if (active && this.requestCode == requestCode) {
            onActivityResult(requestCode, resultCode, data);
        }
    }

    public void inactive() {
        active = false;
    }

    public abstract void run();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public String token() {
        return requestCode + "";
    }

}
