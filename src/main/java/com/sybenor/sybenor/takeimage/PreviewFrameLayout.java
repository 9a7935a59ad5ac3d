/*
 * Measures itself as the largest box of the set aspect ratio (4:3 unless changed) that fits the
 * offered space, then measures its children to exactly that box, with the long side vertical in
 * portrait configuration and horizontal otherwise.
 */
package com.sybenor.sybenor.takeimage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {

    private double aspectRatio = 4.0 / 3.0;
    private Context context;

    public PreviewFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }
    
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int longSide = MeasureSpec.getSize(widthSpec);
        int shortSide = MeasureSpec.getSize(heightSpec);
        // Swapping lets the fit below work the same way whichever way round the offered size is.
        if (longSide < shortSide) {
            int tmp = shortSide;
            shortSide = longSide;
            longSide = tmp;
        }

        // Resize the preview frame with correct aspect ratio.
        if (longSide > shortSide * aspectRatio) {
            // For 1920 by 1080 at 4:3, 1080 × 4/3 = 1440 is less than 1920, so the long side
            // becomes 1440; adding 0.5 before the cast rounds to nearest.
            longSide = (int) ((double) shortSide * aspectRatio + 0.5);
        } else {
            shortSide = (int) ((double) longSide / aspectRatio + 0.5);
        }
        
        // Ask children to follow the new preview dimension.
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(shortSide, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(longSide, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(longSide, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(shortSide, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Rejects zero or negative ratios, and asks for a new layout only when the ratio really
     * changes.
     */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) throw new IllegalArgumentException();

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
