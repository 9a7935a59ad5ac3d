/*
 * A pull-to-refresh frame whose classic header comes from the caller; no constructor creates one.
 */
package com.sybenor.sybenor.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    /**
     * Until this runs, getHeader returns null. It installs the header as the header view and
     * registers it to get UI state callbacks.
     */
    public void setPtrClassicHeader(PtrClassicDefaultHeader header) {
        this.header = header;
        setHeaderView(this.header);
        addPtrUIHandler(this.header);
    }
}
