/*
 * Exposes methods to JavaScript in an Android WebView, each marked @JavascriptInterface, and
 * forwards the page's calls to the single handler passed to the constructor. Most methods hand
 * their arguments on unchanged; a few adapt them first, as seekAudio truncates a float,
 * setInitParams pulls one field out of a JSON string and the one-argument updateTitle adds fixed
 * colours. Audio, recording and page-storage calls reach the handler only when it also implements
 * the matching library interface, and switchKatiTab only when it implements UrlTransformer.
 * Without a capable handler, void methods do nothing and value-returning ones give back a fixed
 * result.
 */
package com.sybenor.sybenor.webkit;

import android.webkit.JavascriptInterface;

import com.sybelio.library.audioplayer1.bridge.IMultiPlay1Interface;
import com.sybelio.library.audioplayer1.bridge.IPlay1Interface;
import com.sybelio.library.recordengine.bridge.IAudioRecordBrigeInterface;
import com.sybelio.library.storage4h5.IH5BridgeInterface;
import com.sybelio.logger.YrLogger;
import com.sybenor.sybenor.utils.AppLogger;

import org.json.JSONObject;

/**
 * WebView runs these methods on its own background thread rather than the UI thread, so a handler
 * method that touches views has to move that work to the main thread itself; the bridge does no
 * thread switching.
 */
public class JsCallNativeBridge {
    /**
     * Assigned only in the constructor and may be null; each forwarding method checks it, directly
     * or through instanceof, before use.
     */
    private JsCallNativeFunction jsCallNativeFunction;

    /**
     * A null handler is accepted; calls then fall through to the no-op or default-return branches
     * instead of throwing.
     */
    public JsCallNativeBridge(final JsCallNativeFunction jsCallNativeFunction) {
        this.jsCallNativeFunction = jsCallNativeFunction;
    }

    /**
     * Shows the pattern most methods below follow: call the handler method of the same name with
     * the same argument, skip the call when there is no handler, and return nothing to the page.
     */
    @JavascriptInterface
    public void showToast(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showToast(params);
        }
    }

    /**
     * Both strings are passed on in the order received, params first, then method.
     */
    @JavascriptInterface
    public void log_b(String params, String method) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.log_b(params, method);
        }
    }

    /**
     * The two colours arrive from the page as numbers converted to int and are passed through
     * without any range check.
     */
    @JavascriptInterface
    public void updateTitle(final String title, final int titleTextColor, final int bgColor) {
        // This log runs before the null check, so it is written even when no handler exists to
        // receive the title.
        YrLogger.e("color--->","textColor===" + titleTextColor + ":::" + bgColor +"::"+ bgColor);
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.updateTitle(title, titleTextColor, bgColor);
        }
    }

    /**
     * Calls the same handler method as the three-argument overload with fixed colour literals, so
     * the page can set the title alone; changing the defaults means editing the values below.
     */
    @JavascriptInterface
    public void updateTitle(final String title) {
        if (jsCallNativeFunction != null) {
            // default title text color and white background
            jsCallNativeFunction.updateTitle(title, -7497054, -1);
        }
    }

    @JavascriptInterface
    public void externalConfig(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.externalConfig(params);
        }
    }

    @JavascriptInterface
    public void redirectLogin(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.redirectLogin(params);
        }
    }

    @JavascriptInterface
    public void goHome(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.goHome(params);
        }
    }

    @JavascriptInterface
    public void innerJump(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.innerJump(params);
        }
    }

    @JavascriptInterface
    public void uploadImageCloud(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.uploadImageCloud(params);
        }
    }

    @JavascriptInterface
    public void uploadFileCloud(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.uploadFileCloud(params);
        }
    }

    @JavascriptInterface
    public void takeVideo(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.takeVideo(params);
        }
    }

    @JavascriptInterface
    public void playerVideo(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.playerVideo(params);
        }
    }

    /**
     * This overload forwards to the handler's closeVideo with the page's argument, while the
     * no-argument overload below calls closeVideoPlayer, a different handler method.
     */
    @JavascriptInterface
    public void closeVideo(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.closeVideo(params);
        }
    }

    @JavascriptInterface
    public void closeVideo() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.closeVideoPlayer();
        }
    }

    /**
     * Registration is handled entirely by the handler; this bridge keeps no list of registered
     * callbacks, and unregisterCallBackFunction below likewise just forwards its string.
     */
    @JavascriptInterface
    public void registerCallBackFunction(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.registerCallBackFunction(params);
        }
    }

    @JavascriptInterface
    public void unregisterCallBackFunction(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.unregisterCallBackFunction(params);
        }
    }

    /**
     * Audio playback calls need the handler to implement IPlay1Interface as well; otherwise the
     * call is dropped with nothing reported back to the page.
     */
    @JavascriptInterface
    public void loadAudio(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.loadAudio(params);
        }
    }

    /**
     * The float time is cast to int, which truncates toward zero: 12.9 becomes 12 and -0.7 becomes
     * 0, so fractional parts never reach the player.
     */
    @JavascriptInterface
    public void seekAudio(String params, float time) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.seekAudio(params, (int) time);
        }
    }

    /**
     * Any required order between loadAudio, playAudio, pauseAudio and stopAudio is not checked
     * here; each call is forwarded on its own.
     */
    @JavascriptInterface
    public void playAudio(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.playAudio(params);
        }
    }

    /**
     * Checks IMultiPlay1Interface instead of IPlay1Interface, so a handler can support this call
     * without the single-player ones, or the reverse.
     */
    @JavascriptInterface
    public void playAudioControl(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IMultiPlay1Interface) {
            IMultiPlay1Interface mPlay1Interface = (IMultiPlay1Interface) jsCallNativeFunction;
            mPlay1Interface.playAudioControl(params);
        }
    }

    @JavascriptInterface
    public void pauseAudio(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.pauseAudio(params);
        }
    }

    @JavascriptInterface
    public void stopAudio(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.stopAudio(params);
        }
    }

    /**
     * Unlike seekAudio, the float is passed on as is, with no clamping to any range.
     */
    @JavascriptInterface
    public void setAudioVolume(String params, float volume) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IPlay1Interface) {
            IPlay1Interface play1Interface = (IPlay1Interface) jsCallNativeFunction;
            play1Interface.setAudioVolume(params, volume);
        }
    }


    /**
     * closeLoading and showLoading are independent forwards; the bridge tracks no loading state,
     * so repeated or unmatched calls reach the handler exactly as sent.
     */
    @JavascriptInterface
    public void closeLoading(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.closeLoading(params);
        }
    }

    @JavascriptInterface
    public void showLoading(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showLoading(params);
        }
    }

    @JavascriptInterface
    public void showTakePhoto(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showTakePhoto(params);
        }
    }

    @JavascriptInterface
    public void showVoicePanel(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showVoicePanel(params);
        }
    }

    /**
     * Forwards only the string under the key "initParams"; other keys are ignored. For
     * {"initParams":"abc","x":1} the handler receives "abc", and optString gives an empty string
     * when the key is absent.
     */
    @JavascriptInterface
    public void setInitParams(String params) {
        if (jsCallNativeFunction != null) {
            try {
                // A null or malformed params makes this constructor throw; the catch prints the
                // stack trace and the handler is not called, so the page gets no sign of the
                // failure.
                JSONObject object = new JSONObject(params);
                String initParams = object.optString("initParams");
                jsCallNativeFunction.setInitParams(initParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void timeStatistics(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.timeStatistics(params);
        }
    }

    @JavascriptInterface
    public void requestProxy(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.requestProxy(params);
        }
    }

    /**
     * The argument is named jsonInfo but is treated like every other params string here: forwarded
     * unparsed.
     */
    @JavascriptInterface
    public void openSecondWebview(String jsonInfo) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openSecondWebview(jsonInfo);
        }
    }

    @JavascriptInterface
    public void openVideoWebview(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openVideoWebview(params);
        }
    }

    /**
     * Recording and recording-playback calls need the handler to implement
     * IAudioRecordBrigeInterface; otherwise these four methods do nothing.
     */
    @JavascriptInterface
    public void oralStartRecord(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IAudioRecordBrigeInterface) {
            IAudioRecordBrigeInterface mAudioRecordBrigeInterface = (IAudioRecordBrigeInterface) jsCallNativeFunction;
            mAudioRecordBrigeInterface.oralStartRecord(params);
        }
    }


    /**
     * Start and stop are forwarded independently; the bridge does not check that a recording is in
     * progress.
     */
    @JavascriptInterface
    public void oralStopRecord(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IAudioRecordBrigeInterface) {
            IAudioRecordBrigeInterface mAudioRecordBrigeInterface = (IAudioRecordBrigeInterface) jsCallNativeFunction;
            mAudioRecordBrigeInterface.oralStopRecord(params);
        }
    }

    @JavascriptInterface
    public void oralStartPlayback(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IAudioRecordBrigeInterface) {
            IAudioRecordBrigeInterface mAudioRecordBrigeInterface = (IAudioRecordBrigeInterface) jsCallNativeFunction;
            mAudioRecordBrigeInterface.oralStartPlayback(params);
        }
    }

    @JavascriptInterface
    public void oralStopPlayback(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IAudioRecordBrigeInterface) {
            IAudioRecordBrigeInterface mAudioRecordBrigeInterface = (IAudioRecordBrigeInterface) jsCallNativeFunction;
            mAudioRecordBrigeInterface.oralStopPlayback(params);
        }
    }


    @JavascriptInterface
    public void openBrowser(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openBrowser(params);
        }
    }

    @JavascriptInterface
    public void openApp(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openApp(params);
        }
    }

    /**
     * The alert JSON is forwarded unparsed; the interface declares this parameter as
     * jsonAlertText.
     */
    @JavascriptInterface
    public void showAlert(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showAlert(params);
        }
    }

    @JavascriptInterface
    public void openLiveStream(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openLiveStream(params);
        }
    }

    @JavascriptInterface
    public void jumpToCustomService(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.jumpToCustomService(params);
        }
    }

    /**
     * No-argument variant; redirectLogin above is the one that carries page data to the handler.
     */
    @JavascriptInterface
    public void jumpLoginPage() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.jumpLoginPage();
        }
    }

    /**
     * The handler's string goes straight back to the page. When the handler lacks
     * IH5BridgeInterface, this and the three storage methods below return an empty string, so an
     * empty result can also mean storage is unavailable.
     */
    @JavascriptInterface
    public String localStorageGet(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IH5BridgeInterface) {
            IH5BridgeInterface mH5BridgeInterface = (IH5BridgeInterface) jsCallNativeFunction;
            return mH5BridgeInterface.localStorageGet(params);
        }
        return "";
    }

    @JavascriptInterface
    public String localStorageSet(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IH5BridgeInterface) {
            IH5BridgeInterface mH5BridgeInterface = (IH5BridgeInterface) jsCallNativeFunction;
            return mH5BridgeInterface.localStorageSet(params);
        }
        return "";
    }

    @JavascriptInterface
    public String localStorageRemove(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IH5BridgeInterface) {
            IH5BridgeInterface mH5BridgeInterface = (IH5BridgeInterface) jsCallNativeFunction;
            return mH5BridgeInterface.localStorageRemove(params);
        }
        return "";
    }

    @JavascriptInterface
    public String localStorageClear(String params) {
        if (jsCallNativeFunction != null && jsCallNativeFunction instanceof IH5BridgeInterface) {
            IH5BridgeInterface mH5BridgeInterface = (IH5BridgeInterface) jsCallNativeFunction;
            return mH5BridgeInterface.localStorageClear(params);
        }
        return "";
    }

    @JavascriptInterface
    public void openTelPhone(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openTelPhone(params);
        }
    }

    /**
     * Does not use jsonInfo or the handler; it only writes a debug log tagged "abc" with an empty
     * message.
     */
    @JavascriptInterface
    public void openFairylandPage(String jsonInfo) {
        AppLogger.debugTagged("abc", "");
    }

    /**
     * Both PDF calls forward the JSON string untouched and return nothing to the page directly.
     */
    @JavascriptInterface
    public void generatePDF(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.generatePDF(json);
        }
    }

    @JavascriptInterface
    public void generateTypeSetPDF(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.generateTypeSetPDF(json);
        }
    }

    /**
     * The page-facing name and the handler method differ: this forwards to onSubmit, and the next
     * two forward to onSave and onRetake, so trace them under those names.
     */
    @JavascriptInterface
    public void addAITakePhotoWrongQuestion(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.onSubmit(json);
        }
    }

    @JavascriptInterface
    public void aiTakePhotoChangeQuestion(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.onSave(json);
        }
    }

    @JavascriptInterface
    public void aiTakePhotoAnalysisIsTop(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.onRetake(json);
        }
    }

    @JavascriptInterface
    public void openPenNodeDetail(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openPenNodeDetail(json);
        }
    }


    /**
     * Forwards to getPhotoData and returns null without a handler, whereas getClipboardText and
     * isExistApp return an empty string in that case; page code may meet either.
     */
    @JavascriptInterface
    public String getAITakePhotoQueDetailsData() {
        if (jsCallNativeFunction != null) {
            return jsCallNativeFunction.getPhotoData();
        }
        return null;
    }

    @JavascriptInterface
    public void openMiniProgram(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openMiniProgram(json);
        }
    }

    @JavascriptInterface
    public void shareMiniProgram(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.shareMiniProgram(json);
        }
    }


    @JavascriptInterface
    public void exportFileToDocument(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.exportFileToDocument(json);
        }
    }

    @JavascriptInterface
    public void exportFileFromWeb(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.exportFileFromWeb(json);
        }
    }


    @JavascriptInterface
    public void shareFile(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.shareFile(json);
        }
    }

    @JavascriptInterface
    public void disMissPreView(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.disMissPreView(json);
        }
    }

    @JavascriptInterface
    public void needSybeNorCookieJump(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.needSybeNorCookieJump(json);
        }
    }

    @JavascriptInterface
    public void reDirectCourseDetail(final String courseId) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.reDirectCourseDetail(courseId);
        }
    }

    /**
     * The callBack string is passed through untouched alongside payJson; the bridge neither parses
     * nor invokes it.
     */
    @JavascriptInterface
    public void coursePay(final String payJson, final String callBack) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.coursePay(payJson, callBack);
        }
    }

    @JavascriptInterface
    public void doHomework(final String doHomeworkJson) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.doHomework(doHomeworkJson);
        }
    }

    /**
     * Three separate strings rather than one JSON object; they are forwarded in the same order,
     * image URL first.
     */
    @JavascriptInterface
    public void popupShareWindow(final String imgUrl, final String title, final String description) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.popupShareWindow(imgUrl, title, description);
        }
    }

    /**
     * Forwards to the handler's commonJs, which JsCallNativeFunction redeclares from a parent
     * interface.
     */
    @JavascriptInterface
    public void commonJs(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.commonJs(json);
        }
    }

    @JavascriptInterface
    public void showPhotoBrowser(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showPhotoBrowser(json);
        }
    }

    @JavascriptInterface
    public void setScreenOrientation(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.setScreenOrientation(json);
        }
    }

    /**
     * Forwards json then type; the handler declares these as remark and notificationId.
     */
    @JavascriptInterface
    public void commonNotification(String json, String type) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.commonNotification(json, type);
        }
    }

    /**
     * setCanGoBack is not declared in JsCallNativeFunction itself, so the handler gets it from one
     * of its parent interfaces.
     */
    @JavascriptInterface
    public void setCanGoBack() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.setCanGoBack();
        }
    }

    /**
     * Single-argument payment call; unlike coursePay above, it forwards no callback string.
     */
    @JavascriptInterface
    public void payOrder(final String payJson) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.payOrder(payJson);
        }
    }

    @JavascriptInterface
    public void openCouponList() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openCouponList();
        }
    }

    @JavascriptInterface
    public void changeSegmentSuccess(final String payJson) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.changeSegmentSuccess(payJson);
        }
    }

    @JavascriptInterface
    public void showHandWritingPanel(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.showHandWritingPanel(json);
        }
    }

    @JavascriptInterface
    public void openProfile() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openProfile();
        }
    }

    @JavascriptInterface
    public void openPhotoUpload(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.openPhotoUpload(json);
        }
    }


    @JavascriptInterface
    public void shareMethod(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.shareMethod(json);
        }
    }

    @JavascriptInterface
    public void immediatelyShare(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.immediatelyShare(json);
        }
    }

    /**
     * The bridge keeps no copy of what setInitParams forwarded, so this value comes wholly from
     * the handler; null is returned when there is none.
     */
    @JavascriptInterface
    public String getInitParams() {
        if (jsCallNativeFunction != null) {
            return jsCallNativeFunction.getInitParams();
        }
        return null;
    }

    /**
     * Distinct from disMissPreView above, which takes a JSON string and calls a different handler
     * method.
     */
    @JavascriptInterface
    public void disMissView() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.disMissView();
        }
    }

    @JavascriptInterface
    public void blackCoverClosed() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.blackCoverClosed();
        }
    }

    /**
     * Together with blackCoverClosed above and modifyBlackCover further down, these forward
     * black-cover events one to one.
     */
    @JavascriptInterface
    public void blackCoverItemClicked(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.blackCoverItemClicked(json);
        }
    }

    /**
     * Returns an empty string, not null, when there is no handler.
     */
    @JavascriptInterface
    public String getClipboardText() {
        if (jsCallNativeFunction != null) {
            return jsCallNativeFunction.getClipboardText();
        }
        return "";
    }

    @JavascriptInterface
    public void setClipboardText(final String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.setClipboardText(json);
        }
    }

    /**
     * Returns null rather than an empty string when there is no handler.
     */
    @JavascriptInterface
    public String getAppIsLogin() {
        if (jsCallNativeFunction != null) {
            return jsCallNativeFunction.getAppIsLogin();
        }
        return null;
    }

    @JavascriptInterface
    public String isExistApp(String params) {
        if (jsCallNativeFunction != null) {
            return jsCallNativeFunction.isExistApp(params);
        }
        return "";
    }

    /**
     * Depends on UrlTransformer, not JsCallNativeFunction. instanceof is false for null, so a
     * missing handler and one without UrlTransformer both get the literal {"success":false};
     * otherwise transform's result is returned as is.
     */
    @JavascriptInterface
    public String switchKatiTab(String json) {
        if (jsCallNativeFunction instanceof UrlTransformer) {
            UrlTransformer transformer = (UrlTransformer) jsCallNativeFunction;
            return transformer.transform(json);
        }
        return "{\"success\":false}";
    }

    /**
     * Takes a numeric index directly, while switchTabNew below forwards a JSON string to a
     * separate handler method.
     */
    @JavascriptInterface
    public void switchTab(int tabIndex) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.switchTab(tabIndex);
        }
    }

    @JavascriptInterface
    public void switchTabNew(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.switchTabNew(json);
        }
    }

    @JavascriptInterface
    public void setTopBarInfo(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.setTopBarInfo(json);
        }
    }

    @JavascriptInterface
    public void setHandWritingInfo(String json) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.setHandWritingInfo(json);
        }
    }

    /**
     * Page-queue calls forward one to one; pageQueueQuit alone takes no argument.
     */
    @JavascriptInterface
    public void pageQueueNew(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.pageQueueNew(params);
        }
    }

    @JavascriptInterface
    public void pageQueueBack(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.pageQueueBack(params);
        }
    }

    @JavascriptInterface
    public void pageQueueQuit() {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.pageQueueQuit();
        }
    }

    @JavascriptInterface
    public void pageQueueRefresh(String params) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.pageQueueRefresh(params);
        }
    }

    /**
     * The id comes from a JavaScript number, a double, so values above 2^53 are already rounded
     * before reaching Java: 9007199254740993 arrives as 9007199254740992. The handler method is
     * createPendingOrder, without the on prefix.
     */
    @JavascriptInterface
    public void onCreatePendingOrder(long pendingOrderId) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.createPendingOrder(pendingOrderId);
        }
    }

    /**
     * Both strings go through unchanged; the second is a callback identifier the bridge never
     * reads, and modifyBlackCover below has the same shape.
     */
    @JavascriptInterface
    public void modifyAddress(String jsonString, String callBackFuncionID) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.modifyAddress(jsonString, callBackFuncionID);
        }
    }

    @JavascriptInterface
    public void modifyBlackCover(String jsonString, String callBackFuncionID) {
        if (jsCallNativeFunction != null) {
            jsCallNativeFunction.modifyBlackCover(jsonString, callBackFuncionID);
        }
    }

}
