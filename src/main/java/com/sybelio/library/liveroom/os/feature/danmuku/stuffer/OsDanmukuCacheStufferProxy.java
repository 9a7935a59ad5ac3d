/*
 * Forwards the renderer's prepare and release callbacks to the DanmakuItemsBean in each danmaku's
 * g field. It supplies the Context and OsDanmukuHelper given at construction.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer;

import android.content.Context;

import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper;
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean;

import master.flame.danmaku.danmaku.model.android.b_2;
import master.flame.danmaku.danmaku.model.d_2;

public class OsDanmukuCacheStufferProxy extends b_2.a {

    private OsDanmukuHelper danmukuHelper = null;
    private Context context = null;

    public OsDanmukuCacheStufferProxy(OsDanmukuHelper danmukuHelper, Context context) {
        this.danmukuHelper = danmukuHelper;
        this.context = context;
    }

    @Override
    public void prepareDrawing(d_2 danmaku, boolean fromWorkerThread) {
        if (danmaku == null) {
            return;
        }
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.g;
        if (data == null) {
            return;
        }
        data.prepareDrawing(context, danmukuHelper, danmaku, fromWorkerThread);
    }

    @Override
    public void releaseResource(d_2 danmaku) {
        if (danmaku == null) {
            return;
        }
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.g;
        if (data != null) {
            data.cancle();
        }
        // Cleared even when no bean was present, so later measure or draw calls for this danmaku
        // find null and return early.
        danmaku.g = null;
    }


}
