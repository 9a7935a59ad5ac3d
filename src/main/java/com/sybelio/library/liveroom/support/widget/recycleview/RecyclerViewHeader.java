/*
 * Written for the build (no source survived): the pull-to-refresh header row of PullRefreshRecyclerView.
 * Its content has a fixed real height; the visible height follows the finger (0 hides it). State 0 is
 * "pull to load", 1 "release to load", 2 loading; with no more data it says so instead.
 */
package com.sybelio.library.liveroom.support.widget.recycleview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecyclerViewHeader extends LinearLayout {

    /**
     * 48 dp converted to pixels by the screen density when the header is built, e.g. 48 × 2.0 = 96
     * px on a density-2 screen.
     */
    private static final int REAL_HEIGHT_DP = 48;

    private final TextView tipView;
    private final int realityHeight;
    /**
     * Starts at -1, but the constructor sets state 0 at once, so a new header already shows the
     * "pull" text.
     */
    private int state = -1;
    /**
     * While false, the "no more" text wins over any state, so later setState calls do not change
     * the tip until setHasData(true).
     */
    private boolean hasData = true;

    public RecyclerViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        realityHeight = (int) (REAL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        // The tip is always the full real height; only the header's own height shrinks, so a short
        // pull shows just part of the tip.
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, realityHeight));
        // No parent has given layout params yet, so setVisibleHeight makes its own with height 0
        // and the header starts hidden.
        setVisibleHeight(0);
        setState(0);
    }

    public int getRealityHeight() {
        return realityHeight;
    }

    public int getVisibleHeight() {
        // Before any layout params exist, the visible height counts as 0.
        return getLayoutParams() != null ? getLayoutParams().height : 0;
    }

    public void setVisibleHeight(int height) {
        // A finger that moves back past the start gives a negative height, e.g. -30, which is
        // clamped to 0.
        if (height < 0) height = 0;
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        // A parent that sets WRAP_CONTENT (-2) or MATCH_PARENT (-1) would let the header grow to
        // the tip's full height, so the current visible height is kept instead; the passed params
        // object is changed in place.
        if (params != null && params.height < 0) {
            params.height = getVisibleHeightOrZero();
        }
        super.setLayoutParams(params);
    }

    private int getVisibleHeightOrZero() {
        // Runs before super.setLayoutParams, so it reads the old params and carries their height
        // over.
        return getLayoutParams() != null && getLayoutParams().height >= 0 ? getLayoutParams().height : 0;
    }

    public void setState(int state) {
        this.state = state;
        updateTip();
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        updateTip();
    }

    private void updateTip() {
        // The no-data check comes first, so it hides the loading and release texts.
        if (!hasData) {
            tipView.setText("没有更多了");
        } else if (state == 2) {
            tipView.setText("加载中...");
        } else if (state == 1) {
            tipView.setText("松开加载更多");
        } else {
            tipView.setText("下拉加载更多");
        }
    }
}
