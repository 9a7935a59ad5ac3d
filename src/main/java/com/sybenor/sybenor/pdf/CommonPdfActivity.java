/*
 * Shows a PDF given by URL inside a toolbar activity. start puts the URL, the title and the share
 * flag into the Intent, onCreate copies them into fields, and createFragment passes the URL to a
 * CommonPdfFragment that downloads and renders it. Each toolbar action first copies the URL to the
 * clipboard, then either shares the URL or saves the fragment's downloaded file. Saving works only
 * once the fragment holds a file that exists on disk.
 */
package com.sybenor.sybenor.pdf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.BaseToolBarShareActivity;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.webkit.utils.WebFileSaver;

/**
 * 通用 PDF 查看 Activity
 * 支持从任意 URL 加载 PDF 文件并显示标题
 */
public class CommonPdfActivity extends BaseToolBarShareActivity {


    private String loadUrl;
    public static final String SHARE_ACTION_KEY = "share_action";
    private String middleTitle;
    private boolean shareAction;

    private void copyPdfUrl() {
        try {
            // Returns silently when the URL is null or empty. Any exception from the clipboard
            // service is printed rather than thrown, so the share or save step that follows still
            // runs.
            if (StringUtils.isEmpty(loadUrl)) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("pdf_url", loadUrl));
                YQZYToast.getCustomToast("已复制文档链接").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPdfExternally() {
        // The fragment is found by its container id. If it is missing, has no file yet, or its
        // file is gone from disk, a toast is shown instead of saving.
        CommonPdfFragment fragment = (CommonPdfFragment) getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        if (fragment!=null && fragment.getFile()!=null && fragment.getFile().exists()){
            WebFileSaver.saveFileFromPath(this, getPdfFileName(), fragment.getFile().getAbsolutePath());
        } else {
            YQZYToast.getCustomToast("PDF文件尚未下载完成").show();
        }
    }

    private String getPdfFileName() {
        // Appends .pdf unless the title already ends with it, and the check is case-sensitive:
        // "Report" becomes "Report.pdf", "a.pdf" stays as it is, and "A.PDF" becomes "A.PDF.pdf".
        // A null or empty title yields the current time in milliseconds plus .pdf.
        if (!StringUtils.isEmpty(middleTitle)) {
            return middleTitle.endsWith(".pdf") ? middleTitle : middleTitle + ".pdf";
        }
        return System.currentTimeMillis() + ".pdf";
    }

    private String getDefaultTitle() {
        return "文档";
    }

    /**
     * 启动 PDF 查看页面
     * @param context 上下文
     * @param title PDF文件名，显示在标题栏
     * @param url PDF文件的URL地址
     * @param shareAction 是否显示分享与下载按钮
     */
    public static void start(Context context, String title, String url, boolean shareAction) {
        Intent intent = new Intent(context, CommonPdfActivity.class);
        intent.putExtra("load_url", url);
        intent.putExtra("middle_title", title);
        intent.putExtra(SHARE_ACTION_KEY, shareAction);
        // startActivity runs first. The cast on the next line needs context to be an Activity and
        // throws ClassCastException otherwise.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_in_out_bottom_no);
    }

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new CommonPdfFragment();
        Bundle bundle = new Bundle();
        // "load_url" is the key CommonPdfFragment reads in onViewReady, so both sides must use the
        // same string.
        bundle.putString("load_url", loadUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getMiddleTitle() {
        return StringUtils.isEmpty(middleTitle) ? "" : middleTitle;
    }

    @Override
    public void onRightClick() {
        // Copies the URL first, then shares the title and the URL.
        copyPdfUrl();
        share(middleTitle, loadUrl, middleTitle);
    }

    @Override
    public void onLeftClick() {
        finish();
        // Uses the exit animation that pairs with the slide-in from the bottom used by start.
        overridePendingTransition(R.anim.activity_slide_in_out_bottom_no, R.anim.activity_slide_out_to_bottom);
    }

    @Override
    public void onRightImageClick() {
        copyPdfUrl();
        openPdfExternally();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Extras are read before super.onCreate, so loadUrl and middleTitle are already set
            // when the base class runs its setup. A missing title then falls back to the default,
            // so middleTitle is not empty after this point.
            loadUrl = getIntent().getStringExtra("load_url");
            middleTitle = getIntent().getStringExtra("middle_title");
            shareAction = getIntent().getBooleanExtra(SHARE_ACTION_KEY, false);
        }
        if (StringUtils.isEmpty(middleTitle)) {
            middleTitle = getDefaultTitle();
        }
        super.onCreate(savedInstanceState);
        // The share and download images appear only when the caller passed true. The flag defaults
        // to false when the extra is absent.
        if (shareAction) {
            setRightImages(R.drawable.iv_course_detail_share, R.drawable.download_btn_normal);
        }
        setLeftTitle("完成");
    }

}
