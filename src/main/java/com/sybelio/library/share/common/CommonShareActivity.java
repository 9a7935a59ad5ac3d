/*
 * Shows a bottom panel of share channels for the JSON request stored in the CommonShareManager
 * singleton, then hands the chosen channel to YQShareManager. onCreate sizes the window and
 * registers this activity for share results. It then runs initData before initView; initData may
 * finish the activity at once, or, when channels holds a single id, start that share immediately
 * with no grid. Outcomes arrive through shareResult, through onActivityResult forwarding, or, for
 * QQ local-file shares, through the onPause/onResume pair, and are passed to the
 * CommonShareListener before finishing. finish clears the manager's stored request, so each
 * request is used by one page.
 */
package com.sybelio.library.share.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.share.YQShareManager;
import com.sybelio.library.share.common.adapter.ShareGridAdapter;
import com.sybelio.library.share.common.bean.ShareInfoBean;
import com.sybelio.library.share.common.bean.ShareMiniProgramItem;
import com.sybelio.library.share.common.bean.SharePlantItem;
import com.sybelio.library.views.FixGridView;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class CommonShareActivity extends Activity implements AdapterView.OnItemClickListener, YQShareManager.OnShareSuccessLinsenter {

    /**
     * Becomes the item count in initData, so every channel item sits on a single grid row.
     */
    private int numColumn = 4;
    private FixGridView mFixGridView;
    private ShareGridAdapter mAdapter;
    private View mCancelView;
    private TextView mDescView;
    private CommonShareListener mListener;
    /**
     * Raw JSON request as read from the manager, passed back unchanged to every listener callback.
     */
    private String mShareParams;
    /**
     * Set from getChannelName on each grid click; a single-channel share started from initData
     * leaves it null, so callbacks then receive null.
     */
    private String mChannelName;
    private ShareInfoBean mShareInfo;
    private AlertDialog mAlertDialog;
    /**
     * Set by any pause and read in onResume to spot the return from an external share app.
     */
    private boolean mHadCallShare = false;
    /**
     * True when channels names one id: the share starts in initData and the panel is hidden, so
     * failure paths must finish the activity themselves.
     */
    private boolean isSingleShare = false;
    private YQShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_share_activity_layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        mShareManager = YQShareManager.getInstance();
        mShareManager.setOnShareSuccessLinstener(this);
        initData();
        // initData finishes on empty or unparseable data; returning here keeps initView away from
        // a null mShareInfo and mAdapter.
        if (isFinishing()) {
            return;
        }
        initView();

    }

    private void initData() {
        try {
            // Empty after releaseShareData, which means no request is pending.
            mShareParams = CommonShareManager.getInstance().getShareInfo();
            if (Utils.isStringEmpty(mShareParams)) {
                finish();
                return;
            }
            // Bad JSON throws here and is caught below with a toast and finish; a null result also
            // fails on the next line and lands in the same catch.
            mShareInfo = GsonUtils.getGsson().fromJson(mShareParams, ShareInfoBean.class);
            //如果传了流文件，就先把流文件转换成文件路径
            if (!Utils.isStringEmpty(mShareInfo.imgStream) && !Utils.isStringEmpty(mShareInfo.imgType)) {
                // Returns "" if writing the file fails, in which case the shareIcon already in the
                // request is kept.
                String imgUrl = CommonShareManager.getImgUrlByBase64Stream(mShareInfo.imgStream, mShareInfo.imgType);
                mShareInfo.shareIcon = Utils.isStringEmpty(imgUrl) ? mShareInfo.shareIcon : imgUrl;
                // shareType 1 makes shareByChannel send an image file, and it also drops the
                // copy-link item further down.
                if (!Utils.isStringEmpty(mShareInfo.shareIcon)) {
                    mShareInfo.shareType = 1; //1 表示图片， 2  表示其他
                }
            } else {
                // Without a stream, an icon plus an image type still counts as an image share;
                // anything else is a link or text share.
                if (!Utils.isStringEmpty(mShareInfo.shareIcon) && !Utils.isStringEmpty(mShareInfo.imgType)) {
                    mShareInfo.shareType = 1;
                } else {
                    mShareInfo.shareType = 2;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("数据异常,分享失败" + e.getMessage()).show();
            finish();
            return;
        }

        ArrayList<SharePlantItem> list = new ArrayList<SharePlantItem>();

        // Local-file shares offer only the weixin and qq items, in that order.
        if (mShareInfo.shareLocalFile) {
            if (CommonShareManager.getInstance().weixinItem != null) {
                list.add(CommonShareManager.getInstance().weixinItem);
            }
            if (CommonShareManager.getInstance().qqItem != null) {
                list.add(CommonShareManager.getInstance().qqItem);
            }

        } else {
            // No channel list gives the default five items in this fixed order.
            if (mShareInfo.channels == null || mShareInfo.channels.length() == 0) {
                if (CommonShareManager.getInstance().weixinItem != null) {
                    list.add(CommonShareManager.getInstance().weixinItem);
                }
                if (CommonShareManager.getInstance().weixinCircleItem != null) {
                    list.add(CommonShareManager.getInstance().weixinCircleItem);
                }

                if (CommonShareManager.getInstance().qqItem != null) {
                    list.add(CommonShareManager.getInstance().qqItem);
                }
                if (CommonShareManager.getInstance().qqZoneItem != null) {
                    list.add(CommonShareManager.getInstance().qqZoneItem);
                }
                if (CommonShareManager.getInstance().dingItem != null) {
                    list.add(CommonShareManager.getInstance().dingItem);
                }
            } else {
                try {
                    // Ids are comma separated: "0,3,7" gives weixin, qq and miniprogram items in
                    // that order. Ids without a case here are skipped.
                    String[] sharesChannels = mShareInfo.channels.split(",");
                    if (sharesChannels.length > 1) {
                        for (String s : sharesChannels
                        ) {
                            // A non-numeric entry throws and falls to the catch, which appends
                            // four default items; items added before that entry stay in the list.
                            int channelId = Integer.parseInt(s);
                            switch (channelId) {
                                case 0:
                                    if (CommonShareManager.getInstance().weixinItem != null) {
                                        list.add(CommonShareManager.getInstance().weixinItem);
                                    }
                                    break;
                                case 1:
                                    if (CommonShareManager.getInstance().weixinCircleItem != null) {
                                        list.add(CommonShareManager.getInstance().weixinCircleItem);
                                    }
                                    break;
                                case 2:
                                    if (CommonShareManager.getInstance().qqZoneItem != null) {
                                        list.add(CommonShareManager.getInstance().qqZoneItem);
                                    }
                                    break;
                                case 3:
                                    if (CommonShareManager.getInstance().qqItem != null) {
                                        list.add(CommonShareManager.getInstance().qqItem);
                                    }
                                    break;
                                case 4:
                                    if (CommonShareManager.getInstance().dingItem != null) {
                                        list.add(CommonShareManager.getInstance().dingItem);
                                    }
                                    break;
                                case 7:
                                    if (mShareInfo.shareMiniprogram != null) {
                                        // The mini program image becomes the share icon even when
                                        // no miniProgramItem is registered.
                                        mShareManager.setShareIconUrl(mShareInfo.shareMiniprogram.hdImageData);
                                    }
                                    if (mShareInfo.shareMiniprogram != null && CommonShareManager.getInstance().miniProgramItem != null) {
                                        list.add(CommonShareManager.getInstance().miniProgramItem);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // One id such as "4" skips the grid: the share starts now, before
                        // initView, using the English name from SHARE_CHANNEL_MAP.
                        isSingleShare = true;
                        int  channel =  Integer.valueOf( mShareInfo.channels);
                        shareByChannel(channel,ShareCommonData.SHARE_CHANNEL_MAP.get(channel));
                    }
                } catch (Exception e) {
                    if (CommonShareManager.getInstance().weixinItem != null) {
                        list.add(CommonShareManager.getInstance().weixinItem);
                    }
                    if (CommonShareManager.getInstance().weixinCircleItem != null) {
                        list.add(CommonShareManager.getInstance().weixinCircleItem);
                    }
                    if (CommonShareManager.getInstance().qqZoneItem != null) {
                        list.add(CommonShareManager.getInstance().qqZoneItem);
                    }
                    if (CommonShareManager.getInstance().qqItem != null) {
                        list.add(CommonShareManager.getInstance().qqItem);
                    }
                }

            }

        }
        // Copy link is offered only for non-image shares, whichever branch built the list above.
        if (mShareInfo.shareType != 1) {
            if (CommonShareManager.getInstance().copyLinkItem != null) {
                list.add(CommonShareManager.getInstance().copyLinkItem);
            }
        }
        numColumn = list.size();
        mAdapter = new ShareGridAdapter(this);
        mAdapter.setData(list);
        // May be null; every use below checks for that.
        mListener = CommonShareManager.getInstance().getShareListener();
    }

    /**
     * Dispatch order: local files go to downloadResource, id 100 copies the URL, id 7 opens the
     * mini program share, image requests send the image file, requests without a URL send text,
     * and all others send the URL tagged with the channel name.
     */
    private void shareByChannel(int shareType, String engName) {
        // Cleared first so an icon from an earlier request is not reused; a non-empty icon then
        // replaces it.
        mShareManager.setShareIconUrl("");
        if (!Utils.isStringEmpty(mShareInfo.icon)) {
            mShareManager.setShareIconUrl(mShareInfo.icon);
        }
        if (mShareInfo.shareLocalFile) {
            downloadResource(mShareInfo.url, shareType);
        } else {
            if (shareType == 100) {
                mShareManager.copyClipBoard(mShareInfo.url);
            } else {
                if (shareType == 7) {//微信小程序
                    ShareMiniProgramItem shareMiniProgramItem = mShareInfo.shareMiniprogram;
                    // Reads shareMiniprogram fields directly; the grid only offers id 7 when that
                    // object is non-null.
                    mShareManager.shareByMini(this, 0, shareMiniProgramItem.title, shareMiniProgramItem.content, shareMiniProgramItem.webpageUrl, shareMiniProgramItem.path, shareMiniProgramItem.userName, getType());
                } else {
                    if (mShareInfo.shareType == 1) {

                        mShareManager.shareByImageFile(this, shareType, mShareInfo.title, mShareInfo.content, mShareInfo.shareIcon);
                    } else {
                        if (Utils.isStringEmpty(mShareInfo.url)) {
                            // With no URL and no content, nothing is shared and no result is
                            // reported.
                            if (!Utils.isStringEmpty(mShareInfo.content)) {
                                mShareManager.shareByText(this, shareType, mShareInfo.title, mShareInfo.content);
                            }
                        } else {

                            // A request icon wins; otherwise the manager's icon id is set again as
                            // the fallback.
                            if (!Utils.isStringEmpty(mShareInfo.shareIcon)) {
                                mShareManager.setShareIconUrl(mShareInfo.shareIcon);
                            } else {
                                mShareManager.setShareIconId(mShareManager.getShareIconId());
                            }
                            String url = buildUrlByPointParam(mShareInfo.url, "rel", engName);
                            mShareManager.shareByUrl(this, shareType, mShareInfo.title, mShareInfo.content, url);
                        }
                    }
                }
            }
        }
    }

    /**
     * Test builds get 2, all others 0, the same mapping as CommonShareManager.getWXMiniType.
     */
    private static int getType() {
        if (BaseAppInfoConfig.isTestEnv()) {
            return 2;
        } else {
            return 0;
        }
    }

    private String buildUrlByPointParam(String baseUrl, String key, String value) {
        if (Utils.isStringEmpty(baseUrl)) {
            return "";
        } else {
            StringBuilder newUrlBuilder = new StringBuilder(baseUrl);

            if (!baseUrl.contains("?")) {
                newUrlBuilder.append("?");

            } else {
                Set<String> queryParams = Uri.parse(baseUrl).getQueryParameterNames();

                if (queryParams.size() > 0) {
                    newUrlBuilder.append("&");
                }
            }

            newUrlBuilder.append(key).append("=").append(value);
            return newUrlBuilder.toString();
        }
    }

    public void downloadResource(String path, int shareType) {

        if (Utils.isStringEmpty(path)) {
            YQZYToast.getCustomToast("下载链接不能为空").show();
            // In grid mode the page stays open so another channel can be picked.
            if (isSingleShare) {
                finish();
            }
            return;
        }

        // Remote paths are downloaded through CacheResource behind the loading dialog; any other
        // path is shared as a local file path.
        if (path.startsWith("http") || path.startsWith("https")) {
            showLoadingDialog();
            CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
                @Override
                public void onResourcesCompleted(String url, CompletedResource completedResource) {
                    String filePath = completedResource.getCompleteFile().getAbsolutePath();
                    try {


                        // The extension comes from the download path, not from the cached file
                        // name.
                        String type = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(path));
                        String fileName;
                        if (!Utils.isStringEmpty(mShareInfo.title)) {
                            // The name is cut at the first dot: title "report.v2" gives "report"
                            // plus the URL's extension.
                            if (mShareInfo.title.indexOf(".") != -1) {
                                fileName = mShareInfo.title.substring(0, mShareInfo.title.indexOf("."));
                            } else {
                                fileName = mShareInfo.title;
                            }
                        } else {
                            // Without a title, the current time in milliseconds names the file.
                            fileName = "" + System.currentTimeMillis();
                        }
                        File file = new File(getExternalCacheDir().getPath(), fileName + "." + type);

                        // Moves the cached download to the named file so the receiving app sees
                        // the title and extension.
                        new File(filePath).renameTo(file);

                        mShareManager.shareByFile(CommonShareActivity.this, shareType, mShareInfo.title, mShareInfo.content, file.getAbsolutePath());
                    } catch (Exception e) {
                        if (mListener != null) {
                            mListener.onShareResult(false, mChannelName, mShareParams);
                        }
                        YQZYToast.getCustomToast("分享失败").show();
                        if (isSingleShare) {
                            finish();
                        }
                    } finally {
                        // Runs on success and failure alike, so the non-cancelable dialog never
                        // stays up after a completed download.
                        dismissLoadingDialog();
                    }

                }

                @Override
                public void onResourcesError(String url, StatusMessage statusMessage) {
                    // Download errors report failure the same way the catch above does.
                    dismissLoadingDialog();
                    if (mListener != null) {
                        mListener.onShareResult(false, mChannelName, mShareParams);
                    }
                    YQZYToast.getCustomToast("分享失败").show();
                    if (isSingleShare) {
                        finish();
                    }

                }

                @Override
                public void onProgress(int downloadSpeed, String url) {
                }
            }, path);

        } else {
            mShareManager.shareByFile(CommonShareActivity.this, shareType, mShareInfo.title, mShareInfo.content, path);
        }

    }

    private void initView() {
        mFixGridView = (FixGridView) findViewById(R.id.share_gridView);
        mFixGridView.setAdapter(mAdapter);
        // One row, as numColumn equals the item count.
        mFixGridView.setNumColumns(numColumn);
        mFixGridView.setOnItemClickListener(this);
        mCancelView = findViewById(R.id.share_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel tells the listener before closing; tapping the outer share_dialog area
                // below closes without any callback.
                if (mListener != null) {
                    mListener.shareCancel(mShareParams);
                }
                finish();
            }
        });

        findViewById(R.id.share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDescView = (TextView) findViewById(R.id.share_desc);
        if (Utils.isStringEmpty(mShareInfo.shareDesc)) {
            mDescView.setVisibility(View.GONE);
        } else {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(mShareInfo.shareDesc);
        }

        // A single-channel share is already running, so the panel is hidden while the activity
        // waits for its result.
        if (isSingleShare) {
            findViewById(R.id.share_dialog).setVisibility(View.GONE);
        }
    }


    public void showLoadingDialog() {
        // Built once and reused; not cancelable, so the user cannot dismiss it during a download,
        // and the blank ColorDrawable clears the default dialog background.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).create();
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            mAlertDialog.setCancelable(false);
            mAlertDialog.setContentView(R.layout.common_share_loading_layout);
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while it is showing do nothing.
        if (mAlertDialog.isShowing()) {
            return;
        }
        mAlertDialog.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets YQShareManager handle results of share activities it started from this page.
        mShareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SharePlantItem item = mAdapter.getItem(i);
        // The id given in initShareIcon: 0, 1, 2, 3, 4, 7 or 100.
        int channelId = item.mPlantTypeId;
        mChannelName = getChannelName(channelId);

        // The click is reported before the share starts.
        if (!Utils.isStringEmpty(mShareParams) && mListener != null) {
            mListener.onShareItemClick(mChannelName, mShareParams);
        }
        shareByChannel(channelId, item.mEngName);
    }


    /**
     * Same names as initShareIcon uses; an unknown id gives "".
     */
    private String getChannelName(int channelId) {
        switch (channelId) {
            case 0:
                return "WEIXIN";
            case 1:
                return "WEINXIN_CIRCLE";
            case 2:
                return "QZONE";
            case 3:
                return "QQ";
            case 7:
                return "MINIPROGRAM";
            case 4:
                return "DINGTALK";
            case 100:
                return "COPYLINK";
        }
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause counts, including the one when the external share app comes to the front.
        mHadCallShare = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //分享QQ本地文件后回到页面时按分享成功处理
        if (mHadCallShare && Utils.isStringEquals(mChannelName, "QQ") && mShareInfo.shareLocalFile) {
            if (mListener != null) {
                mListener.onShareResult(true, mChannelName, mShareParams);
            }
            YQZYToast.getCustomToast("分享成功").show();
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path slides out downward and clears the manager, so a restart without
        // openSharePage finds empty data and closes in initData.
        super.finish();
        overridePendingTransition(R.anim.anim_do_nothing, R.anim.anim_push_bottom_out);
        CommonShareManager.getInstance().releaseShareData();
    }

    @Override
    public void shareResult(boolean result, int type) {
        // A null request means initData never read one; then only the final finish runs.
        if (mShareParams != null) {
            try {
                if (result) {
                    YQZYToast.getCustomToast("分享成功").show();
                } else {
                    YQZYToast.getCustomToast("分享失败").show();
                }
                if (mListener != null) {
                    mListener.onShareResult(result, mChannelName, mShareParams);
                }
                // finish also runs again on the last line for every call, whether or not a request
                // was present.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }


}
