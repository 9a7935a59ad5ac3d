/*
 * Shows update download progress in a non-cancelable dialog with a progress bar and percent text.
 * The overridden initView inflates the layout, binds the inherited progress bar and button fields,
 * and adds a close button and a percent view. onProgress and setProgress then push values into
 * those views. In forced mode the close and positive buttons are hidden.
 */
package com.sybenor.sybenor.update.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.download.update.config.UpdateProgressDialog;
import com.sybenor.sybenor.R;

public class UpdateProgressDialogView extends UpdateProgressDialog implements View.OnClickListener{

    private View closeButton;
    private TextView percentView;

    public UpdateProgressDialogView(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * 设置当前对话框的背景透明
     */
    private void setTransparentBackground() {
        try {
            if(null != getWindow()) {
                getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTransparentBackground();

        setContentView(R.layout.xue_update_progress_dialog);

        mProgressBar = (ProgressBar) findViewById(R.id.xue_progressbar);
        mCancelBtn = (TextView) findViewById(R.id.xue_negative_btn);
        mOkBtn = (TextView) findViewById(R.id.xue_positive_btn);
        closeButton = findViewById(R.id.xue_close_btn);
        closeButton.setOnClickListener(this);
        percentView = (TextView) findViewById(R.id.xue_percent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xue_close_btn:
                cancel();
                break;
        }
    }

    /**
     * The url argument is not used; only the progress value reaches the views.
     */
    @Override
    public void onProgress(int progress, String url) {
        setProgress(progress);
    }

    @Override
    public void setNormalOrForce(boolean isForce) {
        super.setNormalOrForce(isForce);
        // Passing false leaves the buttons' visibility unchanged rather than showing them again.
        if (isForce) {
            closeButton.setVisibility(View.GONE);
            mOkBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Exceptions, such as a null view before initView has bound it, are printed, so such
        // progress calls have no effect.
        try {
            mProgressBar.setProgress(progress);
            // The progress int fills the percent string resource's placeholder, for example 42 in
            // place of the number.
            percentView.setText(getContext().getString(R.string.xue_update_progress_download_percent
                    , progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
