/*
 * Draws a progress thumb as a single child view whose left margin moves it across a fixed
 * distance, in proportion to current over max progress. The whole indicator is hidden when max is
 * zero.
 */
package com.sybenor.sybenor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.ViewUtils;

public class ProgressIndicator extends LinearLayout {

    TextView progressView;
    private int progressWidth;
    private Context context;

    public ProgressIndicator(Context context) {
        super(context);
        this.context = context;
        ViewUtils.setBackgroundResourceId(this, R.drawable.progress_indicator_bg);
        initViews();
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ViewUtils.setBackgroundResourceId(this, R.drawable.progress_indicator_bg);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {
        removeAllViews();
        progressView = new TextView(context);
        ViewUtils.setBackgroundResourceId(progressView, R.drawable.progress_indicator);

        addView(progressView);

        // Pixel distance the thumb travels from zero to full progress.
        progressWidth = context.getResources().getDimensionPixelSize(R.dimen.common_7);
    }

    public void setProgress(int currentProgress, int maxProgress) {
        if (null == progressView || maxProgress == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LinearLayout.LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        if (null != lp) {
            if (currentProgress == 0) {
                lp.leftMargin = 0;
            } else {
                // The percentage is computed as a whole number first, so the steps are integers.
                // With currentProgress 1, maxProgress 3 and progressWidth 21, the percentage is 33
                // and the margin is 21 * 33 / 100 = 6. The product 100 * currentProgress must fit
                // in an int.
                int l = progressWidth * (100 * currentProgress / maxProgress) / 100;
                lp.leftMargin = l;
            }
            progressView.setLayoutParams(lp);
        }
    }
}
