package com.sybelio.service;

import android.content.Context;

/**
 * A service one module offers to others through ServiceCenterManager: it opens its screens for a
 * PostMan and runs its methods for a PostMethodParams.
 */
public interface IService {

    void openActivity(Context context, PostMan postMan);

    void revokeMethod(PostMethodParams params);
}
