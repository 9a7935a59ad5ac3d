package sync;

/** Progress of a running sync, in percent. */
@hint.SyncApi
public interface ApiResult {
    void onProgress(long percent);
}
