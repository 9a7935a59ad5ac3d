// Stand-in for DanmakuFlameMaster's Danmakus, written for this app: a list of danmakus kept in time order,
// optionally refusing a second item of the same text, that reports the items DanmakuView drops for want of a
// free line to its IDanmakuRecovery.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakuRecovery;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    public static final int ST_BY_TIME = 0;

    public abstract static class BaseComparator implements Comparator<BaseDanmaku> {
    }

    static final class TimeComparator extends BaseComparator {
        @Override
        public int compare(BaseDanmaku a, BaseDanmaku b) {
            return Long.compare(a.getTime(), b.getTime());
        }
    }

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final boolean duplicateMergingEnabled;
    private final BaseComparator comparator;
    private IDanmakuRecovery recovery;

    public Danmakus() {
        this(ST_BY_TIME, false, null);
    }

    public Danmakus(int sortType, boolean duplicateMergingEnabled, BaseComparator baseComparator) {
        this.duplicateMergingEnabled = duplicateMergingEnabled;
        this.comparator = sortType == ST_BY_TIME ? (baseComparator != null ? baseComparator : new TimeComparator()) : null;
    }

    public void setDanmakuRecovery(IDanmakuRecovery recovery) {
        this.recovery = recovery;
    }

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null) return false;
        if (duplicateMergingEnabled && item.text != null) {
            for (BaseDanmaku d : items) if (Objects.equals(String.valueOf(d.text), String.valueOf(item.text))) return false;
        }
        int i = items.size();
        if (comparator != null) while (i > 0 && comparator.compare(items.get(i - 1), item) > 0) i--;
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    /** Takes off an item that found no line, and hands it to the recovery. */
    public void overflow(BaseDanmaku item) {
        IDanmakuRecovery r;
        synchronized (this) {
            if (!items.remove(item)) return;
            r = recovery;
        }
        if (r != null) r.overflowRemoved(item);
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized Collection<BaseDanmaku> getCollection() {
        // A copy, so changing it leaves the list as it was, whereas the library's getCollection
        // hands back its live set.
        return new ArrayList<>(items);
    }

    @Override
    public synchronized void forEachSync(DefaultConsumer<BaseDanmaku> consumer) {
        for (BaseDanmaku d : new ArrayList<>(items)) {
            if (consumer.accept(d) == ACTION_BREAK) break;
        }
    }
}
