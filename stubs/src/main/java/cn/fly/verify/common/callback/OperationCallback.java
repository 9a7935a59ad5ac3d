// Stand-in for MobTech FlyVerify's OperationCallback, written for this app: the outcome of a verification.
package cn.fly.verify.common.callback;

import cn.fly.verify.common.exception.VerifyException;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(VerifyException e);
}
