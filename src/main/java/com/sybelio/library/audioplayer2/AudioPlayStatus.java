package com.sybelio.library.audioplayer2;

/**
 * State of one audio of the second player: downloading it, buffering, then playing it.
 */
public enum AudioPlayStatus {
    Null,
    Download,
    DownloadComplete,
    DownloadError,
    DownloadErrorSpaceNoEnough,
    DownloadErrorFileNoFind,
    DownloadErrorInStream,
    DownloadErrorSaveError,
    DownloadErrorLockFile,
    Buffer,
    Play,
    Pause,
    Stop,
    Complete,
    PlayError,
    PlayErrorNoFile,
    PlayErrorNoInit
}
