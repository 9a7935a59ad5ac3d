package com.sybelio.library.liveroom.os.support.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Adds no behaviour to RelativeLayout and offers only the XML inflation constructor.
 */
public class PreviewFrameLayout extends RelativeLayout {

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
