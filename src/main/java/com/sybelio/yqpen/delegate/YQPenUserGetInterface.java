/*
 * Two-outcome result callback; onError carries one boolean flag, isNetWork.
 */
package com.sybelio.yqpen.delegate;

public interface YQPenUserGetInterface {
    void onSuccess();

    void onError(boolean isNetWork);
}
