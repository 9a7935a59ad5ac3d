package sync;

/**
 * Receives version updates; SyncEventAdapter ignores them unless a subclass overrides this.
 */
public interface VersionListener {
  void onVersionUpdate(long version);
}
