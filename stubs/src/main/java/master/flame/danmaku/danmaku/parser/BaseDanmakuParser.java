// Stand-in for DanmakuFlameMaster's BaseDanmakuParser, written for this app: the app's parse() gives the list
// of danmakus a DanmakuView plays; the view hands the parser its clock and displayer.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    private DanmakuTimer timer;
    private IDisplayer displayer;
    private DanmakuContext config;
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        this.config = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        this.timer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    /** parse()'s list, made once; an empty list if parse gives none. */
    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            if (danmakus == null) {
                danmakus = config == null ? new Danmakus()
                        : new Danmakus(Danmakus.ST_BY_TIME, config.isDuplicateMergingEnabled(), config.getBaseComparator());
            }
        }
        return danmakus;
    }
}
