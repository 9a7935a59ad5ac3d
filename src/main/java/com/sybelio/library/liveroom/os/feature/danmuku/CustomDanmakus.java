/*
 * Subclass of Danmakus built from a DanmakuContext, passing 0, false and danmakuContext.getBaseComparator() to the
 * superclass constructor.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class CustomDanmakus extends Danmakus {


    public CustomDanmakus(DanmakuContext danmakuContext ) {
        super(0, false, danmakuContext.getBaseComparator());
    }
}
