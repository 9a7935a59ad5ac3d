/*
 * Gives empty bodies to the SyncEventListener callbacks so a subclass overrides only the ones it
 * needs; each override here does nothing.
 */
package sync;

/** Convenience base class (that does nothing) implementing {@link SyncEventListener}. */
@hint.SyncApi
public abstract class SyncEventAdapter implements SyncEventListener {

  @Override
  public void onComplete() {
  }

  @Override
  public void onConnected() {}

  @Override
  public void onDisconnected() {}

  @Override
  public void onSyncChanges(io.objectbox.sync.SyncChange[] entityTypeChanges) {}

  @Override
  public void onProgress(long percent) {}

  @Override
  public void onVersionUpdate(long version) {}
}
