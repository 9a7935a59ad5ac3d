/*
 * Callback for a single outcome: success without data, or failure carrying the exception.
 */
package com.sybenor.sybenor.pen.oss.base;

public interface OssUploadCallback {
  void onSuccess();

  void onFailure(Exception e);
}
