/*
 * Answers a web page's request for capture resources by checking the requested resources one at a
 * time and granting only those that pass. onPermissionRequest starts the walk at index 0 with an
 * empty list. checkPermission sends audio and video capture to LiveRoomPermissionsChecker and
 * continues from its callback, and accepts any other resource at once. The collected list is
 * granted only when the walk passes the last index.
 */
package com.sybelio.library.liveroom.os.webkit;

import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;
import com.sybelio.webkit.BaseWebChromeClient;
import com.sybelio.webkit.OnLocalJsCallBack;

import java.util.ArrayList;
import java.util.List;

public class BaseWebChromeClientExt extends BaseWebChromeClient {

    public BaseWebChromeClientExt(OnLocalJsCallBack localJsCallBack,
                                  AbstractWebClientCallback clientCallback, WebView webView) {
        super(localJsCallBack, clientCallback, webView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void checkPermission(PermissionRequest request, int index, List<String> grants) {
        // The walk ends once index reaches the resource count, and the gathered list is granted
        // even when it is empty; for example, a request for audio and video where only audio
        // passes grants just the audio resource.
        if (request.getResources().length <= index) {
            request.grant(grants.toArray(new String[0]));
            return;
        }
        String resource = request.getResources()[index];
        //获取是否是请求麦克风权限
        if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            // The next step runs from inside the callback, so the walk waits on the checker's
            // answer; success adds the resource before moving on, and failure moves on without it.
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.AUDIO_IN_ACCEPT_WEB, new LiveRoomPermissionCallback() {
                @Override
                public void premissionSuccess() {
                    grants.add(resource);
                    checkPermission(request, index + 1, grants);
                }

                @Override
                public boolean premissionFail() {
                    checkPermission(request, index + 1, grants);
                    return false;
                }
            });
        } else if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.CAMERA_IN_ACCEPT_WEB, new LiveRoomPermissionCallback() {
                @Override
                public void premissionSuccess() {
                    grants.add(resource);
                    checkPermission(request, index + 1, grants);
                }

                @Override
                public boolean premissionFail() {
                    checkPermission(request, index + 1, grants);
                    return false;
                }
            });
        } else {
            // Resources other than audio and video capture are granted without a check.
            grants.add(resource);
            checkPermission(request, index + 1, grants);
        }


    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        checkPermission(request, 0, new ArrayList<>());
    }


}
