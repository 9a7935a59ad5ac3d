package sync;

/**
 * Connection-loss and progress callbacks; SyncEventAdapter implements both as no-ops.
 */
public interface StateListener {
  void onDisconnected();

  void onProgress(long percent);
}
