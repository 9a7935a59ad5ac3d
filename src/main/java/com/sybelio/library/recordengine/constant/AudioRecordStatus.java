package com.sybelio.library.recordengine.constant;

/**
 * How a recording ended, passed with the engine's stop and error callbacks.
 */
public enum AudioRecordStatus {
    RecordStop,
    RecordError
}
