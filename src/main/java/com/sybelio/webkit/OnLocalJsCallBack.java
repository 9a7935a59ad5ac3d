package com.sybelio.webkit;

import android.net.Uri;
import android.view.View;

import com.sybelio.webkit.hydra.ICustomViewCallback;
import com.sybelio.webkit.hydra.IValueCallback;

/**
 * What a web page asks of the screen that shows it: its title, full-screen video, and files to
 * upload.
 */
public interface OnLocalJsCallBack {

    void onReceivedTitle(String title);

    void onShowCustomView(View view, ICustomViewCallback callback);

    void onHideCustomView();

    void openFileChooser(IValueCallback<Uri> uploadFile, String acceptType);

    void openFileChooser(IValueCallback<Uri[]> uploadFile);

    /** The page entered or left full screen. */
    default void onFullscreenToggled(boolean enterFullscreen) {
    }
}
