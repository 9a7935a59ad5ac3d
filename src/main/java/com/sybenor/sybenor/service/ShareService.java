/*
 * Starts a share through ShareTool using the title, url, icon and type found in the message
 * bundle. One eagerly created instance is shared. The share only runs when ActivityUtils accepts
 * the context and the context is a FragmentActivity, and its result goes to a callback whose body
 * is empty.
 */
package com.sybenor.sybenor.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sybelio.service.IService;
import com.sybelio.service.PostMan;
import com.sybelio.service.PostMethodParams;
import com.sybenor.sybenor.share.ShareTool;
import com.sybenor.sybenor.utils.ActivityUtils;

/**
 * 分享
 */
public class ShareService implements IService {
    public static final String TYPE_SHARE = "share";
    private static ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    @Override
    public void openActivity(final Context context, PostMan postMan) {
        // Returns before reading the bundle when ActivityUtils reports the context as invalid.
        if (ActivityUtils.isActivityInvalid(context)) {
            return;
        }

        if (postMan != null && postMan.bundle != null) {
            String title = postMan.bundle.getString("title");
            String url = postMan.bundle.getString("url");
            String icon = postMan.bundle.getString("icon");
            // A missing type key yields -1. The empty string fills the ShareTool argument that
            // sits between url and icon.
            int type = postMan.bundle.getInt("type", -1);
            // A context that is not a FragmentActivity is skipped silently, since ShareTool takes
            // a FragmentActivity.
            if (context instanceof FragmentActivity) {
                ShareTool.shareWithImage((FragmentActivity) context, type, title, url, "", icon, ShareService::onShareCallback);
            }
        }
    }

    @Override
    public void revokeMethod(PostMethodParams params) {

    }

    /**
     * 分享回调
     */
    private static void onShareCallback(boolean success, int type) {

    }

}
