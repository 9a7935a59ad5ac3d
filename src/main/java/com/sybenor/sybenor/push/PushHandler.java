/*
 * Declares the push lifecycle that the app drives: setup, binding and clearing an account,
 * handling messages, and stopping or resuming delivery.
 */
package com.sybenor.sybenor.push;

import android.content.Context;
import android.os.Bundle;

/**
 * Push service adapter.
 */
public interface PushHandler {

    void init();

    void bindAccount(Context context);

    void clearAccount(Context context);

    void handleMessage(Context context, Bundle bundle);

    boolean isPushDisabled();

    void syncPushState();

    boolean isPushStopped();

    void resume();

    void stop();
}
