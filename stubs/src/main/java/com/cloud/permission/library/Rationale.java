// Stand-in for the in-house com.cloud.permission library's Rationale, written for this app: explains to the
// user why permissions are asked for, then lets the request go on or stop.
package com.cloud.permission.library;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
