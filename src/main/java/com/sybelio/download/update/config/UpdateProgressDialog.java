/*
 * Stores the title, message, version and force flag in fields, so they can be set before onCreate,
 * which applies them once initView has found the views. The OK and cancel buttons only report to
 * the callback. A download starts only when downApkUrl is called, and from then on this dialog is
 * the CacheResource observer. After that, onProgress moves the bar, and onResourcesCompleted
 * installs the file and closes the dialog. onResourcesError re-enables OK and reports through the
 * same callback.
 */
package com.sybelio.download.update.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.framework.R;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

/**
 * The upgrade dialog with a progress bar: it shows the new version and its notes, downloads the
 * apk (downApkUrl) and opens the installer when the download is done. Buttons report to the
 * callback: OK is 0, cancel 1; a failed download reports 2 with its message. In force mode
 * (setNormalOrForce(true)) only the progress shows. Subclasses may bring their own layout by
 * overriding initView and filling mProgressBar, mOkBtn and mCancelBtn.
 */
public class UpdateProgressDialog extends Dialog implements GetResourcesObserver {

    public interface OnClickBtnDialogCallBack {
        void onClickBtnListener(int index, boolean isForceUpdate, String info);
    }

    protected ProgressBar mProgressBar;
    protected TextView mOkBtn;
    protected TextView mCancelBtn;
    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mVersionView;
    private CharSequence mTitle = "";
    private String mMessage = "";
    private String mVersion = "";
    private boolean mIsForce;
    private OnClickBtnDialogCallBack mCallBack;

    public UpdateProgressDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before the listeners are wired, because it fills mOkBtn and
        // mCancelBtn. A subclass layout that leaves either one null gets no listener for it.
        initView();
        if (mOkBtn != null) {
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The dialog stays open and starts nothing itself. What OK does is decided
                        // by the callback, which receives the force flag and empty info.
                        mCallBack.onClickBtnListener(0, mIsForce, "");
                    }
                }
            });
        }
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onClickBtnListener(1, mIsForce, "");
                    }
                }
            });
        }
        // These two lines apply values set before onCreate, when every view field was still null
        // and the setters only stored them.
        showTexts();
        setNormalOrForce(mIsForce);
    }

    protected void initView() {
        setContentView(R.layout.framework_update_progress_dialog);
        mTitleView = (TextView) findViewById(R.id.framework_update_title);
        mMessageView = (TextView) findViewById(R.id.framework_update_message);
        mVersionView = (TextView) findViewById(R.id.framework_update_version);
        mProgressBar = (ProgressBar) findViewById(R.id.framework_update_progress);
        mOkBtn = (TextView) findViewById(R.id.framework_update_ok);
        mCancelBtn = (TextView) findViewById(R.id.framework_update_cancel);
    }

    private void showTexts() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
        }
        if (mVersionView != null) {
            // A version of "2.3.1" is shown as "V2.3.1". An empty version shows nothing rather
            // than a lone "V".
            mVersionView.setText(Utils.isStringEmpty(mVersion) ? "" : "V" + mVersion);
        }
    }

    public void setBtnDialogCallBack(OnClickBtnDialogCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is stored as "", so the TextView is never handed null.
        mTitle = title == null ? "" : title;
        showTexts();
    }

    public void setMessage(String message) {
        mMessage = message == null ? "" : message;
        showTexts();
    }

    public void setVersion(String version) {
        mVersion = version;
        showTexts();
    }

    /** true: a forced upgrade, with no way to leave the dialog. */
    public void setNormalOrForce(boolean isForce) {
        mIsForce = isForce;
        // Only true changes the views. A later call with false updates the flag alone, so hidden
        // buttons and setCancelable(false) stay as they were.
        if (isForce) {
            if (mOkBtn != null) {
                mOkBtn.setVisibility(View.GONE);
            }
            if (mCancelBtn != null) {
                mCancelBtn.setVisibility(View.GONE);
            }
            // Back presses and touches outside the dialog no longer close it.
            setCancelable(false);
        }
    }

    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /** Downloads the apk into the cache and installs it when done. */
    public void downApkUrl(String url) {
        if (mOkBtn != null) {
            // OK is greyed out while the download runs, so another tap cannot ask again.
            // onResourcesError enables it again.
            mOkBtn.setEnabled(false);
        }
        // Passing this dialog as the observer routes progress, completion and errors back into the
        // three overrides below.
        CacheResource.getInstance().getCacheResource(this, url);
    }

    @Override
    public void onProgress(int progress, String url) {
        setProgress(progress);
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        // The bar is forced to full, because the last onProgress may have reported less than 100.
        setProgress(100);
        if (completedResource != null) {
            // A null completed resource skips the install, but the dialog is still closed below.
            Utils.install(completedResource.getCompleteFile());
        }
        // The dialog is cancelled only while it is still shown, so a completion after it was
        // already closed does nothing more.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void onResourcesError(String url, StatusMessage message) {
        if (mOkBtn != null) {
            mOkBtn.setEnabled(true);
        }
        if (mCallBack != null) {
            // Errors come back as index 2 with the status text, or "" when there is no message.
            // The dialog stays open, so the callback can offer another try.
            mCallBack.onClickBtnListener(2, mIsForce, message == null ? "" : message.getStatusMessage());
        }
    }
}
