/*
 * Downloads a PDF through the shared CacheResource and renders it in a PDFView, showing a
 * percentage bar while it loads. onViewReady binds the views, reads the URL from the arguments and
 * registers this fragment as the observer. The cache then reports through onProgress and finally
 * through onResourcesCompleted or onResourcesError. On completion the file is kept in
 * completeFile, which getFile exposes to the hosting activity and which the third-party open
 * button also uses. onDestroyView unregisters the observer before it recycles the PDFView.
 */
package com.sybenor.sybenor.pdf;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.utils.WeakRefHandler;

import java.io.File;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class CommonPdfFragment extends BaseFragment implements GetResourcesObserver, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    PDFView pdfView;
    TextView countText;
    RelativeLayout progressLayout;
    TextView progressText;
    View progressBarBg;
    View progressBar;
    TextView progressSizeText;
    /**
     * Moves from NONE to LOADING in onViewReady, then to FINISHED or INTERRUPT from the cache
     * callbacks. It stays NONE when no URL was given.
     */
    private LoadingState loadingState = LoadingState.NONE;
    private File completeFile;
    /**
     * The static nested handler receives the fragment through onMessage instead of holding it as
     * an outer instance.
     */
    private CountHideHandler handler = new CountHideHandler(this);
    /**
     * This is the message code (the what value) the handler checks, not a delay.
     */
    private static final int MSG_HIDE_COUNT = 3000;
    private String loadUrl;
    private View outerOpenLayout;
    private View copyRightWarningLayout;

    private void hideProgress() {
        progressLayout.setVisibility(View.INVISIBLE);
    }

    private void openWithThirdParty(View parent, View btn) {
        // The parent view is used only for its context. completeFile stays null until
        // onResourcesCompleted sets it.
        SystemUtils.openPdfFile(parent.getContext(), completeFile);
    }

    private void hideCopyRightWarning(View btn) {
        copyRightWarningLayout.setVisibility(View.INVISIBLE);
    }

    private void updateProgress(int progress) {
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(progress + "%");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // The bar width is the given percentage of the background's current width. Multiplying
        // before dividing keeps integer precision: 40% of a 500 px background gives 40 * 500 / 100
        // = 200 px. Before layout the background width is 0, so the bar is drawn 0 px wide.
        lp.width = (int) ((progress) * progressBarBg.getWidth() / 100);
        progressBar.setLayoutParams(lp);
    }

    @Override
    public void onViewReady(View view) {
        outerOpenLayout = view.findViewById(R.id.outer_open_layout);
        View openThirdPartyBtn = outerOpenLayout.findViewById(R.id.open_third_party_btn);
        openThirdPartyBtn.setOnClickListener(v -> openWithThirdParty(view, v));

        copyRightWarningLayout = outerOpenLayout.findViewById(R.id.copy_right_warning_layout);
        View copyRightWarningBtnClose = copyRightWarningLayout.findViewById(R.id.copy_right_warning_btn_close);
        copyRightWarningBtnClose.setOnClickListener(v -> hideCopyRightWarning(v));

        pdfView = view.findViewById(R.id.pdfView);
        countText = view.findViewById(R.id.tv_count);
        progressLayout = view.findViewById(R.id.tv_progress);
        progressText = view.findViewById(R.id.tv_progress_text);
        progressBarBg = view.findViewById(R.id.tv_progress_bar_bg);
        progressBar = view.findViewById(R.id.tv_progress_bar);
        progressSizeText = view.findViewById(R.id.tv_progress_size_text);

        if (getArguments() != null) {
            loadUrl = getArguments().getString("load_url");
        }

        // With no URL, nothing is requested, the progress bar is not shown, and the state stays
        // NONE.
        if (StringUtils.isEmpty(loadUrl)) {
            return;
        }

        // A URL already in the cache does not show the bar at 0% first.
        if (CacheResource.getInstance().getCacheFile(loadUrl) == null) {
            updateProgress(0);
        }

        loadingState = LoadingState.LOADING;
        // Registers this fragment as the receiver of progress and result callbacks for loadUrl.
        CacheResource.getInstance().getCacheResource(this, loadUrl);
    }

    public File getFile() {
        return completeFile;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_pdfview;
    }

    enum LoadingState {
        NONE, LOADING, INTERRUPT, FINISHED
    }

    protected void hideCount() {
        countText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the cache from calling back into a fragment whose views are being torn down, then
        // frees the PDFView's rendering resources.
        CacheResource.getInstance().clearResourcesObserver(this);
        pdfView.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProgress(int statusFlag, String progress) {
        // Only values from 0 to 100 move the bar. Anything else, such as a negative status, is
        // ignored, and the progress string is not used.
        if (statusFlag >= 0 && statusFlag <= 100) {
            updateProgress(statusFlag);
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        // requireContext throws if the fragment is no longer attached. That exception and any
        // loading failure are printed and swallowed.
        try {
            loadingState = LoadingState.FINISHED;
            hideProgress();
            // Cleared first so getFile never returns a file from an earlier result when this
            // result carries none.
            completeFile = null;
            if (completedResource != null) {
                completeFile = completedResource.getCompleteFile();
            }
            if (completeFile != null && completeFile.exists()) {
                // Renders from page 0 with vertical scrolling, a scroll handle and a spacing of 10
                // between pages. The outer open layout is shown only when the file exists.
                pdfView.fromFile(completeFile)
                        .defaultPage(0)
                        .onPageChange(this)
                        .swipeHorizontal(false)
                        .onLoad(this)
                        .scrollHandle(new DefaultScrollHandle(requireContext()))
                        .spacing(10)
                        .onPageError(this)
                        .load();
                if (outerOpenLayout != null) {
                    outerOpenLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResourcesError(String url, StatusMessage statusMessage) {
        // The toast is the only error report, and statusMessage is not shown.
        loadingState = LoadingState.INTERRUPT;
        hideProgress();
        YQZYToast.getCustomToast("PDF文件下载失败").show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // 收到 MSG_HIDE_COUNT 时隐藏页码
    public static class CountHideHandler extends WeakRefHandler<CommonPdfFragment> {

        public CountHideHandler(CommonPdfFragment fragment) {
            super(fragment);
        }

        @Override
        public void onMessage(Message msg, CommonPdfFragment obj) {
            // Messages with any other code are ignored.
            if (msg.what == MSG_HIDE_COUNT) {
                obj.hideCount();
            }
        }
    }

    @Override
    public void loadComplete(int pageCount) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}
