/*
 * Defines named constants, each a NativeCallJsFunctionName built from a function-name string and a
 * variable-name string, so code can refer to them by field instead of by literal. All but two use
 * "vox.task" as the variable name; dispatchEventCallback and alertDialogCallback use
 * "window.document". The class also subclasses NativeCallJsFunctionName and keeps its own copies
 * of both strings, returning them from overridden getters.
 */
package com.sybenor.sybenor.webkit;

import com.sybelio.webkit.NativeCallJsFunctionName;

/**
 * The constants below are typed and constructed as the parent class, not as this subclass, so the
 * overridden getters here apply only to objects made with this class's own constructor.
 */
public class NativeCallJsFunctionNames extends NativeCallJsFunctionName {
    /**
     * The string, not the field name, is the stored function name, and the two often differ:
     * loadAudioProgressCallback stores "loadAudioProgress" and selectDataWidgetCallback stores
     * "selectDataWidgeCallback"; check the string when matching a name used by the page.
     */
    public static NativeCallJsFunctionName loadAudioProgressCallback = new NativeCallJsFunctionName("loadAudioProgress", "vox.task");
    public static NativeCallJsFunctionName playAudioProgressCallback = new NativeCallJsFunctionName("playAudioProgress", "vox.task");
    public static NativeCallJsFunctionName uploadPhotoCallback = new NativeCallJsFunctionName("uploadPhotoCallback", "vox.task");
    public static NativeCallJsFunctionName uploadVoiceCallback = new NativeCallJsFunctionName("uploadVoiceCallback", "vox.task");
    public static NativeCallJsFunctionName refreshPenNodeCallback = new NativeCallJsFunctionName("refreshPenNodeCallback", "vox.task");
    public static NativeCallJsFunctionName generatePDFCallback = new NativeCallJsFunctionName("generatePDFCallback", "vox.task");
    public static NativeCallJsFunctionName selectSchoolCallback = new NativeCallJsFunctionName("selectSchoolCallback", "vox.task");
    public static NativeCallJsFunctionName selectDataWidgetCallback = new NativeCallJsFunctionName("selectDataWidgeCallback", "vox.task");
    public static NativeCallJsFunctionName datetimeCallback = new NativeCallJsFunctionName("datetimeCallback", "vox.task");
    /**
     * Casing is not uniform across these constants: this one stores "shareMethodCallBack" with a
     * capital B while commentMethodCallback stores a lowercase b, so copy the stored string
     * exactly when adding a matching name elsewhere.
     */
    public static NativeCallJsFunctionName shareMethodCallback = new NativeCallJsFunctionName("shareMethodCallBack", "vox.task");
    public static NativeCallJsFunctionName commentMethodCallback = new NativeCallJsFunctionName("commentMethodCallback", "vox.task");
    public static NativeCallJsFunctionName loginSuccessCallback = new NativeCallJsFunctionName("loginSuccessCallback", "vox.task");
    public static NativeCallJsFunctionName loadNativeADCompleteCallback = new NativeCallJsFunctionName("loadNativeADCompleteCallback", "vox.task");
    public static NativeCallJsFunctionName setLocationCallback = new NativeCallJsFunctionName("setLocation", "vox.task");
    public static NativeCallJsFunctionName selectRegionCallback = new NativeCallJsFunctionName("selectRegionCallback", "vox.task");
    public static NativeCallJsFunctionName refreshPageCallback   = new NativeCallJsFunctionName("refreshPage","vox.task");
    public static NativeCallJsFunctionName shareMethodClickCallback = new NativeCallJsFunctionName("shareMethodClickCallBack", "vox.task");
    public static NativeCallJsFunctionName pageResumeShowCallback   = new NativeCallJsFunctionName("pageResumeShow","vox.task");
    public static NativeCallJsFunctionName pageUnloadCallback    = new NativeCallJsFunctionName("pageUnload","vox.task");
    public static NativeCallJsFunctionName urlConnectMethodCallback  = new NativeCallJsFunctionName("urlConnectMethodCallBack","vox.task");

    public static NativeCallJsFunctionName playAudioProgressStreamCallback = new NativeCallJsFunctionName("playAudioProgressStream", "vox.task");
    public static NativeCallJsFunctionName bufferAudioProgressStreamCallback = new NativeCallJsFunctionName("bufferAudioProgressStream", "vox.task");
    public static NativeCallJsFunctionName videoHeaderBtnCallback = new NativeCallJsFunctionName("videoHeaderBtnCallBack", "vox.task");
    public static NativeCallJsFunctionName videoListCallback = new NativeCallJsFunctionName("videoListCallBack", "vox.task");
    public static NativeCallJsFunctionName setTopBarInfoCallback = new NativeCallJsFunctionName("setTopBarInfoCallBack", "vox.task");
    public static NativeCallJsFunctionName uploadImageCallback = new NativeCallJsFunctionName("uploadImageCallBack", "vox.task");

    /**
     * 录音完成回调
     */
    public static NativeCallJsFunctionName recordCompleteCallback = new NativeCallJsFunctionName("onRecordComplete", "vox.task");
    /**
     * 播放完成回调
     */
    public static NativeCallJsFunctionName playbackCompleteCallback = new NativeCallJsFunctionName("onPlaybackComplete", "vox.task");
    /**
     * 测评完成回调
     */
    public static NativeCallJsFunctionName scoreCompleteCallback = new NativeCallJsFunctionName("onScoreComplete", "vox.task");

    /**
     * 事件派发
     */
    public static NativeCallJsFunctionName dispatchEventCallback = new NativeCallJsFunctionName("dispatchEvent", "window.document");

    public static NativeCallJsFunctionName pauseHTMLCallback = new NativeCallJsFunctionName("pauseHTML", "vox.task");

    /**
     * 刷新数据
     */
    public static NativeCallJsFunctionName refreshDataCallback = new NativeCallJsFunctionName("refreshData", "vox.task");

    /**
     * Shares "window.document" as its variable name with dispatchEventCallback; every other
     * constant here uses "vox.task".
     */
    public static NativeCallJsFunctionName alertDialogCallback = new NativeCallJsFunctionName("alertDialogCallBack", "window.document");


    /**
     * Copies of the constructor arguments, also handed to the parent constructor; the overridden
     * getters read these fields rather than anything held by the parent.
     */
    private String functionName;
    private String jsVarName;

    /**
     * Stores both strings twice, once through super and once in these fields, so the parent's
     * state and this class's getters start from the same values.
     */
    public NativeCallJsFunctionNames(String functionName, String jsVarName) {
        super(functionName, jsVarName);
        this.functionName = functionName;
        this.jsVarName = jsVarName;
    }

    /**
     * Returns this class's own copy, which always equals the functionName given to the constructor
     * because the field is private and assigned only there.
     */
    @Override
    public String getFunctionName() {
        return functionName;
    }

    @Override
    public String getJsVarName() {
        return jsVarName;
    }

}
