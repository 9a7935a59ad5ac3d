/*
 * Answers web page permission requests by walking the requested resources one at a time. Where
 * needed it asks for the matching Android runtime permission, and it grants the page only the
 * resources that ended up allowed. The walk continues from permission callbacks, so it can finish
 * after onPermissionRequest has returned.
 */
package com.sybenor.sybenor.webkit;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.sybelio.webkit.BaseWebChromeClient;
import com.sybelio.webkit.OnLocalJsCallBack;
import com.sybenor.sybenor.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionWebChromeClient extends BaseWebChromeClient {

    /**
     * Used to show runtime permission requests. setContext must be called before a page asks for
     * audio or video while the permission is not held.
     */
    private Context context;

    public PermissionWebChromeClient(OnLocalJsCallBack onLocalJsCallBack, AbstractWebClientCallback callback,
            WebView webView) {
        super(onLocalJsCallBack, callback, webView);
    }

    // 逐个处理网页申请的资源，需要系统权限的先申请权限
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void grantResources(final PermissionRequest request, final int index, final List<String> granted) {
        // Past the last resource, the collected list is granted in one call. Example: video and
        // audio are requested, the camera is allowed and the microphone denied, so only the video
        // resource is granted.
        if (request.getResources().length <= index) {
            request.grant(granted.toArray(new String[0]));
            return;
        }
        final String resource = request.getResources()[index];
        if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            if (PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                granted.add(resource);
                grantResources(request, index + 1, granted);
            } else {
                PermissionHelper.requestPermissionsWithCallback(context, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        granted.add(resource);
                        grantResources(request, index + 1, granted);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // A denial skips this resource, but the walk still moves on, so later
                        // resources are handled and the request is answered at the end.
                        grantResources(request, index + 1, granted);
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        } else if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            if (PermissionHelper.hasPermissions(Manifest.permission.CAMERA)) {
                granted.add(resource);
                grantResources(request, index + 1, granted);
            } else {
                PermissionHelper.requestPermissionsWithCallback(context, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        granted.add(resource);
                        grantResources(request, index + 1, granted);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        grantResources(request, index + 1, granted);
                    }
                }, Manifest.permission.CAMERA);
            }
        } else {
            // Any other resource type is granted without a runtime permission check.
            granted.add(resource);
            grantResources(request, index + 1, granted);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // Starts at index 0 with a fresh list for each request, so separate requests never share
        // granted state.
        grantResources(request, 0, new ArrayList<>());
    }
}
