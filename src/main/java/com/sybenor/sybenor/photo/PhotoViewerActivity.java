/*
 * Shows one image fetched by URL and offers to open it in another app. onCreate wires up the
 * views, reads the url and title extras and asks CacheResource for the URL, passing itself.
 * onResourcesCompleted stores the downloaded file, shows the open area and loads the image.
 * onResourcesError hides the loader and shows a toast. The open button hands imageFile to
 * openWithExternalApp, which builds a uri and starts an ACTION_VIEW intent.
 */
package com.sybenor.sybenor.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.MediaUtil;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.widget.LoadingView;

import java.io.File;

public class PhotoViewerActivity extends XueBaseActivity implements GetResourcesObserver {

    private View copyrightWarningLayout;
    private ImageView imageView;
    private View outerOpenLayout;
    private LoadingView loadingView;
    private File imageFile;

    /**
     * The extra keys "url" and "title" must match the ones read back in onCreate.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void onOpenThirdPartyClicked(View v) {
        openWithExternalApp(this, imageFile);
    }

    /**
     * Caches only a media-store uri, so later opens skip saving the image again; a FileProvider
     * uri is rebuilt on each click.
     */
    Uri imageUri = null;
    /**
     * Picks the uri by API level. Below N it uses a plain file uri. From N it uses FileProvider
     * with authority package name plus ".fileProvider". From S it tries a media-store copy first
     * and falls back to FileProvider when that returns null. Any exception, including no app able
     * to handle the intent, ends in a toast.
     */
    public void openWithExternalApp(Context context, File file) {
        try {
            Uri uri = imageUri;
            if (uri == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android 12+ try the media store first and reuse that uri later
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        uri = MediaUtil.saveFie(context, file, MediaUtil.TYPE_PNG);
                    }
                    if (uri == null) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                    } else {
                        imageUri = uri;
                    }
                } else {
                    uri = Uri.fromFile(file);
                }
            }

            Intent open = new Intent(Intent.ACTION_VIEW);
            open.addCategory(Intent.CATEGORY_DEFAULT);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read a content uri that this app owns.
            open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            open.setDataAndType(uri, "image/*");
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(open);
        } catch (Exception ignored) {
            ToastUtils.showToast("请先安装支持打开图片文件的应用");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer_activity);

        loadingView = findViewById(R.id.loading_view);

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.showCloseButton();

        imageView = findViewById(R.id.image);

        outerOpenLayout = findViewById(R.id.outer_open_layout);
        View btnOpenThirdParty = outerOpenLayout.findViewById(R.id.open_third_party_btn);
        btnOpenThirdParty.setOnClickListener(v -> onOpenThirdPartyClicked(v));

        copyrightWarningLayout = outerOpenLayout.findViewById(R.id.copy_right_warning_layout);
        View btnCloseCopyright = copyrightWarningLayout.findViewById(R.id.copy_right_warning_btn_close);
        // INVISIBLE hides the warning but keeps its space in the layout, unlike GONE.
        btnCloseCopyright.setOnClickListener(v -> copyrightWarningLayout.setVisibility(View.INVISIBLE));

        String url = getIntent().getStringExtra("url");
        // The download result arrives asynchronously in one of the observer callbacks below.
        CacheResource.getInstance().getCacheResource(this, url);
        titleBar.setMiddleTitle(getIntent().getStringExtra("title"));
    }

    /**
     * Progress is ignored; the loading view stays until completion or error.
     */
    @Override
    public void onProgress(int i, String s) {

    }

    @Override
    public void onResourcesCompleted(String s, CompletedResource completedResource) {
        loadingView.setVisibility(View.GONE);
        // Cleared first so that a null result leaves no stale file for the open button.
        imageFile = null;
        if (completedResource != null) {
            File completeFile = completedResource.getCompleteFile();
            imageFile = completeFile;
        }
        // A missing file leaves the loader hidden with no image and no error toast.
        if (imageFile != null && imageFile.exists()) {
            if (outerOpenLayout != null) {
                outerOpenLayout.setVisibility(View.VISIBLE);
            }
            ImageLoaderHelper.INSTANCE.loadFile(imageFile, imageView, DiskCacheStrategy.AUTOMATIC, 0, 0);
        }
    }

    @Override
    public void onResourcesError(String s, StatusMessage statusMessage) {
        // Only the loader and a toast react; the open area stays as it was.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToast("下载图片失败");
    }
}
