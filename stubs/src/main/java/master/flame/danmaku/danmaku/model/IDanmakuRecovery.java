// Stand-in, written for this app, for the overflow hook of the DanmakuFlameMaster fork it used: told of each
// danmaku that found no free line and was taken off the screen's list, so the app can send it again later.
package master.flame.danmaku.danmaku.model;

public interface IDanmakuRecovery {
    void overflowRemoved(BaseDanmaku danmaku);
}
