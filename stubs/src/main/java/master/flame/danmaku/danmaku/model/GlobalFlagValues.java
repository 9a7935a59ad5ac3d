// Stand-in for DanmakuFlameMaster's GlobalFlagValues, written for this app: the flags a DanmakuContext shares
// with its danmakus. A danmaku measured before the last measure reset is measured again.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
    public int MEASURE_RESET_FLAG;

    public void updateMeasureFlag() {
        MEASURE_RESET_FLAG++;
    }
}
