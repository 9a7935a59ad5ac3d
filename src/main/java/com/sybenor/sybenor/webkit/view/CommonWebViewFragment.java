package com.sybenor.sybenor.webkit.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sybelio.exoplayer.JCMediaManager;
import com.sybelio.library.framgent.AbstractJsBridgeWebViewFragment;
import com.sybelio.library.router.YQRouter;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.webkit.NativeCallJsFunctionName;
import com.sybelio.webkit.hydra.IHydraWebView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.arouter.AppRouter;
import com.sybenor.sybenor.arouter.RouterPaths;
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.correct.utils.CorrectBridgeCallback;
import com.sybenor.sybenor.custom_service.CustomServiceHelper;
import com.sybenor.sybenor.flutter.boost.SchemeRouter;
import com.sybenor.sybenor.helper.KickOffDialogHelper;
import com.sybenor.sybenor.imagepicker.ImagePickerHelper;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.media.CommonPlayerActivity;
import com.sybenor.sybenor.media.record.HomeWorkRecordingFragment;
import com.sybenor.sybenor.model.MyOrderInfo;
import com.sybenor.sybenor.order.model.RespGenerateLink;
import com.sybenor.sybenor.order.model.RespGenerateOrder;
import com.sybenor.sybenor.order.dialog.OrderPayDialogFragment;
import com.sybenor.sybenor.order.presenter.OrderPayPresenter;
import com.sybenor.sybenor.pay.PayManager;
import com.sybenor.sybenor.photo.PhotoViewerActivity;
import com.sybenor.sybenor.photoupload.PhotoUploadLauncher;
import com.sybenor.sybenor.photoupload.model.PhotoUploadResult;
import com.sybenor.sybenor.request.ApiRequests;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.share.ShareTool;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.utils.VideoUtils;
import com.sybenor.sybenor.webkit.CommonWebView;
import com.sybenor.sybenor.webkit.JsCallNativeBridge;
import com.sybenor.sybenor.webkit.JsCallNativeFunction;
import com.sybenor.sybenor.webkit.NativeCallJsFunctionNames;
import com.sybenor.sybenor.webkit.PictureGalleryInfo;
import com.sybenor.sybenor.webkit.RecordConfig;
import com.sybenor.sybenor.webkit.WebCallback;
import com.sybenor.sybenor.webkit.model.JShareBody;
import com.sybenor.sybenor.webkit.model.OpenSecondWebViewBody;
import com.sybenor.sybenor.webkit.utils.WebFileSaver;
import com.sybenor.sybenor.webkit.viewmodel.WebViewModel;
import com.sybenor.sybenor.wxapi.WXManager;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import ui.TitleBarListener;

/**
 * The app's web page: a CommonWebView with the JS bridge ("external", JsCallNativeBridge) on it,
 * loading the page of its arguments ("load_url", with "key_params"/"load_params" as the page's
 * init params). The commands a page sends through the bridge are carried out here; the shared ones
 * (audio, recording, storage, page queue) by AbstractJsBridgeWebViewFragment.
 */
public class CommonWebViewFragment extends AbstractJsBridgeWebViewFragment implements JsCallNativeFunction,
        EventCenterManager.OnHandleEventListener {

    protected CommonWebView mWebView;
    private CommonWebView.LoadingProgressListener loadingProgressListener;
    private TitleBarListener titleBarListener;
    private WebCallback onViewCreatedListener;
    private boolean customTitle = true;
    private boolean showNavigationBar = true;
    private Object correctBridge;
    /** The order the pay dialog's way to pay was chosen for, with the page's callBack for its result (coursePay). */
    private MyOrderInfo.Order payingOrder;
    /**
     * The order whose way to pay was chosen last, on any page (none after a payOrder): a pay result (4018/4019, heard by
     * every page) is its alone, since a refused order's request (OrderPayPresenter) sends none and leaves payingOrder set.
     */
    private static MyOrderInfo.Order lastPayingOrder;

    public static CommonWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("load_url", url);
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment of CommonWebViewActivity: webviewTarget and filterUrls go with the page's
     * arguments for the pages it opens in turn.
     */
    public static CommonWebViewFragment createFragment(String loadUrl, String keyParams, int webviewTarget,
                                                       boolean filterUrls, String loadParams) {
        Bundle args = new Bundle();
        args.putString("load_url", loadUrl);
        args.putString("key_params", keyParams);
        args.putString("load_params", loadParams);
        args.putInt("webview_target", webviewTarget);
        args.putBoolean("filter_urls_flag", filterUrls);
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_webview_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mWebView != null) {
            mWebView.setLoadingProgressListener(loadingProgressListener);
        }
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onCallback();
        }
        new ViewModelProvider(this).get(WebViewModel.class).registerEventListeners(this);
    }

    @Override
    public void onDestroyView() {
        new ViewModelProvider(this).get(WebViewModel.class).unregisterEventListeners(this);
        super.onDestroyView();
    }

    /** The photo upload the page opened (openPhotoUpload) hands its addresses to the page (uploadPhotoCallback). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoUploadLauncher.REQUEST_CODE_DEFAULT && resultCode == Activity.RESULT_OK) {
            PhotoUploadResult result = PhotoUploadLauncher.getResult(data);
            if (result != null) {
                callBackJsFunction(NativeCallJsFunctionNames.uploadPhotoCallback, GsonUtils.getGsson().toJson(result));
            }
        }
    }

    @Override
    protected int getBindFragmentId() {
        return R.id.fragment;
    }

    @Override
    protected IHydraWebView getWebView(String chooseNewCore) {
        mWebView = new CommonWebView(requireContext());
        if (getActivity() != null) {
            mWebView.attachActivity(getActivity());
        }
        mWebView.addJavascriptInterface(new JsCallNativeBridge(this));
        return mWebView;
    }

    @Override
    protected int getWebViewGroupId() {
        return R.id.container;
    }

    @Override
    protected AbstractJsBridgeWebViewFragment choiceFragment(String chooseNewCore) {
        return new CommonWebViewFragment();
    }

    // ---- what the hosts call ----

    /** The web view, once the view is created. */
    public CommonWebView getWebView() {
        return mWebView;
    }

    /** The fragment's root view. */
    public View webRootView() {
        return mView;
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void callBackJsFunction(NativeCallJsFunctionName functionName, Object... args) {
        // a Kotlin caller's array passed without its spread (arrayOf(event)) comes as one element: its items are the arguments
        if (args != null && args.length == 1 && args[0] instanceof Object[]) {
            args = (Object[]) args[0];
        }
        super.callBackJsFunction(functionName, args);
    }

    public void setCustomTitle(boolean customTitle) {
        this.customTitle = customTitle;
    }

    /** Whether the back key first walks back through the page's history (the base's mWebCanGoBack). */
    public void setEnableBackPage(boolean enable) {
        mWebCanGoBack = enable;
    }

    /** Whether the page's title goes to the title bar (the opposite of a custom title). */
    public void setEnableViewTitle(boolean enable) {
        customTitle = !enable;
    }

    public void setLoadingProgressListener(CommonWebView.LoadingProgressListener listener) {
        this.loadingProgressListener = listener;
        if (mWebView != null) {
            mWebView.setLoadingProgressListener(listener);
        }
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.titleBarListener = listener;
    }

    public void setOnViewCreatedListener(WebCallback listener) {
        this.onViewCreatedListener = listener;
    }

    /** Whether the hosting page shows its title bar (the correct pages hide it). */
    public void showNavigationBar(boolean show) {
        this.showNavigationBar = show;
        if (titleBarListener != null) {
            titleBarListener.setTitleBarShown(show);
        }
    }

    /** The photo-correction screen's bridge (a CorrectBridgeCallback): the page's correction calls go to it. */
    public void registerJsBridge(Object bridge) {
        correctBridge = bridge;
    }

    public void setBridge(Object bridge) {
        registerJsBridge(bridge);
    }

    /** The title bar's share button: tells the page it was tapped. */
    public void onShareClick() {
        callBackJsFunction(NativeCallJsFunctionNames.shareMethodClickCallback);
    }

    /** Runs the page queue of the fragments the page opened (CommonWebViewActivity's resume). */
    public void processPageQueueNew() {
        callBackJsFunction(NativeCallJsFunctionNames.pageResumeShowCallback);
    }

    /** Uploads a picture the page asked for and gives its address back to the page. */
    public void uploadImageFile(File file) {
        if (file == null || !file.exists()) {
            ToastUtils.showToast("图片不存在");
            return;
        }
        callBackJsFunction(NativeCallJsFunctionNames.uploadImageCallback, Uri.fromFile(file).toString());
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        if (!customTitle && titleBarListener != null && !TextUtils.isEmpty(title)) {
            titleBarListener.setTitle(title);
        }
    }

    // ---- the page's commands (JsCallNativeFunction) ----

    private FragmentActivity host() {
        return isAdded() ? getActivity() : null;
    }

    private void onUi(Runnable r) {
        FragmentActivity a = host();
        if (a != null) {
            a.runOnUiThread(r);
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text == null ? "{}" : text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void openVideoWebview(String params) {
        onUi(() -> CommonPlayerActivity.startFromJson(host(), params, mCurrentUrl));
    }

    @Override
    public void shareMethod(String href) {
        onUi(() -> {
            JShareBody body = GsonUtils.getGsson().fromJson(href, JShareBody.class);
            if (body != null && host() instanceof CommonWebViewActivity) {
                CommonWebViewActivity activity = (CommonWebViewActivity) host();
                activity.setShareBody(body);
                activity.setRightTitle("分享");
            }
        });
    }

    @Override
    public void openTelPhone(String tel) {
        onUi(() -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("无法拨打电话");
            }
        });
    }

    @Override
    public void closeVideoPlayer() {
        onUi(() -> {
            if (mWebView != null) {
                mWebView.onHideCustomView();
            }
        });
    }

    @Override
    public void generatePDF(String name) {
        onUi(() -> WebFileSaver.saveFromJson(host(), name));
    }

    @Override
    public void generateTypeSetPDF(String name) {
        onUi(() -> WebFileSaver.saveFromJson(host(), name));
    }

    @Override
    public void showAlert(String jsonAlertText) {
        onUi(() -> {
            JSONObject o = json(jsonAlertText);
            String text = o.optString("content", o.optString("text", jsonAlertText));
            new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setMessage(text)
                    .setPositiveButton(R.string.study_btn_text, (d, w) ->
                            callBackJsFunction(NativeCallJsFunctionNames.alertDialogCallback, "confirm"))
                    .show();
        });
    }

    @Override
    public void openPenNodeDetail(String json) {
        openPageOf(json);
    }

    @Override
    public void exportFileToDocument(String url) {
        onUi(() -> WebFileSaver.downloadFile(host(), url, Uri.parse(url).getLastPathSegment()));
    }

    @Override
    public void exportFileFromWeb(String json) {
        onUi(() -> WebFileSaver.saveFileWithPermission(host(), json));
    }

    @Override
    public void jumpLoginPage() {
        onUi(() -> SignInComponentActivity.Companion.launch(host(), 0));
    }

    @Override
    public void setHandWritingInfo(String json) {
        callBackJsFunction(NativeCallJsFunctionNames.refreshPenNodeCallback, json);
    }

    /**
     * The page hands over the whole order as JSON (MyOrderInfo.Order: payOrderId, price, ...): the pay dialog shows its
     * amount; the pay result goes to the page's callBack (onHandleEvent).
     */
    @Override
    public void coursePay(String payJson, String callBack) {
        MyOrderInfo.Order order = GsonUtils.getGsson().fromJson(payJson, MyOrderInfo.Order.class);
        if (order != null && !TextUtils.isEmpty(callBack)) {
            order.callback = callBack;
        }
        showPayDialog(order);
    }

    /**
     * The dialog's order waits for a pay result only once a way to pay is chosen: with no dialog (no pay app), or closed
     * without a choice (its close button, back, a tap outside), no result follows, and a later pay result is not its.
     */
    private void showPayDialog(MyOrderInfo.Order order) {
        onUi(() -> {
            payingOrder = null;
            new OrderPayPresenter(host()).showPayDialog(order);
            host().getSupportFragmentManager().executePendingTransactions();
            OrderPayDialogFragment dialog = (OrderPayDialogFragment) host().getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment");
            if (dialog != null && dialog.getView() != null) {
                // the dialog's own confirm runs first; a choice made dismisses the dialog
                dialog.getView().findViewById(R.id.pay_dialog_confirm_btn).setOnClickListener(c -> {
                    dialog.onClick(c);
                    if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                        payingOrder = lastPayingOrder = order;
                    }
                });
            }
        });
    }

    @Override
    public void doHomework(String doHomeworkJson) {
        openPageOf(doHomeworkJson);
    }

    @Override
    public void needSybeNorCookieJump(String jumpInfo) {
        openPageOf(jumpInfo);
    }

    /** A notice one page sends: handed back to the page as a window event of that type (a CustomEvent, detail [remark]). */
    @Override
    public void commonNotification(String remark, String notificationId) {
        callBackJsFunction(NativeCallJsFunctionNames.dispatchEventCallback,
                com.sybelio.library.framgent.trigger.JsCustomEventMessage.buildTriggerEvent(notificationId, new Object[]{remark}));
    }

    @Override
    public void openCouponList() {
        onUi(() -> CommonWebViewActivity.openUrl(host(), app.urls.AppConfig.wwwHost + "/views/m/coupon/list.vpage"));
    }

    @Override
    public void switchTab(int tabIndex) {
        onUi(() -> {
            Activity main = com.sybenor.sybenor.helper.ActivityStack.getInstance().findActivity(MainActivity.class);
            if (main instanceof MainActivity) {
                ((MainActivity) main).selectTabByIndex(tabIndex);
                finishActivity();
            }
        });
    }

    /**
     * Only the order's id comes with this call: the amount is the one the backend's Alipay order for it gives
     * (total_amount), the only answer of the app's that holds an order's amount.
     */
    @Override
    public void createPendingOrder(long pendingOrderId) {
        MyOrderInfo.Order order = new MyOrderInfo.Order();
        order.payOrderId = String.valueOf(pendingOrderId);
        TaskExecutor.instance.exeGlobalCoroutine(new TaskExecutor.RequestTask<RespGenerateOrder, XueError>() {
            @Override
            public RespBody<XueError, RespGenerateOrder> execute() {
                RespBody<XueError, RespGenerateLink> link = ApiRequests.getInstance().generateAliLink(order.payOrderId);
                return link.result == null ? new RespBody<>(null, link.error)
                        : ApiRequests.getInstance().getGenerateOrder(link.result.link, order.payOrderId, link.result.sign);
            }

            @Override
            public void onResult(RespGenerateOrder data, XueError error) {
                if (data != null) {
                    order.price = Uri.parse("?" + data.order).getQueryParameter("total_amount");
                    showPayDialog(order);
                } else if (error != null) {
                    // the page's order is refused: no dialog, and no earlier order waits for a result any more
                    payingOrder = null;
                    ToastUtils.showToast(error.mErrorMessage);
                }
            }
        });
    }

    @Override
    public void updateTitle(String titleText, int colorString, int bgRes) {
        onUi(() -> {
            if (titleBarListener != null) {
                titleBarListener.setTitle(titleText);
            } else if (host() instanceof CommonWebViewActivity) {
                ((CommonWebViewActivity) host()).setMiddleTitle(titleText);
            }
        });
    }

    @Override
    public void setTopBarInfo(String json) {
        JSONObject o = json(json);
        onUi(() -> {
            String title = o.optString("title");
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title, 0, 0);
            }
            String right = o.optString("rightText");
            if (!TextUtils.isEmpty(right) && host() instanceof CommonWebViewActivity) {
                ((CommonWebViewActivity) host()).setRightTitle(right);
            }
        });
    }

    /** Its result goes to the page's own handler: no dialog's order waits for it. */
    @Override
    public void payOrder(String payJson) {
        onUi(() -> {
            payingOrder = lastPayingOrder = null;
            PayManager.startPay(host(), payJson, this::callBackJsFunction);
        });
    }

    @Override
    public void switchTabNew(String payJson) {
        JSONObject o = json(payJson);
        switchTab(o.optInt("index", o.optInt("tabIndex", 0)));
    }

    @Override
    public void blackCoverItemClicked(String json) {
        openPageOf(json);
    }

    @Override
    public void modifyAddress(String address, String callback) {
        onUi(() -> com.sybenor.sybenor.address_manage.page.AddressManageActivity.Companion.launch(host(), 0));
    }

    @Override
    public void modifyBlackCover(String address, String callback) {
        callBackJsFunction(new NativeCallJsFunctionName(callback, ""), address);
    }

    @Override
    public void blackCoverClosed() {
        callBackJsFunction(NativeCallJsFunctionNames.refreshPageCallback);
    }

    @Override
    public void reDirectCourseDetail(String json) {
        JSONObject o = json(json);
        onUi(() -> StudyCourseDetailActivity.Companion.start(host(), o.optString("orderId"),
                o.optString("segmentLessonId"), null));
    }

    @Override
    public void showHandWritingPanel(String json) {
        openPageOf(json);
    }

    @Override
    public void setClipboardText(String json) {
        onUi(() -> {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String text = json(json).optString("text", json);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtils.showToast("已复制");
            }
        });
    }

    @Override
    public String getClipboardText() {
        Activity a = host();
        if (a == null) {
            return "";
        }
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    @Override
    public void openPhotoUpload(String json) {
        onUi(() -> {
            com.sybenor.sybenor.photoupload.model.PhotoUploadConfig config =
                    GsonUtils.getGsson().fromJson(json, com.sybenor.sybenor.photoupload.model.PhotoUploadConfig.class);
            if (config != null) {
                com.sybenor.sybenor.photoupload.PhotoUploadLauncher.INSTANCE.launch(this, config,
                        com.sybenor.sybenor.photoupload.PhotoUploadLauncher.REQUEST_CODE_DEFAULT);
            }
        });
    }

    @Override
    public void openMiniProgram(String json) {
        onUi(() -> WXManager.Companion.openMiniProgram(json, host()));
    }

    @Override
    public void shareMiniProgram(String json) {
        onUi(() -> WXManager.Companion.shareMiniProgram(json, host()));
    }

    @Override
    public void openProfile() {
        onUi(() -> SchemeRouter.routeCommonPath(host(), "profile"));
    }

    @Override
    public void popupShareWindow(String imgUrl, String title, String description) {
        onUi(() -> ShareTool.showShareDialog(host(), -1, title, mCurrentUrl, description, imgUrl, false, null));
    }

    @Override
    public void changeSegmentSuccess(String json) {
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4007));
        finishActivity();
    }

    @Override
    public void immediatelyShare(String json) {
        JShareBody body = GsonUtils.getGsson().fromJson(json, JShareBody.class);
        if (body != null) {
            onUi(() -> ShareTool.showShareDialog(host(), -1, body.title, body.url, body.content, body.shareImage, false, null));
        }
    }

    @Override
    public void jumpToCustomService(String json) {
        JSONObject o = json(json);
        onUi(() -> CustomServiceHelper.INSTANCE.openCustomService(host(), o.optInt("source", 0), o.optInt("entry", 0)));
    }

    @Override
    public void shareFile(String json) {
        onUi(() -> WebFileSaver.saveFromJson(host(), json));
    }

    @Override
    public void disMissPreView(String json) {
        disMissView();
    }

    // ---- the base's commands that the app's page carries out (the base leaves them to it) ----

    /** Back to the main screen (its tab pages), closing this page. */
    @Override
    public void goHome(String param) {
        onUi(() -> {
            YQRouter.getIntance().build(RouterPaths.MAIN).navigation(host());
            finishActivity();
        });
    }

    /** Opens another app: by its link ({"url": ...}) or its launcher ({"packageName": ...}). */
    @Override
    public void openApp(String param) {
        JSONObject o = json(param);
        onUi(() -> {
            String url = o.optString("url");
            if (!TextUtils.isEmpty(url)) {
                SystemUtils.openUri(host(), Uri.parse(url));
                return;
            }
            Intent launch = requireContext().getPackageManager().getLaunchIntentForPackage(o.optString("packageName"));
            if (launch == null) {
                ToastUtils.showToast("未安装该应用");
            } else {
                startActivity(launch);
            }
        });
    }

    /** A link inside the app (an app scheme or a web address): the app's router opens it. */
    @Override
    public void innerJump(String param) {
        String url = urlOf(param);
        if (!TextUtils.isEmpty(url)) {
            onUi(() -> AppRouter.getInstance().openUriString(host(), url));
        }
    }

    /** The page found the session gone: signed out, as the app does on a bad token, and sent to sign in again. */
    @Override
    public void redirectLogin(String param) {
        onUi(() -> {
            LoginUtils.INSTANCE.logout();
            KickOffDialogHelper.INSTANCE.showKickOffDialog(host());
        });
    }

    /** Takes a photo and hands it to the page (uploadImageCallBack). */
    @Override
    public void showTakePhoto(String param) {
        onUi(() -> ImagePickerHelper.getInstance().takePhoto(host(), 0, (resultCode, data) -> {
            ArrayList<?> items = data == null ? null : (ArrayList<?>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null && !items.isEmpty()) {
                new ViewModelProvider(this).get(WebViewModel.class).asyncUploadImage(this, ((ImageItem) items.get(0)).path);
            }
        }));
    }

    /** The recording panel (RecordConfig): records an answer and uploads it; the page hears of it (uploadVoiceCallback). */
    @Override
    public void showVoicePanel(String param) {
        RecordConfig config = GsonUtils.getGsson().fromJson(param, RecordConfig.class);
        if (config == null) {
            return;
        }
        if (!config.isShow()) {
            // show:false closes the panel (event 5000)
            EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5000));
            return;
        }
        onUi(() -> {
            Bundle args = new Bundle();
            args.putString("record_id", config.getRecordId());
            args.putLong("audio_size_max", config.getRecordMaxSize());
            args.putLong("audio_size_min", config.getRecordMinSize());
            args.putString("upload_request_parameter", param);
            HomeWorkRecordingFragment panel = new HomeWorkRecordingFragment();
            panel.setArguments(args);
            EventCenterManager.addEventListener(5001, this);
            host().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, panel).addToBackStack("voice_panel").commitAllowingStateLoss();
        });
    }

    /**
     * The recording panel's upload (event 5001) goes to the page; so does the pay dialog's result (4018 paid, 4019
     * not): to the callBack its coursePay named, else as a window event of that type.
     */
    @Override
    public void onHandleEvent(EventCenterManager.EventMessage message) {
        if (message != null && message.mEvent == 5001) {
            EventCenterManager.deleteEventListener(5001, this);
            callBackJsFunction(NativeCallJsFunctionNames.uploadVoiceCallback, GsonUtils.getGsson().toJson(message.mObject));
        } else if (message != null && (message.mEvent == 4018 || message.mEvent == 4019) && payingOrder != null
                && payingOrder == lastPayingOrder) {
            MyOrderInfo.Order order = payingOrder;
            payingOrder = null;
            if (TextUtils.isEmpty(order.callback)) {
                commonNotification(order.payOrderId, String.valueOf(message.mEvent));
            } else {
                callBackJsFunction(new NativeCallJsFunctionName(order.callback, ""), order.payOrderId, message.mEvent == 4018);
            }
        }
    }

    /** The page's settings for its container: the title bar shown or not ({"navBarIsShow": ...}). */
    @Override
    public void externalConfig(String param) {
        JSONObject o = json(param);
        if (o.has("navBarIsShow")) {
            onUi(() -> showNavigationBar(o.optBoolean("navBarIsShow")));
        }
    }

    /** Opens a second web page (OpenSecondWebViewBody), closing this one when asked (page_close). */
    @Override
    public void openSecondWebview(String param) {
        OpenSecondWebViewBody body = GsonUtils.getGsson().fromJson(param, OpenSecondWebViewBody.class);
        if (body == null || TextUtils.isEmpty(body.url)) {
            return;
        }
        onUi(() -> {
            if (TextUtils.isEmpty(body.params)) {
                CommonWebViewActivity.openUrl(host(), body.url);
            } else {
                CommonWebViewActivity.openParamsPage(host(), body.url, body.params);
            }
            if (body.page_close) {
                finishActivity();
            }
        });
    }

    /** Shows the picture the page names (PictureGalleryInfo: pictures and the index of the one tapped). */
    @Override
    public void showPhotoBrowser(String param) {
        PictureGalleryInfo info = GsonUtils.getGsson().fromJson(param, PictureGalleryInfo.class);
        if (info == null || info.getPictures().isEmpty()) {
            return;
        }
        PictureGalleryInfo.PictureItem item = info.getPictures().get(Math.min(Math.max(info.getIndex(), 0), info.getPictures().size() - 1));
        onUi(() -> PhotoViewerActivity.start(host(), item.getUrl(), item.getTitle()));
    }

    /** The page's timings go to the real-time log, as its other log lines do. */
    @Override
    public void timeStatistics(String param) {
        LogHandlerManager.onEventRealTimeByJs(param);
    }

    /** A live lesson of the page: the live room opens with its enter data. */
    @Override
    public void openLiveStream(String param) {
        onUi(() -> VideoUtils.openH5LiveStream(host(), param));
    }

    @Override
    public void showLoading(String param) {
        onUi(() -> LoadingDialogHelper.showLoading(host()));
    }

    @Override
    public void closeLoading(String param) {
        onUi(LoadingDialogHelper::dismissLoading);
    }

    @Override
    public String getAppIsLogin() {
        return String.valueOf(LoginUtils.INSTANCE.isLoggedIn());
    }

    /** Closes the player this page opened (event 1310). */
    @Override
    public void closeVideo(String params) {
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(1310));
    }

    @Override
    public void pauseVideo(String params) {
        onUi(() -> {
            if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                JCMediaManager.getInstance().simpleExoPlayer.setPlayWhenReady(false);
            }
        });
    }

    /** Plays the page's video ({"urlList": [...], "courseId": ...}) in the app's player. */
    @Override
    public void playerVideo(String params) {
        Pair<String, String> video = VideoUtils.parsePlayerUrl(params);
        if (!TextUtils.isEmpty(video.first)) {
            onUi(() -> CommonPlayerActivity.startWithH5(host(), video.first, mCurrentUrl, video.second));
        }
    }

    /** The address a command names: its "url", or the text itself. */
    private static String urlOf(String param) {
        return param != null && param.trim().startsWith("{") ? json(param).optString("url") : param;
    }

    /** Opens the page a command names ({"url": ...}) in a new web page. */
    private void openPageOf(String jsonText) {
        String url = json(jsonText).optString("url");
        if (!TextUtils.isEmpty(url)) {
            onUi(() -> CommonWebViewActivity.openUrl(host(), url));
        }
    }

    // ---- the photo-correction pages (CorrectBridgeCallback): handled by the bridge given, else the host when it can ----

    private CorrectBridgeCallback correctHost() {
        if (correctBridge instanceof CorrectBridgeCallback) {
            return (CorrectBridgeCallback) correctBridge;
        }
        if (getParentFragment() instanceof CorrectBridgeCallback) {
            return (CorrectBridgeCallback) getParentFragment();
        }
        return getActivity() instanceof CorrectBridgeCallback ? (CorrectBridgeCallback) getActivity() : null;
    }

    @Override
    public String getPhotoData() {
        CorrectBridgeCallback host = correctHost();
        return host == null ? null : host.getPhotoData();
    }

    @Override
    public void onSubmit(String data) {
        CorrectBridgeCallback host = correctHost();
        if (host != null) {
            onUi(() -> host.onSubmit(data));
        }
    }

    @Override
    public void onRetake(String data) {
        CorrectBridgeCallback host = correctHost();
        if (host != null) {
            onUi(() -> host.onRetake(data));
        }
    }

    @Override
    public void onSave(String data) {
        CorrectBridgeCallback host = correctHost();
        if (host != null) {
            onUi(() -> host.onSave(data));
        }
    }
}
