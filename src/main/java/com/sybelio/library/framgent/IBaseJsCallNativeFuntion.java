package com.sybelio.library.framgent;

import com.sybelio.library.audioplayer1.bridge.IMultiPlay1Interface;
import com.sybelio.library.audioplayer1.bridge.IPlay1Interface;
import com.sybelio.library.recordengine.bridge.IAudioRecordBrigeInterface;
import com.sybelio.library.storage4h5.IH5BridgeInterface;

/**
 * What a page can ask of the app through the JS bridge (each argument is the page's JSON or
 * text), on top of the audio, recording and storage commands. AbstractJsBridgeWebViewFragment
 * carries them out; the app's JS bridge forwards to it.
 */
public interface IBaseJsCallNativeFuntion extends IPlay1Interface, IMultiPlay1Interface,
        IAudioRecordBrigeInterface, IH5BridgeInterface {

    void showToast(String message);

    void showLoading(String param);

    void closeLoading(String param);

    void openBrowser(String url);

    void openApp(String param);

    String isExistApp(String packageName);

    String getAppIsLogin();

    void redirectLogin(String param);

    void goHome(String param);

    void innerJump(String param);

    void openRoute(String params);

    void openLiveStream(String param);

    void openSecondWebview(String param);

    void disMissView();

    void setCanGoBack();

    void setWebViewGoBack(String result);

    void setScreenOrientation(String orientation);

    void updateTitle(String params, String textColor, String bgColor);

    String getInitParams();

    void setInitParams(String initParams);

    void externalConfig(String param);

    void commonJs(String params);

    void pageQueueNew(String params);

    void pageQueueBack(String param);

    void pageQueueRefresh(String json);

    void pageQueueQuit();

    void registerCallBackFunction(String params);

    void unregisterCallBackFunction(String params);

    String memoryGet(String key);

    void memorySet(String object);

    void requestProxy(String params);

    void send2Native(String params);

    void send2Server(String param);

    void setLongLinkConnection(String params);

    void log_b(String type, String data);

    void timeStatistics(String param);

    void playerVideo(String params);

    void pauseVideo(String params);

    void closeVideo(String params);

    void takeVideo(String params);

    void showTakePhoto(String param);

    void showPhotoBrowser(String param);

    void showVoicePanel(String param);

    void takeCanvasPanel(String params);

    void uploadImageCloud(String namespaces);

    void uploadFileCloud(String namespaces);
}
