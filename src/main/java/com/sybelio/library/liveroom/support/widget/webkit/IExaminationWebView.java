/*
 * The native side of an examination page: it registers the page's bridges and answers the page's
 * requests (check the status, load an examination, report, finish, refresh) and calls back into
 * the page.
 */
package com.sybelio.library.liveroom.support.widget.webkit;

public interface IExaminationWebView {

    void addJavascriptInterface(Object object);

    void checkExaminationStatu();

    void getExanimationById(String examinationId);

    void reportExamination(String data);

    void finishExamination(String data);

    void refreshExamination();

    void nativeCallJs(String msgType);
}
