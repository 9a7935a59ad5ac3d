// Stand-in for DanmakuFlameMaster's DanmakuTimer, written for this app: the play clock (ms) a DanmakuView
// advances and danmakus are timed against.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public void update(long curr) {
        currMillisecond = curr;
    }
}
