/*
 * The native side of a survey (questionnaire) page: it registers the page's bridge, takes the
 * submitted answers and shows the result.
 */
package com.sybelio.library.liveroom.support.widget.webkit;

public interface ISurveyWebView {

    void addJavascriptInterface(Object object);

    void submit(String data);

    void showSurveyResult();
}
