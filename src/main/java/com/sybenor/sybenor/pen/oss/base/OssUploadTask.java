package com.sybenor.sybenor.pen.oss.base;

import com.sybelio.logger.YrLogger;
import com.sybenor.sybenor.pen.oss.OssUploadHelper;

/**
 * Subclasses supply onConfigLoaded and onUploadFailed; exec routes each outcome to one of them.
 */
public abstract class OssUploadTask {
  final public String getTaskId() {
    return taskId;
  }

  protected boolean executing;
  protected boolean finished;
  protected OssUploadHelper uploadHelper;
  private String taskId;
  private String type;

  public OssUploadTask(String type) {
    this.type = type;
    // The id is the type plus the creation millis, e.g. "img-1234". Tasks of one type created in
    // the same millisecond share it.
    this.taskId = type + "-" + System.currentTimeMillis();
  }

  public OssUploadHelper getUploadHelper() {
    return uploadHelper;
  }

  public String getType() {
    return type;
  }

  final public boolean isFinished() {
    return finished;
  }

  final public boolean isExecuting() {
    return executing;
  }

  protected long startTime;

  public boolean shouldRetry() {
    return false;
  }

  /** Whether a newer task of the same type leaves this one queued; no task here asks for that. */
  public boolean isRetained() {
    return false;
  }

  /**
   * Marks the task finished and drops the helper. startTime is kept, and a later exec without
   * setUploadHelper fails at once.
   */
  public void reset() {
    executing = false;
    finished = true;
    uploadHelper = null;
  }

  final public void exec() {
    try {
      YrLogger.d("OssUpload " + getTaskId(), "exec");
      if (uploadHelper != null) {
        executing = true;
        // Only the first execution records the start time
        if (startTime == 0) {
          startTime = System.currentTimeMillis();
          YrLogger.d("OssUpload " + getTaskId(), "exec startTime:" + startTime);
        }

        uploadHelper.loadConfig(new OssUploadCallback() {
          @Override
          public void onSuccess() {
            YrLogger.d("OssUpload " + getTaskId(), "execUpload");
            onConfigLoaded();
          }

          @Override
          public void onFailure(Exception e) {
            YrLogger.d("OssUpload " + getTaskId(), "execOssError");
            // The exception is not passed on because onUploadFailed takes no arguments.
            onUploadFailed();
          }
        });
      } else {
        // Without a helper the task fails synchronously and executing stays false.
        onUploadFailed();
      }
    } catch (Throwable e) {
      // Any exception thrown while starting is reported as a failure, not rethrown.
      onUploadFailed();
    }
  }


  abstract public void onUploadFailed();

  abstract public void onConfigLoaded();

  public void setUploadHelper(OssUploadHelper uploadHelper) {
    this.uploadHelper = uploadHelper;
  }
}
