/*
 * An abstract base fragment that hosts one IHydraWebView page and answers the page's native calls:
 * audio playback and recording, file and image picking, cloud upload, page-stack navigation,
 * logging, storage and clipboard. Arguments read in onCreate, such as URL, init params, headers,
 * orientation, full-screen flag and core choice, can be overridden by the URL's own query string.
 * onViewCreated then builds the web view through the subclass and posts the first load. Native
 * results flow back to the page through callBackJsFunction, mostly as a dispatchEvent carrying a
 * JsCustomEventMessage, and also through the JsCallBackManager listeners the page registered.
 * Lifecycle and hide/show callbacks keep mStoped, mIsVisibleForUser and the page's pause state in
 * step, while pageQueueNew and pageQueueBack push and pop sibling fragments of this class on the
 * back stack.
 */
package com.sybelio.library.framgent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.library.ajax.bridge.IJsAjaxBridgeCallBack;
import com.sybelio.library.ajax.bridge.JsAjaxBridge;
import com.sybelio.library.audioplayer1.OnPerpareLoadedListener;
import com.sybelio.library.audioplayer1.bridge.AudioPlay1Bridge;
import com.sybelio.library.audioplayer1.bridge.IAudioPlayer1BridgeCallBack;
import com.sybelio.library.framgent.bridge.TakeCanvasBridge;
import com.sybelio.library.framgent.constant.FileConstant;
import com.sybelio.library.framgent.trigger.H5ShareMemoryManager;
import com.sybelio.library.framgent.trigger.JsCallBackManager;
import com.sybelio.library.framgent.trigger.JsCustomEventMessage;
import com.sybelio.library.framgent.utils.SaveImageVideoUtils;
import com.sybelio.library.recordengine.bridge.AudioRecordBridge;
import com.sybelio.library.recordengine.bridge.IAudioRecordBridgeCallBack;
import com.sybelio.library.recordengine.bridge.IAudioRecordBridgeExtraCallBack;
import com.sybelio.library.router.YQRouter;
import com.sybelio.library.storage4h5.H5StorageBridge;
import com.sybelio.library.takevideo.bean.VideoLocalCallBackBean;
import com.sybelio.library.takevideo.bean.VideoUploadCallBackBean;
import com.sybelio.library.takevideo.bridge.ITakeVideoBridgeCallback;
import com.sybelio.library.takevideo.bridge.TakeVideoBridge;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.manager.PictureClipManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.upload.UpLoadFileManager;
import com.sybelio.upload.interfa.IUploadCallBack;
import com.sybelio.upload.manager.UploadManager;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.PermissionUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.webkit.NativeCallJsFunctionName;
import com.sybelio.webkit.NativeCallJsUtils;
import com.sybelio.webkit.OnLocalJsCallBack;
import com.sybelio.webkit.OnWebViewCallBack;
import com.sybelio.webkit.WebValueCallBack;
import com.sybelio.webkit.hydra.ICustomViewCallback;
import com.sybelio.webkit.hydra.IHydraWebView;
import com.sybelio.webkit.hydra.IValueCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotations.Nullable2;

/**
 * @brief 基于 hydra web 封装的业务 fragment
 */
public abstract class AbstractJsBridgeWebViewFragment extends Fragment implements IBaseJsCallNativeFuntion, IAudioPlayer1BridgeCallBack, JsCallBackManager.onCallBackFunctionListener, IAudioRecordBridgeCallBack, IAudioRecordBridgeExtraCallBack, OnLocalJsCallBack, OnWebViewCallBack, OnPerpareLoadedListener {

    /**
     * Request code that chooseFile starts the system file picker with; the matching branch in
     * onActivityResult turns the chosen URI into a file path, answers the pending chooser callback
     * and sends chooseFileCallback to the page.
     */
    public static final int CHOOSE_FILE_REQUEST_CODE = 20001;

    /**
     * Player bridge created in initAudioPlay1 during onCreate, with this fragment as both its
     * callback and its prepare listener; onDestroy detaches the listener and releases it.
     */
    protected AudioPlay1Bridge mAudioPlay1Bridge;

    /**
     * Created lazily on the first takeVideo call and then reused; once it exists, onActivityResult
     * forwards every result to it.
     */
    protected TakeVideoBridge mTakeVideoBridge;

    /**
     * 默认标题字体设置
     */
    protected int mDefaultTitelColor = 0xFF000000;
    /**
     * Opaque white, used by updateTitle(String, String, String) whenever the page passes no usable
     * bgColor.
     */
    protected int mDefaultBgColor = 0xFFFFFFFF;

    /**
     * 上传文件用
     */
    protected UploadManager uploadManager;

    /**
     * Backs the four localStorage calls. It is created in onCreate, so those calls need onCreate
     * to have run first.
     */
    protected H5StorageBridge mH5StorageBridge;

    /**
     * Turns connectivity broadcasts into a networkChange event for the page, carrying the previous
     * and the new net type. It is registered in onCreate and unregistered in onDestroy.
     */
    private class NetWorkChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive after detach until onDestroy unregisters the receiver,
            // so an unattached fragment drops them.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            String action = intent.getAction();
            // Only Wi-Fi state and connectivity changes are handled here; the filter also delivers
            // NETWORK_STATE_CHANGED_ACTION, which this branch leaves alone.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                    || action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String from = mNetType;
                // With no network the type is the literal "none", the same as the field's starting
                // value, so losing the network twice in a row fires one event only.
                String to = NetworkUtils.isNetworkAvailable() ? NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext()) : "none";
                mNetType = to;
                try {
                    // Events fire only on a real change. For example, a drop from a connected type
                    // to "none" sends {from: the old type, to: "none"}, while a repeat of the same
                    // type sends nothing.
                    if (!Utils.isStringEquals(from, to)) {
                        JSONObject data = new JSONObject();
                        data.put("from", from);
                        data.put("to", to);
                        JsCustomEventMessage js = JsCustomEventMessage.buildTriggerEvent("networkChange", new Object[]{data});
                        callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{js});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Recording bridge made in initRecord, with this fragment as its context, callback and extra
     * callback. It is released in finishActivity and again in onDestroyView.
     */
    protected AudioRecordBridge mRecordBridge;
    /**
     * 当前网络状态
     */
    protected String mNetType = "none";
    protected NetWorkChangReceiver mNetworkReceiver;

    /**
     * Set in onViewCreated from getWebView and null before that, which is why most entry points
     * test it or isAdded before use.
     */
    protected IHydraWebView mHydrawWebView;
    /**
     * Holds the page-registered function names by event type; notifyCallBack reaches them through
     * onCallBack. It is created in onCreate and cleared in onDestroyView.
     */
    protected JsCallBackManager mJsCallBackManager;

    /**
     * True from onStop, or from being hidden, until the next onStart or show. While it is set,
     * playAudio, playAudioControl and oralStartPlayback report an end or a stop instead of
     * starting.
     */
    protected boolean mStoped = false;
    /**
     * JSON object text of request headers. loadFinalUrl parses it into a map, but only when no
     * POST body is set.
     */
    protected String mUrlHeader = "";
    /**
     * "landscape" gives landscape and any other value is treated as portrait by
     * setCurrentOrientaion; the value is reapplied on resume and on show.
     */
    protected String mCurrentOrientation = "";
    /**
     * URL of the current load. loadFinalUrl prefixes it with the configured host when it does not
     * start with http.
     */
    protected String mCurrentUrl = "";
    /**
     * JSON object text for the page. getInitParams serves it with device and account fields added,
     * and pageQueueNew and pageQueueRefresh merge new keys into it through mergeInitParams.
     */
    protected String mInitParams = "";

    /**
     * Set by the full_screen argument or by a fullscreen query; onResumeUI and onTouchUI reapply
     * the full-screen flags while it is true.
     */
    protected boolean mIsFullScreen = false;
    /**
     * Core choice passed to getWebView and choiceFragment. It comes from the new_web_core argument
     * or the URL's newcore query.
     */
    protected String mNewCore = "";

    /**
     * When non-empty, loadFinalUrl posts this text as the request body instead of a GET, and the
     * headers are not sent.
     */
    protected String mPostParams;
    /**
     * From the isNoNetHook argument; when true, onPageLoadSuccess turns on the web view's URL
     * filter.
     */
    protected boolean mGoToCustomService;

    /**
     * Pending single-file chooser callback. Each one must get exactly one onReceiveValue, with a
     * value or null, and then be cleared, because openFileChooser refuses new requests while it is
     * set.
     */
    protected IValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file chooser callback, kept under the same rule. Where both could be set, code
     * answers mUploadMessage first.
     */
    protected IValueCallback<Uri[]> mValueCallback;

    /**
     * Custom view that onShowCustomView shows in place of the web view; it is null while the web
     * view sits in its container.
     */
    protected View mView = null;

    /**
     * 当前网页是否可以后退
     */
    protected boolean mWebCanGoBack = true;

    //js传递的参数解析key
    protected static final String PARSE_URL = "url";
    protected static final String PARSE_INITPARAMS = "initParams";
    protected static final String PARSE_NAME = "name";
    protected static final String PARSE_ORIENTATION = "orientation";
    protected static final String PARSE_FULL_SCREEN = "fullScreen";
    protected static final String PARSE_HEADER = "headers";
    protected static final String PARSE_USER_NEWCORE = "useNewCore";
    /**
     * index is a back stack position counted from the bottom, and step is how many pages to close
     * from the top.
     */
    protected static final String PARSE_INDEX = "index";
    protected static final String PARSE_STEP = "step";
    /**
     * When false, pageQueueNew replaces the current page instead of stacking the new one on top of
     * it.
     */
    protected static final String PARSE_PAGE_VIEWABLE = "page_viewable";

    /**
     * State string sent to the page as a fake progress update when playback is refused while
     * stopped.
     */
    protected static final String AUDIO_PLAY_ENDED = "ended";

    /**
     * 获取绑定的页面布局中 Fragment 的id
     */
    protected abstract int getBindFragmentId();

    /**
     * 获取当前的webview
     */
    protected abstract IHydraWebView getWebView(String chooseNewCore);

    /**
     * 显示的 webview 的 id
     */
    protected abstract int getWebViewGroupId();

    /**
     * 获取容纳webview的 ViewGroup
     */
    protected ViewGroup getWebViewGroup() {
        // Returning null makes onViewCreated look up getWebViewGroupId in the inflated view
        // instead.
        return null;
    }

    /**
     * Must return a fresh instance of a subclass; pageQueueNew casts the result and gives it the
     * new page's arguments.
     */
    protected abstract AbstractJsBridgeWebViewFragment choiceFragment(String chooseNewCore);

    /**
     * Static handler bound to the looper of the thread that loads this class. It posts
     * mFirstLoadUrl, and onDestroy removes that post.
     */
    protected static Handler sHandler = new Handler();

    /**
     * 第一次加载 url
     */
    protected Runnable mFirstLoadUrl = new Runnable() {

        @Override
        public void run() {
            // Runs after onViewCreated has returned, because it is posted rather than called
            // inline.
            loadFinalUrl(mCurrentUrl);
        }
    };

    /**
     * 加载最终的 url，非 http 开头时补全 host
     */
    protected void loadFinalUrl(String loadUrl) {
        // Ignores calls made before the web view exists, after detach, or with an empty URL.
        if (!isAdded() || mHydrawWebView == null || Utils.isStringEmpty(loadUrl)) {
            return;
        }
        mCurrentUrl = loadUrl;
        if (!mCurrentUrl.toLowerCase().startsWith("http")) {
            mCurrentUrl = BaseAppInfoConfig.getHost() + mCurrentUrl;
        }
        // The start time is cleared by onPageLoadSuccess and onPageLoadError; if it is still set
        // in onDestroyView, the load duration is logged.
        mWebViewLoadStartTime = System.currentTimeMillis();
        mHydrawWebView.clearHistory();
        if (!Utils.isStringEmpty(mPostParams)) {
            // The POST uses the loadUrl argument passed through changeWebviewHost, not the
            // host-completed mCurrentUrl, and adds no default URL params.
            mHydrawWebView.postUrl(Utils.changeWebviewHost(loadUrl), mPostParams.getBytes());
        } else if (!Utils.isStringEmpty(mUrlHeader)) {
            //可以这样理解：headers就是请求一个页面需要携带的一些参数
            try {
                // Headers are Gson-parsed into a map. If that throws, the page is still loaded,
                // only without headers.
                Map<String, String> map = GsonUtils.getGsson().fromJson(mUrlHeader, Map.class);
                // mAppendUrlParams, from the appendParams argument and true by default, decides
                // whether default query params are added.
                mHydrawWebView.loadUrl(mAppendUrlParams ? Utils.buildUrlByDefaultParams(mCurrentUrl) : mCurrentUrl, map);
            } catch (Exception e) {
                e.printStackTrace();
                mHydrawWebView.loadUrl(mAppendUrlParams ? Utils.buildUrlByDefaultParams(mCurrentUrl) : mCurrentUrl);
            }
        } else {
            mHydrawWebView.loadUrl(mAppendUrlParams ? Utils.buildUrlByDefaultParams(mCurrentUrl) : mCurrentUrl);
        }
    }

    /**
     * Maps each URL to the last title the page reported there, so a later title for the same URL
     * overwrites the entry.
     */
    protected Map<String, String> mTitleStack = new HashMap<String, String>();

    /**
     * Reads the shared H5 memory store, which outlives this page. The argument is JSON text with a
     * key field, so {"key":"k"} looks up "k". It returns "" when detached and null when the JSON
     * does not parse.
     */
    @Override
    public String memoryGet(String key) {
        if (!isAdded() || getActivity() == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(key);
            String memory_key = json.optString("key");
            return H5ShareMemoryManager.INSTANCE.memoryGet(memory_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the raw JSON text straight to the shared store; a failure is only logged.
     */
    @Override
    public void memorySet(String object) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        try {
            H5ShareMemoryManager.INSTANCE.memorySet(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles that arrive before the web view has a URL are dropped.
     */
    @Override
    public void onReceivedTitle(String title) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (Utils.isStringEmpty(mHydrawWebView.getUrl())) {
            return;
        }
        mTitleStack.put(mHydrawWebView.getUrl(), title);
    }

    /**
     * 当前能代表Apps的js调用
     */
    protected void callBackJsFunction(final NativeCallJsFunctionName funtionName, final Object[] agrs) {
        // Central path for all native-to-page calls. It hops to the UI thread so that bridge
        // callbacks on worker threads can use it, and it drops the call once the fragment is
        // detached or has no web view.
        if (!isAdded() || getActivity() == null || mHydrawWebView == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                NativeCallJsUtils.invokeJsFunction(mHydrawWebView, funtionName, agrs);
            }
        });
    }

    /**
     * Asks the page to refresh in two ways: through the direct refreshData function and through
     * any listener registered under refreshData. mJsCallBackManager must exist, so onCreate must
     * have run.
     */
    protected void callJsRefreshData() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        callBackJsFunction(BaseNativeCallJsFunctionName.refreshData, new String[]{""});
        mJsCallBackManager.notifyCallBack("refreshData", new String[]{""}, this);
    }

    /**
     * Reads the launch arguments, lets the URL's query string override some of them, then builds
     * the bridges and registers the network receiver. The bridges and mJsCallBackManager must
     * exist before any page call or broadcast arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentUrl = getArguments().getString("load_url");
            // key_params wins, and load_params is the fallback when key_params is missing or
            // empty.
            mInitParams = getArguments().getString("key_params", "");
            if (Utils.isStringEmpty(mInitParams)) {
                mInitParams = getArguments().getString("load_params", "");
            }
            mUrlHeader = getArguments().getString("load_url_header");
            mCurrentOrientation = getArguments().getString("orientation", "");
            mIsFullScreen = getArguments().getBoolean("full_screen", false);
            mNewCore = getArguments().getString("new_web_core", "");
            mPostParams = getArguments().getString("key_post_params");
            mGoToCustomService = getArguments().getBoolean("isNoNetHook", false);
            mAppendUrlParams = getArguments().getBoolean("appendParams", true);
        }
        try {
            if (!Utils.isStringEmpty(mCurrentUrl)) {
                Uri uri = Uri.parse(mCurrentUrl);
                // fullscreen=true or fullScreen=true in the URL forces full screen. Because it is
                // ORed with the argument, the query can turn full screen on but never off.
                boolean fullscreenParams = uri.getBooleanQueryParameter("fullscreen", false) || uri.getBooleanQueryParameter("fullScreen", false);
                mIsFullScreen = mIsFullScreen | fullscreenParams;
                String orientation = uri.getQueryParameter("orientation");
                // A non-empty orientation or newcore query replaces the argument value. For
                // example, ...?orientation=landscape gives landscape even when the argument said
                // portrait.
                if (!Utils.isStringEmpty(orientation)) {
                    mCurrentOrientation = orientation;
                }
                String newcore = uri.getQueryParameter("newcore");
                if (!Utils.isStringEmpty(newcore)) {
                    mNewCore = newcore;
                }
            }
        } catch (Exception e) {
            // A URL that fails to parse is logged, and the argument values are kept.
            LogHandlerManager.onEventInfo("webview", "load_url_invalide", mCurrentUrl);
        }
        // Seeds the last known net type so the first broadcast compares against a real value.
        mNetType = NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext());
        mJsCallBackManager = new JsCallBackManager();
        mH5StorageBridge = new H5StorageBridge();
        initAudioPlay1();
        initRecord();
        mNetworkReceiver = new NetWorkChangReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // onDestroy unregisters the receiver from the same activity, provided the activity is
        // still reachable then.
        getActivity().registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * Called from onCreate; the player must exist before the page issues any audio call.
     */
    protected void initAudioPlay1() {
        // 统一项目音频入口，后期模式不一致时，注意这个地方的处理
        mAudioPlay1Bridge = new AudioPlay1Bridge(this, false);
        mAudioPlay1Bridge.setOnPerpareLoadedListener(this);
    }

    /**
     * Called from onCreate; the recorder must exist before onRequestPermissionsResult,
     * finishActivity or onDestroyView use it.
     */
    protected void initRecord() {
        mRecordBridge = new AudioRecordBridge(this, this, this);
    }

    /**
     * Dispatches first by result code, then by request code. RESULT_OK routes the camera, gallery,
     * crop, cloud-file and file-chooser flows, RESULT_CANCELED answers any pending chooser with
     * null, and result 25101 carries an image upload outcome. Every result is then also given to
     * mTakeVideoBridge when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 10100: the photo at the camera URI is sent on to cropping.
            if (requestCode == 10100) {
                PictureClipManager.getInstance().cropImageFromFragment(this, PictureClipManager.getInstance().getCameraUri(), 0);
            } else if (requestCode == 10101) {
                // Request 10101 with data crops the picked image. With no data, the pending
                // chooser is answered with null so the page can choose again.
                if (data != null) {
                    PictureClipManager.getInstance().cropImageFromFragment(this, Utils.getData(getActivity(), data.getData()), 0);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }
            } else if (requestCode == 10102) {
                // Request 10102: the clip path from PictureClipManager becomes the chooser's
                // result. Only one pending callback is answered, the single-Uri one first and
                // otherwise the array one.
                String picClipPath = PictureClipManager.getInstance().getPictureClipPath();
                if (!TextUtils.isEmpty(picClipPath)) {
                    final Uri result = Uri.fromFile(new File(picClipPath));
                    if (result != null) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        } else if (mValueCallback != null) {
                            mValueCallback.onReceiveValue(new Uri[]{result});
                            mValueCallback = null;
                        }
                    }
                }
            } else if (requestCode == UploadManager.REQUEST_CODE_FILE) {
                // Path resolution and size reading touch storage, so they run as a background
                // task, and the toasts hop back to the UI.
                TaskHelperEx.exec(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = data == null ? null : data.getData();
                        final String path = Utils.getImageAbsolutePath(getActivity(), uri);
                        if(TextUtils.isEmpty(path)){
                            TaskHelperEx.runUIRunable(new Runnable() {
                                @Override
                                public void run() {
                                    YQZYToast.getCustomToast("选择文件出错").show();
                                }
                            });
                            return;
                        }
                        final File file = new File(path);
                        if(file.exists()==false){
                            TaskHelperEx.runUIRunable(new Runnable() {
                                @Override
                                public void run() {
                                    YQZYToast.getCustomToast("选择文件出错").show();
                                }
                            });
                            return;
                        }

                        final String fileName = file.getName();
                        final int size = getFileSize(file);
                        // getFileSize has already shown a toast for an empty or unreadable file,
                        // so this returns silently.
                        if(size == -1){
                            return;
                        }

                        if(uploadManager!=null){
                            // The upload starts after a 1000 ms delay and is skipped if the
                            // activity is gone or finishing by then.
                            TaskHelperEx.runUIRunableDelayed(new Runnable(){
                                public void run() {
                                    if(getActivity()==null||getActivity().isFinishing()){
                                        return;
                                    }
                                    UpLoadFileManager.INSTANCE.upLoadFile(getContext(), path, uploadManager.getBucketConfigName(), uploadManager.getDirectory(), new IUploadCallBack() {
                                        @Override
                                        public void progress(int persent) {

                                        }

                                        @Override
                                        public void callBack(final int result, String info) {
                                            // Reports the result with the size and name read
                                            // earlier, so a success carries fileSize and fileName.
                                            uploadFileCloudCallBack(result, info, size, fileName);
                                        }
                                    });
                                }
                            },1000);
                        }
                    }
                });
            } else if (requestCode == CHOOSE_FILE_REQUEST_CODE) {
                FragmentActivity fragmentActivity = getActivity();
                // With no data or no activity, the pending chooser is answered with null so the
                // web view is not left waiting.
                if (data == null || fragmentActivity == null) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    } else if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(null);
                        mValueCallback = null;
                    }
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    } else if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(null);
                        mValueCallback = null;
                    }
                    return;
                }
                // The content URI is turned into a file path; an empty path answers the chooser
                // with null.
                String imageAbsolutePath = Utils.getImageAbsolutePath(getActivity(), uri);
                if (mUploadMessage != null) {
                    if (TextUtils.isEmpty(imageAbsolutePath)) {
                        mUploadMessage.onReceiveValue(null);
                    } else {
                        mUploadMessage.onReceiveValue(Uri.fromFile(new File(imageAbsolutePath)));
                    }
                    mUploadMessage = null;
                } else if (mValueCallback != null) {
                    if (TextUtils.isEmpty(imageAbsolutePath)) {
                        mValueCallback.onReceiveValue(null);
                    } else {
                        mValueCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(imageAbsolutePath))});
                    }
                    mValueCallback = null;
                }
                // Runs even when the path is empty, so every pick that returned a URI also sends a
                // chooseFileCallback event to the page.
                chooseFileCloudCallBack(imageAbsolutePath);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel on any request answers a pending chooser with null, in the same
            // single-first order.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
        } else if (resultCode == 25101) {
            if (requestCode == UploadManager.REQUEST_CODE_IMAGE) {
                if (data == null) {
                    return;
                }
                int successOrFailed = data.getIntExtra("OSS_UPLOAD_ERROR_CODE", -1);
                String info = data.getStringExtra("OSS_UPLOAD_MSG");
                uploadImageCloudCallBack(successOrFailed, info);

            }
        }

        // Runs for every request and result code, so the video bridge sees the codes of the other
        // flows as well.
        if (mTakeVideoBridge != null) {
            mTakeVideoBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拍照
     */
    private void openCarcme() {
        // Called only after the CAMERA permission check passes, from selectImage or
        // onRequestPermissionsResult.
        PictureClipManager.getInstance().openCameraFromFragment(this);
    }

    /**
     * 选择相册
     */
    private void chosePic() {
        // Serves the second item of the selectImage dialog.
        PictureClipManager.getInstance().openCategoryFromFragment(this);
    }


    /**
     * 选择文件上传
     *
     * @param acceptType 格式，格式用mimeTable表示，比如图片类(image/*)，视频类(video/*)等等
     */
    private void chooseFile(String acceptType[]) {
        // Asks the system chooser for any openable content. When accept types are given, they are
        // mapped to MIME types and passed as EXTRA_MIME_TYPES to narrow the picker, and the result
        // comes back under CHOOSE_FILE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (acceptType != null) {
            String[] types = convertType(acceptType);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        //增加授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getActivity() == null) {
            return;
        }
        try {
            getActivity().startActivityForResult(Intent.createChooser(intent, "请选择文件"), CHOOSE_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException aex) {
            aex.printStackTrace();
            YQZYToast.getCustomToast("没有文件浏览器，请先安装文件管理器").show();
        }
    }

    private String[] convertType(String[] acceptType) {
        StringBuilder typesStr = new StringBuilder();
        Map<String, String> mimeTable = FileConstant.getMimeTable();
        for (String type : acceptType) {
            String convertType = mimeTable.get(type);
            if (!TextUtils.isEmpty(convertType)) {
                typesStr.append(convertType);
                typesStr.append(",");
            }
        }

        String[] result;
        if (typesStr.length() > 0) {
            // Removes the trailing comma added after the last match.
            typesStr.deleteCharAt(typesStr.length() - 1);
            result = typesStr.toString().split(",");
        } else {
            result = new String[]{"*/*"};
        }
        return result;
    }

    /**
     * Sends chooseFileCallback with errorCode 0 and the local path as fileUrl. The JSON goes
     * inside the event as a string, not as an object.
     */
    private void chooseFileCloudCallBack(final String path) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errorCode", 0);
                    jsonObject.put("fileUrl", path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsCustomEventMessage eventMessage = JsCustomEventMessage.buildTriggerEvent("chooseFileCallback", new Object[]{jsonObject.toString()});
                callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{eventMessage});
            }
        });

    }

    /**
     * False while this fragment is hidden behind another page; onResume, onStart and onStop touch
     * the web view only while it is true.
     */
    protected boolean mIsVisibleForUser = true;

    /**
     * Hide and show drive mStoped, the page's pause event and the orientation. A hide caused by
     * pageQueueNew with page_viewable false is swallowed once through isPageQueueNewHided, so the
     * flags and the page stay as they were.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isPageQueueNewHided == true) {
            isPageQueueNewHided = false;
            return;
        }
        if (hidden == false) {
            mStoped = false;
            // On show, the page refreshes only when a network is available, and the saved
            // orientation is reapplied because another page may have changed it.
            if (NetworkUtils.isNetworkAvailable()) {
                callJsRefreshData();
            }
            setCurrentOrientaion(mCurrentOrientation);
        } else {
            mStoped = true;
        }
        mIsVisibleForUser = !hidden;
        callpauseHTML(hidden);
    }

    /**
     * Only a visible fragment with a web view refreshes and reapplies its orientation and full
     * screen; a hidden one waits for onHiddenChanged(false).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisibleForUser == true && mHydrawWebView != null) {
            setCurrentOrientaion(mCurrentOrientation);
            callJsRefreshData();
            onResumeUI();
        }
    }

    /**
     * Reapplies the full-screen flags, which can be cleared while the page is in use; onTouchUI
     * does the same on each touch.
     */
    protected void onResumeUI() {
        if (mIsFullScreen == true) {
            mHydrawWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Ends the whole activity, not just this page; the finish runs on the UI thread.
     */
    @Override
    public void pageQueueQuit() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        });
    }

    /**
     * Pops back to an earlier page chosen by name, index or step, checked in that order, and may
     * hand that page a new URL and merged init params. With only one back stack entry, the
     * activity finishes instead.
     */
    @Override
    public void pageQueueBack(final String param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject paramsObj = new JSONObject(param);
                    String loadUrl = paramsObj.optString(PARSE_URL);
                    String loadParams = paramsObj.optString(PARSE_INITPARAMS);
                    String toFragment = paramsObj.optString(PARSE_NAME);
                    String finalParams = mergeInitParams(loadParams);
                    int index = -1;
                    try {
                        // getInt is used so that a missing index stays -1 rather than the 0 that
                        // optInt would give.
                        index = paramsObj.getInt(PARSE_INDEX);
                    } catch (Exception e) {
                    }
                    // optInt gives 0 when step is absent, so with no name and no index, the step
                    // branch targets the current top, nothing is popped, and this page loads the
                    // given URL.
                    int step = paramsObj.optInt(PARSE_STEP);

                    int backStackListSize = getFragmentManager().getBackStackEntryCount();
                    if (backStackListSize == 1) {
                        finishActivity();
                        return;
                    }
                    if (!Utils.isStringEmpty(toFragment)) {
                        // When several entries share the name, the last match sets index.
                        // popBackStack by name with flag 0 keeps that entry and removes every
                        // entry above it.
                        for (int i = 0; i < backStackListSize; i++) {
                            if (Utils.isStringEquals(toFragment, getFragmentManager().getBackStackEntryAt(i).getName())) {
                                index = i;
                            }
                        }
                        getFragmentManager().popBackStack(toFragment, 0);
                    }
                    //按照层级找到该fragment，然后关闭
                    else if (index >= 0) {
                        getFragmentManager().popBackStack(index, 0);
                    }
                    //按照层级关闭几个fragment
                    else if (step >= 0) {
                        // Example: with 3 entries and step 1, index is 1; popping to entry 1's
                        // name removes entry 2, and entry 1 then gets the new URL and params
                        // below.
                        index = (backStackListSize - step - 1);
                        if(index >=0){
                            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(index);
                            getFragmentManager().popBackStack(entry.getName(), 0);
                        }

                    }
                    // backStackListSize is the count from before popping, so index is compared
                    // against the old top.
                    if (backStackListSize > 0) {
                        if (index < backStackListSize - 1) {//自动用户关闭到中间某一层级
                            Bundle args = new Bundle();
                            args.putInt(PARSE_INDEX, index);
                            // Looks up the target in getFragments() at the same index; only a page
                            // of this class is given the new URL and params.
                            Fragment showFragment = getFragmentManager().getFragments().get(index);
                            if (showFragment instanceof AbstractJsBridgeWebViewFragment) {
                                final AbstractJsBridgeWebViewFragment webViewFragment = (AbstractJsBridgeWebViewFragment) showFragment;
                                webViewFragment.setLoadParams(loadUrl, finalParams);
                            }
                            return;
                        } else if (index == backStackListSize - 1) {//当前需要操作的 fragment

                            // When the target is this page, nothing was popped. It loads the new
                            // URL if one is given and always takes the merged params.
                            if (!Utils.isStringEmpty(loadUrl)) {
                                loadFinalUrl(loadUrl);
                            }
                            mInitParams = finalParams;
                            return;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty input reloads the page as it is. Otherwise the given initParams are merged into this
     * page's params and the new URL is loaded, or the page reloads when no URL is given; parse
     * errors are swallowed.
     */
    @Override
    public void pageQueueRefresh(final String json) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (Utils.isStringEmpty(json)) {
                        reloadCurrentUrl();
                    } else {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(json);
                        String loadUrl = jsonObject.optString("url");
                        String loadParams = jsonObject.optString("initParams");
                        mInitParams = mergeInitParams(loadParams);
                        if (!Utils.isStringEmpty(loadUrl)) {
                            mCurrentUrl = loadUrl;
                            loadFinalUrl(loadUrl);
                        } else {
                            reloadCurrentUrl();
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * One-shot flag set on the page that pageQueueNew hides without user navigation;
     * onHiddenChanged clears it and skips its normal work.
     */
    private boolean isPageQueueNewHided = false;

    public void setPageQueueNewHided(boolean isPageQueueNewHided) {
        this.isPageQueueNewHided = isPageQueueNewHided;
    }

    /**
     * Builds a new page of this class from the JSON, pushes it on the back stack under a name and
     * hides the current page. With page_viewable false, the current entry is popped first, so the
     * new page replaces it and the page below is hidden instead.
     */
    @Override
    public void pageQueueNew(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject paramsObj = new JSONObject(params);
                    String loadUrl = paramsObj.optString(PARSE_URL);
                    String loadParams = paramsObj.optString(PARSE_INITPARAMS);
                    String toFragment = paramsObj.optString(PARSE_NAME);
                    String orientation = paramsObj.optString(PARSE_ORIENTATION);
                    String useNewCore = paramsObj.optString(PARSE_USER_NEWCORE);
                    boolean isFullScreen = paramsObj.optBoolean(PARSE_FULL_SCREEN, false);
                    String header = paramsObj.optString(PARSE_HEADER);
                    // Defaults to true, which is the normal push.
                    boolean pageViewable = paramsObj.optBoolean(PARSE_PAGE_VIEWABLE, true);

                    // The child page starts from this page's params, with the given ones laid over
                    // them.
                    String finalParams = mergeInitParams(loadParams);

                    Bundle args = new Bundle();
                    args.putString("load_url", loadUrl);
                    args.putString("key_params", finalParams);
                    args.putString("orientation", orientation);
                    args.putString("load_url_header", header);
                    args.putString("new_web_core", useNewCore);
                    // Names that start with fairyland_app also ask the child page for a close
                    // button.
                    if (toFragment.startsWith("fairyland_app") == true) {
                        args.putBoolean("show_close_bt", true);
                    }
                    // Landscape pages are always full screen.
                    if (Utils.isStringEquals(orientation, "landscape") || isFullScreen == true) {
                        args.putBoolean("full_screen", true);
                    }
                    // Subclass hook for adding further arguments from the same JSON before the
                    // child page is created.
                    appendPageQueueNewBundle(args, paramsObj);
                    int fragmentId = getBindFragmentId();

                    // A container id of 0 or less means no page is pushed.
                    if (fragmentId > 0) {
                        if (Utils.isStringEmpty(toFragment)) {
                            // An unnamed page gets the current time in milliseconds as both its
                            // tag and its back stack name.
                            toFragment = "" + System.currentTimeMillis();
                        }
                        AbstractJsBridgeWebViewFragment newFragment = (AbstractJsBridgeWebViewFragment) choiceFragment(useNewCore);
                        newFragment.setArguments(args);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        if (!pageViewable) {
                            // popBackStack is asynchronous, so the count read next still includes
                            // the popped entry. With 3 entries, the fragment at position 1 (count
                            // minus 2) is the one hidden.
                            getFragmentManager().popBackStack();
                            int fragmentCount = getFragmentManager().getBackStackEntryCount();
                            if (fragmentCount >= 2) {
                                Fragment hideFragment = getFragmentManager().getFragments().get(fragmentCount - 2);
                                if (hideFragment instanceof AbstractJsBridgeWebViewFragment) {
                                    AbstractJsBridgeWebViewFragment hiddenFragment = (AbstractJsBridgeWebViewFragment) hideFragment;
                                    // Marks the page so its onHiddenChanged neither pauses the
                                    // page nor changes its flags.
                                    hiddenFragment.setPageQueueNewHided(true);
                                }
                                if (hideFragment != null) {
                                    ft.hide(hideFragment);
                                }
                            }
                        } else {
                            ft.hide(AbstractJsBridgeWebViewFragment.this);
                        }
                        ft.add(getBindFragmentId(), newFragment, toFragment).show(newFragment);
                        ft.addToBackStack(toFragment);
                        // commitAllowingStateLoss lets the push go through even after the activity
                        // state is saved, at the cost of losing it on restore.
                        ft.commitAllowingStateLoss();
                        // The new page's orientation is applied at once; an empty value means
                        // portrait.
                        setCurrentOrientaion(orientation);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Empty by default.
     */
    protected void appendPageQueueNewBundle(Bundle args, JSONObject param) {

    }

    //用本页面的 mInitParams 与传入的 initParams 进行 merge
    protected String mergeInitParams(String loadParams) {
        // Lays each key of the given JSON over this page's mInitParams, so the given keys win.
        // Example: mInitParams {"a":"x","b":"y"} and loadParams {"b":"z"} give {"a":"x","b":"z"}.
        // Empty loadParams leaves mInitParams as it is, and any parse failure gives "".
        try {
            Map<String, Object> loadObj = GsonUtils.getGsson().fromJson(loadParams, Map.class);
            JSONObject obj;
            if (!Utils.isStringEmpty(mInitParams)) {
                obj = new JSONObject(mInitParams);
            } else {
                obj = new JSONObject();
            }
            if (loadObj != null) {
                Set<String> keys = loadObj.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    obj.put(key, Utils.wrap(loadObj.get(key)));
                }
            }
            return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Needs the web view to exist.
     */
    protected void reloadCurrentUrl() {
        mHydrawWebView.reload();
    }

    /**
     * Callback of the custom view now shown; non-null means a custom view is up.
     */
    private ICustomViewCallback mCallback = null;

    /**
     * Takes the web view out of its parent and puts the page-supplied view in its place. If a
     * custom view is already up, the new request only closes the old callback and returns, so a
     * second call is needed to show the new view.
     */
    @Override
    public void onShowCustomView(final View view, final ICustomViewCallback callback) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            if (this.mCallback != null) {
                mCallback.onCustomViewHidden();
                this.mCallback = null;
                return;
            }
            ViewGroup viewGroup = (ViewGroup) mHydrawWebView.getParent();
            mHydrawWebView.removeParentView(viewGroup);
            viewGroup.addView(view);
            this.mView = view;
            this.mCallback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses onShowCustomView: it tells the callback the view is hidden, removes the custom view
     * and puts the web view back into the same parent.
     */
    @Override
    public void onHideCustomView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            if (this.mView != null) {
                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                    mCallback = null;
                }
                ViewGroup viewGroup = (ViewGroup) mView.getParent();
                viewGroup.removeView(mView);
                mHydrawWebView.addParentView(viewGroup);
                this.mView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullscreenToggled(boolean enterToFullscreen) {
    }

    /**
     * Clearing the start time stops onDestroyView from logging a load duration.
     */
    @Override
    public void onPageLoadError(String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mWebViewLoadStartTime = 0;
    }

    /**
     * Milliseconds at which the last load began, or 0 once that load finished or failed.
     */
    protected long mWebViewLoadStartTime = 0;

    /**
     * Also clears the load start time; with the isNoNetHook argument set, it turns on the web
     * view's URL filter after each successful load.
     */
    @Override
    public void onPageLoadSuccess(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mWebViewLoadStartTime = 0;
        if (mGoToCustomService == true) {
            mHydrawWebView.setOpenFilterUrl(true);
        }
    }

    /**
     * Un-pauses the page on every start, but the web view itself resumes only when this page is
     * not hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        //如果是隐藏了，就不用resum
        if (mHydrawWebView != null) {
            mStoped = false;
            callpauseHTML(false);
            if (mIsVisibleForUser == true) {
                mHydrawWebView.onResume();
            }
        }
    }

    /**
     * Nothing is sent to the page here, only an event to the app.
     */
    @Override
    public void onCallBackRecordEnd() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        //发送录音结束事件
        EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(19062017));
    }

    /**
     * Tells the page that recording began, using the record path as id, both as an
     * onScoreRecordProgress event and through listeners registered as onRecordStart.
     */
    @Override
    public void onCallBackRecordStart(String path) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", path);
            obj.put("state", "begin");
            JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("onScoreRecordProgress", new Object[]{obj});
            callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
            mJsCallBackManager.notifyCallBack("onRecordStart", new Object[]{}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers the score three ways: as an onScoreComplete event, through the direct
     * onScoreComplete function and through the registered listeners.
     */
    @Override
    public void onCallBackScoreComplete(String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        //发送录音结束事件
        EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(19062017));
        try {
            JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("onScoreComplete", new Object[]{params});
            callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
            callBackJsFunction(BaseNativeCallJsFunctionName.onScoreComplete, new Object[]{"" + params});
            mJsCallBackManager.notifyCallBack("onScoreComplete", new Object[]{params}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the page it is paused or resumed through four channels: a pauseHTML event, the direct
     * pauseHTML function with "true" or "false", an unload or load event, and pauseActivity
     * listeners. It runs on the UI thread, and callBackJsFunction drops the calls when the
     * fragment is detached.
     */
    protected void callpauseHTML(final boolean pause) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("pauseHTML", new Object[]{pause});
                    callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
                    callBackJsFunction(BaseNativeCallJsFunctionName.pauseHTML, new String[]{"" + pause});

                    JsCustomEventMessage newWebViewMessage = new JsCustomEventMessage(pause ? "unload" : "load");
                    callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{newWebViewMessage});

                    mJsCallBackManager.notifyCallBack("pauseActivity", new Object[]{"" + pause}, AbstractJsBridgeWebViewFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Volume reaches only listeners registered as onVolume, in the form {"volume": n}.
     */
    @Override
    public void onCallBackAudioVolum(int volum) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            JSONObject volJson = new JSONObject();
            volJson.put("volume", volum);
            mJsCallBackManager.notifyCallBack("onVolume", new Object[]{volJson}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands non-empty text from the page to the app's event center asynchronously; nothing goes
     * back to the page.
     */
    @Override
    public void send2Native(final String params) {
        if (!isAdded()) {
            return;
        }
        if (Utils.isStringEmpty(params)) {
            return;
        }
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(19062015, params));
    }

    /**
     * Sends a send2Client event carrying the callABack value, on the UI thread.
     */
    public void onPush(final String params, final String callABack) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("send2Client", new Object[]{callABack});
                    callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 为该页面加载新的 url 并更新 initParams
     */
    public void setLoadParams(final String url, final String param) {
        // Used by pageQueueBack on a lower page. An empty URL keeps the current page loaded, and
        // an empty param keeps the old params.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!Utils.isStringEmpty(url)) {
            loadFinalUrl(url);
        }
        if (!Utils.isStringEmpty(param)) {
            mInitParams = param;
        }
    }

    /**
     * The page can turn off back navigation through setWebViewGoBack; otherwise the web view's own
     * history decides.
     */
    protected boolean webcanGoBack() {
        if (mWebCanGoBack == true) {
            return mHydrawWebView.canGoBack();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the fragment stopped and, if it is visible, stops all audio and recorder playback and
     * pauses both the page and the web view. A hidden page is skipped here.
     */
    @Override
    public void onStop() {
        super.onStop();
        mStoped = true;
        if (mIsVisibleForUser == true && mHydrawWebView != null) {
            if (mAudioPlay1Bridge != null) {
                mAudioPlay1Bridge.stopAllAudios();
            }
            callpauseHTML(true);
            if (mRecordBridge != null) {
                mRecordBridge.oralStopPlayback("");
            }
            mHydrawWebView.onPause();
        }
    }

    /**
     * Fragment 回退，只剩一层时关闭页面
     */
    protected void backFragment() {
        // Closes the activity when this is the last page, otherwise pops synchronously, and then
        // stops all audio; mAudioPlay1Bridge must exist.
        if (getFragmentManager() == null) {
            return;
        }
        try {
            int backStackListSize = getFragmentManager().getBackStackEntryCount();
            if (backStackListSize <= 1) {
                finishActivity();
            } else {
                getFragmentManager().popBackStackImmediate();
            }
            mAudioPlay1Bridge.stopAllAudios();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook.
     */
    public void onBackPressed() {

    }

    /**
     * The page asking to close itself goes through backFragment on the UI thread.
     */
    @Override
    public void disMissView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager() == null) {
                    return;
                }
                backFragment();
            }
        });
    }

    /**
     * Releases the recorder before finishing; onDestroyView calls release on it again.
     */
    protected void finishActivity() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mRecordBridge.release();
        getActivity().finish();
    }

    /**
     * Never hands out the raw field: buildInitParams adds the client, device, account and network
     * fields on every call, so the values are current at that moment.
     */
    @Override
    public String getInitParams() {
        return buildInitParams(mInitParams);
    }

    /**
     * Stores the text as given, with no merge and no check.
     */
    @Override
    public void setInitParams(String initParams) {
        mInitParams = initParams;
    }

    /**
     * Opens the URL in an external app through ACTION_VIEW; a missing handler throws and is only
     * logged.
     */
    @Override
    public void openBrowser(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!Utils.isStringEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads uri from the JSON and navigates to it through the app router from the activity.
     */
    @Override
    public void openRoute(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String uri = new JSONObject(params).optString("uri");
                    YQRouter.getIntance().build(uri).navigation(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void copySourceToCache(GetResourcesObserver observer, String param) {

    }

    /**
     * Reports no local source by default.
     */
    @Override
    public boolean perparedLocalSource(String param) {
        return false;
    }


    /**
     * The four storage calls delegate to H5StorageBridge on the caller's thread, without the
     * attach check that the other calls make.
     */
    @Override
    public String localStorageSet(String param) {
        return mH5StorageBridge.localStorageSet(param);
    }

    @Override
    public String localStorageGet(String url) {
        return mH5StorageBridge.localStorageGet(url);
    }

    @Override
    public String localStorageRemove(String url) {
        return mH5StorageBridge.localStorageRemove(url);
    }

    @Override
    public String localStorageClear(String param) {
        return mH5StorageBridge.localStorageClear(param);
    }

    @Override
    public void loadAudio(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAudioPlay1Bridge.loadAudio(url);
            }
        });
    }

    /**
     * While stopped, playback is refused and the page gets a fake progress update [url, "ended",
     * 0, 0], so it sees the clip as ended. Otherwise any recorder playback is stopped first, so
     * only one source plays.
     */
    @Override
    public void playAudio(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mStoped == true) {
                    onPlayProgressCallBack(new Object[]{url, AUDIO_PLAY_ENDED, 0, 0});
                    return;
                }
                mRecordBridge.oralStopPlayback("");
                mAudioPlay1Bridge.playAudio(url);
            }
        });
    }

    /**
     * Follows the same stopped rule as playAudio, with the url read from the JSON; a parse error
     * sends nothing.
     */
    @Override
    public void playAudioControl(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mStoped == true) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        onPlayProgressCallBack(new Object[]{jsonObject.optString("url"), AUDIO_PLAY_ENDED, 0, 0});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                mAudioPlay1Bridge.playAudioControl(params);
            }
        });
    }

    /**
     * Checks only for an activity, not isAdded, before posting to the UI thread.
     */
    @Override
    public void stopAudio(final String url) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlay1Bridge.stopAudio(url);
            }
        });
    }

    @Override
    public void seekAudio(final String audioPath, final float seekTimer) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlay1Bridge.seekAudio(audioPath, seekTimer);
            }
        });
    }

    @Override
    public void pauseAudio(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlay1Bridge.pauseAudio(url);
            }
        });
    }

    public void setAudioRate(final String url, final float rate) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAudioPlay1Bridge.setAudioRate(url, rate);
            }
        });
    }

    @Override
    public void setAudioVolume(final String url, final float volume) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAudioPlay1Bridge.setAudioVolume(url, volume);
            }
        });

    }

    /**
     * Feeds externally captured PCM bytes to the recorder on the caller's thread.
     */
    public void setRecordPcmBuffer(byte[] buffer) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mRecordBridge != null) {
            mRecordBridge.setOutSidePcmBuffer(buffer);
        }
    }

    /**
     * Relays player progress three ways: a playAudioProgress event, the direct playAudioProgress
     * function and playcallBack listeners. playAudio and playAudioControl also call it to fake an
     * end.
     */
    @Override
    public void onPlayProgressCallBack(final Object[] param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("playAudioProgress", param);
        callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
        callBackJsFunction(BaseNativeCallJsFunctionName.playAudioProgress, param);
        mJsCallBackManager.notifyCallBack("playcallBack", param, this);
    }

    /**
     * Load progress uses its own event and function names but the same playcallBack listener type
     * as play progress, so those listeners receive both kinds of update.
     */
    @Override
    public void onLoadProgressCallBack(final Object[] param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("loadAudioProgress", param);
        callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
        callBackJsFunction(BaseNativeCallJsFunctionName.loadAudioProgress, param);
        mJsCallBackManager.notifyCallBack("playcallBack", param, this);
    }

    /**
     * While stopped, a start request is turned into a stop.
     */
    @Override
    public void oralStartPlayback(final String param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mStoped == true) {
            oralStopPlayback(param);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mRecordBridge.oralStartPlayback(param);
            }
        });
    }

    @Override
    public void oralStopPlayback(final String param) {

        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecordBridge.oralStopPlayback(param);
            }
        });

    }

    /**
     * The event is sent before recording starts, on the UI thread.
     */
    @Override
    public void oralStartRecord(final String param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    //发送录音开始事件
                    EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(19062016, param));
                    mRecordBridge.oralStartRecord(param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void oralStopRecord(final String param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mRecordBridge.oralStopRecord(param);
            }
        });
    }

    @Override
    public void oralCancelRecord(final String param) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    mRecordBridge.oralCancelRecord(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronous, and runs on the caller's thread.
     */
    @Override
    public String oralGetLocalRecord(String param) {
        return mRecordBridge.oralGetLocalRecord(param);
    }

    /**
     * From here on, hooks like this one only log that a subclass must override them, and the page
     * gets no reply.
     */
    @Override
    public void goHome(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 goHome");
    }

    @Override
    public void openApp(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 openApp");
    }

    @Override
    public void innerJump(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 innerJump");
    }

    @Override
    public void redirectLogin(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 redirectLogin");
    }

    @Override
    public void showTakePhoto(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 showTakePhoto");
    }

    @Override
    public void showVoicePanel(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 showVoicePanel");
    }

    @Override
    public void externalConfig(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 externalConfig");
    }

    @Override
    public void openSecondWebview(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 openSecondWebview");
    }

    @Override
    public void showPhotoBrowser(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 showPhotoBrowser");
    }

    @Override
    public void timeStatistics(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 timeStatistics");
    }

    @Override
    public void send2Server(String param) {
    }

    /**
     * Routes page logs by type: real-time, batched, ad, monitoring and real-time monitoring, with
     * any unknown type sent as real time. JSON that does not parse is logged and dropped.
     */
    @Override
    public void log_b(String type, String data) {
        if (Utils.isStringEquals(type, "log_real_time")) {
            LogHandlerManager.onEventRealTimeByJs(data);
        } else if (Utils.isStringEquals(type, "log_no_real_time")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                LogHandlerManager.handleNativeLogData(jsonObject);
                LogHandlerManager.handleBaseLogData(jsonObject);
                YrLogger.b("", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Utils.isStringEquals(type, "log_advertise")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Ad logs need both module and op, and etc defaults to an empty object.
                if (!Utils.isStringEmpty(jsonObject.optString("module")) && !Utils.isStringEmpty(jsonObject.optString("op"))) {
                    LogHandlerManager.onAdLogRealTime(jsonObject.optString("module"), jsonObject.optString("op"),
                            jsonObject.optJSONObject("etc") != null ? jsonObject.optJSONObject("etc") : new JSONObject());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Utils.isStringEquals(type, "log_monitoring")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Monitoring entries get a fixed table value before handling, which replaces any
                // table the page sent.
                jsonObject.put("table", "vox_logs#h5Monitoring");
                LogHandlerManager.handleNativeLogData(jsonObject);
                LogHandlerManager.handleBaseLogData(jsonObject);
                YrLogger.b("", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Utils.isStringEquals(type, "log_monitoring_real_time")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("table", "vox_logs#h5Monitoring");
                LogHandlerManager.onEventRealTimeByJs(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogHandlerManager.onEventRealTimeByJs(data);
        }
    }

    /**
     * Takes JSON with type and name, parsed by Gson; removal runs on the UI thread, the same as
     * registration.
     */
    @Override
    public void unregisterCallBackFunction(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JsCallBackManager.CallBackFunctionEvent event = GsonUtils.getGsson().fromJson(params, JsCallBackManager.CallBackFunctionEvent.class);
                    mJsCallBackManager.unregisterFunction(event.type, event.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a page function name under an event type; later notifyCallBack calls with that
     * type reach onCallBack.
     */
    @Override
    public void registerCallBackFunction(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JsCallBackManager.CallBackFunctionEvent event = GsonUtils.getGsson().fromJson(params, JsCallBackManager.CallBackFunctionEvent.class);

                    mJsCallBackManager.registerFunction(event.type, event.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls the registered name as a page function, with the notification's arguments.
     */
    @Override
    public void onCallBack(String type, String name, Object[] param) {
        callBackJsFunction(new NativeCallJsFunctionName(name, ""), param);
    }

    @Override
    public void openLiveStream(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 openLiveStream");
    }

    /**
     * Runs commonMothed on the UI thread, where the clipboard and the save helpers are called
     * from.
     */
    @Override
    public void commonJs(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commonMothed(params);
            }
        });
    }


    /**
     * Dispatches on type: COPY_CONTENT, DOWNLOAD_IMAGE or DOWNLOAD_VIDEO, and any other type does
     * nothing. The input looks like {"type": ..., "params": JSON text}.
     */
    protected void commonMothed(String params) {
        try {
            if (Utils.isStringEmpty(params)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");//类型
            String paramsData = jsonObject.optString("params");//参数

            if (Utils.isStringEquals(type, "COPY_CONTENT")) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                String content = jsonObject.optString("content");
                // A non-empty content inside params wins over a top-level content.
                if (!Utils.isStringEmpty(paramsData)) {
                    String parmasContent = new JSONObject(paramsData).optString("content");
                    content = Utils.isStringEmpty(parmasContent) ? content : parmasContent;
                }
                ClipData mClipData = ClipData.newPlainText("text", content);
                cm.setPrimaryClip(mClipData);
            } else if (Utils.isStringEquals(type, "DOWNLOAD_IMAGE")) {
                JSONObject data = new JSONObject(paramsData);
                String url = data.optString("url");
                String urls = data.optString("imageUrls");
                JSONArray imgs;
                // imageUrls, when present, is read as a JSON array; otherwise the single url is
                // wrapped in a one-item array.
                if (!Utils.isStringEmpty(urls)) {
                    imgs = data.optJSONArray("imageUrls");
                } else {
                    imgs = new JSONArray();
                    imgs.put(url);
                }
                // Each save result sends a downloadImageMethodCallBack event with code 0 or -1, a
                // message and the url; a success also shows a toast.
                SaveImageVideoUtils.saveMoreImgae(getActivity(), imgs, 0, new SaveImageVideoUtils.DownImageListener() {
                    @Override
                    public void downloadProgress(int progress, String url) {

                    }

                    @Override
                    public void callbackListener(boolean success, String url, String messager) {
                        try {
                            JSONObject callbackData = new JSONObject();
                            if (success == true) {
                                callbackData.put("code", 0);
                                callbackData.put("msg", "图片保存至相册");
                            } else {
                                callbackData.put("code", -1);
                                callbackData.put("msg", messager);
                            }
                            callbackData.put("url", url);
                            if (success == true) {
                                TaskHelperEx.runUIRunable(new Runnable() {
                                    @Override
                                    public void run() {
                                        YQZYToast.getCustomToast("图片保存至相册").show();
                                    }
                                });
                            }
                            JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("downloadImageMethodCallBack", new Object[]{callbackData});
                            callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (Utils.isStringEquals(type, "DOWNLOAD_VIDEO")) {
                // Video saving needs params; without it, nothing happens.
                if (Utils.isStringEmpty(paramsData)) {
                    return;
                }
                String url = new JSONObject(paramsData).optString("url");
                SaveImageVideoUtils.saveVideoToLocal(getActivity(), url, new SaveImageVideoUtils.DownImageListener() {
                    @Override
                    public void downloadProgress(int progress, String url) {

                    }

                    @Override
                    public void callbackListener(boolean success, String url, String messager) {
                        try {
                            JSONObject callbackData = new JSONObject();
                            if (success == true) {
                                callbackData.put("code", 0);
                                callbackData.put("msg", "视频保存至相册");
                            } else {
                                callbackData.put("code", -1);
                                callbackData.put("msg", messager);
                            }
                            callbackData.put("url", url);
                            if (success == true) {
                                TaskHelperEx.runUIRunable(new Runnable() {
                                    @Override
                                    public void run() {
                                        YQZYToast.getCustomToast("视频保存至相册").show();
                                    }
                                });
                            }
                            JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("downloadVideoMethodCallBack", new Object[]{callbackData});
                            callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLoading(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 showLoading");

    }

    @Override
    public void closeLoading(String param) {
        YrLogger.e("NativeImpiError", "需要重写该方法 closeLoading");
    }

    /**
     * Returns "true" or "false" as text. An empty name, a missing activity or any error gives
     * "false".
     */
    @Override
    public String isExistApp(String packageName) {
        try {
            if (getActivity() != null && !Utils.isStringEmpty(packageName)) {
                boolean isExcist = Utils.checkApkExist(ContextProvider.getApplicationContext(), packageName);
                return "" + isExcist;
            }

        } catch (Exception e) {
        }
        return "false";
    }

    /**
     * Returns null until a subclass overrides it.
     */
    @Override
    public String getAppIsLogin() {
        YrLogger.e("NativeImpiError", "需要重写该方法 getAppIsLogin");
        return null;
    }

    @Override
    public void closeVideo(String params) {
        YrLogger.e("NativeImpiError", "需要重写该方法 closeVideo");
    }

    @Override
    public void pauseVideo(String params) {
        YrLogger.e("NativeImpiError", "需要重写该方法 pauseVideo");
    }

    @Override
    public void playerVideo(String params) {
        YrLogger.e("NativeImpiError", "需要重写该方法 playerVideo");
    }

    /**
     * Single-file entry; a second request is ignored while one is pending. Accept types that
     * contain ".file" are split on commas and go to the system file picker, and anything else
     * opens the camera/gallery dialog.
     */
    @Override
    public void openFileChooser(IValueCallback<Uri> callback, String acceptType) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mUploadMessage != null) {
            return;
        }
        mUploadMessage = callback;
        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.contains(".file")) {
                String[] acceptTypes = acceptType.split(",");
                chooseFile(acceptTypes);
                return;
            }
        }
        selectImage();

    }

    /**
     * Multi-file entry. Only WebValueCallBack wrappers carry accept types, and ".file" among them
     * selects the system file picker; otherwise the camera/gallery dialog opens.
     */
    @Override
    public void openFileChooser(IValueCallback<Uri[]> filePathCallback) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mValueCallback != null) {
            return;
        }
        mValueCallback = filePathCallback;
        if (filePathCallback instanceof WebValueCallBack) {
            WebChromeClient.FileChooserParams params = ((WebValueCallBack) filePathCallback).getFileChooserParams();
            if (params != null) {
                String[] acceptTypes = params.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0 && Arrays.asList(acceptTypes).contains(".file")) {
                    chooseFile(acceptTypes);
                    return;
                }

            }
        }
        selectImage();
    }

    /**
     * Shows a two-item dialog offering the camera, behind a CAMERA permission check with request
     * code 105, or the gallery. Cancelling answers the pending chooser with null.
     */
    protected void selectImage() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String[] items = new String[]{"拍照", "上传图片"};
                Dialog dialog = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // When the permission is missing, the request goes out, and
                                // onRequestPermissionsResult opens the camera if it is granted.
                                if (PermissionUtils.checkAndApplyfPermissionFragment(AbstractJsBridgeWebViewFragment.this, new String[]{Manifest.permission.CAMERA}, 105)) {
                                    openCarcme();
                                }
                                break;
                            case 1:
                                chosePic();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //取消选定图片的回调
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        } else if (mValueCallback != null) {
                            mValueCallback.onReceiveValue(null);
                            mValueCallback = null;
                        }
                    }
                });
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * The recorder sees every permission result first. For request 105, only a granted CAMERA in
     * first position opens the camera; any other outcome shows a toast and answers the pending
     * chooser with null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRecordBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant result of 0 equals PackageManager.PERMISSION_GRANTED.
        if (requestCode == 105 && permissions.length > 0 && grantResults.length > 0
                && Utils.isStringEquals(permissions[0], Manifest.permission.CAMERA) && grantResults[0] == 0) {
            openCarcme();
        } else if (requestCode == 105) {
            showNoCameraPerssion();
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
        }
    }

    /**
     * Overridable toast.
     */
    protected void showNoCameraPerssion() {
        YQZYToast.getCustomToast("请先给相机权限！").show();
    }

    /**
     * Undoes onCreate: it detaches and releases the player, drops a first load that has not run
     * yet, and unregisters the receiver while the activity is still reachable.
     */
    @Override
    public void onDestroy() {
        if (mAudioPlay1Bridge != null) {
            mAudioPlay1Bridge.setOnPerpareLoadedListener(null);
            mAudioPlay1Bridge.release();
        }

        sHandler.removeCallbacks(mFirstLoadUrl);

        if (mNetworkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mNetworkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Releases the recorder, clears the JS callbacks and destroys the web view. If a load was
     * still running, its elapsed time is logged before the view goes.
     */
    @Override
    public void onDestroyView() {
        mRecordBridge.release();

        mJsCallBackManager.clear();
        destroyWebView();
        if (mWebViewLoadStartTime != 0) {
            try {
                Map<String, Object> params = new HashMap<String, Object>();
                // Example: a load that started 1500 ms ago logs a duration of 1500.
                long diff = System.currentTimeMillis() - mWebViewLoadStartTime;
                params.put("duration", diff);
                LogHandlerManager.onEvent("homework_time", "page_load_return", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    /**
     * Detaches the web view from its parent before stopping and destroying it.
     */
    protected void destroyWebView() {
        if (mHydrawWebView != null) {
            mHydrawWebView.removeParentView(null);
            mHydrawWebView.stopLoading();
            mHydrawWebView.removeAllViews();
            mHydrawWebView.destroy();
        }
    }

    @Override
    public void onVolumeTooSmall() {
    }

    public void setCurrentWebViewBgColor(int color) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mHydrawWebView != null) {
            mHydrawWebView.setBackgroundColor(color);
        }
    }

    /**
     * Alpha applies to the current background drawable only; with no background, nothing changes.
     */
    public void setCurrentWebViewBgAlpha(int alpha) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mHydrawWebView != null && mHydrawWebView.getBackground() != null) {
            mHydrawWebView.getBackground().setAlpha(alpha);
        }
    }

    /**
     * Creates the web view through the subclass with the chosen core and attaches it to the group
     * from getWebViewGroup, or else the one found by getWebViewGroupId. It then wires this
     * fragment as its listener and posts the first load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = getWebViewGroup();

        mHydrawWebView = getWebView(mNewCore);

        if (viewGroup == null) {
            viewGroup = (ViewGroup) view.findViewById(getWebViewGroupId());
        }
        if (viewGroup != null) {
            mHydrawWebView.addParentView(viewGroup);
        }
        mHydrawWebView.setOnLocalJsCallBackListener(this);
        mHydrawWebView.setOnWebViewCallBackListener(this);
        mHydrawWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchView, MotionEvent event) {
                onTouchUI();
                // Returns false so the touch still reaches the web view.
                return false;
            }
        });

        // Posting instead of loading inline lets onViewCreated finish first; onDestroy removes the
        // post if the fragment dies before it runs.
        sHandler.post(mFirstLoadUrl);


    }


    @Override
    public void showToast(String message) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        final String finalToast = message;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                YQZYToast.getCustomToast(finalToast).show();
            }
        });
    }

    /**
     * Called on each touch of the web view, so full screen is restored whenever the user
     * interacts.
     */
    protected void onTouchUI() {
        if (mIsFullScreen == true) {
            mHydrawWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Adds client, device, account, network and channel fields on top of the page params, and any
     * exception gives "". Every added field overwrites a page value of the same name except
     * session_key, which is filled from storage only when the params lack it.
     */
    private String buildInitParams(String params) {
        try {
            JSONObject jsonObject;
            if (Utils.isStringEmpty(params)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(params);
            }

            jsonObject.put("client_type", "mobile");
            jsonObject.put("client_name", BaseAppInfoConfig.getAppKey());
            jsonObject.put("server_type", BaseAppInfoConfig.getAppServerType());
            jsonObject.put("system_version", DeviceInfoManager.getDeviceInfo().getAndroidVersion());
            jsonObject.put("native_version", Utils.getVersionName(ContextProvider.getApplicationContext()));
            jsonObject.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());

            // An empty stored session key is still added.
            String sessionKey = SharedPreferencesManager.getString("shared_preferences_set",
                    "login_session_key", "");
            if (!jsonObject.has("session_key")) {
                jsonObject.put("session_key", sessionKey);
            }

            String netType = "none";
            if (NetworkUtils.isNetworkAvailable()) {
                netType = NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext());
                // A connection of unknown type gives "unknow", and no connection gives "none".
                if (Utils.isStringEmpty(netType)) {
                    netType = "unknow";
                }
            }

            jsonObject.put("system_type", "android");
            jsonObject.put("user_id", SharedPreferencesManager.getString("shared_preferences_set",
                    "login_user_id", ""));
            jsonObject.put("network", netType);

            jsonObject.put("app_product_id", AppBaseLayoutConfig.getProductId());

            // The channel takes two meta-data lookups: the first key's value names a second key,
            // and that key's value is stored.
            String channelKey = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
            jsonObject.put("channel", Utils.getMetaData(ContextProvider.getApplicationContext(), channelKey));

            // 增加cpu信息
            jsonObject.put("cpu_architecture", Utils.getCpuArchitecture());
            jsonObject.put("total_memory", Utils.getTotalMemory(ContextProvider.getApplicationContext()));
            jsonObject.put("model", DeviceInfoManager.getDeviceInfo().getDeviceName());

            // Subclasses run last, so they may add or overwrite any field.
            appendInitParams(jsonObject);
            return jsonObject.toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 拼装initParams ，子类可以自己实现拼装逻辑
     */
    protected void appendInitParams(JSONObject jsonObject) {

    }

    /**
     * Parses hex colours that have no alpha and forces them opaque, so "ff0000" gives 0xFFFF0000.
     * Empty or "undefined" keeps the defaults. A bad value such as "#ff0000" throws, keeping the
     * colours parsed before it and the default for the rest.
     */
    @Override
    public void updateTitle(String params, String textColor, String bgColor) {

        if (!isAdded() || getActivity() == null) {
            return;
        }
        final String title = params;
        YrLogger.e("color--->", "textColor===" + textColor + ":::" + bgColor + "::" + bgColor);

        int titleColor = mDefaultTitelColor;
        int bgColori = mDefaultBgColor;
        try {
            if (!Utils.isStringEmpty(textColor) && !Utils.isStringEquals(textColor, "undefined")) {
                titleColor = 0xFF000000 | Integer.valueOf(textColor, 16);
            }

            if (!Utils.isStringEmpty(bgColor) && !Utils.isStringEquals(bgColor, "undefined")) {
                bgColori = 0xFF000000 | Integer.valueOf(bgColor, 16);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        updateTitle(title, titleColor, bgColori);

    }

    /**
     * Empty hook that receives the final colours.
     */
    protected void updateTitle(String params, int titleColor, int bgColori) {

    }


    @Override
    public void requestProxy(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    final String originalUrl = json.optString("url");
                    final String triggerHandler = json.optString("triggerHandler");

                    if (!originalUrl.startsWith("http")) {
                        Uri currentUri = Uri.parse(mHydrawWebView.getUrl());
                        String newOriginalUrl = currentUri.getScheme() + "://" + currentUri.getAuthority() + "/" + originalUrl;
                        json.put("url", newOriginalUrl);
                    }

                    IJsAjaxBridgeCallBack callBack = new IJsAjaxBridgeCallBack() {

                        @Override
                        public void ajaxCallBack(String type, Object[] args) {
                            if (Utils.isStringEmpty(triggerHandler)) {
                                NativeCallJsFunctionName js = new NativeCallJsFunctionName(type, "");
                                callBackJsFunction(js, args);
                            } else {
                                JsCustomEventMessage eventMessage = JsCustomEventMessage.buildTriggerEvent(triggerHandler, args);

                                callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[] {eventMessage});

                            }
                        }
                    };
                    JsAjaxBridge ajaxBridge = new JsAjaxBridge(callBack);
                    ajaxBridge.requestProxy(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * From the appendParams argument; when true, loadFinalUrl adds the default query params.
     */
    protected boolean mAppendUrlParams = true;

    /**
     * Creates the video bridge once and reuses it. Only upload results reach the page, as a
     * takeVideoCallBack event built from the upload bean plus, when the local file exists, its
     * name, size and duration.
     */
    @Override
    public void takeVideo(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            if (mTakeVideoBridge == null) {
                mTakeVideoBridge = new TakeVideoBridge(getActivity(), this, new ITakeVideoBridgeCallback() {
                    @Override
                    public void videoBridgeCallback(@Nullable2 VideoLocalCallBackBean localCallBackBean, @Nullable2 VideoUploadCallBackBean uploadCallBackBean) {

                        if (uploadCallBackBean != null) {

                            try {
                                String localUrl = "";
                                if (localCallBackBean != null) {
                                    localUrl = localCallBackBean.getPath();
                                }
                                String jsonString = GsonUtils.getGsson().toJson(uploadCallBackBean);
                                JSONObject jsonObject = new JSONObject(jsonString);
                                if (TextUtils.isEmpty(localUrl) == false) {
                                    File file = new File(localUrl);
                                    if (file.exists()) {
                                        jsonObject.put("fileName", file.getName());
                                        int videoSize = getFileSize(file);
                                        jsonObject.put("fileSize", videoSize);
                                        jsonObject.put("videoSize", videoSize);
                                        // The duration is divided by 1000, so 12500 gives 12.5.
                                        jsonObject.put("videoTime", (float) localCallBackBean.getDuration() / 1000);
                                    }
                                }

                                JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("takeVideoCallBack", new Object[]{jsonObject});

                                callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTakeVideoBridge.takeVideo(params);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The canvas bridge picks the page function and its arguments; this method only forwards them.
     */
    @Override
    public void takeCanvasPanel(final String params) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TakeCanvasBridge.takeCanvasPanel(getActivity(), params, new TakeCanvasBridge.ITakeCanvasBridgeCallBack() {
                    @Override
                    public void onCanvasCallBack(NativeCallJsFunctionName nativeCallJsFunctionName, Object[] args) {
                        callBackJsFunction(nativeCallJsFunctionName, args);
                    }
                });
            }
        });

    }

    @Override
    public void setLongLinkConnection(String params) {
    }


    /**
     * Same three-way delivery as the score completion, under onPlaybackComplete.
     */
    @Override
    public void onCallBackPlaybackComplete(String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            JsCustomEventMessage message = JsCustomEventMessage.buildTriggerEvent("onPlaybackComplete", new Object[]{url});
            callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{message});
            callBackJsFunction(BaseNativeCallJsFunctionName.onPlaybackComplete, new Object[]{"" + url});
            mJsCallBackManager.notifyCallBack("onPlaybackComplete", new Object[]{url}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断没有录音权限时调用
     */
    @Override
    public void onCallBackNoRecordPermission(String tag) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        final String parmas = tag;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRecordDeviceDialog(parmas);
            }
        });
    }

    /**
     * 录音权限申请框处理 {@link AbstractJsBridgeWebViewFragment#onCallBackNoRecordPermission(String)} 后调用
     */
    protected void showRecordDeviceDialog(String permissionkey) {
        // By default only shows a toast saying subclasses should show a real dialog.
        YQZYToast.getCustomToast("应显示没有权限的弹窗，请重写showRecordDeviceDialog改方法。").show();
    }

    /**
     * Re-allows web back navigation after setWebViewGoBack turned it off.
     */
    @Override
    public void setCanGoBack() {
        mWebCanGoBack = true;
    }

    /**
     * Reads canBack, defaulting to true; invalid JSON leaves the flag as it was.
     */
    @Override
    public void setWebViewGoBack(String mResult) {
        try {
            JSONObject jsonObject = new JSONObject(mResult);
            mWebCanGoBack = jsonObject.optBoolean("canBack", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "landscape" gives landscape; every other value, including empty, locks portrait.
     */
    protected void setCurrentOrientaion(String orientaion) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (Utils.isStringEquals(orientaion, "landscape")) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stores the choice so that resume and show can reapply it.
     */
    @Override
    public void setScreenOrientation(final String orientation) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentOrientation = orientation;
                setCurrentOrientaion(mCurrentOrientation);
            }
        });
    }

    /**
     * Returns available() of a fresh stream as the size in bytes. It returns -1 with a size toast
     * when that value is 0 or less, and -1 with a different toast when opening fails; the stream
     * is closed in every case.
     */
    private int getFileSize(File csvFile) {
        FileInputStream fis = null;
        int available = -1;
        try {

            fis = new FileInputStream(csvFile);
            available = fis.available();
            if (available <= 0) {
                TaskHelperEx.runUIRunable(new Runnable() {
                    @Override
                    public void run() {
                        YQZYToast.getCustomToast("文件大小有误").show();
                    }
                });
                return -1;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            TaskHelperEx.runUIRunable(new Runnable() {
                @Override
                public void run() {
                    YQZYToast.getCustomToast("选择文件有误").show();
                }
            });
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }



    /**
     * @param namespaces 所属的业务
     */
    @Override
    public void uploadFileCloud(String namespaces) {
        // Needs a namespace. The manager is created on first use and is also the one the file-pick
        // upload in onActivityResult needs, and results from this path arrive without a size or
        // name.
        if(!isAdded()||Utils.isStringEmpty(namespaces)){
            return;
        }
        if(uploadManager==null){
            uploadManager = new UploadManager();
        }
        uploadManager.uploadFileCloud(this, namespaces, new IUploadCallBack() {
            @Override
            public void progress(int persent) {

            }


            @Override
            public void callBack(int result, String info) {
                uploadFileCloudCallBack(result, info, 0, "");
            }
        });
    }

    /**
     * Result 1 means success, giving errorCode 0 with the url, size and name; result 3 means
     * failure, giving errorCode 1 with msg. Any other value sends an empty object, and the JSON
     * goes inside the event as a string.
     */
    public void uploadFileCloudCallBack(final Integer result, final String info, final int size, final String fileName) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {

                    if (result == 1) {
                        jsonObject.put("errorCode", 0);
                        jsonObject.put("fileUrl", info);

                        jsonObject.put("fileSize", size);
                        jsonObject.put("fileName", fileName);
                    } else if (result == 3) {
                        jsonObject.put("errorCode", 1);
                        jsonObject.put("msg", info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsCustomEventMessage eventMessage = JsCustomEventMessage.buildTriggerEvent("uploadFileCloudCallBack", new Object[]{jsonObject.toString()});
                callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{eventMessage});
            }
        });

    }


    /**
     * @param namespaces 所属的业务
     */
    @Override
    public void uploadImageCloud(String namespaces) {
        // Unlike uploadFileCloud, an empty namespace is passed on to the manager.
        if(!isAdded()){
            return;
        }
        if(uploadManager==null){
            uploadManager = new UploadManager();
        }
        uploadManager.uploadImageCloud(this, namespaces, new IUploadCallBack() {
            @Override
            public void progress(int persent) {

            }


            @Override
            public void callBack(int result, String info) {
                uploadImageCloudCallBack(result, info);
            }
        });
    }

    /**
     * Uses the same result mapping as files, with imageUrl in place of fileUrl. For example,
     * result 3 with "timeout" sends {"errorCode":1,"msg":"timeout"}.
     */
    public void uploadImageCloudCallBack(final int result, final String info) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {

                    if (result == 1) {
                        jsonObject.put("errorCode", 0);
                        jsonObject.put("imageUrl", info);
                    } else if (result == 3) {
                        jsonObject.put("errorCode", 1);
                        jsonObject.put("msg", info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsCustomEventMessage eventMessage = JsCustomEventMessage.buildTriggerEvent("uploadImageCloudCallBack", new Object[]{jsonObject.toString()});

                callBackJsFunction(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{eventMessage});
            }
        });
    }


}
