// Stand-in for DanmakuFlameMaster's IDanmakus, written for this app: a set of danmakus that can be walked
// under its lock.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    int ACTION_BREAK = 1;

    /** Called for each item in turn; returning ACTION_BREAK stops the walk. */
    abstract class DefaultConsumer<Progress> {
        public abstract int accept(Progress t);
    }

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    boolean isEmpty();

    Collection<BaseDanmaku> getCollection();

    void forEachSync(DefaultConsumer<BaseDanmaku> consumer);
}
