package com.sybelio.library.engine.record;

/**
 * Outcome of a recording task: volume while it runs, then completion or an error.
 */
public interface IYQRecordObserver {

    void onRecordCompleted();

    void onRecordError(RecordStatusCode statusCode);

    void onRecordVolume(int volume);
}
