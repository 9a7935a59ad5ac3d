// Stand-in for the in-house com.cloud.permission library's Action, written for this app: a result handler.
package com.cloud.permission.library;

public interface Action<T> {
    void onAction(T data);
}
