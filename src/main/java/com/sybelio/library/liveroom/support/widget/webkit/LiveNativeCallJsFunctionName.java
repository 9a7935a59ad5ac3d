/*
 * The JavaScript functions the live room calls in its pages: sendMsg2Js of a courseware page
 * (webCourseware) and of an examination page (external), and showSurveyResult of a survey page.
 */
package com.sybelio.library.liveroom.support.widget.webkit;

import com.sybelio.webkit.NativeCallJsFunctionName;

public class LiveNativeCallJsFunctionName extends NativeCallJsFunctionName {

    public static NativeCallJsFunctionName sendMsg2JsCourseWare = new NativeCallJsFunctionName("sendMsg2Js", "webCourseware");

    public static NativeCallJsFunctionName sendMsg2Js = new NativeCallJsFunctionName("sendMsg2Js", "external");

    public static NativeCallJsFunctionName showSurveyResult = new NativeCallJsFunctionName("showSurveyResult", "external");
}
