// Stand-in for the in-house com.cloud.permission library's RequestExecutor, written for this app: goes on
// with, or drops, a permission request after its rationale was shown.
package com.cloud.permission.library;

public interface RequestExecutor {
    void execute();

    void cancel();
}
