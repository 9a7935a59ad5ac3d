package com.sybelio.library.framgent;

import com.sybelio.webkit.NativeCallJsFunctionName;

/**
 * The page functions the app calls: dispatchEvent fires a CustomEvent on the page's window; the
 * others are the page's global callbacks.
 */
public class BaseNativeCallJsFunctionName {

    public static final NativeCallJsFunctionName dispatchEvent = new NativeCallJsFunctionName("dispatchEvent", "window");
    public static final NativeCallJsFunctionName refreshData = new NativeCallJsFunctionName("refreshData", "");
    public static final NativeCallJsFunctionName onScoreComplete = new NativeCallJsFunctionName("onScoreComplete", "");
    public static final NativeCallJsFunctionName pauseHTML = new NativeCallJsFunctionName("pauseHTML", "");
    public static final NativeCallJsFunctionName playAudioProgress = new NativeCallJsFunctionName("playAudioProgress", "");
    public static final NativeCallJsFunctionName loadAudioProgress = new NativeCallJsFunctionName("loadAudioProgress", "");
    public static final NativeCallJsFunctionName onPlaybackComplete = new NativeCallJsFunctionName("onPlaybackComplete", "");
}
