package com.sybelio.yqpen.jinshu

/**
 * Result listener: success carries no data, failure carries only a message string.
 */
interface Callback {
  /**
   * 方法执行成功的回调
   */
  fun onSuccess()


  /**
   * 方法执行失败的回调
   *
   * @property error 错误信息
   */
  fun onError(error:String)

}
