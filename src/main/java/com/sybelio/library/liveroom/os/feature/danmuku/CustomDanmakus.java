/*
 * Subclass of e_2 built from a DanmakuContext, passing 0, false and danmakuContext.f() to the
 * superclass constructor.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.e_2;

public class CustomDanmakus extends e_2 {


    public CustomDanmakus(DanmakuContext danmakuContext ) {
        super(0, false, danmakuContext.f());
    }
}
