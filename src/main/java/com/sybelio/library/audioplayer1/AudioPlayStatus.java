package com.sybelio.library.audioplayer1;

/**
 * State of one audio: fetching it (Buffer*), then playing it.
 */
public enum AudioPlayStatus {
    Null,
    Buffer,
    BufferComplete,
    BufferError,
    BufferErrorSpaceNoEnough,
    BufferErrorFileNoFind,
    BufferErrorInStream,
    BufferErrorSaveError,
    BufferErrorLockFile,
    Play,
    Pause,
    Stop,
    Complete,
    PlayError,
    PlayErrorNoFile
}
