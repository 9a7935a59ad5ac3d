/*
 * Hosts the splash ad screen: a full-screen activity with the system and status bars turned off, a
 * single fragment container and the splash ad fragment added into it on creation. The static start
 * helper opens it from another activity with a stable, motion-free transition.
 */
package com.sybenor.sybenor.splashad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;

public class SplashADActivity extends XueBaseActivity {

    @Override
    protected boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarEnabled(false);
        setContentView(R.layout.activity_fragment_layout);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.layout_fragment_container, SplashADFragment.Companion.newInstance())
                .commit();
    }

    /**
     * The empty body ignores the back key, so the user cannot dismiss the splash screen while it
     * is shown.
     */
    @Override
    public void onBackPressed() {
    }

    public static void start(Context context, boolean clearTask) {
        // Only an Activity is accepted, because the transition override below needs one; any other
        // context makes the call do nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        Intent intent = new Intent(context, SplashADActivity.class);
        // With clearTask the new activity replaces the whole existing task, so back cannot return
        // to the caller.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter_exit_stable,
                R.anim.activity_enter_exit_stable);
    }
}
