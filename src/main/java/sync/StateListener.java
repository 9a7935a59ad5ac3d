package sync;

/** Connection state of the data sync client. */
@hint.SyncApi
public interface StateListener {
    void onConnected();

    void onDisconnected();
}
