package sync;

import io.objectbox.sync.listener.SyncChangeListener;

/**
 * Combines the sync state, change and version callbacks into one listener.
 */
@hint.SyncApi
public interface SyncEventListener extends StateListener, ClientRefresher, SyncChangeListener, ApiResult, VersionListener {
}
