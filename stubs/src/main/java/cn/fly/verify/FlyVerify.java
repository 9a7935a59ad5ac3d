// Stand-in for MobTech FlyVerify, written for this app. One-tap carrier sign-in needs the carrier's network
// service, which cannot be reached here: verify answers the app's callback, on the main thread, with a
// failure, and the app falls back to signing in with the phone number.
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.VerifyResult;

public final class FlyVerify {
    public static final int ERROR_NOT_AVAILABLE = -1;

    private FlyVerify() {
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(
                new VerifyException(ERROR_NOT_AVAILABLE, "carrier verification is not available")));
    }
}
