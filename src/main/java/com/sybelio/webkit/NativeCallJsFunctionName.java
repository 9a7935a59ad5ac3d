package com.sybelio.webkit;

/**
 * A page's JavaScript function that native code calls: its name and the object that holds it
 * (e.g. "vox.task"), or "" for a global function.
 */
public class NativeCallJsFunctionName {

    private String mFunctionName;
    private String mJsVarName;

    public NativeCallJsFunctionName() {
    }

    public NativeCallJsFunctionName(String functionName, String jsVarName) {
        mFunctionName = functionName;
        mJsVarName = jsVarName;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

    public String getJsVarName() {
        return mJsVarName;
    }
}
