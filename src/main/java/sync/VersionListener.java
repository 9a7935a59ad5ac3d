package sync;

/** Told the data version the client has reached. */
@hint.SyncApi
public interface VersionListener {
    void onVersionUpdate(long version);
}
