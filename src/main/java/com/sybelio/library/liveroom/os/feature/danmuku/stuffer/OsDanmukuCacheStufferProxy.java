/*
 * Forwards the renderer's prepare and release callbacks to the DanmakuItemsBean in each danmaku's
 * tag field. It supplies the Context and OsDanmukuHelper given at construction.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer;

import android.content.Context;

import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper;
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean;

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class OsDanmukuCacheStufferProxy extends BaseCacheStuffer.Proxy {

    private OsDanmukuHelper danmukuHelper = null;
    private Context context = null;

    public OsDanmukuCacheStufferProxy(OsDanmukuHelper danmukuHelper, Context context) {
        this.danmukuHelper = danmukuHelper;
        this.context = context;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (danmaku == null) {
            return;
        }
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.tag;
        if (data == null) {
            return;
        }
        data.prepareDrawing(context, danmukuHelper, danmaku, fromWorkerThread);
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.tag;
        if (data != null) {
            data.cancle();
        }
        // Cleared even when no bean was present, so later measure or draw calls for this danmaku
        // find null and return early.
        danmaku.tag = null;
    }


}
