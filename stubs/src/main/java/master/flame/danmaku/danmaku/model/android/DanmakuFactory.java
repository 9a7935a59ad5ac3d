// Stand-in for DanmakuFlameMaster's DanmakuFactory, written for this app: makes right-to-left danmakus whose
// crossing time is 3.8 s times the context's scroll speed factor.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static final long COMMON_DANMAKU_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku d = new BaseDanmaku(type, (long) (COMMON_DANMAKU_DURATION * context.scrollSpeedFactor));
        d.flags = context.mGlobalFlagValues;
        return d;
    }
}
