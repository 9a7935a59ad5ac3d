/*
 * Declares the native operations that JsCallNativeBridge forwards page calls to, adding to those
 * inherited from IBaseJsCallNativeFuntion and CorrectBridgeCallback; bridge calls not listed here,
 * such as showToast, setCanGoBack or onSubmit, come from those parents. Implementations receive
 * the page's arguments as the bridge got them, mostly unparsed JSON strings.
 */
package com.sybenor.sybenor.webkit;

import com.sybelio.library.framgent.IBaseJsCallNativeFuntion;
import com.sybenor.sybenor.correct.utils.CorrectBridgeCallback;

public interface JsCallNativeFunction extends IBaseJsCallNativeFuntion, CorrectBridgeCallback {
    void openVideoWebview(String params);
    void shareMethod(final String href);
    void openTelPhone(String tel);
    void closeVideoPlayer();
    void generatePDF(final String name);
    void generateTypeSetPDF(final String name);
    void showAlert(final String jsonAlertText);
    void openPenNodeDetail(final String json);
    void exportFileToDocument(final String url);
    void exportFileFromWeb(String json);
    void jumpLoginPage();
    void setHandWritingInfo(String json);
    void coursePay(final String payJson, final String callBack);
    void doHomework(final String doHomeworkJson);
    void needSybeNorCookieJump(final String jumpInfo);
    /**
     * Redeclared from a parent interface; the bridge forwards its commonJs argument here
     * unchanged.
     */
    @Override
    void commonJs(String jsonInfo);
    void commonNotification(String remark, String notificationId);
    void openCouponList();
    void switchTab(int tabIndex);
    void createPendingOrder(long pendingOrderId);
    /**
     * The bridge passes the text colour second and the background colour third, both as int,
     * whatever these parameter names suggest.
     */
    void updateTitle(String titleText, int colorString, int bgRes);

    // topbar信息
    void setTopBarInfo(String json);
    void payOrder(final String payJson);
    void switchTabNew(final String payJson);

    void blackCoverItemClicked(String json);

    void modifyAddress(String address, String callback);

    void modifyBlackCover(String address, String callback);

    void blackCoverClosed();

    void reDirectCourseDetail(String json);
    void showHandWritingPanel(String json);
    void setClipboardText(String json);
    /**
     * The bridge returns this straight to the page, or an empty string when it has no handler.
     */
    String getClipboardText();

    void openPhotoUpload(final String json);

    void openMiniProgram(String json);
    void shareMiniProgram(String json);
    void openProfile();
    void popupShareWindow(final String imgUrl, final String title, final String description);
    void changeSegmentSuccess(String json);
    void immediatelyShare(String json);
    void jumpToCustomService(String json);
    void shareFile(String json);
    void disMissPreView(String json);
}
