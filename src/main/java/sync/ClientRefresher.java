package sync;

/** Told when the sync client has received all pending updates. */
@hint.SyncApi
public interface ClientRefresher {
    void onComplete();
}
